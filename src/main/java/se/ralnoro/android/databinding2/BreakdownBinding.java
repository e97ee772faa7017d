/*
 * Holds the views of a breakdown row: a LinearLayout of details, two text views (description and
 * breakdownExpand) and an included row header binding. The constructor stores each view in a
 * public final field. It registers the header as a contained binding right after storing it, so
 * the header's requests to rebind go through this binding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class BreakdownBinding extends ViewDataBinding {
    public final LinearLayout breakdownDetails;
    public final ScandinavianRegularTextView breakdownExpand;
    public final ScandinavianRegularTextView description;
    public final RowHeaderBinding headerInclude;
    protected BreakdownBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout breakdownDetails
        , ScandinavianRegularTextView breakdownExpand
        , ScandinavianRegularTextView description
        , RowHeaderBinding headerInclude
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.breakdownDetails = breakdownDetails;
        this.breakdownExpand = breakdownExpand;
        this.description = description;
        this.headerInclude = headerInclude;
        setContainedBinding(this.headerInclude);
    }
}
