/*
 * Exposes the views of a flight summary layout as final fields: header and flight text views,
 * passenger and plane cards, three grid layouts, a status card with a progress bar and status
 * text, and the scroll and content containers. Subclasses resolve each view and hand it to the
 * constructor, which stores it once; nothing here binds data to them.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FlightSummaryBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final GridLayout columnIndicatorBottom;
    public final GridLayout columnIndicatorTop;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView flightInfo;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView flightLength;
    /**
     * gridView is a separate GridLayout from the two column-indicator grids; all three are held
     * independently.
     */
    public final GridLayout gridView;
    public final View header;
    public final LinearLayout passengerContainer;
    public final CardView passengersCard;
    public final CardView planeCard;
    public final ProgressBar progressBar;
    public final NestedScrollView scrollView;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView status;
    public final CardView statusContainer;

    /**
     * Each argument is assigned to the field of the same name, so subclasses must pass views in
     * exactly this order; a swapped pair of the same type, such as two of the three GridLayouts or
     * two of the three text views, would compile but wire each field to the wrong view.
     */
    protected FlightSummaryBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, final LinearLayout contentLayout, final GridLayout columnIndicatorBottom, final GridLayout columnIndicatorTop, final se.ralnoro.android.views.generic.ScandinavianRegularTextView flightInfo, final se.ralnoro.android.views.generic.ScandinavianRegularTextView flightLength, final GridLayout gridView, final View header, final LinearLayout passengerContainer, final CardView passengersCard, final CardView planeCard, final ProgressBar progressBar, final NestedScrollView scrollView, final se.ralnoro.android.views.generic.ScandinavianRegularTextView status, final CardView statusContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.columnIndicatorBottom = columnIndicatorBottom;
        this.columnIndicatorTop = columnIndicatorTop;
        this.flightInfo = flightInfo;
        this.flightLength = flightLength;
        this.gridView = gridView;
        this.header = header;
        this.passengerContainer = passengerContainer;
        this.passengersCard = passengersCard;
        this.planeCard = planeCard;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.status = status;
        this.statusContainer = statusContainer;
    }

}
