/*
 * Declares the part that column-indicator bindings share: a public titleText stored by the
 * constructor, an mModel field for a SeatLayout.ColumnIndicator, and an abstract
 * setColumnIndicator through which concrete bindings take the model.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.seat.SeatLayout;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ColumnIndicatorBindingBase extends ViewDataBinding  {

    public final ScandinavianBoldTextView titleText;
    /**
     * Null until a subclass's setColumnIndicator assigns it.
     */
    protected SeatLayout.ColumnIndicator mModel;

    protected ColumnIndicatorBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ScandinavianBoldTextView titleText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.titleText = titleText;
    }
    public abstract void setColumnIndicator(SeatLayout.ColumnIndicator ColumnIndicator);

}
