/*
 * Exposes the views of a sharing options panel as public final fields. Besides a title, the panel
 * has a dropdown button with an arrow and a layout holding the options, which the button
 * presumably expands. Inside are two mirrored groups, from and to, each with a data container, a
 * loading ProgressBar, a title, a SwitchCompat and a detail TextView. SharingOptionsBinding casts
 * each view from its bindings array and passes it to the protected constructor, which stores every
 * reference once.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseSharingOptionsBinding extends ViewDataBinding {
    public final android.widget.ImageView optionsArrow;
    public final android.widget.LinearLayout optionsDropdownButton;
    /**
     * The From and To fields come in matching pairs, so code that handles one group can be
     * mirrored for the other by swapping the prefix.
     */
    public final android.widget.LinearLayout sharingDetailFlightEventsFromDataContainer;
    public final android.widget.LinearLayout sharingDetailFlightEventsToDataContainer;
    public final android.widget.ProgressBar sharingDetailLoadingFromIndicator;
    public final android.widget.ProgressBar sharingDetailLoadingToIndicator;
    public final android.widget.TextView sharingFlightStatusFromDetailText;
    /**
     * The switches are SwitchCompat from AppCompat rather than the platform Switch, so the checked
     * state is read through that class.
     */
    public final androidx.appcompat.widget.SwitchCompat sharingFlightStatusFromSwitch;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView sharingFlightStatusFromTitle;
    public final android.widget.TextView sharingFlightStatusToDetailText;
    public final androidx.appcompat.widget.SwitchCompat sharingFlightStatusToSwitch;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView sharingFlightStatusToTitle;
    public final android.widget.LinearLayout sharingOptionsLayout;
    public final se.ralnoro.android.views.generic.ScandinavianBlackTextView titleText;

    /**
     * Parameters are alphabetical by field name, not in layout order; SharingOptionsBinding passes
     * slot 2 first for optionsArrow and slot 3 last for titleText. Two arguments of the same type
     * swapped by a caller would compile and still bind the wrong view.
     */
    protected BaseSharingOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView optionsArrow
        , android.widget.LinearLayout optionsDropdownButton
        , android.widget.LinearLayout sharingDetailFlightEventsFromDataContainer
        , android.widget.LinearLayout sharingDetailFlightEventsToDataContainer
        , android.widget.ProgressBar sharingDetailLoadingFromIndicator
        , android.widget.ProgressBar sharingDetailLoadingToIndicator
        , android.widget.TextView sharingFlightStatusFromDetailText
        , androidx.appcompat.widget.SwitchCompat sharingFlightStatusFromSwitch
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView sharingFlightStatusFromTitle
        , android.widget.TextView sharingFlightStatusToDetailText
        , androidx.appcompat.widget.SwitchCompat sharingFlightStatusToSwitch
        , se.ralnoro.android.views.generic.ScandinavianBoldTextView sharingFlightStatusToTitle
        , android.widget.LinearLayout sharingOptionsLayout
        , se.ralnoro.android.views.generic.ScandinavianBlackTextView titleText
    ) {
        // The base binding is set up with its root and local field count before the fields are
        // assigned.
        super(bindingComponent, root, localFieldCount);
        this.optionsArrow = optionsArrow;
        this.optionsDropdownButton = optionsDropdownButton;
        this.sharingDetailFlightEventsFromDataContainer = sharingDetailFlightEventsFromDataContainer;
        this.sharingDetailFlightEventsToDataContainer = sharingDetailFlightEventsToDataContainer;
        this.sharingDetailLoadingFromIndicator = sharingDetailLoadingFromIndicator;
        this.sharingDetailLoadingToIndicator = sharingDetailLoadingToIndicator;
        this.sharingFlightStatusFromDetailText = sharingFlightStatusFromDetailText;
        this.sharingFlightStatusFromSwitch = sharingFlightStatusFromSwitch;
        this.sharingFlightStatusFromTitle = sharingFlightStatusFromTitle;
        this.sharingFlightStatusToDetailText = sharingFlightStatusToDetailText;
        this.sharingFlightStatusToSwitch = sharingFlightStatusToSwitch;
        this.sharingFlightStatusToTitle = sharingFlightStatusToTitle;
        this.sharingOptionsLayout = sharingOptionsLayout;
        this.titleText = titleText;
    }
}
