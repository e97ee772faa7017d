/*
 * Exposes the views of a flight timeline layout as public final fields. The layout repeats one
 * pattern for check-in, boarding, departure and arrival: an ImageView marker next to a
 * ConnectionDetailsCurrentFlightEventEntryView. A separate duration group has an image and two
 * text views, and four dotted ImageViews sit above the boarding, departure, duration and arrival
 * markers. FlightTimelineBinding casts every view from its bindings array and passes it to the
 * protected constructor, which stores each reference once.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFlightTimelineBinding extends ViewDataBinding {
    public final android.widget.ImageView arrivalImage;
    /**
     * The four Info fields are the only custom composite views here; the others are plain images
     * or text views.
     */
    public final se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView arrivalInfo;
    public final android.widget.ImageView boardingImage;
    public final se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView boardingInfo;
    public final android.widget.ImageView checkInImage;
    public final se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView checkInInfo;
    public final android.widget.ImageView departureImage;
    public final se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView departureInfo;
    public final android.widget.ImageView durationImage;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView durationText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView durationTimeText;
    /**
     * Only four dotted views exist and there is none above check-in, so check-in is the first
     * entry in the column.
     */
    public final android.widget.ImageView fiveDotsAboveArrival;
    public final android.widget.ImageView fiveDotsAboveBoarding;
    public final android.widget.ImageView fiveDotsAboveDeparture;
    public final android.widget.ImageView fiveDotsAboveDuration;
    public final se.ralnoro.android.views.generic.ScandinavianBlackTextView valueText;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView titleText;

    /**
     * Parameters are alphabetical by field name, with valueText and titleText added at the end. A
     * caller must pass its cast views in exactly this order: for example arrivalImage and
     * arrivalInfo come first, even though check-in sits at the top of the layout.
     */
    protected BaseFlightTimelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView arrivalImage
        , se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView arrivalInfo
        , android.widget.ImageView boardingImage
        , se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView boardingInfo
        , android.widget.ImageView checkInImage
        , se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView checkInInfo
        , android.widget.ImageView departureImage
        , se.ralnoro.android.views.connections.ConnectionDetailsCurrentFlightEventEntryView departureInfo
        , android.widget.ImageView durationImage
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView durationText
        , se.ralnoro.android.views.generic.ScandinavianRegularTextView durationTimeText
        , android.widget.ImageView fiveDotsAboveArrival
        , android.widget.ImageView fiveDotsAboveBoarding
        , android.widget.ImageView fiveDotsAboveDeparture
        , android.widget.ImageView fiveDotsAboveDuration
        , se.ralnoro.android.views.generic.ScandinavianBlackTextView valueText
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView titleText
    ) {
        // The base binding gets its root and local field count before any view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.arrivalImage = arrivalImage;
        this.arrivalInfo = arrivalInfo;
        this.boardingImage = boardingImage;
        this.boardingInfo = boardingInfo;
        this.checkInImage = checkInImage;
        this.checkInInfo = checkInInfo;
        this.departureImage = departureImage;
        this.departureInfo = departureInfo;
        this.durationImage = durationImage;
        this.durationText = durationText;
        this.durationTimeText = durationTimeText;
        this.fiveDotsAboveArrival = fiveDotsAboveArrival;
        this.fiveDotsAboveBoarding = fiveDotsAboveBoarding;
        this.fiveDotsAboveDeparture = fiveDotsAboveDeparture;
        this.fiveDotsAboveDuration = fiveDotsAboveDuration;
        this.valueText = valueText;
        this.titleText = titleText;
    }
}
