/*
 * A LinearLayout card whose data-bound layout is attached to it when it is constructed. Callers
 * then pass in the view model, the image and a listener for the more button, and each goes
 * straight to the binding.
 */
package se.ralnoro.android.views.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import se.ralnoro.android.boardingpass.ContextualCardViewLayoutBinding;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class ContextualCardView extends LinearLayout {
    ContextualCardViewLayoutBinding binding;

    public ContextualCardView(Context context) {
        super(context);
        inflate();
    }

    public ContextualCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public ContextualCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate();
    }

    private void inflate() {
        // Passing true attaches the inflated layout to this card. Every constructor runs this, so
        // binding is ready before any setter uses it.
        this.binding = ContextualCardViewLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setModel(SimpleCardViewModel model) {
        this.binding.setViewModel(model);
    }

    public void setOnMoreClickListener(View.OnClickListener clickListener) {
        this.binding.moreButton.setOnClickListener(clickListener);
    }

    public void setImage(Drawable drawable) {
        this.binding.imageView.setImageDrawable(drawable);
    }
}
