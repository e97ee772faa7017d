/*
 * Abstract data-binding holder for a title-and-progress layout. It keeps final references to a
 * description text view, the root LinearLayout, a ProgressBar and a title text view. It has no
 * bindable state, so a subclass only locates these views and passes them in.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class TitleProgressBaseBinding extends ViewDataBinding {

    public final ScandinavianRegularTextView description;

    public final LinearLayout root;

    public final ProgressBar progressBar;

    public final ScandinavianBoldTextView title;

    /**
     * The argument order is description, root, progress bar, title, which TitleProgressItemBinding
     * matches by reading slots 2, 0, 3 and 1.
     */
    protected TitleProgressBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent,
                                       final View root,
                                       final int localFieldCount,
                                       final ScandinavianRegularTextView description,
                                       final LinearLayout root2,
                                       final ProgressBar progressBar,
                                       final ScandinavianBoldTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.description = description;
        this.root = root2;
        this.progressBar = progressBar;
        this.title = title;
    }
}
