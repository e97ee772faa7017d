/*
 * Holds the views of a card layout as public final fields so callers can fill them directly. A
 * subclass casts each view from its own bindings array and passes it through the protected
 * constructor, which only stores the references after the base binding is set up. No data binding
 * logic lives here.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseCardBinding extends ViewDataBinding {
    /**
     * Five ImageViews and six text views are held; because every field is final, each reference is
     * fixed for the life of the binding.
     */
    public final android.widget.ImageView leadingIcon;
    public final android.widget.ImageView secondaryIcon;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView primaryText;
    public final android.widget.ImageView tertiaryIcon;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView secondaryText;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView tertiaryText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView captionText;
    public final android.widget.ImageView quaternaryIcon;
    public final android.widget.ImageView quinaryIcon;
    public final se.ralnoro.android.views.generic.ScandinavianBlackTextView badgeText;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView footerText;

    /**
     * Argument order must match the order a subclass passes its cast views; swapping two ImageView
     * or two ScandinavianBoldTextView arguments still compiles but stores each view in the wrong
     * field.
     */
    protected BaseCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView leadingIcon
        , android.widget.ImageView secondaryIcon
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView primaryText
        , android.widget.ImageView tertiaryIcon
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView secondaryText
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView tertiaryText
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView captionText
        , android.widget.ImageView quaternaryIcon
        , android.widget.ImageView quinaryIcon
        , se.ralnoro.android.views.generic.ScandinavianBlackTextView badgeText
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView footerText
    ) {
        // The super call must come first, so the view fields are assigned only after the base
        // binding has its root and local field count.
        super(bindingComponent, root, localFieldCount);
        this.leadingIcon = leadingIcon;
        this.secondaryIcon = secondaryIcon;
        this.primaryText = primaryText;
        this.tertiaryIcon = tertiaryIcon;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.captionText = captionText;
        this.quaternaryIcon = quaternaryIcon;
        this.quinaryIcon = quinaryIcon;
        this.badgeText = badgeText;
        this.footerText = footerText;
    }
}
