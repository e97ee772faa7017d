/*
 * Holds the view references and the expanded flag for a promo row binding. A subclass constructor
 * passes in seven views from the inflated layout. The subclass then implements setExpanded so that
 * the flag is pushed into those views on the next binding pass. The view fields are public and
 * final, so callers can use them directly for the life of the binding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

public abstract class AlliancePromoBinding extends ViewDataBinding {
    // views
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView titleText;
    public final android.widget.ImageView imageView;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView subtitleText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView valueText;
    public final android.widget.ImageView leftImage;
    public final android.widget.ImageView chipImage;
    public final PercentRelativeLayout textContainer;
    // variables
    protected boolean expanded;

    protected AlliancePromoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            se.ralnoro.android.views.generic.ScandinavianBoldTextView titleText,
            android.widget.ImageView imageView, se.ralnoro.android.views.generic.ScandinavianRegularTextView subtitleText,
            se.ralnoro.android.views.generic.ScandinavianRegularTextView valueText,
            android.widget.ImageView leftImage, android.widget.ImageView chipImage, PercentRelativeLayout textContainer) {
        // The subclass shown passes 0 for localFieldCount, so no observable fields are tracked for
        // change callbacks.
        super(bindingComponent, root, localFieldCount);
            this.titleText = titleText;
            this.imageView = imageView;
            this.subtitleText = subtitleText;
            this.valueText = valueText;
            this.leftImage = leftImage;
            this.chipImage = chipImage;
            this.textContainer = textContainer;
    }
    /**
     * Implementations must store the value and request a rebind, because views change only when
     * the binding pass runs.
     */
    public abstract void setExpanded(boolean expanded);
}
