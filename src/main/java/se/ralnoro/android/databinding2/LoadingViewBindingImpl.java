/*
 * Drives a progress bar and a failure container from an observable LoadingModel. setModel
 * registers the model as local field 0, so its change notifications come back through
 * onFieldChange and markModelDirty. Both paths set dirty bit 0x1, while invalidateAll sets bit
 * 0x2. executeBindings then reads loading and hasFailed and turns each one into VISIBLE or GONE
 * for its view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.LoadingModel;

public class LoadingViewBindingImpl extends LoadingViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final FrameLayout root;

  public LoadingViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots, all found by binding tag: the FrameLayout root in 0, the progress bar in 1 and
    // the container in 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LoadingViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves the single slot that setModel registers the model in.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[2]
        , (ProgressBar) bindings[1]
        );
    this.loadingContainer.setTag(null);
    this.root = (FrameLayout) bindings[0];
    this.root.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (4 == variableId) {
      setModel((LoadingModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable LoadingModel Model) {
    // Registering before storing moves the listener from any previous model to this one; a null
    // model only removes the old registration.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return markModelDirty((LoadingModel) object, fieldId);
    }
    return false;
  }
  // any change of the observed model re-evaluates all its bindings
  private boolean markModelDirty(LoadingModel object, int fieldId) {
    // Only a notification with field id 0 marks the model dirty; any other id returns false and
    // requests no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int modelLoadingVisibility = 0;
    int modelHasFailedVisibility = 0;
    boolean modelLoading = false;
    boolean modelHasFailed = false;
    LoadingModel model = this.model;

    if ((dirtyFlags & 0x3L) != 0) {



      // A null model leaves both booleans false, so both views end up GONE.
      if (model != null) {
        // read model.hasFailed
        modelHasFailed = model.isHasFailed();
        // read model.loading
        modelLoading = model.isLoading();
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (modelHasFailed) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (modelLoading) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }

      // For example, loading true and hasFailed false shows the progress bar and hides the
      // container. The two views are set independently, so both are visible when both values are
      // true.
      modelLoadingVisibility = (modelLoading) ? View.VISIBLE : View.GONE;
      modelHasFailedVisibility = (modelHasFailed) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The container follows hasFailed, not loading.
      this.loadingContainer.setVisibility(modelHasFailedVisibility);
      this.progressBar.setVisibility(modelLoadingVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
      flag 2 (0x4L): !model.loading
      flag 3 (0x8L): model.loading
      flag 4 (0x10L): !model.hasFailed
      flag 5 (0x20L): model.hasFailed
  flag mapping end*/
}
