/*
 * Runs native check-in end to end through the real screens, starting from the home tab's "Check
 * in" row. It uses the CheckinSteps helpers for taps, waits and form filling. Bookings are chosen
 * by reference and last name, and each reference leads to a different path: a plain booking, one
 * already checked in, a group booking, one that needs travel documents, and an unknown name. After
 * UI steps, many tests read the backend's state straight from the repository to confirm that the
 * screens changed it. Each test launches its own app, and the @After hook stops it.
 */
package se.ralnoro.android.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.fragments.MySasFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassPagerFragment;
import se.ralnoro.android.fragments.checkin.CheckInWebFragment;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.checkin.ApisTravelerModel;
import se.ralnoro.android.models.checkin.BoundOpenForCheckin;
import se.ralnoro.android.models.checkin.CheckinApisModel;
import se.ralnoro.android.models.checkin.GroupCheckinRequestModel;
import se.ralnoro.android.models.checkin.TravelerNameModel;
import se.ralnoro.android.models.user.SpecialCheckinInformation;
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper;
import se.ralnoro.android.ui.checkin.views.CheckinBoundView;
import se.ralnoro.android.ui.checkin.views.TravelerEditTextView;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.views.generic.PositionIndicatorView;

/** Native check-in from the home tab's "Check in" row, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NativeCheckinTest {
    /**
     * Stops the app after every test so screens and stored passes don't leak into the next launch.
     */
    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * Reads the first bound for the booking straight from the check-in repository, blocking until
     * the first emission, so tests can see who the backend counts as checked in.
     */
    private static BoundOpenForCheckin backendBound(String pnr, String lastName) {
        return RepositoryProvider.getInstance().getCheckinRepository().getBoundsOpenForCheckin(pnr, lastName).blockingFirst().getBounds().get(0);
    }

    @Test
    public void homeTileChecksInATravellerAndShowsTheBoardingPass() throws Exception {
        Main main = AppStart.launch();
        CheckinSteps.enterBooking(main, "CHK123", "Berg");
        // Only the first traveller is ticked, so the confirmation shows both a checked-in and a
        // not-checked-in traveller.
        CheckinSteps.checkIn(main, 0);
        CheckinConfirmFragment confirm = CheckinSteps.await(main, CheckinConfirmFragment.class);
        assertTrue(CheckinSteps.shows(confirm.getView(), "Checked in"));
        assertTrue(CheckinSteps.shows(confirm.getView(), "Not checked in"));
        // The lookup uses "BERG" in upper case, while the form was filled with "Berg".
        assertEquals("KARIN", backendBound("CHK123", "BERG").getPassengersCheckedIn().get(0).getFirstName());

        confirm.binding.boardingPassButton.performClick();
        BoardingPassPagerFragment pager = CheckinSteps.await(main, BoardingPassPagerFragment.class);
        assertTrue(CheckinSteps.shows(pager.getView(), "KARIN"));
        assertTrue(CheckinSteps.shows(pager.getView(), "XA1415"));
        // with more passes the pager's position dots are drawn, with the drawables its layout gives them
        PositionIndicatorView dots = pager.getView().findViewById(R.id.positionIndicator);
        dots.setLength(2);
        dots.draw(new Canvas(Bitmap.createBitmap(100, 16, Bitmap.Config.ARGB_8888)));

        pager.getView().findViewById(R.id.share_button).performClick();
        // The started activity carries the send intent in its EXTRA_INTENT, the way a chooser
        // wraps it. The pass itself travels as the EXTRA_STREAM.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cancellingOnTheConfirmationChecksTheTravellerOut() throws Exception {
        Main main = AppStart.launch();
        CheckinSteps.enterBooking(main, "CHK123", "Berg");
        CheckinSteps.checkIn(main, 1);
        CheckinConfirmFragment confirm = CheckinSteps.await(main, CheckinConfirmFragment.class);
        // Checking in the traveller at index 1 alone leaves exactly one checked-in passenger on
        // the bound.
        assertEquals(1, backendBound("CHK123", "BERG").getPassengersCheckedIn().size());

        confirm.binding.cancelButton.performClick();
        AppStart.idle();
        // Cancel asks first, and nothing changes until the user confirms.
        assertTrue(CheckinSteps.dialogText().contains(main.getString(R.string.cancel_checkin_question)));
        CheckinSteps.tapDialogButton(main.getString(R.string.cancel_checkin_yes));
        CheckinSteps.await(main, MySasFragment.class);
        // After confirming, the app returns home and the backend's checked-in list is empty again,
        // so cancelling checks the traveller out.
        assertEquals(0, backendBound("CHK123", "BERG").getPassengersCheckedIn().size());
    }

    @Test
    public void travellerSelectionOffersToCancelAnEarlierCheckIn() throws Exception {
        Main main = AppStart.launch();
        CheckinSteps.enterBooking(main, "CHK123", "Berg");
        CheckinSteps.checkIn(main, 0);
        CheckinSteps.await(main, CheckinConfirmFragment.class);
        // Goes back to the home tab so the same booking can be entered again from the start.
        while (!(AppStart.shown(main) instanceof MySasFragment)) {
            main.onBackPressed();
            AppStart.idle();
        }
        CheckinSteps.enterBooking(main, "CHK123", "Berg");
        CheckinSelectTravelersFragment select = CheckinSteps.await(main, CheckinSelectTravelersFragment.class);
        // Because a traveller on this booking is already checked in, the selection screen offers a
        // cancel button.
        assertTrue(select.binding.cancelButton.isShown());
        select.binding.cancelButton.performClick();
        CheckinSteps.tapDialogButton(main.getString(R.string.cancel_checkin_yes));
        CheckinSteps.await(main, MySasFragment.class);
        assertEquals(0, backendBound("CHK123", "BERG").getPassengersCheckedIn().size());
    }

    @Test
    public void frequentFlyerNumberIsCheckedAndSaved() throws Exception {
        Main main = AppStart.launch();
        CheckinSteps.enterBooking(main, "CHK123", "Berg");
        CheckinSteps.checkIn(main, 0);
        CheckinConfirmFragment confirm = CheckinSteps.await(main, CheckinConfirmFragment.class);
        // The row is matched in upper case, and tapText finds it by containment.
        String row = main.getString(R.string.frequent_flyer_program).toUpperCase();
        CheckinSteps.tapText(confirm.getView(), row);
        CheckinFqtvFragment fqtv = CheckinSteps.await(main, CheckinFqtvFragment.class);
        assertTrue(CheckinSteps.textOf(fqtv.getView()), CheckinSteps.shows(fqtv.getView(), "KARIN"));

        // "12AB" is rejected: the error dialog appears and continue stays disabled until it is
        // dismissed.
        CheckinSteps.fillDocuments(fqtv.getView(), "12AB");
        fqtv.binding.continueButton.performClick();
        CheckinSteps.awaitDialog("A frequent flyer number is not valid.");
        assertFalse(fqtv.binding.continueButton.isEnabled());
        CheckinSteps.tapDialogButton(main.getString(R.string.ok));
        // fillDocuments picks the first program again and types the new number over the old one.
        CheckinSteps.fillDocuments(fqtv.getView(), "123456789");
        fqtv.binding.continueButton.performClick();
        CheckinSteps.tapText(CheckinSteps.await(main, CheckinConfirmFragment.class).getView(), row);
        // Reopening the row shows the saved number, so it survived the round trip through the
        // confirmation.
        assertTrue(CheckinSteps.shows(CheckinSteps.await(main, CheckinFqtvFragment.class).getView(), "123456789"));
    }

    @Test
    public void unknownBookingIsNotFound() throws Exception {
        Main main = AppStart.launch();
        // The right reference with the wrong last name gives the not-found dialog, and the form
        // stays on screen.
        CheckinSteps.enterBooking(main, "CHK123", "Smith");
        CheckinSteps.awaitDialog(main.getString(R.string.booking_not_found_title));
        assertTrue(AppStart.shown(main) instanceof CheckInFragment);
    }

    @Test
    public void checkedInBookingOpensOnItsConfirmationWithTheBoundsFlights() throws Exception {
        Main main = AppStart.launch();
        // A booking that is already checked in skips traveller selection and opens directly on its
        // confirmation.
        CheckinSteps.enterBooking(main, "PCR321", "Ek");
        CheckinConfirmFragment confirm = CheckinSteps.await(main, CheckinConfirmFragment.class);
        ((CheckinBoundView) confirm.binding.boundsLayout.getChildAt(0)).getBinding().rowContainer.performClick();
        CheckinBookingDetailsFragment legs = CheckinSteps.await(main, CheckinBookingDetailsFragment.class);
        assertTrue(CheckinSteps.textOf(legs.getView()), CheckinSteps.shows(legs.getView(), "XA1531"));
    }

    @Test
    public void bookingThatNeedsATestResultGetsNoBoardingPass() throws Exception {
        Main main = AppStart.launch();
        CheckinSteps.enterBooking(main, "PCR321", "Ek");
        CheckinSteps.await(main, CheckinConfirmFragment.class).binding.boardingPassButton.performClick();
        CheckinSteps.awaitDialog(main.getString(R.string.pcr_required_alert_message));
        // The dialog names the booking: the no-pass text is followed by a space and the reference.
        assertTrue(CheckinSteps.dialogText().contains(main.getString(R.string.no_bp_available_for_booking) + " PCR321"));
        assertTrue(AppStart.shown(main) instanceof CheckinConfirmFragment);
    }

    /** GRP789 asks for the traveller's name, then the baggage question: Lisa, hand luggage only. */
    private static void nameLisaInTheGroupBooking(Main main) throws Exception {
        CheckinSteps.enterBooking(main, "GRP789", "Nygren");
        CheckInGroupBookingFragment group = CheckinSteps.await(main, CheckInGroupBookingFragment.class);
        // The RecyclerView is measured and laid out by hand so its rows exist as children before
        // getChildAt(0).
        RecyclerView rows = group.binding.itemList;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        ((TextView) rows.getChildAt(0).findViewById(R.id.txt_first_name)).setText("Lisa");
        group.binding.actionButton.performClick();
        CheckinSteps.awaitDialog(main.getString(R.string.check_in_baggage_question));
        // Answering "hand luggage only" moves on to traveller selection.
        CheckinSteps.tapDialogButton(main.getString(R.string.no_only_hand_luggage));
    }

    @Test
    public void groupBookingAsksForTheTravellersNames() throws Exception {
        Main main = AppStart.launch();
        nameLisaInTheGroupBooking(main);

        CheckinSelectTravelersFragment select = CheckinSteps.await(main, CheckinSelectTravelersFragment.class);
        assertTrue(CheckinSteps.shows(select.getView(), "LISA NYGREN"));
        // Only the traveller whose name was entered is offered; the other group member, EVA
        // STRAND, is absent.
        assertFalse(CheckinSteps.shows(select.getView(), "EVA STRAND"));
    }

    @Test
    public void groupBookingKeepsOneRowPerTravellerAfterComingBack() throws Exception {
        Main main = AppStart.launch();
        nameLisaInTheGroupBooking(main);
        CheckinSteps.await(main, CheckinSelectTravelersFragment.class);
        main.onBackPressed();
        CheckInGroupBookingFragment group = CheckinSteps.await(main, CheckInGroupBookingFragment.class);
        // Coming back to the name list must not add a second row for the same traveller.
        assertEquals(1, group.binding.itemList.getAdapter().getItemCount());
    }

    @Test
    public void contactAndTravelDocumentsComeBeforeCheckIn() throws Exception {
        Main main = AppStart.launch();
        CheckinSteps.enterBooking(main, "APS456", "Holm");
        CheckinSteps.checkIn(main, 0);
        ContactInformationFragment contact = CheckinSteps.await(main, ContactInformationFragment.class);
        // Continue stays disabled until both contact fields, email and phone, are filled.
        assertFalse(contact.binding.continueButton.isEnabled());
        ((TravelerEditTextView) contact.binding.container.getChildAt(0)).getBinding().editText.setText("erik@example.com");
        ((TravelerEditTextView) contact.binding.container.getChildAt(1)).getBinding().editText.setText("+46701234567");
        contact.binding.continueButton.performClick();

        ApisPersonalInfoFragment apis = CheckinSteps.await(main, ApisPersonalInfoFragment.class);
        assertTrue(CheckinSteps.shows(apis.getView(), "Date of birth"));
        assertTrue(CheckinSteps.shows(apis.getView(), "HOLM"));
        // Calling check-in directly before the documents are given is refused with status 1001,
        // and the bound stays without checked-in passengers.
        NetworkException refused = (NetworkException) RepositoryProvider.getInstance().getCheckinRepository()
                .checkin(apis.getSessionId()).test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
        assertEquals(1001, refused.getNetworkErrorModel().getStatusCode());
        assertEquals(0, backendBound("APS456", "HOLM").getPassengersCheckedIn().size());
        assertFalse(apis.binding.continueButton.isEnabled());
        // Fills the empty text fields with "ERIK", picks the first spinner item and sets the
        // dates, which enables continue.
        CheckinSteps.fillDocuments(apis.getView(), "ERIK");
        apis.binding.continueButton.performClick();

        ApisPassportFragment passport = CheckinSteps.await(main, ApisPassportFragment.class);
        assertTrue(CheckinSteps.shows(passport.getView(), "Passport number"));
        CheckinSteps.fillDocuments(passport.getView(), "P1234567");
        passport.binding.continueButton.performClick();

        ApisAdcFragment adc = CheckinSteps.await(main, ApisAdcFragment.class);
        assertTrue(CheckinSteps.shows(adc.getView(), "New York"));
        // On the ADC step fillDocuments ticks "visa: yes" and sets its expiry to 2030-01-05; the
        // month argument 0 is January, since months count from zero.
        CheckinSteps.fillDocuments(adc.getView(), "");
        adc.binding.continueButton.performClick();
        CheckinConfirmFragment confirm = CheckinSteps.await(main, CheckinConfirmFragment.class);
        assertTrue(CheckinSteps.shows(confirm.getView(), "Checked in"));
        // The traveller is now checked in on the backend, so the refusal was only about the
        // missing documents.
        assertEquals("ERIK", backendBound("APS456", "HOLM").getPassengersCheckedIn().get(0).getFirstName());
    }

    @Test
    public void storedPassengersPassportFillsThePassportFieldsAReplyLeavesOut() throws Exception {
        AppStart.launch();
        Passenger erik = new Passenger();
        erik.setTitle("MR");
        erik.setFirstName("Erik");
        erik.setLastName("Holm");
        erik.setBirthDate("01/05/1980");
        PassportModel passport = new PassportModel();
        passport.setPassportNumber("P1234567");
        erik.setPassport(passport);
        // Stores a passenger with a passport in the local database, the source the mapper takes
        // passport details from.
        new PassengerDbHelper().insertPassenger(erik);
        // an APIS reply with no passport section leaves the traveller with none, as applyApisResponse does
        ApisTravelerModel traveller = new ApisTravelerModel(1, "ERIK", "HOLM", false, false, null, null, null, null);
        new CheckinMapper().fillPassportDetails(new CheckinApisModel(List.of(traveller)));
        assertEquals("Passport number", traveller.getPassportDetails().getFieldModels().get(0).getTitle());
        // The mapper adds a passport number field and fills it from the stored passenger whose
        // name matches, ERIK HOLM.
        assertEquals("P1234567", traveller.getPassportDetails().getFieldModels().get(0).getValue());
    }

    @Test
    public void flightRowChangesToAnotherScheduledFlight() throws Exception {
        Main main = AppStart.launch();
        nameLisaInTheGroupBooking(main);
        CheckinSteps.checkIn(main, 0);
        CheckinConfirmFragment confirm = CheckinSteps.await(main, CheckinConfirmFragment.class);
        ((CheckinBoundView) confirm.binding.boundsLayout.getChildAt(0)).getBinding().cepRow2.performClick();

        AlternativeFlightsFragment alternatives = CheckinSteps.await(main, AlternativeFlightsFragment.class);
        // tickRow lays the list out so row 0 exists, then ticks it.
        CheckinSteps.tickRow(alternatives.binding.recyclerView, 0);
        alternatives.binding.continueButton.performClick();
        ChangeFlightFragment change = CheckinSteps.await(main, ChangeFlightFragment.class);
        assertTrue(CheckinSteps.shows(change.getView(), "07:05"));
        // On the change screen, row 1 is ticked, the other scheduled flight that replaces the
        // current one.
        CheckinSteps.tickRow(change.binding.recyclerView, 1);
        change.binding.continueButton.performClick();
        AppStart.idle();
        // Replacing the flight asks for confirmation, which "yes, replace" gives.
        CheckinSteps.tapDialogButton(main.getString(R.string.yes_replace));
        GroupCheckinRequestModel lisa = new GroupCheckinRequestModel(List.of(new TravelerNameModel("LISA", "NYGREN")));
        // The backend updates asynchronously, so this polls the group bound until its origin
        // flight number reads XA1453.
        TestSession.awaitMain(() -> "XA1453".equals(RepositoryProvider.getInstance().getCheckinRepository()
                .getBoundsOpenForGroupCheckin("GRP789", lisa).blockingFirst().getBounds().get(0).getOrigin().getCarrier().getFlightNumber()));
    }

    @Test
    public void specialNoticeComesFirstWhenTheInitFlagsItOn() throws Exception {
        Main main = AppStart.launch();
        // Stores an enabled special notice, the way the init flags it on, before "Check in" is
        // tapped.
        SharedPreferenceHelper.getInstance().setSpecialCheckinInformation(new Gson().fromJson(
                "{\"enabled\":true,\"title\":\"Before you check in\",\"content\":\"Bring your passport.\"}", SpecialCheckinInformation.class));
        CheckinSteps.tapHomeRow(main, "Check in");
        SpecialCheckinInformationFragment notice = CheckinSteps.await(main, SpecialCheckinInformationFragment.class);
        assertTrue(CheckinSteps.shows(notice.getView(), "Bring your passport."));

        notice.binding.buttonAccept.performClick();
        // Accepting the notice leads on to the native booking form.
        CheckinSteps.await(main, CheckInFragment.class);
        // with native check-in off, the notice leads on to web check-in
        main.onBackPressed();
        // Turns native check-in off while the notice is shown again after going back.
        SharedPreferenceHelper.getInstance().setNativeCheckInEnabled(false);
        CheckinSteps.await(main, SpecialCheckinInformationFragment.class).binding.buttonAccept.performClick();
        // With native off, accepting the same notice opens web check-in instead of the native
        // form.
        CheckinSteps.await(main, CheckInWebFragment.class);
    }
}
