/*
 * Abstract binding base for a bold-text row. It holds the row's LinearLayout, the bold label, and
 * a text field that a subclass writes before redrawing the label.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class BoldTextRowBaseBinding extends ViewDataBinding {

    protected String text;
    public final LinearLayout root;
    public final ScandinavianBoldTextView label;

    protected BoldTextRowBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent,
                                     final View root, final int localFieldCount,
                                     final LinearLayout constraintLayout, final ScandinavianBoldTextView label) {
        super(bindingComponent, root, localFieldCount);
        // The root field takes the LinearLayout argument, not the View given to the superclass.
        this.root = constraintLayout;
        this.label = label;
    }

}
