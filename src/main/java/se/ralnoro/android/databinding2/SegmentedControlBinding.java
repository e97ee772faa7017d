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

/**
 * Binding for an outbound/inbound pair of buttons, each with an icon, title, date and price, plus
 * two price texts. The fields are only exposed, and filling them is left to callers.
 */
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
     * Parameter order decides which slot each field receives. SegmentedControlBindingImpl passes
     * slots in this order, not in slot order.
     */
    protected SegmentedControlBinding(DataBindingComponent component, View view, int localFieldCount, RelativeLayout inboundButton2, ScandinavianBlackTextView inboundDate2, ImageView inboundIcon2, ScandinavianRegularTextView inboundPrice2, ScandinavianBlackTextView inboundTitle2, RelativeLayout outboundButton2, ScandinavianBlackTextView outboundDate2, ImageView outboundIcon2, ScandinavianRegularTextView outboundPrice2, ScandinavianBlackTextView outboundTitle2, ScandinavianRegularTextView priceInfo2, ScandinavianBoldTextView priceInterdependentText2, LinearLayout segmentedControl2) {
        super(component, view, localFieldCount);
        this.inboundButton = inboundButton2;
        this.inboundDate = inboundDate2;
        this.inboundIcon = inboundIcon2;
        this.inboundPrice = inboundPrice2;
        this.inboundTitle = inboundTitle2;
        this.outboundButton = outboundButton2;
        this.outboundDate = outboundDate2;
        this.outboundIcon = outboundIcon2;
        this.outboundPrice = outboundPrice2;
        this.outboundTitle = outboundTitle2;
        this.priceInfo = priceInfo2;
        this.priceInterdependentText = priceInterdependentText2;
        this.segmentedControl = segmentedControl2;
    }
}
