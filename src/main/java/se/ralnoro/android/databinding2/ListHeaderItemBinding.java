/*
 * Base type for the list header layout binding. It holds the container, divider, header text view
 * and progress bar resolved from the layout, and an implementation subclass supplies them through
 * this constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class ListHeaderItemBinding extends ViewDataBinding {

    protected ListHeaderItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , LinearLayout container, View divider, ScandinavianRegularTextView header, ProgressBar progressBar) {
        // localFieldCount is the number of observable fields the subclass watches; the
        // implementation passes 0.
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.divider = divider;
        this.header = header;
        this.progressBar = progressBar;
    }

    /**
     * Public and final, so callers reach the views directly and the references never change after
     * construction.
     */
    public final LinearLayout container;
    public final View divider;
    public final ScandinavianRegularTextView header;
    public final ProgressBar progressBar;
}
