/*
 * Drives the booking recap's extras flows end to end under Robolectric. openRecap runs the
 * availability and initiate-booking tasks and collects both answers in one list, then adds a
 * RecapFragment for a single adult. extrasRow waits until the recap's ancillaries container holds
 * four rows and returns one by index. Each test logs in, opens the recap and then one extra's
 * screen, picks a product and confirms with the done menu item. It then polls until the recap
 * row's count text changes. The last test also pays with the stored card and waits for the booking
 * under the issued reference.
 */
package se.ralnoro.android.ui.ancillaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.databinding2.AvailableProductsBinding;
import se.ralnoro.android.fragments.bookings.SeatMapFragment;
import se.ralnoro.android.fragments.bookings.payment.D360BookingConfirmFragment;
import se.ralnoro.android.fragments.bookings.payment.RecapFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.D360AvailabilityModel;
import se.ralnoro.android.models.booking.D360InitiateBookingRequestModel;
import se.ralnoro.android.models.booking.D360InitiateBookingResponseModel;
import se.ralnoro.android.models.booking.GetAvailableBookingsRequestModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;
import se.ralnoro.android.net.requests.booking.AvailabilityTask;
import se.ralnoro.android.net.requests.booking.InitiateBookingTask;
import se.ralnoro.android.ui.ancillaries.views.AncillaryMealItemView;
import se.ralnoro.android.ui.ancillaries.views.AncillaryRowView;
import se.ralnoro.android.views.seat.SeatView;

/**
 * The meals screen as the booking recap opens it: the recap (opened, as the availability screen
 * does, with a booking initiated by the app's own requests) lists the extras on sale; the meal row
 * shows each traveller on the flight, the meals on offer, and a chosen meal is kept by the backend
 * and counted on the recap. The seat row opens the flight's seat map, where a free seat chosen for
 * the traveller is likewise kept and counted, as are a bag and lounge access, whose details
 * pages open from their screens. A member pays the recap with a stored card chosen on the
 * payment row.
 */
