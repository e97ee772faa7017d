/*
 * Abstract base for the small text row binding. It holds the row's LinearLayout and content text
 * view, plus a text field that SmallTextRowItemBinding's setText writes before redrawing content.
 * Static bind methods are tied to R.layout.simple_small_text_row_item.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class SimpleSmallTextRowItemBinding extends ViewDataBinding {

    protected String text;
    public final LinearLayout root;
    public final ScandinavianRegularTextView content;

    protected SimpleSmallTextRowItemBinding(final androidx.databinding.DataBindingComponent bindingComponent,
                                            final View root, final int localFieldCount,
                                            final LinearLayout constraintLayout, final ScandinavianRegularTextView content) {
        super(bindingComponent, root, localFieldCount);
        // root takes the LinearLayout argument, not the View handed to the superclass.
        this.root = constraintLayout;
        this.content = content;
    }

    public abstract void setText(final String text);

    public static SimpleSmallTextRowItemBinding bind(final View view) {
        return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SimpleSmallTextRowItemBinding bindWithComponent(final View view,
                                                     final androidx.databinding.DataBindingComponent component) {
        // If a binding of another type is registered for this layout, the cast throws
        // ClassCastException.
        return (SimpleSmallTextRowItemBinding) bind(component, view, R.layout.simple_small_text_row_item);
    }
}
