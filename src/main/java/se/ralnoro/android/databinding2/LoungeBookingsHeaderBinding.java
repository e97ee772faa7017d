/*
 * Abstract binding for the bookings header layout, with a bold body text and left and right column
 * texts. The bind overloads attach to an inflated view, using the default DataBindingComponent
 * when none is given. The constructor stores the three views in public fields for callers to fill.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class LoungeBookingsHeaderBinding extends ViewDataBinding {


    public static LoungeBookingsHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoungeBookingsHeaderBinding bind(View view, DataBindingComponent component) {
        // The layout id selects the binding class for this header, and the cast assumes it is this
        // type.
        return (LoungeBookingsHeaderBinding) bind(component, view, R.layout.oslo_lounge_bookings_header_layout);
    }

    public final ScandinavianBoldTextView bodyText;
    public final ScandinavianRegularTextView leftColumnText;
    public final ScandinavianRegularTextView rightColumnText;


    /**
     * Parameters body, left and right map in order to bodyText, leftColumnText and
     * rightColumnText.
     */
    protected LoungeBookingsHeaderBinding(
            DataBindingComponent component, View view, int fields,  ScandinavianBoldTextView body, ScandinavianRegularTextView left,  ScandinavianRegularTextView right) {
        super(component, view, fields);
        bodyText = body;
        leftColumnText = left;
        rightColumnText = right;

    }
}
