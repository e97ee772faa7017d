/*
 * Binds a notification setting row with a subsetting to a LoadingModel: while the model is loading
 * a progress bar shows and the setting container hides, and after a failure the switch container
 * hides. setLoadingModel registers the model in observed slot 0, so its change notifications set
 * dirty bit 1 just as the setter does. invalidateAll sets bit 2, and executeBindings applies all
 * three visibilities whenever either bit is set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.LoadingModel;

public class LoadingNotificationSettingBinding extends NotificationSettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the model was set or notified a change, and bit 2 means a full invalidation; the
     * initial -1 lasts only until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout subsettingContainer;
    private final RelativeLayout switchContainer;
    private final ProgressBar progressBar;

    public LoadingNotificationSettingBinding(DataBindingComponent component, View view)
    {
        // Eight slots: 0 is the subsetting container root, 1 the switch container, 2 the progress
        // bar and 3 the setting container, then by id 4 beta_symbol, 5 notification_switch, 6
        // subsetting_description and 7 subsetting_value.
        this(component, view, mapBindings(component, view, 8, sIncludes, sViewsWithIds));
    }

    private LoadingNotificationSettingBinding(DataBindingComponent component, View view, Object bindings[])
    {
        // The parent gets beta_symbol as icon, subsetting_description as title and
        // subsetting_value as description, and one observed slot holds the model.
        super(component, view, 1, (ImageView)bindings[4], (SwitchCompat)bindings[5], (RelativeLayout)bindings[3], (TextView)bindings[6], (TextView)bindings[7]);
        subsettingContainer = (LinearLayout)bindings[0];
        subsettingContainer.setTag(null);
        switchContainer = (RelativeLayout)bindings[1];
        switchContainer.setTag(null);
        progressBar = (ProgressBar)bindings[2];
        progressBar.setTag(null);
        container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value)
    {
        boolean handled = true;
        // Only variable id 55 is handled; any other id returns false.
        if (55 == variableId) {
            setLoadingModel((LoadingModel)value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setLoadingModel(LoadingModel loadingModel)
    {
        // Re-registering slot 0 moves the listener to the new model, so a previously set model no
        // longer marks this binding dirty.
        updateRegistration(0, loadingModel);
        mLoadingModel = loadingModel;
        synchronized (this) {
            mDirtyFlags = 1 | mDirtyFlags;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId)
    {
        boolean changed = false;
        switch (localFieldId) {
        default:
            break;
        case 0: 
            changed = onChangeLoadingModel((LoadingModel)value, fieldId);
            break;
        }
        return changed;
    }

    private boolean onChangeLoadingModel(LoadingModel loadingModel, int i)
    {
        boolean changed = true;
        // Only field id 0 sets bit 1; notifications for other field ids return false and change
        // nothing.
        if (i == 0) {
            synchronized (this) {
                mDirtyFlags = 1 | mDirtyFlags;
            }
        } else {
            changed = false;
        }
        return changed;
    }

    @Override
    protected void executeBindings()
    {
        boolean loading = false;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoadingModel loadingmodel = mLoadingModel;

        int progressBarVisibility = 0;
        int switchContainerVisibility = 0;
        int containerVisibility = 0;
        boolean hasFailed = false;

        long l1 = dirtyFlags & 3L;
        // With a null model, loading and hasFailed both stay false, so the progress bar is GONE
        // and both containers are VISIBLE.
        if (l1 != 0L) {
            if (loadingmodel != null) {
                hasFailed = loadingmodel.isHasFailed();
                loading = loadingmodel.isLoading();
            }
            if (l1 != 0L) {
                if (loading) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            boolean notFailed = false;
            if (!hasFailed) {
                notFailed = true;
            }
            boolean notLoading = false;
            if (!loading) {
                notLoading = true;
            }
            if (loading) {
                progressBarVisibility = View.VISIBLE;
            } else {
                progressBarVisibility = View.GONE;
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (notFailed) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (notLoading) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // Example: loading true with hasFailed false gives progress bar VISIBLE, switch
            // container VISIBLE and setting container GONE; hasFailed true hides the switch
            // container whatever loading is.
            if (notFailed) {
                switchContainerVisibility = View.VISIBLE;
            } else {
                switchContainerVisibility = View.GONE;
            }
            if (notLoading) {
                containerVisibility = View.VISIBLE;
            } else {
                containerVisibility = View.GONE;
            }
        }
        // Views change only in a pass where bit 1 or 2 was set.
        if ((dirtyFlags & 3L) != 0L) {
            switchContainer.setVisibility(switchContainerVisibility);
            progressBar.setVisibility(progressBarVisibility);
            container.setVisibility(containerVisibility);
        }
    }

    static
    {
        sViewsWithIds = new SparseIntArray();
        // There are no includes; the four views without binding expressions are found by id into
        // slots 4 to 7.
        sViewsWithIds.put(R.id.beta_symbol, 4);
        sViewsWithIds.put(R.id.notification_switch, 5);
        sViewsWithIds.put(R.id.subsetting_description, 6);
        sViewsWithIds.put(R.id.subsetting_value, 7);
    }
}
