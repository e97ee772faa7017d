/*
 * Abstract data-binding holder for an arrow-title layout. It keeps final references to an icon, a
 * root ConstraintLayout and a title text view, which a subclass such as ArrowTitleItemBinding
 * looks up and passes in.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class ArrowTitleBaseBinding extends ViewDataBinding {

    public final AppCompatImageView icon;

    public final ConstraintLayout root;

    public final ScandinavianBlackTextView title;

    protected ArrowTitleBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final int localFieldCount,
            final AppCompatImageView icon, final ConstraintLayout constraintLayout, final ScandinavianBlackTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        // The root field holds the ConstraintLayout argument, not the View that was passed to the
        // superclass.
        this.root = constraintLayout;
        this.title = title;
    }
}
