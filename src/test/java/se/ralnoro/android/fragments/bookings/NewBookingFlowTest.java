/*
 * Drives the booking screens through their views as a user would, with one long test for a round
 * trip paid by card and shorter ones for a one-way search, the passenger counter and the card fee
 * dialog. The field main is set by each test and read by every helper, and view() always returns
 * the fragment AppStart.shown currently reports. Steps that load data wait with
 * TestSession.awaitMain for a condition on the screen. Views are found either by id or by type
 * with a recursive walk over the view tree. The order of those results decides which fare, day or
 * field an index picks.
 */
package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.bookings.payment.AvailabilityFragment;
import se.ralnoro.android.fragments.bookings.payment.CompareBenefitsFragment;
import se.ralnoro.android.fragments.bookings.payment.D360BookingConfirmFragment;
import se.ralnoro.android.fragments.bookings.payment.D360FlightDetailsFragment;
import se.ralnoro.android.fragments.bookings.payment.PaymentWebFragment;
import se.ralnoro.android.fragments.bookings.payment.RecapFragment;
import se.ralnoro.android.fragments.bookings.payment.RecapPriceDetailsFragment;
import se.ralnoro.android.fragments.bookings.payment.SecurePaymentFragment;
import se.ralnoro.android.fragments.bookings.payment.TravelerDetailsFragment;
import se.ralnoro.android.fragments.bookings.payment.WebContentFragment;
import se.ralnoro.android.fragments.cep.BookingSearchFragment;
import se.ralnoro.android.fragments.cep.CepPassengersFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.CreditCardFeesResponseModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.views.CreditCardFeesDialogFragment;
import se.ralnoro.android.views.calendar.CalendarDateView;
import se.ralnoro.android.views.generic.SasSpinner;

