/*
 * Base for the trip-card binding: it holds final references to nine views of the layout and no
 * bindable variables. The views are a mix of image buttons, containers, a custom button widget and
 * two styled text views. A subclass finds the views, passes them in the constructor's order along
 * with the local field count, and owns all binding logic.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.widgets.CheckinWidgetButton;

public abstract class MyTripBaseBinding extends ViewDataBinding {
    public final ImageView arrowRight;
    public final CheckinWidgetButton checkinWidgetButton;
    public final ImageView copyButton;
    public final RelativeLayout myTripTitleLayout;
    public final LinearLayout legsContainer;
    public final LinearLayout manageBookingContainer;
    public final ImageView shareButton;
    public final ScandinavianBoldTextView descriptionText;
    public final ScandinavianBlackTextView titleText;

    /**
     * localFieldCount is the local field count. The parameter order does not follow the slot numbering, so the
     * subclass maps each slot explicitly.
     */
    protected MyTripBaseBinding(DataBindingComponent component,
                                View view,
                                int localFieldCount,
                                ImageView arrowRight,
                                CheckinWidgetButton checkinWidgetButton,
                                ImageView copyButton,
                                RelativeLayout myTripTitleLayout,
                                LinearLayout legsContainer,
                                LinearLayout manageBookingContainer,
                                ImageView shareButton,
                                ScandinavianBoldTextView descriptionText,
                                ScandinavianBlackTextView titleText) {
        // The super call must come first. Each field then takes the parameter at its position, so
        // swapping two arguments of the same type in a subclass would compile and bind the wrong
        // view. This applies to the three ImageViews and to the two LinearLayouts.
        super(component, view, localFieldCount);
        this.arrowRight = arrowRight;
        this.checkinWidgetButton = checkinWidgetButton;
        this.copyButton = copyButton;
        this.myTripTitleLayout = myTripTitleLayout;
        this.legsContainer = legsContainer;
        this.manageBookingContainer = manageBookingContainer;
        this.shareButton = shareButton;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }
}
