/*
 * Declares the nine views of a flight row: a header row with header text and a check box,
 * departure, arrival and carrier texts, and a status row with an icon and text. It has no
 * variables and no setters, so a subclass only supplies the view references through the
 * constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class FlightRowBinding extends ViewDataBinding {
    public final ScandinavianRegularTextView arrivalRow;
    public final ScandinavianRegularTextView carrier;
    public final AppCompatCheckBox checkBox;
    public final ScandinavianRegularTextView departureRow;
    public final LinearLayout headerRow;
    public final ScandinavianBlackTextView headerText;
    public final AppCompatImageView statusIcon;
    public final LinearLayout statusRow;
    public final ScandinavianRegularTextView statusText;

    protected FlightRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianRegularTextView arrivalRow
        , ScandinavianRegularTextView carrier
        , AppCompatCheckBox checkBox
        , ScandinavianRegularTextView departureRow
        , LinearLayout headerRow
        , ScandinavianBlackTextView headerText
        , AppCompatImageView statusIcon
        , LinearLayout statusRow
        , ScandinavianRegularTextView statusText
        ) {
        // Views are stored as given, already cast from their mapped slots, and the base class
        // tracks _localFieldCount observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrivalRow = arrivalRow;
        this.carrier = carrier;
        this.checkBox = checkBox;
        this.departureRow = departureRow;
        this.headerRow = headerRow;
        this.headerText = headerText;
        this.statusIcon = statusIcon;
        this.statusRow = statusRow;
        this.statusText = statusText;
    }
}