/**
 * A new booking from tab 1 as a user makes it: airports, dates and passengers on the search
 * screen, a fare per bound in the availability (and the fare comparison), the recap's flight
 * details (fare rules), price details and terms, the traveller, the card page's callback, the card
 * fee and the bank's secure check, then the confirmation with the booking reference and its
 * travel extras offer, and the booking kept with its legs timed in GMT. The travellers are chosen
 * on their own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBookingFlowTest {
    /**
     * Set at the start of each test; view(), click(), text() and rowValue() all read it, so they
     * only work after AppStart.launch.
     */
    private Main main;

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void searchChooseFaresAddTravellerAndPay() throws Exception {
        main = AppStart.launch();
        AppStart.tapMenu(main, 1);
        assertTrue(AppStart.shown(main) instanceof BookingSearchFragment);

        click(R.id.from_row);
        pickAirport("ARN");
        click(R.id.to_row);
        pickAirport("OSL");
        click(R.id.when_row);
        // Only visible, enabled calendar days are collected, so index 2 is the third selectable
        // day, which becomes the outbound date.
        List<View> days = all(view(), CalendarDateView.class);
        days.get(2).performClick();
        // The days are collected again after the first click so the return pick reads the calendar
        // as it is then. Index 5 gives a later day than the outbound one.
        all(view(), CalendarDateView.class).get(5).performClick();
        AppStart.tapToolbar(main, R.id.action_done);
        assertTrue(AppStart.shown(main) instanceof BookingSearchFragment);
        assertEquals("Stockholm (ARN)", rowValue(R.id.from_row));
        assertEquals("Oslo (OSL)", rowValue(R.id.to_row));
        // A " - " in the value means a date range, that is, a return trip; the one-way test checks
        // that it is absent.
        assertTrue(rowValue(R.id.when_row).contains(" - "));
        // an adult travelling with an infant
        click(R.id.passengers_row);
        view().findViewById(R.id.passengers_infants_view).findViewById(R.id.add_passenger_button).performClick();
        AppStart.tapToolbar(main, R.id.action_done);
        // The default single adult plus the added infant gives the count of 2.
        assertEquals("2", rowValue(R.id.passengers_row));

        click(R.id.search_button);
        ListView flights = view().findViewById(R.id.flights_list);
        // The test waits for more than one row, because the row at index 1 is opened below.
        TestSession.awaitMain(() -> flights.getCount() > 1);
        assertTrue(AppStart.shown(main) instanceof AvailabilityFragment);
        assertEquals("ARN - OSL", text(R.id.outbound_title));
        assertEquals("OSL - ARN", text(R.id.inbound_title));
        // a flight opened shows all its fares and the comparison of what each includes
        flights.performItemClick(flights.getChildAt(1), 1, 0);
        AppStart.idle();
        AppStart.clickThrough(byId(flights, R.id.compare).get(0));
        assertTrue(AppStart.shown(main) instanceof CompareBenefitsFragment);
        assertEquals("https://mgw.carrier.example/mgw/benefits/compare",
                shadowOf((WebView) view().findViewById(R.id.compare_benefits_webview)).getLastLoadedUrl());
        // Going back returns to the availability list for the fare choice.
        main.onBackPressed();
        AppStart.idle();
        // The first product button in the list is the outbound fare, and its price then shows in
        // the outbound price field.
        chooseFirstFare();
        assertEquals("790 EUR", text(R.id.outbound_price));
        // The same helper now picks the inbound fare; with both bounds chosen, the flow moves on
        // to the recap.
        chooseFirstFare();
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof RecapFragment);
        AppStart.idle();
        // The total for the adult and the infant over both bounds.
        assertEquals("1,738 EUR", ((TextView) view().findViewById(R.id.price_details_row).findViewById(R.id.value_text_view)).getText().toString());

        click(R.id.outbound_row);
        assertTrue(AppStart.shown(main) instanceof D360FlightDetailsFragment);
        TestSession.awaitMain(() -> text(R.id.fare_rules_text).startsWith("Go Light:"));
        main.onBackPressed();
        AppStart.idle();
        click(R.id.price_details_row);
        assertTrue(AppStart.shown(main) instanceof RecapPriceDetailsFragment);
        assertEquals("Adult x 1", text(R.id.adults_count));
        assertEquals("Infant x 1", text(R.id.infants_count));
        assertEquals("1,738 EUR", text(R.id.price));
        assertEquals(main.getString(R.string.booking_class_label) + ": V (" + main.getString(R.string.outbound_label) + "), V ("
                + main.getString(R.string.return_label) + ")", text(R.id.booking_class));
        main.onBackPressed();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof RecapFragment);

        click(R.id.travelers_row);
        assertTrue(AppStart.shown(main) instanceof TravelerDetailsFragment);
        // Every field with id edit_text in tree order: 0 to 3 are the adult's first name, last
        // name, email and phone, and 4 and 5 are the infant's names.
        List<View> fields = byId(view(), R.id.edit_text);
        ((EditText) fields.get(0)).setText("Anna");
        ((EditText) fields.get(1)).setText("Lind");
        ((EditText) fields.get(2)).setText("anna@example.com");
        ((EditText) fields.get(3)).setText("+46701234567");
        ((SasSpinner) view().findViewById(R.id.spinner)).onClick((DialogInterface) null, 0);
        // the infant's page: name, gender and a date of birth picked in its dialog
        ((EditText) fields.get(4)).setText("Liv");
        ((EditText) fields.get(5)).setText("Lind");
        ((SasSpinner) byId(view(), R.id.spinner).get(1)).onClick((DialogInterface) null, 0);
        ((View) byId(view(), R.id.date_of_birth_button).get(1).getParent()).findViewById(R.id.linearLayout2).performClick();
        DatePickerDialog born = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate birth = LocalDate.now().minusMonths(6);
        // Android date pickers count months from 0, so the month is lowered by one; for example, a
        // birth month of 6 is passed as 5.
        born.updateDate(birth.getYear(), birth.getMonthValue() - 1, birth.getDayOfMonth());
        born.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.tapToolbar(main, R.id.action_done);
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof RecapFragment);
        ViewGroup extras = view().findViewById(R.id.ancillaries);
        // seat, bags, meals and lounge, loaded once the traveller is initiated
        TestSession.awaitMain(() -> extras.getChildCount() == 4);

        // the terms' link opens their page
        TextView terms = view().findViewById(R.id.terms_and_conditions_text);
        assertEquals("I accept the terms and conditions of carriage.", terms.getText().toString());
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof WebContentFragment);
        assertEquals("https://www.airline.example/terms", shadowOf((WebView) view().findViewById(R.id.webview)).getLastLoadedUrl());
        main.onBackPressed();
        AppStart.idle();
        // The terms box must be ticked before the confirm button goes on to payment.
        view().findViewById(R.id.terms_and_conditions_check_box).performClick();
        click(R.id.confirm_button);
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof PaymentWebFragment);
        WebView page = view().findViewById(R.id.web_view);
        // the card page sends the app to its own scheme once the card is entered; a business card
        // (BIN 5...) pays a fee the user accepts, and this card asks for the bank's secure check
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppStart.webCallbackScheme() + "://book?action=book&dcpid=DCP-3DS&bin=545454");
        // The fee dialog is looked up by its fragment tag, since it is not the fragment that
        // AppStart.shown reports.
        TestSession.awaitMain(() -> main.getSupportFragmentManager().findFragmentByTag("CreditCardFeesDialogFragmentTag") != null);
        AppStart.idle();
        AlertDialog fee = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CreditCardFeesDialogFragmentTag")).getDialog();
        // The fee of 17.38 EUR is shown against the 1,738 EUR total.
        assertEquals("17.38 EUR", ((TextView) fee.findViewById(R.id.credit_card_fees_value_text)).getText().toString());
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof SecurePaymentFragment);
        page = view().findViewById(R.id.web_view);
        // The secure-check page returns through the same scheme, and Status=Success moves the flow
        // to the confirmation.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppStart.webCallbackScheme() + "://security_check?Status=Success&CheckoutId=C-1");
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof D360BookingConfirmFragment);
        AppStart.idle();
        // The booking reference is six upper-case letters or digits.
        assertTrue(text(R.id.pnr_text).matches("[A-Z0-9]{6}"));
        assertEquals("Anna Lind (ADT)", ((TextView) view().findViewById(R.id.traveler_names).findViewById(R.id.text)).getText().toString());
        assertNotNull(AppStart.withText(view().findViewById(R.id.traveler_names), "Liv Lind (INF)"));
        // the travel extras on offer, on the web once the user agrees
        View screen = main.getWindow().getDecorView();
        // The extras offer is searched over the whole window because it is not inside the
        // confirmation fragment's view.
        TestSession.awaitMain(() -> AppStart.withText(screen, "Make your trip better with travel extras") != null);
        AppStart.clickThrough(AppStart.withText(screen, "Make your trip better with travel extras"));
        ((AlertDialog) AppStart.dialog("Travel extras")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        Intent web = shadowOf(main).getNextStartedActivity();
        // Intents for other activities may have been started first, so they are skipped until the
        // first ACTION_VIEW or until none are left.
        while (web != null && !Intent.ACTION_VIEW.equals(web.getAction())) {
            web = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(web.getDataString().startsWith("https://www.airline.example/extras"));

        // the booking the payment made is kept, its legs timed in GMT as the app reads them
        Booking[] kept = {null};
        // The booking is fetched again with the reference from the screen and the last name in
        // capitals.
        BookingController.getInstance().fetchSingleBooking(text(R.id.pnr_text), "LIND", true, new BookingController.BookingCallback() {
            @Override
            public void onLoaded(Booking booking) {
                kept[0] = booking;
            }

            @Override
            public void onError(ApiStatusModel status, String message) {
            }
        });
        // onError records nothing, so the wait ends only once a booking has loaded.
        TestSession.awaitMain(() -> kept[0] != null);
        assertEquals(2, kept[0].getLegs().length);
        // Each time has the form yyyy-MM-dd HH:mm.
        assertTrue(kept[0].getLegs()[0].getDeparture_gmt().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // With that fixed-width format, string order is the same as time order, so compareTo > 0
        // means the leg arrives after it departs.
        assertTrue(kept[0].getLegs()[0].getArrival_gmt().compareTo(kept[0].getLegs()[0].getDeparture_gmt()) > 0);
    }

    @Test
    public void aOneWayTripIsSearchedWithNoReturn() throws Exception {
        main = AppStart.launch();
        AppStart.tapMenu(main, 1);
        click(R.id.from_row);
        pickAirport("ARN");
        click(R.id.to_row);
        pickAirport("OSL");
        click(R.id.when_row);
        // The one-way choice is offered on the dates screen.
        assertTrue(view().findViewById(R.id.one_way_button).isShown());
        click(R.id.one_way_button);
        // With one way chosen, a single day click completes the dates.
        all(view(), CalendarDateView.class).get(2).performClick();
        AppStart.tapToolbar(main, R.id.action_done);
        assertFalse(rowValue(R.id.when_row).contains(" - "));
        click(R.id.search_button);
        ListView flights = view().findViewById(R.id.flights_list);
        TestSession.awaitMain(() -> flights.getCount() > 1);
        // With no return date, the inbound button is gone and the inbound title is not shown.
        assertEquals(View.GONE, view().findViewById(R.id.inbound_button).getVisibility());
        assertFalse(view().findViewById(R.id.inbound_title).isShown());
    }

    @Test
    public void passengersChosenOnTheirScreenAreShownOnTheSearch() throws Exception {
        main = AppStart.launch();
        AppStart.tapMenu(main, 1);
        // Adding one adult and one child to the default single adult gives 3; removing one of each
        // gives 1 again.
        choosePassengers(R.id.add_passenger_button);
        assertEquals("3", rowValue(R.id.passengers_row));
        choosePassengers(R.id.remove_passenger_button);
        assertEquals("1", rowValue(R.id.passengers_row));
    }

    @Test
    public void cardFeeDialogRestoredFromItsParcelKeepsItsButtons() throws Exception {
        main = AppStart.launch();
        // the fee answer as the backend gives it for a business card
        CreditCardFeesResponseModel fees = new Gson().fromJson("{\"creditCardFee\":17.38,\"dialog\":{\"title\":\"Card fee\","
                + "\"message\":\"Business cards pay a fee.\",\"buttonTitles\":{\"accept\":\"Pay\",\"dismiss\":\"Cancel\"}}}",
                CreditCardFeesResponseModel.class);
        // the system keeps the dialog's arguments in a parcel and builds the dialog again from it
        Parcel parcel = Parcel.obtain();
        // newInstance packs the fee model and the currency into the arguments bundle that is
        // written here.
        parcel.writeBundle(CreditCardFeesDialogFragment.newInstance(fees, "EUR").getArguments());
        // The position is rewound to the start so the bundle just written is read back from its
        // first byte.
        parcel.setDataPosition(0);
        CreditCardFeesDialogFragment restored = new CreditCardFeesDialogFragment();
        // The test's class loader is passed so the bundle can rebuild the classes of the values it
        // holds.
        restored.setArguments(parcel.readBundle(getClass().getClassLoader()));
        parcel.recycle();
        restored.show(main.getSupportFragmentManager(), "fee");
        AppStart.idle();
        AlertDialog fee = (AlertDialog) restored.getDialog();
        // The button texts come from the buttonTitles in the JSON ("accept" goes on the positive
        // button, "dismiss" on the negative one).
        assertEquals("Pay", fee.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", fee.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /** One adult and one child more or fewer, as the passengers screen counts them. */
    private void choosePassengers(int button) {
        click(R.id.passengers_row);
        assertTrue(AppStart.shown(main) instanceof CepPassengersFragment);
        view().findViewById(R.id.passengers_adult_view).findViewById(button).performClick();
        view().findViewById(R.id.passengers_children_view).findViewById(button).performClick();
        // The done item is sent straight to the activity's options handler through a RoboMenuItem,
        // with no toolbar tap.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof BookingSearchFragment);
    }

    private View view() {
        // The view of whichever fragment AppStart.shown reports, so the result changes as the flow
        // moves between screens.
        return AppStart.shown(main).getView();
    }

    private void click(int id) {
        view().findViewById(id).performClick();
        AppStart.idle();
    }

    private String text(int id) {
        return ((TextView) view().findViewById(id)).getText().toString();
    }

    private String rowValue(int row) {
        // A row shows its value in a child with id value_text_view; this returns that child's
        // text.
        return ((TextView) view().findViewById(row).findViewById(R.id.value_text_view)).getText().toString();
    }

    private void pickAirport(String code) throws Exception {
        ((EditText) view().findViewById(R.id.filter_text_input)).setText(code);
        ListView list = view().findViewById(R.id.booking_airport_list_view);
        TestSession.awaitMain(() -> list.getCount() > 0);
        assertEquals(code, ((AirportModel) list.getItemAtPosition(0)).getCode());
        // The click passes a null view and position 0, so it relies only on the position.
        list.performItemClick(null, 0, 0);
        AppStart.idle();
    }

    private void chooseFirstFare() {
        // The first product button in the list in tree order; which bound it belongs to depends on
        // the screen's state at the time.
        byId(view().findViewById(R.id.flights_list), R.id.product_button).get(0).performClick();
        AppStart.idle();
    }

    private static List<View> byId(View v, int id) {
        // Matches on id alone, so hidden and disabled views are included, unlike all().
        List<View> found = new ArrayList<>();
        collect(v, view -> view.getId() == id, found);
        return found;
    }

    private static List<View> all(View v, Class<?> type) {
        // Only views that are visible themselves and enabled are kept; a parent's visibility is
        // not checked.
        List<View> found = new ArrayList<>();
        collect(v, view -> type.isInstance(view) && view.getVisibility() == View.VISIBLE && view.isEnabled(), found);
        return found;
    }

    /**
     * Depth-first, with each view added before its children, so the results follow layout order;
     * the index-based picks above depend on this order.
     */
    private static void collect(View v, java.util.function.Predicate<View> test, List<View> found) {
        if (test.test(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), test, found);
            }
        }
    }
}
