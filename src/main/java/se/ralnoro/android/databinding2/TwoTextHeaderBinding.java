/*
 * Holds an included row header binding and two text views, bookingClass and accuralPoints. The
 * constructor stores each view in a public final field. It registers the header as a contained
 * binding right after storing it, so the header's requests to rebind go through this binding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class TwoTextHeaderBinding extends ViewDataBinding {
    public final ScandinavianRegularTextView bookingClass;
    public final ScandinavianRegularTextView accuralPoints;
    public final RowHeaderBinding headerInclude;
    protected TwoTextHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianRegularTextView bookingClass
        , ScandinavianRegularTextView accuralPoints
        , RowHeaderBinding headerInclude
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingClass = bookingClass;
        this.accuralPoints = accuralPoints;
        this.headerInclude = headerInclude;
        setContainedBinding(this.headerInclude);
    }
}
