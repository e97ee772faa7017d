/*
 * Abstract base for the simple text item binding. It holds one bold title view, the text field
 * that BoldTextItemBinding's setText fills before a rebind, and static bind methods for
 * R.layout.simple_text_item.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class SimpleTextItemBinding extends ViewDataBinding {

    public final ScandinavianBoldTextView title;
    protected String text;

    protected SimpleTextItemBinding(final androidx.databinding.DataBindingComponent bindingComponent,
                                    final View root, final int localFieldCount, final ScandinavianBoldTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }

    public abstract void setText(final String text);

    public static SimpleTextItemBinding bind(final View view) {
        // Passes the default DataBindingComponent; bindWithComponent casts the result, which
        // throws ClassCastException if the layout's binding is of another type.
        return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SimpleTextItemBinding bindWithComponent(final View view, final androidx.databinding.DataBindingComponent component) {
        return (SimpleTextItemBinding) bind(component, view, R.layout.simple_text_item);
    }
}
