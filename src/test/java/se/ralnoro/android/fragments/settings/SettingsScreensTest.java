/*
 * Exercises the settings screens end to end under Robolectric. Each test logs in through start,
 * opens a screen by tapping menu ids in order through open, and then acts on its views as a member
 * would. pick and choose drive lists shown by a list dialog or a spinner by clicking the item
 * whose string value matches. dump and clickable walk view trees to read text and find click
 * targets. Server effects are checked by waiting on the main thread for controller state, and
 * local ones through preferences, alarms, dialogs and started services.
 */
package se.ralnoro.android.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.account.LogInTest;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.PassengerListAdapter;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.fragments.SmartPassFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.passengerlist.DatePickerFragment;
import se.ralnoro.android.fragments.passengerlist.PassportDetailsFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.gcm.GCMNetworkService;
import se.ralnoro.android.misc.gcm.PushListenerService;
import se.ralnoro.android.misc.nfc.SmartPassHostApduService;
import se.ralnoro.android.models.NotificationSettingModel;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.views.generic.SasSpinner;

/**
 * The settings tabs, each opened from the drawer (or its link) as a logged-in member uses it:
 * currency, marketing subscriptions, fingerprint, calendar, beta programme, smart pass (with the
 * NFC answer), app feedback (with its upload job), notifications (with the arrival station),
 * saved passengers (add and edit) and passport details.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The activity launched by start and used by open and pick; each test sets it anew.
     */
    private Main main;

    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * Launch comes first so the login runs against a live Main.
     */
    private Main start(String user, String password) throws Exception {
        main = AppStart.launch();
        TestSession.logIn(user, password);
        return main;
    }

    /**
     * Taps each menu id in the given order, then returns the view of whatever fragment
     * AppStart.shown reports afterwards.
     */
    private View open(int... menuIds) {
        for (int id : menuIds) {
            AppStart.tapMenu(main, id);
        }
        return AppStart.shown(main).getView();
    }

    /** Picks the item with this text in the list dialog that is shown. */
    private void pick(String text) {
        // Precondition: a ListDialogFragment is attached; if there are several, the last one in
        // the manager's list is used.
        ListDialogFragment list = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListDialogFragment) {
                list = (ListDialogFragment) fragment;
            }
        }
        ListView items = list.getView().findViewById(R.id.pick_list);
        for (int i = 0; i < items.getCount(); i++) {
            // Matches on String.valueOf of the adapter item, so the text must equal the item's
            // toString, not a label built by the row view.
            if (text.equals(String.valueOf(items.getItemAtPosition(i)))) {
                // Clicks with no row view, using the position as the id; the idle afterwards lets
                // the dialog's listener finish before returning.
                items.performItemClick(null, i, i);
                AppStart.idle();
                return;
            }
        }
        // Reached only when no item string matched exactly.
        throw new AssertionError("no item " + text);
    }

    @Test
    public void currencyIsPickedFromTheList() throws Exception {
        start("anna@example.com", "secret1");
        // Opens the currency screen; its row opens the list dialog that pick drives.
        View currency = open(-2, 9);
        currency.findViewById(R.id.currency_row).performClick();
        AppStart.idle();
        pick("Danish krone");
        // Picking the display name stores the currency code, here DKK for Danish krone.
        assertEquals("DKK", SharedPreferenceHelper.getInstance().getCurrency());
    }

    @Test
    public void subscriptionSwitchIsSavedOnTheServer() throws Exception {
        start("anna@example.com", "secret1");
        View screen = open(-2, 22);
        LinearLayout categories = screen.findViewById(R.id.subscriptions_category_list_view);
        // The categories load asynchronously; two children means both have arrived.
        TestSession.awaitMain(() -> categories.getChildCount() == 2);
        ViewGroup newsletterTypes = categories.getChildAt(0).findViewById(R.id.subscriptions_category_type_list);
        // The second type in the first category is the text-message offer switch, as its label
        // check confirms.
        SwitchCompat sms = newsletterTypes.getChildAt(1).findViewById(R.id.subscription_switch);
        assertEquals("Offers by text message", sms.getText().toString());
        assertFalse(sms.isChecked());
        sms.setChecked(true);
        // Waits until the profile's first subscription category has item 1 active, so the toggle
        // has reached the controller.
        TestSession.awaitMain(() -> UserController.getInstance().getProfile().getSubscriptions().get(0).getItems().get(1).isActive());

        // Opened again, the screen reloads the profile from the server
        open(9, 22);
        LinearLayout reloaded = AppStart.shown(main).getView().findViewById(R.id.subscriptions_category_list_view);
        TestSession.awaitMain(() -> reloaded.getChildCount() == 2);
        ViewGroup types = reloaded.getChildAt(0).findViewById(R.id.subscriptions_category_type_list);
        // The switch comes back checked after the reload, so the change was kept.
        assertTrue(((SwitchCompat) types.getChildAt(1).findViewById(R.id.subscription_switch)).isChecked());
    }

    @Test
    public void fingerprintSwitchAppearsWithAnEnrolledFinger() throws Exception {
        start("anna@example.com", "secret1");
        // Permission, system feature, detected hardware and one enrolled fingerprint are all set
        // before the screen opens.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(main.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        SwitchCompat fingerprint = open(-2, 21).findViewById(R.id.setting_switch);
        assertFalse(fingerprint.isChecked());
        fingerprint.setChecked(true);
        // Turning the switch on writes the preference at once, with no waiting.
        assertTrue(AppPreferences.isFingerprintEnabled());
    }

    @Test
    public void calendarSwitchAsksForACalendarFirst() throws Exception {
        start("anna@example.com", "secret1");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        View calendar = open(-2, 18);
        // With no calendar chosen, the value row shows the generic select label.
        assertEquals(main.getString(R.string.select), ((TextView) calendar.findViewById(R.id.value_text_view)).getText().toString());
        SwitchCompat on = calendar.findViewById(R.id.switch_onoff);
        on.setChecked(true);
        AppStart.idle();
        // Turning the switch on without a calendar is undone, leaves the automatic update
        // preference off and opens a dialog titled calendar-not-selected.
        assertFalse(on.isChecked());
        assertFalse(SharedPreferenceHelper.getInstance().isGoogleCalendarAutomaticUpdateEnabled());
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(main.getString(R.string.dialog_calendar_settings_calendar_not_selected_title), title.getText().toString());
    }

    @Test
    public void betaProgrammeIsJoinedOnTheServer() throws Exception {
        start("anna@example.com", "secret1");
        // NFC is declared so the smart pass entry can appear once the member is a beta user.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        SwitchCompat beta = open(-2, -2, 11).findViewById(R.id.beta_switch);
        assertFalse(beta.isChecked());
        beta.setChecked(true);
        // Joining is confirmed by waiting for the controller's beta flag, which is set
        // asynchronously.
        TestSession.awaitMain(() -> UserController.getInstance().isBetaUser());
        // Main rebuilds the menu: the smart pass item is there for beta members
        AppStart.tapMenu(main, 12);
        assertTrue(AppStart.shown(main) instanceof SmartPassFragment);
    }

    @Test
    public void smartPassAnswersTheReaderWithTheChosenNumber() throws Exception {
        // Set on the application's package manager before start, unlike the beta test, so NFC is
        // present from launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        start("erik@example.com", "secret2");
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true);
        UserController.getInstance().fetchEuroBonus(null);
        // The answer carries the EuroBonus number, so the number must be fetched before the screen
        // is used.
        TestSession.awaitMain(() -> UserController.getInstance().hasEbNumber());
        View smartPass = open(-2, -2, 12);
        ((SwitchCompat) smartPass.findViewById(R.id.switch_onoff)).setChecked(true);
        // Enabling smart pass and choosing the EuroBonus radio sets what the service later sends.
        smartPass.findViewById(R.id.radio_eb).performClick();
        // Robolectric creates the service directly, and processCommandApdu is then called with a
        // null extras bundle.
        SmartPassHostApduService service = Robolectric.setupService(SmartPassHostApduService.class);
        byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00};
        // For this command the answer is the UTF-8 bytes of SK followed by the member's number;
        // the other command gets the text Unknown command.
        assertEquals("SK" + UserController.getInstance().getEbNumber(), new String(service.processCommandApdu(select, null), StandardCharsets.UTF_8));
        assertEquals("Unknown command", new String(service.processCommandApdu(new byte[]{0x00, 0x01}, null), StandardCharsets.UTF_8));
    }

    @Test
    public void feedbackIsUploaded() throws Exception {
        start("anna@example.com", "secret1");
        View feedback = open(14);
        // The email field is filled from the logged-in account.
        assertEquals("anna@example.com", ((EditText) feedback.findViewById(R.id.fragment_native_feedback_email_edit_text)).getText().toString());
        ((EditText) feedback.findViewById(R.id.fragment_native_feedback_feedback_edit_text)).setText("Nice app");
        feedback.findViewById(R.id.fragment_native_feedback_send_button).performClick();
        AppStart.idle();
        // A dialog with the feedback title confirms the send before the upload runs.
        assertEquals(main.getString(R.string.native_feedback_dialog_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The queued upload job runs as the app's job service
        Intent job = shadowOf(main.getApplication()).getNextStartedService();
        List<Integer> results = new ArrayList<>();
        // Registered before the service starts so the done broadcast carrying nwmResultCode is not
        // missed; -1 marks a missing extra.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("nwmResultCode", -1));
            }
        }, new IntentFilter("GcmNetworkService#ACTION_DONE"));
        // startCommand with flags 0 and start id 1 runs the queued job.
        Robolectric.buildService(GCMNetworkService.class, job).create().startCommand(0, 1);
        TestSession.awaitMain(() -> !results.isEmpty());
        // Result code 0 is what the service reports for this upload.
        assertEquals(Integer.valueOf(0), results.get(0));
    }

    /** The first view under root that reacts to clicks. */
    private static View clickable(View root) {
        // Depth-first preorder: the root wins over its children, and an earlier child subtree with
        // a listener wins over later ones; returns null when nothing under root has a click
        // listener.
        if (root.hasOnClickListeners()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickable(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void notificationSwitchAndArrivalStationAreSaved() throws Exception {
        start("anna@example.com", "secret1");
        // The token the push service hands the app
        PushListenerService.storeToken("token-anna");
        ViewGroup container = open(-2, 10).findViewById(R.id.notification_container);
        // Child 1 of the container is the check-in setting, which starts on for this member.
        CompoundButton checkIn = container.getChildAt(1).findViewById(R.id.notification_switch);
        assertTrue(checkIn.isChecked());
        checkIn.setChecked(false);
        // The change shows a dialog while it saves; the wait ends once that dialog has closed.
        TestSession.awaitMain(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The switch's tag is its NotificationSettingModel, which is now disabled.
        assertFalse(((NotificationSettingModel) checkIn.getTag()).isEnabled());

        // The station row of the regional trains setting
        View trains = container.getChildAt(10);
        // The row's click target is not there at once, so the test waits until some view under it
        // has a click listener.
        TestSession.awaitMain(() -> clickable(trains) != null);
        clickable(trains).performClick();
        AppStart.idle();
        pick("Odense");
        // Passes once any text view under the row shows the picked station.
        TestSession.awaitMain(() -> {
            StringBuilder texts = new StringBuilder();
            dump(trains, texts);
            return texts.toString().contains("Odense");
        });
    }

    /**
     * Collects the text of every TextView under v in preorder, each followed by '|'; a row with
     * texts A and B gives A|B|, which the tests search for substrings.
     */
    static void dump(View v, StringBuilder texts) {
        if (v instanceof TextView) {
            texts.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** Chooses the item with this text from the spinner's list. */
    public static void choose(SasSpinner spinner, String item) {
        spinner.performClick();
        // The spinner shows an androidx AlertDialog whose list view holds the choices.
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = list.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(null, i, i);
                AppStart.idle();
                return;
            }
        }
        // The message includes the item count, to tell an empty list from a wrong label.
        throw new AssertionError("no item " + item + " in " + items.getCount());
    }

    /** Takes the date the picker shows. */
    public static void takeDate() {
        // Idles first so the date picker is on screen before its positive button is pressed; the
        // framework AlertDialog cast fits DatePickerDialog.
        AppStart.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    /** As Anna: My passengers, the add button, then a new passenger; returns the empty form. */
    private View newPassengerForm() throws Exception {
        start("anna@example.com", "secret1");
        View list = open(-2, 8);
        list.findViewById(R.id.passenger_list_fragment_add_button).performClick();
        AppStart.idle();
        // The add button opens a floating menu, and its first FloatingActionButton starts a new
        // passenger.
        LogInTest.first(list.findViewById(R.id.fab_passengers_menu_1), FloatingActionButton.class).performClick();
        AppStart.idle();
        return AppStart.shown(main).getView();
    }

    @Test
    public void passengerIsAddedAndEdited() throws Exception {
        View detail = newPassengerForm();
        choose(detail.findViewById(R.id.spinner_title), "Male");
        ((EditText) detail.findViewById(R.id.etxt_first_name)).setText("Olle");
        ((EditText) detail.findViewById(R.id.etxt_last_name)).setText("Lind");
        detail.findViewById(R.id.btn_date_of_birth).performClick();
        // Accepts whatever date the picker opens with.
        takeDate();
        shadowOf(main).clickMenuItem(R.id.action_done);
        AppStart.idle();
        ListView passengers = AppStart.shown(main).getView().findViewById(R.id.passengers_list_view);
        TestSession.awaitMain(() -> passengers.getCount() == 1);
        // Measuring and laying out at 1080 by 1920 makes the list create its row views, which dump
        // needs in order to read the name.
        passengers.measure(0, 0);
        passengers.layout(0, 0, 1080, 1920);
        StringBuilder row = new StringBuilder();
        dump(passengers, row);
        // The row shows the name upper-cased, so Olle Lind appears as OLLE LIND.
        assertTrue(row.toString(), row.toString().contains("OLLE LIND"));

        // Edit: no passport details, so no PIN is asked
        passengers.getChildAt(0).performClick();
        AppStart.idle();
        View edit = AppStart.shown(main).getView();
        assertEquals("Olle", ((EditText) edit.findViewById(R.id.etxt_first_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.etxt_last_name)).setText("Berg");
        shadowOf(main).clickMenuItem(R.id.action_done);
        AppStart.idle();
        ListView edited = AppStart.shown(main).getView().findViewById(R.id.passengers_list_view);
        TestSession.awaitMain(() -> edited.getCount() == 1);
        // The list still has one item, now with last name Berg, so the save edited the passenger
        // instead of adding a second one.
        assertEquals("Berg", ((se.ralnoro.android.models.Passenger) edited.getItemAtPosition(0)).getLastName());
    }

    @Test
    public void correctedEuroBonusNumberLosesItsError() throws Exception {
        View detail = newPassengerForm();
        TextInputLayout ebNumber = detail.findViewById(R.id.etxt_eb_number_text_input_layout);
        ((EditText) detail.findViewById(R.id.etxt_eb_number)).setText("123");
        // A three-digit number with no prefix fails validation and turns on the error.
        shadowOf(main).clickMenuItem(R.id.action_done);
        AppStart.idle();
        assertTrue(ebNumber.isErrorEnabled());
        // the number corrected, the names still missing
        ((EditText) detail.findViewById(R.id.etxt_eb_prefix)).setText("EBB");
        ((EditText) detail.findViewById(R.id.etxt_eb_number)).setText("123456789");
        shadowOf(main).clickMenuItem(R.id.action_done);
        AppStart.idle();
        // The number's error clears even though the form still fails on the missing names.
        assertFalse(ebNumber.isErrorEnabled());
    }

    @Test
    public void datePickedAfterTheScreenTurnsDoesNotCrash() throws Exception {
        start("erik@example.com", "secret2");
        ActivityController<Main> linked = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_VIEW, Uri.parse("app://passport"))).setup();
        AppStart.idle();
        AppStart.shown(linked.get()).getView().findViewById(R.id.expireDateButton).performClick();
        AppStart.idle();
        // Recreating imitates a rotation while the picker is open; the picker is then found by its
        // tag among the new activity's fragments.
        linked.recreate();
        AppStart.idle();
        DatePickerFragment picker = (DatePickerFragment) linked.get().getSupportFragmentManager().findFragmentByTag("datePicker");
        ((DatePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        // After the date is taken, the recreated activity still shows the passport screen.
        assertTrue(AppStart.shown(linked.get()) instanceof PassportDetailsFragment);
    }

    @Test
    public void passportFromTheLink() throws Exception {
        start("erik@example.com", "secret2");
        Main linked = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_VIEW, Uri.parse("app://passport"))).setup().get();
        AppStart.idle();
        assertTrue(AppStart.shown(linked) instanceof PassportDetailsFragment);
        View passport = AppStart.shown(linked).getView();
        // The passport form is prefilled with the member's first name.
        assertEquals("Erik", ((EditText) passport.findViewById(R.id.firstnameField)).getText().toString());
        ((EditText) passport.findViewById(R.id.passportNumberField)).setText("P1234567");
        // a passport ending in 150 days
        passport.findViewById(R.id.expireDateButton).performClick();
        AppStart.idle();
        Calendar expiry = Calendar.getInstance();
        // 150 days ahead is past the 90-day mark, so the reminder falls in the future.
        expiry.add(Calendar.DAY_OF_YEAR, 150);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(expiry.get(Calendar.YEAR), expiry.get(Calendar.MONTH), expiry.get(Calendar.DAY_OF_MONTH));
        takeDate();
        shadowOf(linked).clickMenuItem(R.id.action_done);
        AppStart.idle();
        PassportModel saved = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());
        assertEquals("P1234567", saved.getPassportNumber());
        // its reminder is set for noon 90 days before the expiry
        List<Long> reminders = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) linked.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Only alarms whose saved intent carries notificationId 2 are counted; -1 marks a
            // missing extra.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("notificationId", -1) == 2) {
                reminders.add(alarm.triggerAtTime);
            }
        }
        // Exactly one alarm is expected, at expiry minus 7,776,000,000 ms (90 days) plus
        // 43,200,000 ms (12 hours).
        assertEquals(List.of(saved.getExpireDate().getTime() - 90L * 24 * 3600 * 1000 + 12L * 3600 * 1000), reminders);
    }

    @Test
    public void recycledPassengerRowLosesTheErrorBackground() {
        // Sets up the user controller without launching Main, so the adapter is tested on its own.
        TestSession.initUserController();
        PassengerListAdapter adapter = new PassengerListAdapter(RuntimeEnvironment.getApplication());
        // the first without a last name, the second complete
        adapter.addPassenger(new Passenger(1, "MR", "MALE", "Olle", "", "01/02/1980", null, null, null, null, null));
        adapter.addPassenger(new Passenger(2, "MR", "MALE", "Olle", "Lind", "01/02/1980", null, null, null, null, null));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The passenger without a last name gets a background marking the error.
        View row = adapter.getView(0, null, list);
        assertNotNull(row.getBackground());
        // Passing the first row as convertView returns that same view, so the complete second
        // passenger must reset the background to null.
        assertSame(row, adapter.getView(1, row, list));
        assertNull(row.getBackground());
    }
}
