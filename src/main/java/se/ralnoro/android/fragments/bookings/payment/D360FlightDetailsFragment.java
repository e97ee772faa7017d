/*
 * Shows one flight: a header with route, date, times and duration, one view per leg, and then its
 * fare rules. The flight, date and title come from the arguments in onCreate and are used when the
 * view is built. Fare rules are fetched asynchronously by the flight's product code; a please-wait
 * message covers the wait, and a failure replaces it with a tap-to-retry message that starts the
 * fetch again.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.models.booking.D360FareRulesModel;
import se.ralnoro.android.models.booking.D360InitiateBookingFlightModel;
import se.ralnoro.android.models.booking.D360LegModel;
import se.ralnoro.android.net.requests.booking.FareRulesTask;
import se.ralnoro.android.views.RecapRowView;
import se.ralnoro.android.views.bookingdetails.D360LegView;

public class D360FlightDetailsFragment extends BaseFragment {

    private D360InitiateBookingFlightModel flight;
    private String date;
    private String title;

    /**
     * The flight is passed as a Parcelable and the date and title as strings, so the framework can
     * recreate the fragment with the same values.
     */
    public static D360FlightDetailsFragment newInstance(D360InitiateBookingFlightModel flight, String date, String title) {
        D360FlightDetailsFragment fragment = new D360FlightDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("flight", flight);
        bundle.putString("date", date);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before onCreateView, so the fields are already set when onViewCreated
        // builds the view.
        flight = getArguments().getParcelable("flight");
        date = getArguments().getString("date");
        title = getArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_flight_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        final RecapRowView recap = v.findViewById(R.id.header);
        recap.setTitle(title);
        recap.setValueText(date);
        final String originCode = flight.getOriginCode();
        final String originName = flight.getOriginName();
        final String destinationCode = flight.getDestinationCode();
        final String destinationName = flight.getDestinationName();
        // Gives "originName (originCode) - destinationName (destinationCode)", for example
        // "Stockholm (ARN) - Oslo (OSL)".
        recap.setDescription(String.format("%s (%s) - %s (%s)", originName, originCode, destinationName, destinationCode));
        recap.setDescription2(String.format("%s - %s (%s)", flight.getDepartureTime(), flight.getArrivalTime(), flight.getFormattedDuration()));
        // INVISIBLE rather than GONE hides the arrow but keeps its space in the header layout.
        recap.setArrowVisibility(View.INVISIBLE);

        final LinearLayout legsContainer = v.findViewById(R.id.legs_container);
        // Clears the container first so it holds only the leg views added below.
        legsContainer.removeAllViews();

        final List<D360LegModel> legs = flight.getLegs();
        for (int i = 0; i < legs.size(); i++) {
            final D360LegView legView = new D360LegView(getActivity());
            // Only the last leg gets true; with three legs that is i == 2. The fourth argument is
            // always null here.
            legView.bind(flight.getProductDetails(), legs.get(i), (i == (legs.size() - 1)), null);
            legsContainer.addView(legView);
        }
        loadFareRules();
    }

    private void loadFareRules(){
        // The message is keyed by the class's simple name so that both callbacks can remove
        // exactly this message with dismissMessage.
        showScreenMessage(R.string.please_wait, D360FlightDetailsFragment.class.getSimpleName());
        if(flight!= null) {
            // The fare rules are looked up by the product code of the flight's product details.
            final FareRulesTask task = new FareRulesTask(flight.getProductDetails().getProductCode(), new FareRulesTask.FareRulesListener() {
                @Override
                public void onFareRulesReceived(D360FareRulesModel fareRules) {
                    // Both callbacks check isAdded, because the result may arrive after the
                    // fragment was detached, when getView and resources are no longer usable.
                    if (isAdded()) {
                        dismissMessage(D360FlightDetailsFragment.class.getSimpleName());
                        FrameLayout fareRulesLayout = (FrameLayout) getView().findViewById(R.id.fare_rules_layout);
                        TextView fareRulesProductName = (TextView) fareRulesLayout.findViewById(R.id.product_name);
                        TextView fareRulesText = (TextView) fareRulesLayout.findViewById(R.id.fare_rules_text);
                        fareRulesProductName.setText(fareRules.getProductName());
                        // The fare rules text is HTML and is converted to styled text before it is
                        // shown.
                        fareRulesText.setText(Html.fromHtml(fareRules.getText()));
                        fareRulesLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(boolean showRetryButton) {
                    if (isAdded()) {
                        dismissMessage(D360FlightDetailsFragment.class.getSimpleName());
                        // Tapping the message calls loadFareRules again, which shows the
                        // please-wait message once more before the new request.
                        showActionMessage(R.string.failed_to_get_data_tap_to_refresh, D360FlightDetailsFragment.class.getSimpleName(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFareRules();
                            }
                        });
                    }
                }
            });
            task.load();
        }
    }

    @Override
    public String getTitle2() {
        // The screen title is the title passed to newInstance.
        return title;
    }

    @Override
    public String getScreenName2() {
        return D360FlightDetailsFragment.class.getSimpleName();
    }

    /**
     * No work is needed when the screen becomes ready or hidden; these override required hooks.
     */
    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }
}
