/*
 * Abstract data-binding holder for a travel-info layout. It keeps final references to an icon, the
 * root LinearLayout, a second LinearLayout named list, a description text view and a title text
 * view, which a subclass looks up and passes in.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class TravelInfoBaseBinding extends ViewDataBinding {

    public final AppCompatImageView icon;

    public final LinearLayout root;

    public final LinearLayout list;

    public final ScandinavianRegularTextView description;

    public final ScandinavianBlackTextView title;

    protected TravelInfoBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final int localFieldCount, final AppCompatImageView icon,
            final LinearLayout root2, final LinearLayout list, final ScandinavianRegularTextView description, final ScandinavianBlackTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        // root is the root2 LinearLayout argument, while the View named root goes only to the
        // superclass.
        this.root = root2;
        this.list = list;
        this.description = description;
        this.title = title;
    }
}