@RunWith(RobolectricTestRunner.class)
public class AncillaryMealsTest {

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed.
        AppStart.stop();
    }

    /**
     * Both tasks answer through listener callbacks into the same list, so the waits poll its size:
     * slot 0 holds the availability and slot 1 the initiated booking. If a task reports an error,
     * the NetworkErrorModel takes that slot and the cast that follows throws ClassCastException,
     * failing the test.
     */
    private static RecapFragment openRecap(Main main) throws InterruptedException {
        GetAvailableBookingsRequestModel search = new GetAvailableBookingsRequestModel();
        search.setOriginCode("ARN");
        search.setDestinationCode("OSL");
        // LocalDate.toString gives the yyyy-MM-dd form, 30 days after today.
        search.setStartDate(LocalDate.now().plusDays(30).toString());
        search.setAdults(1);
        search.setCurrency("SEK");
        List<Object> answers = new ArrayList<>();
        new AvailabilityTask(search, new AvailabilityTask.AvailabilityListener() {
            @Override
            public void onError(NetworkErrorModel error, boolean timeout) {
                answers.add(error);
            }

            @Override
            public void onAvailabilityReceived(D360AvailabilityModel availability) {
                answers.add(availability);
            }
        }).load();
        TestSession.awaitMain(() -> !answers.isEmpty());
        D360AvailabilityModel availability = (D360AvailabilityModel) answers.get(0);
        D360InitiateBookingRequestModel chosen = new D360InitiateBookingRequestModel();
        // The booking takes the first outbound flight and its first product's recoId, so the
        // availability must list at least one flight that has at least one product.
        chosen.setOfferId(availability.getOfferId());
        D360InitiateBookingRequestModel.D360BookingFlightModel outbound = new D360InitiateBookingRequestModel.D360BookingFlightModel();
        outbound.setFlightId(availability.getOutboundFlights().get(0).getFlightId());
        outbound.setRecoId(availability.getOutboundFlights().get(0).getProducts().get(0).getRecoId());
        chosen.setOutbound(outbound);
        new InitiateBookingTask(chosen, new InitiateBookingTask.InitiateBookingListener() {
            @Override
            public void onError(NetworkErrorModel error, boolean timeout) {
                answers.add(error);
            }

            @Override
            public void onBookingInitiated(D360InitiateBookingResponseModel response) {
                answers.add(response);
            }
        }).load();
        // A size of 2 means the initiate task has answered, whether with a booking or with an
        // error.
        TestSession.awaitMain(() -> answers.size() == 2);

        TravelerDetailsViewModel anna = new TravelerDetailsViewModel();
        anna.setType("ADT");
        anna.setGender("F");
        anna.setFirstName("Anna");
        anna.setLastName("Lind");
        anna.setBirthDate("1985-04-12");
        anna.setEmail("anna@example.com");
        anna.setMobilePhone("+46700000001");
        // There is exactly one, primary traveller, which is why the product screens later wait for
        // a single traveller row.
        anna.setPrimary(true);
        ArrayList<TravelerDetailsViewModel> travelers = new ArrayList<>();
        travelers.add(anna);
        SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(true);
        main.addFragment(RecapFragment.newInstance((D360InitiateBookingResponseModel) answers.get(1), travelers,
                availability.getOfferId()), true);
        AppStart.idle();
        // addFragment with true is followed by idling, and the fragment now shown is returned as
        // the recap.
        return (RecapFragment) AppStart.shown(main);
    }

    private static AncillaryRowView mealRow(Main main) throws InterruptedException {
        return extrasRow(main, 2);
    }

    /** The recap's extras rows: seat, bags, meals, lounge. */
    private static AncillaryRowView extrasRow(Main main, int index) throws InterruptedException {
        // The recap fills its extras asynchronously, so this polls until the recap is shown with a
        // view and exactly four rows in the ancillaries container. Index 0 is seat, 1 bags, 2
        // meals and 3 lounge.
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof RecapFragment && AppStart.shown(main).getView() != null
                && ((LinearLayout) AppStart.shown(main).getView().findViewById(R.id.ancillaries)).getChildCount() == 4);
        return (AncillaryRowView) ((LinearLayout) AppStart.shown(main).getView().findViewById(R.id.ancillaries)).getChildAt(index);
    }

    private static String amount(AncillaryRowView row) {
        // Reads a row's count text, such as "0 added", or "0 selected" for the seat row.
        return ((android.widget.TextView) row.findViewById(R.id.ancillary_amount)).getText().toString();
    }

    @Test
    public void aMealChosenForTheTravellerIsAddedToTheBooking() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        AppStart.tapMenu(main, 1);
        openRecap(main);
        AncillaryRowView meals = mealRow(main);
        assertEquals("0 added", amount(meals));

        meals.performClick();
        AppStart.idle();
        AncillaryMealsFragment screen = (AncillaryMealsFragment) AppStart.shown(main);
        RecyclerView travellers = screen.getBinding().tabsRecyclerView;
        // The traveller list is filled asynchronously. One child means one row per traveller for
        // the single adult.
        TestSession.awaitMain(() -> travellers.getChildCount() == 1);
        AvailableProductsBinding anna = DataBindingUtil.getBinding(travellers.getChildAt(0));
        assertEquals("Anna Lind", anna.itemValue.getText().toString());
        assertEquals(main.getString(R.string.no_meal_included), anna.itemTitle.getText().toString());

        // Tapping the menu row expands the traveller's row with the two meals on offer. The
        // binding is fetched again because the row is rebound after each change.
        travellers.getChildAt(0).findViewById(R.id.menu_row).performClick();
        AppStart.idle();
        anna = DataBindingUtil.getBinding(travellers.getChildAt(0));
        assertEquals(2, anna.menuRow.getChildCount());
        AncillaryMealItemView vegetarian = (AncillaryMealItemView) anna.menuRow.getChildAt(0);
        assertEquals("Vegetarian meal", vegetarian.getBinding().title.getText().toString());
        assertEquals("95 SEK", vegetarian.getBinding().selectText.getText().toString());
        vegetarian.getBinding().selectBox.performClick();
        AppStart.idle();
        anna = DataBindingUtil.getBinding(travellers.getChildAt(0));
        // Once a meal is chosen, the row's title and subtitle switch from the no-meal text to the
        // chosen meal and its price.
        assertEquals("Vegetarian meal", anna.itemTitle.getText().toString());
        assertEquals("95 SEK", anna.itemSubtitle.getText().toString());

        MenuItem done = new RoboMenuItem(R.id.action_done);
        // The done item returns true and sends the screen back to the recap. The count arrives
        // asynchronously, so the test polls until the meal row reads "1 added".
        assertTrue(screen.onOptionsItemSelected(done));
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof RecapFragment);
        TestSession.awaitMain(() -> {
            try {
                // mealRow declares InterruptedException, which this lambda cannot throw, so it is
                // rethrown as an AssertionError.
                return "1 added".equals(amount(mealRow(main)));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aSeatChosenOnTheSeatMapIsAddedToTheBooking() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        AppStart.tapMenu(main, 1);
        openRecap(main);
        AncillaryRowView seats = extrasRow(main, 0);
        assertEquals("0 selected", amount(seats));

        seats.performClick();
        AppStart.idle();
        SeatMapFragment screen = (SeatMapFragment) AppStart.shown(main);
        List<SeatView> free = new ArrayList<>();
        // The seat map loads asynchronously. Each poll clears the list and collects the no_charge
        // seats without a passenger until at least one appears.
        TestSession.awaitMain(() -> {
            free.clear();
            freeSeats(screen.getView(), free);
            return !free.isEmpty();
        });
        // The last free seat found in view order is taken, and its number is kept for the check
        // after reopening.
        SeatView seat = free.get(free.size() - 1);
        String number = seat.getBinding().getSeat().getNumber();
        // Clicking the seat image assigns the seat to the traveller, so its passenger is no longer
        // null.
        seat.getBinding().seatImage.performClick();
        AppStart.idle();
        assertTrue(seat.getBinding().getSeat().getPassenger() != null);

        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof RecapFragment);
        TestSession.awaitMain(() -> {
            try {
                return "1 selected".equals(amount(extrasRow(main, 0)));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // opened again, the seat map shows the seat as the traveller's
        extrasRow(main, 0).performClick();
        AppStart.idle();
        SeatMapFragment again = (SeatMapFragment) AppStart.shown(main);
        List<SeatView> taken = new ArrayList<>();
        // Seeing free seats again shows that the reopened map has loaded. All seats are then
        // scanned for the kept number holding a passenger.
        TestSession.awaitMain(() -> {
            taken.clear();
            freeSeats(again.getView(), taken);
            return !taken.isEmpty();
        });
        List<SeatView> all = new ArrayList<>();
        seatViews(again.getView(), all);
        assertTrue(all.stream().anyMatch(v -> number.equals(v.getBinding().getSeat().getNumber())
                && v.getBinding().getSeat().getPassenger() != null));
    }

    /** Adds the product for the one traveller on its screen, and waits until the recap's row counts it. */
    private static void addForTheTraveller(Main main, androidx.fragment.app.Fragment screen, RecyclerView travellers, int row)
            throws InterruptedException {
        // Taps add on the single traveller row and confirms with done. It then polls the recap row
        // at the given index until it reads "1 added", because the count is updated
        // asynchronously.
        TestSession.awaitMain(() -> travellers.getChildCount() == 1);
        travellers.getChildAt(0).findViewById(R.id.button_add).performClick();
        AppStart.idle();
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof RecapFragment);
        TestSession.awaitMain(() -> {
            try {
                return "1 added".equals(amount(extrasRow(main, row)));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aBagAddedForTheTravellerIsAddedToTheBookingAndItsDetailsOpen() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        AppStart.tapMenu(main, 1);
        openRecap(main);
        assertEquals("0 added", amount(extrasRow(main, 1)));

        extrasRow(main, 1).performClick();
        AppStart.idle();
        AncillaryBagsFragment screen = (AncillaryBagsFragment) AppStart.shown(main);
        // The info link opens AncillaryInfoFragment, whose WebView is checked through its
        // Robolectric shadow for the bag details address.
        screen.binding.ancillaryInfoLink.performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof AncillaryInfoFragment);
        assertEquals("https://mgw.airline.example/reserve/content/bag?productCode=BAG",
                shadowOf((WebView) AppStart.shown(main).getView().findViewById(R.id.webview)).getLastLoadedUrl());
        // Going back returns to the bags screen, and the earlier screen reference and binding are
        // reused for adding the bag.
        main.onBackPressed();
        AppStart.idle();

        addForTheTraveller(main, screen, screen.binding.passengersList, 1);
    }

    @Test
    public void loungeAccessAddedForTheTravellerIsAddedToTheBooking() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        AppStart.tapMenu(main, 1);
        openRecap(main);
        assertEquals("0 added", amount(extrasRow(main, 3)));
        extrasRow(main, 3).performClick();
        AppStart.idle();
        AncillaryLoungeFragment screen = (AncillaryLoungeFragment) AppStart.shown(main);
        screen.getView().findViewById(R.id.ancillary_info_link).performClick();
        AppStart.idle();
        // the lounge's details are those of the flight's airport
        assertEquals("https://mgw.airline.example/reserve/content/lounge?productCode=LOUNGE&airportCode=ARN",
                shadowOf((WebView) AppStart.shown(main).getView().findViewById(R.id.webview)).getLastLoadedUrl());
        main.onBackPressed();
        AppStart.idle();
        // The lounge screen lists its travellers in tabsRecyclerView, and its count is on row 3.
        addForTheTraveller(main, screen, screen.binding.tabsRecyclerView, 3);
    }

    @Test
    public void theMembersStoredCardChosenOnTheRecapPaysTheBooking() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        AppStart.tapMenu(main, 1);
        openRecap(main);
        // with lounge access added, the total paid includes it
        extrasRow(main, 3).performClick();
        AppStart.idle();
        AncillaryLoungeFragment lounge = (AncillaryLoungeFragment) AppStart.shown(main);
        // The lounge is added before the total is read, so the captured total includes it.
        addForTheTraveller(main, lounge, lounge.binding.tabsRecyclerView, 3);
        View recap = AppStart.shown(main).getView();
        String total = ((TextView) recap.findViewById(R.id.price_details_row).findViewById(R.id.value_text_view)).getText().toString();
        View payment = recap.findViewById(R.id.payment_row);
        // The payment row already shows the member's stored card before any choice is made.
        assertEquals("My Visa", ((TextView) payment.findViewById(R.id.value_text_view)).getText().toString());
        payment.performClick();
        AppStart.idle();
        RecyclerView cards = AppStart.shown(main).getView().findViewById(R.id.recycler_view);
        // The card list is filled asynchronously with exactly one stored card, and tapping it
        // returns to the recap.
        TestSession.awaitMain(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).performClick();
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof RecapFragment);

        // The terms box is ticked before confirm is tapped.
        AppStart.shown(main).getView().findViewById(R.id.terms_and_conditions_check_box).performClick();
        AppStart.shown(main).getView().findViewById(R.id.confirm_button).performClick();
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof D360BookingConfirmFragment);
        AppStart.idle();
        String pnr = ((TextView) AppStart.shown(main).getView().findViewById(R.id.pnr_text)).getText().toString();
        // The booking reference shown is six characters, each an upper-case letter or a digit.
        assertTrue(pnr.matches("[A-Z0-9]{6}"));
        // withText looks for a view reading the total label, a space and the total captured on the
        // recap. The total is the failure message, so a mismatch shows the expected amount.
        assertNotNull(total, AppStart.withText(AppStart.shown(main).getView(), main.getString(R.string.total) + " " + total));
        // The booking is stored asynchronously, so the test polls until BookingController returns
        // it under that reference.
        TestSession.awaitMain(() -> BookingController.getInstance().getBooking(pnr) != null);
    }

    private static void freeSeats(View v, List<SeatView> found) {
        List<SeatView> all = new ArrayList<>();
        seatViews(v, all);
        for (SeatView seat : all) {
            // A seat counts as free only when its type is no_charge and no passenger holds it, so
            // charged seats and the traveller's own seat are skipped.
            if ("no_charge".equals(seat.getBinding().getSeat().getType()) && seat.getBinding().getSeat().getPassenger() == null) {
                found.add(seat);
            }
        }
    }

    /**
     * Walks the view tree depth first and collects every SeatView with a bound seat. A SeatView
     * that is also a ViewGroup still has its children walked.
     */
    private static void seatViews(View v, List<SeatView> found) {
        if (v instanceof SeatView && ((SeatView) v).getBinding().getSeat() != null) {
            found.add((SeatView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                seatViews(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}
