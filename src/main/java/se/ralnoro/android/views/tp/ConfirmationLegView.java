/*
 * Shows one booked flight leg on a confirmation screen. It inflates a data-binding layout into
 * itself and copies a LegModel's fields into the bound text views. Every constructor inflates
 * first, so the binding exists before setModel is called.
 */
package se.ralnoro.android.views.tp;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseFlightDetailsBinding;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.booking.LegModel;

public class ConfirmationLegView extends RelativeLayout {

    /**
     * Assigned by inflateLayout in every constructor. It is protected so subclasses can reach the
     * same bound views.
     */
    protected BaseFlightDetailsBinding binding;

    public ConfirmationLegView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public ConfirmationLegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ConfirmationLegView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        // attachToRoot is true, so the inflated layout becomes a child of this view instead of
        // being returned detached.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.confirmation_leg_view_layout, this, true);
    }
    public void setModel(LegModel legModel) {
        binding.departureText.setText(legModel.getOutTime());
        binding.arrivalText.setText(StringHelper.getLegDescription(legModel));
        binding.carrierText.setText(legModel.getCarrier()+", "+legModel.getFlightNumber());
        binding.baggageText.setText(legModel.getBaggageAllowance());
        // TextUtils.isEmpty treats a null terminal and an empty one alike, and both leave the bare
        // name. Otherwise the terminal label and value are appended, e.g. name Oslo with terminal
        // 2 gives "Oslo, <terminal> 2". The destination line below follows the same rule.
        String orgName = TextUtils.isEmpty(legModel.getDepartureTerminal())?legModel.getOrgName():String.format("%s, %s %s",legModel.getOrgName(),getResources().getString(R.string.terminal),legModel.getDepartureTerminal());
        binding.orgText.setText(orgName);
        String destName = TextUtils.isEmpty(legModel.getArrivalTerminal()) ? legModel.getDestName() : String.format("%s, %s %s", legModel.getDestName(), getResources().getString(R.string.terminal), legModel.getArrivalTerminal());
        binding.destText.setText(destName);
        binding.bookingClass.setText(legModel.getBookingclass());
    }
}
