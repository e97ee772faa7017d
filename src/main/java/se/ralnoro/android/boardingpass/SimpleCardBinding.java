package se.ralnoro.android.boardingpass;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.ui.SimpleCardView;

public class SimpleCardBinding extends SimpleCardViewLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until the first executeBindings() runs. Bit 0x1
     * marks a new view model and bit 0x2 is set by invalidateAll(); executeBindings() acts on either of them through the
     * mask 0x3.
     */
    private long mDirtyFlags = -1L;
    private final CardView cardView;

    public SimpleCardBinding(DataBindingComponent bindingComponent, View view) {
        // The layout's bindings array has 4 slots. The private constructor reads them as 0
        // cardView, 1 imageView, 2 bodyText and 3 titleText, so the count and these indices must
        // change together.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private SimpleCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ScandinavianBoldTextView)bindings[3], (ImageView)bindings[1], (ScandinavianBlackTextView)bindings[2]);
        this.titleText.setTag(null);
        this.imageView.setTag(null);
        this.cardView = (CardView)bindings[0];
        this.cardView.setTag(null);
        this.bodyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this){
            // Writes 0x2 rather than OR-ing it in. The 0x3 test in executeBindings() still passes, so every view
            // is rewritten on the next pass.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // true while bindings are waiting to be executed
    @Override
    public boolean hasPendingBindings() {
        synchronized(this){
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is handled. Any other id returns false so the caller knows the
        // variable was not taken.
        if (se.ralnoro.android.databinding.DataBindingIds.viewModel == variableId) {
            setViewModel((SimpleCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SimpleCardViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR keeps any bit already pending, such as 0x2 from invalidateAll(), so no earlier request is
            // dropped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(se.ralnoro.android.databinding.DataBindingIds.viewModel);
        super.requestRebind();
    }

    // writes the view model's values into the views
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step. A setViewModel arriving during
        // binding then sets a fresh bit and is picked up on another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String imageUrl = null;
        boolean imageIsQuadratic = false;
        int drawableId = 0;
        float imageMargin = 0f;
        java.lang.String titleTextTitle = null;
        java.lang.String bodyTextBody = null;
        float imageHorizontalPadding = 0f;
        SimpleCardViewModel viewModel = this.viewModel;
        float viewDrawablePaddingBottom = 0f;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the defaults are used: null texts and URL, drawable 0,
                // and all paddings and margins 0.
                if (viewModel != null) {
                    // read viewModel.imageUrl
                    imageUrl = viewModel.getImageUrl();
                    // read viewModel.imageIsQuadratic
                    imageIsQuadratic = viewModel.getImageIsQuadratic();
                    // read viewModel.title
                    titleTextTitle = viewModel.getTitle();
                    // read viewModel.body
                    bodyTextBody = viewModel.getBody();
                    // read viewModel.drawableId
                    drawableId = viewModel.getDrawableId();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(imageIsQuadratic) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // read imageIsQuadratic ? @dimen/lay_padding : 0
            imageHorizontalPadding = imageIsQuadratic ? imageView.getResources().getDimension(se.ralnoro.android.databinding.AppConfig.dimen.lay_padding) : 0;
                // read imageIsQuadratic ? @dimen/lay_padding : 0
            imageMargin = imageIsQuadratic ? imageView.getResources().getDimension(se.ralnoro.android.databinding.AppConfig.dimen.lay_padding) : 0;
                // read imageIsQuadratic ? @dimen/lay_padding_half : 0
            viewDrawablePaddingBottom = imageIsQuadratic ? imageView.getResources().getDimension(se.ralnoro.android.databinding.AppConfig.dimen.lay_padding_half) : 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextTitle);
            ViewBindingAdapter.setPaddingBottom(this.imageView, viewDrawablePaddingBottom);
            ViewBindingAdapter.setPaddingEnd(this.imageView, imageHorizontalPadding);
            ViewBindingAdapter.setPadding(this.imageView, imageMargin);
            SimpleCardView.setImage(this.imageView, imageUrl);
            SimpleCardView.setImageSource(this.imageView, drawableId);
            TextViewBindingAdapter.setText(this.bodyText, bodyTextBody);
        }
    }

    // no observable fields are registered
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
