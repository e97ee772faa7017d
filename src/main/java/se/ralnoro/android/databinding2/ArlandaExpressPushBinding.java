/*
 * Binds a LoadingModel and an ArlandaExpressPushAdditional to the push screen views. The setters
 * and the model change callbacks set bits in dirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits, derives visibility values and station texts, and writes only the
 * views whose inputs changed. Bit 1 marks the loading model, bit 2 the push details and bit 4 a
 * full invalidation. Both models are registered in observed slots 0 and 1, so their own
 * notifications come back through onFieldChange.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressPushAdditional;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class ArlandaExpressPushBinding extends ArlandaExpressPushBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts at -1 so a pending rebind is reported before the constructor's invalidateAll sets the
     * full-invalidation bit.
     */
    private long dirtyFlags = -1L;

    private final ScrollView rootView;
    private final FrameLayout gif;
    public ArlandaExpressPushBinding(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: slot 0 is the root, slots 1 to 6 are the views the bindings write to,
        // and slots 7 to 13 come from viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    private ArlandaExpressPushBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields, slot 0 for the loading model and slot 1 for the push details,
        // matching the updateRegistration calls in the setters.
        super(bindingComponent, root, 2, (View) bindings[13], (LinearLayout) bindings[5], (RelativeLayout) bindings[8], (ScandinavianBlackTextView) bindings[9], (ScandinavianBoldTextView) bindings[1], (ScandinavianBoldTextView) bindings[7], (ProgressBar) bindings[4], (LinearLayout) bindings[12], (LinearLayout) bindings[6], (RelativeLayout) bindings[10], (ScandinavianBlackTextView) bindings[11], (ScandinavianBoldTextView) bindings[2]);
        // Only the views that executeBindings writes have their tags cleared: slots 1 to 6 and the
        // root.
        this.errorContainer.setTag(null);
        this.departureStationText.setTag(null);
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        this.gif = (FrameLayout) bindings[3];
        this.gif.setTag(null);
        this.progressBar.setTag(null);
        this.contentLayout.setTag(null);
        this.arrivalStationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies in both masks, 5 and 6, so a full invalidation reruns both the visibility
            // branch and the station-text branch.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags != 0L))
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 55 and 4 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false and leaves both models unchanged.
        boolean variableSet=true;
        switch (variableId) {
            case 55:
                setLoadingModel((LoadingModel)variable);
                break;
            case 4:
                setPushAdditional((ArlandaExpressPushAdditional)variable);
                break;
            default:
                variableSet=false;
        }
        return variableSet;
    }

    @Override
    public void setLoadingModel(LoadingModel loadingModel) {
        // Registers the model in observed slot 0 before storing it, so later changes to this
        // object arrive in onFieldChange with localFieldId 0; passing a new object moves the
        // registration to it.
        updateRegistration(0, loadingModel);
        this.loadingModel = loadingModel;
        synchronized (this) {
            // Bit 1 is inside mask 5 but not mask 6, so a new loading model reruns only the
            // visibility work.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setPushAdditional(ArlandaExpressPushAdditional pushAdditional) {
        updateRegistration(1, pushAdditional);
        this.pushAdditional = pushAdditional;
        synchronized (this) {
            // Bit 2 is inside mask 6 only, so new push details refresh the station texts and leave
            // the visibility untouched.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown slot returns false, which tells the caller that no rebind is needed.
        boolean changed=false;
        switch (localFieldId) {
            case 0 :
                changed=onChangeLoadingModel((LoadingModel) object, fieldId);
                break;
            case 1 :
                changed=onChangePushAdditional((ArlandaExpressPushAdditional) object, fieldId);
                break;
        }
        return changed;
    }
    private boolean onChangeLoadingModel(LoadingModel loadingModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the loading model dirty; a notification for any other property
            // id returns false and changes no view.
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangePushAdditional(ArlandaExpressPushAdditional pushAdditional, int fieldId) {
        switch (fieldId) {
            // Same rule as for the loading model, but it sets bit 2, so only the station texts are
            // refreshed.
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long t;
        boolean loading = false;
        boolean hasFailed = false;
        boolean loadingOrFailed;
        boolean idle;
        int progressVisibility = 0;
        int errorVisibility = 0;
        int statusVisibility = 0;
        int contentVisibility = 0;
        LoadingModel m;
        ArlandaExpressPushAdditional additional;
        String arrivalStation = null;
        String departureStation = null;
        synchronized (this) {
            t = dirtyFlags;
            // Taking and clearing the flags under the lock means a change that arrives while views
            // are being written sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = 0L;
        }
        m = this.loadingModel;
        additional = this.pushAdditional;
        // Mask 5 is bit 1 (loading model) or bit 4 (full invalidation). With a null model, loading
        // and hasFailed stay false, so progress and error become GONE and content becomes VISIBLE.
        if ( (((t) & (5L)) != 0)) {
            if (m != null) {
                loading = m.isLoading();
                hasFailed = m.isHasFailed();
            }
            if ( (((t) & (5L)) != 0)) {
                if (loading) {
                    // These higher bits only record which branch was taken; no later test in this
                    // method reads them, because all tests use masks 5 and 6.
                    t |= 1024L | 16384L;
                } else {
                    t |= 512L | 8192L;
                }
            }
            if ( (((t) & (5L)) != 0)) {
                if (hasFailed) {
                    t |= 16L | 4096L;
                } else {
                    t |= 8L | 2048L;
                }
            }
            if (loading) {
                progressVisibility = View.VISIBLE;
            } else {
                progressVisibility = View.GONE;
            }
            if (hasFailed) {
                errorVisibility = View.VISIBLE;
            } else {
                errorVisibility = View.GONE;
            }
        }
        // Mask 6 is bit 2 (push details) or bit 4. A null model leaves both station strings null,
        // and null is then written to both text views.
        if ( (((t) & (6L)) != 0)) {
            if (additional != null) {
                arrivalStation = additional.getArrivalStationLong();
                departureStation = additional.getDepartureStationLong();
            }
        }
        // Example: loading false and hasFailed true gives loadingOrFailed true, so the gif frame
        // and the error are VISIBLE while progress and content are GONE. With both flags true,
        // progress and error are both VISIBLE.
        if ( (((t) & (5L)) != 0)) {
            if (loading) {
                loadingOrFailed = true;
            } else {
                loadingOrFailed = hasFailed;
            }
            if ( (((t) & (5L)) != 0)) {
                if (loadingOrFailed) {
                    t |= 64L;
                } else {
                    t |= 32L;
                }
            }
            if (loadingOrFailed) {
                statusVisibility = View.VISIBLE;
            } else {
                statusVisibility = View.GONE;
            }
            // content is shown only when neither loading nor failed
            idle = !loadingOrFailed;
            if ( (((t) & (5L)) != 0)) {
                if (idle) {
                    t |= 256L;
                } else {
                    t |= 128L;
                }
            }
            if (idle) {
                contentVisibility = View.VISIBLE;
            } else {
                contentVisibility = View.GONE;
            }
        }
        // The visibility values are computed in full before any view is touched, and they are
        // written only when the loading-model mask matched, so a change to the push details alone
        // never resets visibility.
        if ( (((t) & (5L)) != 0)) {
            this.errorContainer.setVisibility(errorVisibility);
            this.gif.setVisibility(statusVisibility);
            this.progressBar.setVisibility(progressVisibility);
            this.contentLayout.setVisibility(contentVisibility);
        }
        if ( (((t) & (6L)) != 0)) {
            TextViewBindingAdapter.setText(this.departureStationText, departureStation);
            TextViewBindingAdapter.setText(this.arrivalStationText, arrivalStation);
        }
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        {
            // Slots 7 to 13 are views found by id for direct access only; no binding expression
            // writes to them.
            viewsWithIds.put(R.id.message_text, 7);
            viewsWithIds.put(R.id.from_row, 8);
            viewsWithIds.put(R.id.from_title_text_view, 9);
            viewsWithIds.put(R.id.to_row, 10);
            viewsWithIds.put(R.id.to_title_text_view, 11);
            viewsWithIds.put(R.id.schedule_layout, 12);
            viewsWithIds.put(R.id.divider, 13);
        }
    }

}
