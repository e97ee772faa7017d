/*
 * Fills the parent confirmation-leg layout for one leg of this booking flow. It shows times,
 * duration, stop count and carrier, then origin and destination with optional terminals, and the
 * product name as the booking class. The three constructors only delegate to the parent. setModel
 * writes through the parent's binding, so it runs after construction.
 */
package se.ralnoro.android.views.booking.d360booking;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.booking.D360LegModel;
import se.ralnoro.android.models.booking.D360ProductDetailsModel;
import se.ralnoro.android.views.tp.ConfirmationLegView;

public class D360ConfirmationLegView extends ConfirmationLegView {

    public D360ConfirmationLegView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public D360ConfirmationLegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public D360ConfirmationLegView(Context context) {
        super(context);
    }

    public void setModel(D360LegModel model, D360ProductDetailsModel d360ProductDetailsModel, int stops) {
        binding.departureText.setText(model.getDepartureTimeLocal());
        binding.arrivalText.setText(StringHelper.getLegDescription(model));
        // The duration label is bolded with an HTML b tag and rendered through Html.fromHtml.
        String duration = "<b>" + getResources().getString(R.string.duration) + "</b> " + model.getFormattedDuration();
        binding.duration.setText(Html.fromHtml(duration));
        String nonStop = getResources().getString(R.string.non_stop);
        // Zero or negative stops show the non-stop label. Otherwise the count comes before the
        // stop label, e.g. 2 gives "2 " followed by the stop string.
        if (stops > 0) {
            nonStop = String.valueOf(stops) + " " + getResources().getString(R.string.stop);
        }
        binding.stopoverText.setText(nonStop);
        String carrier = model.getCarrierName() + ", " + model.getCarrierCode() + model.getFlightNumber();
        binding.carrierText.setText(Html.fromHtml(carrier));
        // A non-empty terminal is appended after the city and code, giving "City (ABC), <terminal
        // label> 2". An empty or null terminal shows only the city and code.
        String depTerminal = TextUtils.isEmpty(model.getDepartureTerminal()) ?
                model.getDepartureCityName() + " (" + model.getOriginCode() + ")" :
                String.format("%s, %s %s", model.getDepartureCityName() + " (" + model.getOriginCode() + ")", getResources().getString(R.string.terminal), model.getDepartureTerminal());
        binding.orgText.setText(depTerminal);

        String arrTerminal = TextUtils.isEmpty(model.getArrivalTerminal()) ?
                model.getArrivalCityName() + " (" + model.getDestinationCode() + ")" :
                String.format("%s, %s %s", model.getArrivalCityName() + " (" + model.getDestinationCode() + ")", getResources().getString(R.string.terminal), model.getArrivalTerminal());
        binding.destText.setText(arrTerminal);
        // The product name is upper-cased with the default locale and must be non-null.
        binding.bookingClass.setText(d360ProductDetailsModel.getProductName().toUpperCase());
        // The baggage title, text and list of the parent layout are always hidden
        // for this leg type.
        binding.baggageTitle.setVisibility(GONE);
        binding.baggageText.setVisibility(GONE);
        binding.baggageTextList.setVisibility(GONE);
    }
}
