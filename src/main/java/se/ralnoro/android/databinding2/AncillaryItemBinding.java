/*
 * Base type for a list item binding that exposes five views of its layout as public final fields:
 * two images, a name text, an amount text and the ConstraintLayout root. Subclasses find the views
 * and pass them to the constructor, which stores them after handing the root view and local field
 * count to ViewDataBinding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class AncillaryItemBinding extends ViewDataBinding {
    @NonNull
    public final ScandinavianRegularTextView amount;
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ScandinavianBlackTextView name;
    @NonNull
    public final ConstraintLayout root;

    protected AncillaryItemBinding(DataBindingComponent bindingComponent, View rootView, int localFieldCount
        , ScandinavianRegularTextView amount
        , ImageView arrow
        , ImageView image
        , ScandinavianBlackTextView name
        , ConstraintLayout root
        ) {
        super(bindingComponent, rootView, localFieldCount);
        this.amount = amount;
        this.arrow = arrow;
        this.image = image;
        this.name = name;
        this.root = root;
    }
}
