/*
 * Books a travel pass flight through the UI from the booking tab. searchStockholmToOslo logs in,
 * loads the pass product and runs a search, and chooseFirstFlight selects the first result on the
 * availability screen and returns the recap. The main test then checks the flight details, fills
 * in the contact details and confirms. It answers the PIN activity with RESULT_OK and waits for
 * the confirmation and for the booking to appear in BookingController. The second test goes back
 * from the recap and checks that the availability header keeps the chosen departure time.
 */
package se.ralnoro.android.fragments.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.cep.BookingSearchFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.cep.CepRequestModel;
import se.ralnoro.android.views.tp.TpFormItemView;

/**
 * A flight booked on the travel pass from the booking tab: the pass holder's product (loaded from
 * the backend), the route and day, the flights found, the recap with the flight's details and the
 * contact details, the PIN, and the confirmation with the new booking's reference, which the
 * backend keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelPassBookingTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void aFlightBookedOnThePassIsConfirmedAndKept() throws Exception {
        Main main = AppStart.launch();
        searchStockholmToOslo(main);

        TpRecapFragment recap = chooseFirstFlight(main);
        // The outbound row opens the details of the chosen flight; this direct flight has one leg.
        recap.getView().findViewById(R.id.outbound_row).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof TpFlightDetailsFragment);
        assertNotNull("the flight's route", AppStart.withText(AppStart.shown(main).getView(), "Stockholm (ARN) - Oslo (OSL)"));
        assertEquals(1, ((ViewGroup) AppStart.shown(main).getView().findViewById(R.id.legs_container)).getChildCount());
        main.onBackPressed();
        AppStart.idle();
        recap = (TpRecapFragment) AppStart.shown(main);
        recap.getView().findViewById(R.id.contact_row).performClick();
        AppStart.idle();
        View form = AppStart.shown(main).getView();
        ((TpFormItemView) AppStart.withText(form, main.getString(R.string.email)).getParent().getParent()).setValue("anna@example.com");
        ((TpFormItemView) AppStart.withText(form, main.getString(R.string.tp_form_mobile)).getParent().getParent()).setValue("+46700000001");
        // Back returns to the recap with the contact details filled in.
        main.onBackPressed();
        AppStart.idle();

        recap = (TpRecapFragment) AppStart.shown(main);
        View confirm = recap.getView().findViewById(R.id.confirm_button);
        // Waits for the confirm button to become enabled before clicking it.
        TestSession.awaitMain(confirm::isEnabled);
        confirm.performClick();
        // Confirming starts InsertPinActivity for a result; receiveResult then hands back
        // RESULT_OK with no data, as if the PIN were accepted.
        ShadowActivity.IntentForResult pin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(InsertPinActivity.class.getName(), pin.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(pin.intent, Activity.RESULT_OK, null);

        TestSession.awaitMain(() -> AppStart.shown(main) instanceof TpBookingConfirmFragment);
        View done = AppStart.shown(main).getView();
        assertNotNull("the new reference is shown", AppStart.withText(done, "TP0001"));
        String carrier = ((android.widget.TextView) done.findViewById(R.id.carrier_text)).getText().toString();
        // The carrier line ends with a comma, a space, XA and four digits, for example ", XA1234".
        assertTrue(carrier, carrier.matches(".*, XA\\d{4}"));
        AppStart.idle();
        // The new booking is kept as well, so BookingController finds it under TP0001.
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking("TP0001") != null);
    }

    @Test
    public void theChosenFlightIsStillChosenBackFromTheRecap() throws Exception {
        Main main = AppStart.launch();
        searchStockholmToOslo(main);
        chooseFirstFlight(main);
        main.onBackPressed();
        AppStart.idle();

        // the flights are searched again; the chosen one keeps its departure time in the header
        ListView flights = AppStart.shown(main).getView().findViewById(R.id.flights_list);
        // Back from the recap the flights are searched again; rows beyond the headers mean results
        // have arrived.
        TestSession.awaitMain(() -> flights.getCount() > flights.getHeaderViewsCount());
        String date = ((TextView) flights.findViewById(R.id.outbound_date)).getText().toString();
        // The header date ends in " - " and a two-digit hour and minute, for example " - 07:35",
        // for the chosen flight.
        assertTrue(date, date.matches(".* - \\d{2}:\\d{2}"));
    }

    /**
     * As Anna, from the booking tab: the pass's product chosen, then Stockholm to Oslo searched 30
     * days ahead, which opens the availability screen.
     */
    private static void searchStockholmToOslo(Main main) throws InterruptedException {
        TestSession.logIn("anna@example.com", "secret1");
        // Menu id 1 shows the BookingSearchFragment the cast below expects.
        AppStart.tapMenu(main, 1);
        BookingSearchFragment search = (BookingSearchFragment) AppStart.shown(main);
        search.getView().findViewById(R.id.travelpass_button).performClick();
        AppStart.idle();

        // The pass row opens the product list; waiting for the Flex Scandinavia product means the
        // holder's products have loaded.
        search.getView().findViewById(R.id.travelpass_row).performClick();
        AppStart.idle();
        ListView products = AppStart.shown(main).getView().findViewById(R.id.product_list);
        TestSession.awaitMain(() -> AppStart.withText(products, "Travel Pass Flex Scandinavia") != null);
        main.onBackPressed();
        AppStart.idle();

        // The route and the day, as the airport and calendar screens hand them to the search when
        // they close.
        search = (BookingSearchFragment) AppStart.shown(main);
        // Route and day are set directly on the active request and in the selectedOut argument,
        // then onScreenReady makes the search take them up.
        CepRequestModel request = search.getActiveRequest();
        request.setFromAirport(AirportsController.getInstance().getAirport("ARN"));
        request.setToAirport(AirportsController.getInstance().getAirport("OSL"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 30);
        // 30 days from now, put into the fragment's arguments as a parcelable SelectedDate.
        search.getArguments().putParcelable("selectedOut", new SelectedDate(day.getTime()));
        search.onScreenReady();
        AppStart.idle();
        search.getView().findViewById(R.id.search_button).performClick();
        AppStart.idle();
    }

    /** On the availability screen: opens the first flight and selects it, which leads to the recap. */
    public static TpRecapFragment chooseFirstFlight(Main main) throws InterruptedException {
        TpAvailabilityFragment availability = (TpAvailabilityFragment) AppStart.shown(main);
        ListView flights = availability.getView().findViewById(R.id.flights_list);
        TestSession.awaitMain(() -> flights.getCount() > flights.getHeaderViewsCount());
        // The first flight sits after the header rows: with one header it is list position 1 and
        // child 1; the id passed is 0.
        flights.performItemClick(flights.getChildAt(flights.getHeaderViewsCount()), flights.getHeaderViewsCount(), 0);
        AppStart.idle();
        // The select button's label is matched upper-cased and handed to AppStart.clickThrough.
        AppStart.clickThrough(AppStart.withText(flights, main.getString(R.string.select).toUpperCase()));
        return (TpRecapFragment) AppStart.shown(main);
    }
}
