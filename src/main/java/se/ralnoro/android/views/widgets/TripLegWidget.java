/*
 * Shows one flight leg. setLeg fills the date, flight number, origin and destination lines from a
 * Leg. refresh derives the check-in line and the arrow from the leg and the boarding-pass flag,
 * and it reruns whenever either of them changes. The caller feeds the flight status view through
 * setFlightStatus, and taps on that view go to the listener passed to setRefreshClickListenter.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.LegHelper;
import se.ralnoro.android.models.FlightStatusViewModel;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.views.FlightStatusView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class TripLegWidget extends LinearLayout {

    private FlightStatusView statusView;

    private Leg leg;
    /**
     * Defaults to false, so until it is set the check-in line comes from the leg and the arrow
     * stays hidden.
     */
    private boolean boardingPassAvailable;

    public TripLegWidget(Context context) {
        this(context, null);
    }

    public TripLegWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.widget_trip_leg, this);
        statusView = findViewById(R.id.flight_status_view);
    }

    /**
     * The leg is stored before refresh because refresh computes the check-in line from it; refresh
     * does not touch the other text views filled below.
     */
    public void setLeg(Leg leg) {
        this.leg = leg;
        refresh();

        ScandinavianBoldTextView flightDate = findViewById(R.id.flight_date);
        flightDate.setText(DateUtils.formatDateWithDayName(this.leg.getFlightDate(), getContext()));

        ScandinavianRegularTextView flightNo = findViewById(R.id.flight_no);
        flightNo.setText(this.leg.getFlightNum());

        ScandinavianRegularTextView originInfo = findViewById(R.id.origin_info);
        // Builds text such as "10:15 - <b>Name</b> (ABC)", so only the airport name renders bold.
        originInfo.setText(Html.fromHtml(this.leg.getDepartureTime() + " - <b>" + this.leg.getOrgName() + "</b> (" + this.leg.getOrgCode() + ")"));

        ScandinavianRegularTextView destinationInfo = findViewById(R.id.destination_info);
        destinationInfo.setText(Html.fromHtml(LegHelper.getLegDescription(this.leg) + " - <b>" + this.leg.getDestName() + "</b> (" + this.leg.getDestCode() + ")"));
    }

    /**
     * When the flag is false, refresh reads the leg, so setLeg must be called first.
     */
    public void setBoardingPassAvailible(boolean boardingPassAvailable) {
        this.boardingPassAvailable = boardingPassAvailable;
        refresh();
    }

    public void setRefreshClickListenter(OnClickListener clickListenter) {
        statusView.setOnClickListener(clickListenter);
    }

    public void setSeparatorVisibility(int visibility) {
        findViewById(R.id.leg_line_seperator).setVisibility(visibility);
    }

    private void setArrowVisibility(int visibility) {
        ((ImageView)findViewById(R.id.btn_leg_arrow_right)).setVisibility(visibility);
    }

    private void refresh() {
        ScandinavianBoldTextView checkinStatus = findViewById(R.id.txt_checkin_status);

        if (boardingPassAvailable) {
            checkinStatus.setText(getResources().getString(R.string.boarding_pass_available));
            setArrowVisibility(VISIBLE);
        } else {
            setArrowVisibility(GONE);
            // If check-in is possible (a non-zero value) but not yet open, the fixed not-open text
            // is shown. Otherwise, including when check-in is not possible at all, the leg's own
            // message is shown.
            if(leg.getCheckInPossible() != 0 && !leg.isOpenForCheckIn()){
                checkinStatus.setText(getResources().getString(R.string.not_open_for_checkin));
            }else{
                checkinStatus.setText(leg.getCheckInMsg());
            }
        }
    }

    public void setFlightStatus(FlightStatusViewModel flightStatusViewModel) {
        statusView.setModel(flightStatusViewModel);
    }

    public void setStatusVisibility(int visibility) {
        statusView.setVisibility(visibility);
    }
}
