/*
 * Exposes the flight details layout's views as public final fields for code that writes flight
 * data into them. FlightDetailsBinding casts fourteen views out of its bindings array and hands
 * them to the protected constructor, which stores each one once. Thirteen of the fields are text
 * views; baggageTextList is the only LinearLayout, a container rather than a text view.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFlightDetailsBinding extends ViewDataBinding {
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView arrivalText;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView arrivalTitle;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView baggageText;
    /**
     * The one container among the fields; code that shows a list of baggage lines adds child views
     * here instead of setting text.
     */
    public final android.widget.LinearLayout baggageTextList;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView baggageTitle;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView bookingClass;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView carrierText;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView carrierTitle;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView departureText;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView departureTitle;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView destText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView duration;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView orgText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView stopoverText;

    /**
     * Parameters are ordered alphabetically by field name, not by position in the layout, so
     * FlightDetailsBinding passes its slots out of sequence; for example arrivalText comes first
     * but is taken from slot 4. Two parameters of the same type swapped in a caller would compile
     * and still put the wrong view in a field.
     */
    protected BaseFlightDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView arrivalText
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView arrivalTitle
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView baggageText
        , android.widget.LinearLayout baggageTextList
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView baggageTitle
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView bookingClass
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView carrierText
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView carrierTitle
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView departureText
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView departureTitle
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView destText
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView duration
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView orgText
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView stopoverText
    ) {
        // The base binding is built first so the root and local field count are in place before
        // any view reference is stored.
        super(bindingComponent, root, localFieldCount);
        this.arrivalText = arrivalText;
        this.arrivalTitle = arrivalTitle;
        this.baggageText = baggageText;
        this.baggageTextList = baggageTextList;
        this.baggageTitle = baggageTitle;
        this.bookingClass = bookingClass;
        this.carrierText = carrierText;
        this.carrierTitle = carrierTitle;
        this.departureText = departureText;
        this.departureTitle = departureTitle;
        this.destText = destText;
        this.duration = duration;
        this.orgText = orgText;
        this.stopoverText = stopoverText;
    }
}
