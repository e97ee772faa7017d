/*
 * Abstract base for the simple icon row binding. It holds the icon, container and label views, and
 * keeps iconRes and text for a subclass's setters to fill before redrawing. Static bind methods
 * look up the binding registered for R.layout.simple_row_icon_item.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class SimpleRowIconItemBinding extends ViewDataBinding {

    public final ImageView icon;
    public final RelativeLayout container;
    public final ScandinavianBlackTextView label;
    protected int iconRes;
    protected String text;

    protected SimpleRowIconItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                       final ImageView icon, final RelativeLayout container, final ScandinavianBlackTextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.label = label;
    }

    public abstract void setIconRes(final int iconRes);

    public abstract void setText(final String text);

    public static SimpleRowIconItemBinding bind(final View view) {
        // Only supplies the default DataBindingComponent.
        return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SimpleRowIconItemBinding bindWithComponent(final View view, final androidx.databinding.DataBindingComponent component) {
        // The cast throws ClassCastException if the binding created for that layout is not a
        // SimpleRowIconItemBinding.
        return (SimpleRowIconItemBinding) bind(component, view, R.layout.simple_row_icon_item);
    }
}
