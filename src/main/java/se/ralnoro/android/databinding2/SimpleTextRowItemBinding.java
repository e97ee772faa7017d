/*
 * Abstract base for the text row binding. It holds the row's LinearLayout and content text view,
 * keeps the text field that TextRowItemBinding's setText writes before a rebind, and exposes
 * static bind methods for R.layout.simple_text_row_item.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class SimpleTextRowItemBinding extends ViewDataBinding {

    protected String text;
    public final LinearLayout root;
    public final ScandinavianRegularTextView content;

    protected SimpleTextRowItemBinding(final androidx.databinding.DataBindingComponent bindingComponent,
                                       final View root, final int localFieldCount,
                                       final LinearLayout root2, final ScandinavianRegularTextView content) {
        super(bindingComponent, root, localFieldCount);
        // root takes the root2 LinearLayout argument; the View parameter named root goes only to
        // the superclass.
        this.root = root2;
        this.content = content;
    }

    public abstract void setText(final String text);

    public static SimpleTextRowItemBinding bind(final View view) {
        return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SimpleTextRowItemBinding bindWithComponent(final View view,
                                                final androidx.databinding.DataBindingComponent component) {
        // The cast throws ClassCastException when the layout's binding is not a
        // SimpleTextRowItemBinding.
        return (SimpleTextRowItemBinding) bind(component, view, R.layout.simple_text_row_item);
    }
}
