/*
 * Abstract binding for a layout with an outbound and an inbound group, each made of a button
 * container, an icon, a title, a date and a price, plus two further price texts and the enclosing
 * container. It declares no variables. The subclass locates all thirteen views by id and passes
 * them to the constructor, and the final fields then stay fixed for the life of the binding.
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
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class SegmentedControlBinding extends ViewDataBinding {
    public final RelativeLayout inboundButton;
    public final ScandinavianBlackTextView inboundDate;
    public final ImageView inboundIcon;
    public final ScandinavianRegularTextView inboundPrice;
    public final ScandinavianBlackTextView inboundTitle;
    public final RelativeLayout outboundButton;
    public final ScandinavianBlackTextView outboundDate;
    public final ImageView outboundIcon;
    public final ScandinavianRegularTextView outboundPrice;
    public final ScandinavianBlackTextView outboundTitle;
    public final ScandinavianRegularTextView priceInfo;
    public final ScandinavianBoldTextView priceInterdependentText;
    public final LinearLayout segmentedControl;

    /**
     * The parameter list puts the inbound views first and the outbound views second, then
     * priceInfo, priceInterdependentText and segmentedControl. Callers must keep this order:
     * several parameters share a type, so a swap still compiles and silently binds the wrong view.
     */
    protected SegmentedControlBinding(DataBindingComponent component, View view, int localFieldCount, RelativeLayout inboundButton, ScandinavianBlackTextView inboundDate, ImageView inboundIcon, ScandinavianRegularTextView inboundPrice, ScandinavianBlackTextView inboundTitle, RelativeLayout outboundButton, ScandinavianBlackTextView outboundDate, ImageView outboundIcon, ScandinavianRegularTextView outboundPrice, ScandinavianBlackTextView outboundTitle, ScandinavianRegularTextView priceInfo, ScandinavianBoldTextView priceInterdependentText, LinearLayout segmentedControl) {
        super(component, view, localFieldCount);
        this.inboundButton = inboundButton;
        this.inboundDate = inboundDate;
        this.inboundIcon = inboundIcon;
        this.inboundPrice = inboundPrice;
        this.inboundTitle = inboundTitle;
        this.outboundButton = outboundButton;
        this.outboundDate = outboundDate;
        this.outboundIcon = outboundIcon;
        this.outboundPrice = outboundPrice;
        this.outboundTitle = outboundTitle;
        this.priceInfo = priceInfo;
        this.priceInterdependentText = priceInterdependentText;
        this.segmentedControl = segmentedControl;
    }
}
