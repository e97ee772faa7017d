/*
 * Holds the views of an Arlanda Express push screen, with its station rows and titles, a message
 * text, a progress bar, an error container and the content and schedule layouts. It also keeps two
 * protected model references that a subclass sets through the abstract setters. The subclass finds
 * the views and fills these final fields through the constructor. Its setters store a model and
 * schedule a rebind that turns the model into view visibility and station texts.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressPushAdditional;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ArlandaExpressPushBaseBinding extends ViewDataBinding {
    public final View divider;
    public final LinearLayout errorContainer;
    public final RelativeLayout fromRow;
    public final ScandinavianBlackTextView fromTitleText;
    public final ScandinavianBoldTextView departureStationText;
    public final ScandinavianBoldTextView messageText;
    public final ProgressBar progressBar;
    public final LinearLayout scheduleLayout;
    public final LinearLayout contentLayout;
    public final RelativeLayout toRow;
    public final ScandinavianBlackTextView toTitleText;
    public final ScandinavianBoldTextView arrivalStationText;
    /**
     * Read during binding to choose which of the progress, error and content views are visible;
     * null is allowed and leaves them in the idle state.
     */
    protected LoadingModel loadingModel;
    /**
     * Supplies the long departure and arrival station names shown in the two station texts; null
     * is allowed.
     */
    protected ArlandaExpressPushAdditional pushAdditional;
    /**
     * The parameter order differs from the field order, and several parameters share a type: two
     * ScandinavianBlackTextView and three ScandinavianBoldTextView. A swapped argument still
     * compiles but binds the wrong view, so subclasses must follow this exact order.
     */
    protected ArlandaExpressPushBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View divider, LinearLayout errorContainer, RelativeLayout fromRow, ScandinavianBlackTextView fromTitleText, ScandinavianBoldTextView departureStationText, ScandinavianBoldTextView messageText, ProgressBar progressBar, LinearLayout scheduleLayout, LinearLayout contentLayout, RelativeLayout toRow, ScandinavianBlackTextView toTitleText, ScandinavianBoldTextView arrivalStationText) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.errorContainer = errorContainer;
        this.fromRow = fromRow;
        this.fromTitleText = fromTitleText;
        this.departureStationText = departureStationText;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.scheduleLayout = scheduleLayout;
        this.contentLayout = contentLayout;
        this.toRow = toRow;
        this.toTitleText = toTitleText;
        this.arrivalStationText = arrivalStationText;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind, so view changes appear
     * on the next executeBindings rather than at once.
     */
    public abstract void setLoadingModel(LoadingModel model);
    public abstract void setPushAdditional(ArlandaExpressPushAdditional pushAdditional);
}
