/*
 * Binds a card that shows a loading spinner until a view model is set, then shows the model's
 * title, body and image. setViewModel sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings tests both bits together (mask 0x3), so any change rewrites all five outputs
 * from the current view model. The view model is not observed, so changes inside it reach the
 * views only through another setViewModel or invalidateAll call.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SimpleLoadingCardBindingImpl extends SimpleLoadingCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null, so all six views are found by tag.
        sViewsWithIds = null;
    }
    // views
    private final androidx.cardview.widget.CardView cardView;
    /**
     * These views, like cardView above, are private to this class. Only image and container are
     * exposed through the base class.
     */
    private final android.widget.ProgressBar loadingProgress;
    private final se.ralnoro.android.views.generic.ScandinavianBlackTextView titleText;
    private final se.ralnoro.android.views.generic.ScandinavianBoldTextView bodyText;

    public SimpleLoadingCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the card, 1 the progress bar, 2 the container, 3 the image, 4 the title
        // and 5 the body.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SimpleLoadingCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.image.setTag(null);
        this.container.setTag(null);
        // Assigned after the super call because these fields belong to this class. Each view's tag
        // is cleared once the view has been located.
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.loadingProgress = (android.widget.ProgressBar) bindings[1];
        this.loadingProgress.setTag(null);
        this.titleText = (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[4];
        this.titleText.setTag(null);
        this.bodyText = (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[5];
        this.bodyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 mask, so the first rebind runs with a null view model
                // and shows the loading state.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 72 is accepted; any other id returns false. A value that is not a
        // SimpleCardViewModel throws ClassCastException.
        if (72 == variableId) {
            setViewModel((se.ralnoro.android.models.viewmodels.SimpleCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(se.ralnoro.android.models.viewmodels.SimpleCardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.ralnoro.android.models.viewmodels.SimpleCardViewModel viewModel = mViewModel;
        java.lang.String viewModelImageUrl = null;
        boolean viewModelTitleNotificationViewModelBodyNotificationNull = false;
        boolean viewModelTitleNotificationViewModelBodyNotification = false;
        int viewModelTitleNotificationViewModelBodyNotificationViewGONEViewVISIBLE = 0;
        int viewModelTitleNotificationViewModelBodyNotificationNullViewGONEViewVISIBLE = 0;
        java.lang.String viewModelBody = null;
        java.lang.String viewModelTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model the url, title and body stay null.
                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getImageUrl();
                    // read viewModel.body
                    viewModelBody = viewModel.getBody();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }


                // read viewModel != null
                viewModelTitleNotificationViewModelBodyNotificationNull = (viewModel) != (null);
                // read viewModel == null
                viewModelTitleNotificationViewModelBodyNotification = (viewModel) == (null);


                // The two flags are opposites: the first is true when a view model exists, the
                // second when it is null. They drive opposite visibilities below.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModelTitleNotificationViewModelBodyNotificationNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelTitleNotificationViewModelBodyNotification) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read viewModel != null ? View.VISIBLE : View.GONE
                    viewModelTitleNotificationViewModelBodyNotificationViewGONEViewVISIBLE = ((viewModelTitleNotificationViewModelBodyNotificationNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel == null ? View.VISIBLE : View.GONE
                viewModelTitleNotificationViewModelBodyNotificationNullViewGONEViewVISIBLE = ((viewModelTitleNotificationViewModelBodyNotification) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // After setViewModel(null) the mask is 0x1, so the container becomes GONE, the progress
        // bar VISIBLE and both texts null. After setViewModel with a model, the container becomes
        // VISIBLE, the progress bar GONE, and the title, body and image url come from the model's
        // getters.
        if ((dirtyFlags & 0x3L) != 0) {

            // A static helper on EntertainmentRowItem loads the image. It is called even when the
            // url is null.
            se.ralnoro.android.adapters.adapteritems.EntertainmentRowItem.loadImage(this.image, viewModelImageUrl);
            this.container.setVisibility(viewModelTitleNotificationViewModelBodyNotificationViewGONEViewVISIBLE);
            this.loadingProgress.setVisibility(viewModelTitleNotificationViewModelBodyNotificationNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, viewModelBody);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots (count 0 in the constructor), so no field change ever triggers a
        // rebind here.
        switch (localFieldId) {
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
