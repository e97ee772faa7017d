/*
 * Binds a list screen to a LoadingModel and an ObservableBoolean loading flag: an included loading
 * header shows while loading or after a failure, and an empty-state text shows only when the model
 * is neither loading nor failed and the flag is false or null. Both setters register their object
 * for observation and set a dirty bit, and change notifications route through onFieldChange to the
 * same bits. executeBindings turns the bits into visibilities in stages, each adding intermediate
 * bits to its local copy that later stages test, and hands the model to the header binding.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class LoadingListBinding extends LoadingListBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 1 is the loading model, 2 the loading flag, 4 the loading header, 8 a full
     * invalidation. Mask 11 (1, 2 or 8) guards the empty text and mask 9 (1 or 8) the header.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout headerContainer;
    private final LinearLayout contentContainer;

    public LoadingListBinding(DataBindingComponent component, View view)
    {
        // Five slots: 0 is the header container, 1 the content container, 2 the empty text, 3 the
        // included loading view and 4 list_view, found by id.
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private LoadingListBinding(DataBindingComponent component, View view, Object bindings[])
    {
        // Three observed slots: 0 holds the model, 1 the flag and 2 the loading header, matching
        // the cases in onFieldChange.
        super(component, view, 3, (ListView)bindings[4], (LoadingViewBinding)bindings[3], (ScandinavianRegularTextView)bindings[2]);
        headerContainer = (LinearLayout)bindings[0];
        headerContainer.setTag(null);
        contentContainer = (LinearLayout)bindings[1];
        contentContainer.setTag(null);
        emptyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            // Only bit 8 is set; executeBindings treats it like a change to both model and flag,
            // since masks 11 and 9 include it.
            mDirtyFlags = 8L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value)
    {
        boolean handled;
        switch (variableId) {
        default:
            handled = false;
            break;

        // Ids 31 and 55 select the flag and the model; any other id is reported as not handled.
        case 31:
            setLoadingFlag((ObservableBoolean)value);
            handled = true;
            break;

        case 55:
            setLoadingModel((LoadingModel)value);
            handled = true;
            break;
        }
        return handled;
    }

    @Override
    public void setLoadingModel(LoadingModel loadingModel)
    {
        // Re-registering slot 0 moves the listener to the new model, so only the current model's
        // notifications set bit 1.
        updateRegistration(0, loadingModel);
        mLoadingModel = loadingModel;
        synchronized (this) {
            mDirtyFlags = 1 | mDirtyFlags;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setLoadingFlag(ObservableBoolean observableboolean)
    {
        updateRegistration(1, observableboolean);
        mLoadingFlag = observableboolean;
        synchronized (this) {
            mDirtyFlags = 2 | mDirtyFlags;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId)
    {
        boolean changed = false;
        switch (localFieldId) {
        case 0:
            changed = onChangeLoadingModel((LoadingModel)value, fieldId);
            break;

        case 1:
            changed = onChangeLoadingFlag((ObservableBoolean)value, fieldId);
            break;

        case 2:
            changed = onChangeLoadingView((LoadingViewBinding)value, fieldId);
            break;
        }
        return changed;
    }

    /**
     * Each of the three handlers accepts only field id 0 and ORs its slot's bit (1, 2 or 4) into
     * the flags; any other field id returns false.
     */
    private boolean onChangeLoadingModel(LoadingModel loadingmodel, int i)
    {
        boolean changed = true;
        if (i == 0) {
            synchronized (this) {
                mDirtyFlags = 1 | mDirtyFlags;
            }
        } else {
            changed = false;
        }
        return changed;
    }

    private boolean onChangeLoadingFlag(ObservableBoolean observableboolean, int i)
    {
        boolean changed = true;
        if (i == 0) {
            synchronized (this) {
                mDirtyFlags = 2 | mDirtyFlags;
            }
        } else {
            changed = false;
        }
        return changed;
    }

    private boolean onChangeLoadingView(LoadingViewBinding loadingviewbinding, int i)
    {
        boolean changed = true;
        if (i == 0) {
            synchronized (this) {
                mDirtyFlags = 4 | mDirtyFlags;
            }
        } else {
            changed = false;
        }
        return changed;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and zeroed under the lock so changes arriving during the pass start
            // a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoadingModel loadingmodel = mLoadingModel;
        ObservableBoolean observableboolean = mLoadingFlag;
        // 1 while the loading flag is not set
        int flagOff = 1;
        // Holds View.VISIBLE, whose value is 0, as the empty text's shown state.
        int visible = 0;
        boolean loading;
        int notLoading;
        // Stage 1: loading comes from the model, false when the model is null, and notLoading is
        // its inverse as 0 or 1.
        if ((dirtyFlags & 11L) != 0L) {
            if (loadingmodel != null) {
                loading = loadingmodel.isLoading();
            } else {
                loading = false;
            }
            if ((dirtyFlags & 9L) != 0L) {
                if (loading) {
                    dirtyFlags |= 8192L;
                } else {
                    dirtyFlags |= 4096L;
                }
            }
            if (!loading) {
                notLoading = 1;
            } else {
                notLoading = 0;
            }
            if ((dirtyFlags & 11L) != 0L) {
                if (notLoading != 0) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }
        } else {
            loading = false;
            notLoading = 0;
        }
        boolean hasFailed;
        int idle;
        // Stage 2: hasFailed is read only when stage 1 found the model not loading (bit 128 or
        // 4096), and idle becomes 1 only if bit 128 is set and the model has not failed.
        if ((dirtyFlags & 0x1080L) != 0L) {
            if (loadingmodel != null) {
                hasFailed = loadingmodel.isHasFailed();
            } else {
                hasFailed = false;
            }
            if ((0x80L & dirtyFlags) != 0L) {
                if (!hasFailed) {
                    idle = 1;
                } else {
                    idle = 0;
                }
            } else {
                idle = 0;
            }
        } else {
            idle = 0;
            hasFailed = false;
        }
        // Stage 3 forces idle to 0 while loading and records the outcome as bit 512 for idle or
        // 256 otherwise.
        long l1 = dirtyFlags & 11L;
        if (l1 != 0L) {
            // idle: neither loading nor failed
            if (notLoading == 0) {
                idle = 0;
            }
            if (l1 != 0L) {
                if (idle != 0) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }
        } else {
            idle = 0;
        }
        // Stage 4 reuses hasFailed to mean loading or failed; for example, loading true with
        // hasFailed false still makes the header VISIBLE.
        long l2 = dirtyFlags & 9L;
        int headerVisibility;
        if (l2 != 0L) {
            // The loading header shows while loading or after a failure
            if (loading) {
                hasFailed = true;
            }
            if (l2 != 0L) {
                if (hasFailed) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            headerVisibility = hasFailed ? View.VISIBLE : View.GONE;
        } else {
            headerVisibility = 0;
        }
        // Stage 5 reads the flag only when bit 512 says idle: a true flag clears flagOff, while a
        // false or null flag leaves it at 1.
        if ((dirtyFlags & 512L) != 0L) {
            if (observableboolean != null ? observableboolean.get() : false) {
                flagOff = 0;
            }
        } else {
            flagOff = 0;
        }
        long l3 = dirtyFlags & 11L;
        int emptyTextVisibility;
        // Example: not loading, not failed and flag false give idle 1 and flagOff 1, so the empty
        // text is VISIBLE and the header GONE; the same state with the flag true hides the empty
        // text.
        if (l3 != 0L) {
            if (idle == 0) {
                flagOff = 0;
            }
            if (l3 != 0L) {
                if (flagOff != 0) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            emptyTextVisibility = flagOff == 0 ? View.GONE : visible;
        } else {
            emptyTextVisibility = 0;
        }
        // The header's visibility and model change only on a model change or full invalidation,
        // not on a flag change alone.
        if ((dirtyFlags & 9L) != 0L) {
            header.getRoot().setVisibility(headerVisibility);
            header.setModel(loadingmodel);
        }
        if ((dirtyFlags & 11L) != 0L) {
            emptyText.setVisibility(emptyTextVisibility);
        }
        // Runs the header's pending bindings, including those for the model just handed to it.
        executeBindingsOn(header);
    }

    static
    {
        // Layout index 1, the content container, includes the responsive loading view layout into
        // slot 3, and list_view is found by id into slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[] {
            "recycler_view_responsive_loading_view_layout"
        }, new int[] {
            3
        }, new int[] {
            R.layout.recycler_view_responsive_loading_view_layout
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_view, 4);
    }
}
