/*
 * Abstract binding that holds the three views of the arrow item layout as final fields set once in
 * the constructor: the arrow image, the root RelativeLayout and the regular text. ArrowItemBinding
 * fills them from the slots mapBindings finds and passes local 0 on to ViewDataBinding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class BaseArrowItemBinding extends ViewDataBinding {

    public final ImageView arrow;
    public final RelativeLayout rootLayout;
    public final ScandinavianRegularTextView textView;

    protected BaseArrowItemBinding(androidx.databinding.DataBindingComponent component, View view, int local, ImageView arrow, RelativeLayout rootLayout, ScandinavianRegularTextView textView) {
        super(component, view, local);
        this.arrow = arrow;
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

}
