/*
 * Exercises the app's background entry points without going through its screens.
 * PushListenerService is built with Robolectric.setupService and fed token updates and message
 * bundles through handleMessage, each with a sender id. AlarmReceiver, PackageUpdateReceiver and
 * NotificationButtonReceiver are called directly with intents. The tests then read what is left
 * behind: notifications in the shadow NotificationManager, looked up by tag and id, and the
 * intents those carry, started as a Main through Shell.start. They also read stored preferences,
 * passenger rows and scheduled alarms. Every test first calls AppStart.launch, and AppStart.stop
 * runs after each one.
 */
package se.ralnoro.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.fragments.FlytogetFragment;
import se.ralnoro.android.fragments.media.NewspapersFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AlarmReceiver;
import se.ralnoro.android.misc.NotificationSettings;
import se.ralnoro.android.misc.PackageUpdateReceiver;
import se.ralnoro.android.misc.connection.NotificationButtonReceiver;
import se.ralnoro.android.misc.gcm.PushListenerService;

/**
 * Push messages and the other background entries (alarms, package update): the notifications they
 * post, the screens those open, the push token registration, the sender check and the ordering of
 * late messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The sender the app's push configuration names. */
    private static String sender() {
        // Read from resources, so the service gets the same id the app is configured with; the
        // last test contrasts it with another sender.
        return RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId);
    }

    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * The shadow keeps posted notifications so they can be looked up by tag and id, and returns
     * null for one that was cancelled.
     */
    private static ShadowNotificationManager notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    /**
     * Builds a bundle from alternating keys and values: message("type", "alert", "tag", "a1")
     * gives type=alert and tag=a1. With an odd count, the last key throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Bundle message(String... pairs) {
        Bundle extras = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            extras.putString(pairs[i], pairs[i + 1]);
        }
        return extras;
    }

    /**
     * The content intent is a PendingIntent, whose shadow keeps the Intent it was made from, that
     * is, what tapping the notification would deliver.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenIsStoredAndRegisteredAtTheBackend() throws Exception {
        AppStart.launch();
        // The token is stored at once, while the backend registration finishes later, hence the
        // wait on the pushRegistrations map.
        Robolectric.setupService(PushListenerService.class).onNewToken("token-1");
        assertEquals("token-1", SharedPreferenceHelper.getInstance().getGcmRegId());
        Map<String, Object> backendData = AppStart.backendData();
        se.ralnoro.android.fragments.eurobonus.TestSession.awaitMain(() -> backendData.get("pushRegistrations") instanceof Map
                && ((Map<?, ?>) backendData.get("pushRegistrations")).containsKey("token-1"));

        // an app update drops the token, so the next start asks for a new one
        new PackageUpdateReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Either null or empty counts as dropped.
        assertTrue(SharedPreferenceHelper.getInstance().getGcmRegId() == null || SharedPreferenceHelper.getInstance().getGcmRegId().isEmpty());
    }

    @Test
    public void messagesPostNotificationsThatOpenTheirScreens() throws Exception {
        AppStart.launch();
        PushListenerService push = Robolectric.setupService(PushListenerService.class);
        push.handleMessage(sender(), message("type", "alert", "tag", "a1", "title", "News", "message", "Hello"));
        // An alert is posted under its message tag with id 0, titled from its title field.
        assertEquals("News", notifications().getNotification("a1", 0).extras.getString(Notification.EXTRA_TITLE));

        // gate and train messages are shown while their settings are on
        NotificationSettings.setNotificationEnabled(5, true);
        NotificationSettings.setNotificationEnabled(13, true);
        NotificationSettings.setNotificationEnabled(15, true);
        push.handleMessage(sender(), message("type", "gate_info", "tag", "g1", "message", "Gate B12", "carrierCode", "xa",
                "flightNumber", "1453", "dateLocal", "20dec"));
        Notification gate = notifications().getNotification("g1", 5);
        assertEquals("boardingpass", opens(gate).getData().getHost());
        // Built from the message fields: dateLocal 20dec, carrier xa and flight 1453 give
        // 20DEC-XA1453, upper-cased as date, dash, carrier and number.
        assertEquals("20DEC-XA1453", opens(gate).getData().getQueryParameter("flightKey"));

        // A train message carries its title, text and stations as JSON inside the message field.
        push.handleMessage(sender(), message("type", "flytoget", "tag", "f1", "message",
                "{\"title\":\"Train\",\"message\":\"Next train at 08:20\",\"additional\":{\"depStation\":\"Gardermoen\",\"arrStation\":\"Oslo S\",\"depStationCode\":\"GAR\",\"arrStationCode\":\"OSL\"}}"));
        // getNotification with an id alone looks up a notification posted with a null tag, so the
        // message's tag is not used for it.
        Notification train = notifications().getNotification(13);
        assertTrue(AppStart.shown(Shell.start(opens(train))) instanceof FlytogetFragment);
        push.handleMessage(sender(), message("type", "rejseplanen", "tag", "k1", "message",
                "{\"title\":\"Train\",\"message\":\"Next train at 08:25\",\"additional\":{\"departureStation\":\"Copenhagen Airport\",\"arrivalStation\":\"Copenhagen Central\",\"departureStationCode\":\"CPH\",\"arrivalStationCode\":\"KH\"}}"));
        Notification otherTrain = notifications().getNotification(15);
        // each one's "don't show again" button turns its own train messages off
        new NotificationButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(train.actions[0].actionIntent).getSavedIntent());
        // The button both cancels its own notification and turns off the setting of the same id,
        // while the other train's setting stays on until its own button is pressed.
        assertNull(notifications().getNotification(13));
        assertFalse(SharedPreferenceHelper.getInstance().isNotificationSettingEnabled(13));
        assertTrue(SharedPreferenceHelper.getInstance().isNotificationSettingEnabled(15));
        new NotificationButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(otherTrain.actions[0].actionIntent).getSavedIntent());
        assertNull(notifications().getNotification(15));
        assertFalse(SharedPreferenceHelper.getInstance().isNotificationSettingEnabled(15));
    }

    @Test
    public void personalInformationRequestOpensWithItsWholeMessage() throws Exception {
        AppStart.launch();
        se.ralnoro.android.fragments.eurobonus.TestSession.logIn("anna@example.com", "secret1");
        Robolectric.setupService(PushListenerService.class).handleMessage(sender(), message("type", "personal_information_request",
                "tag", "p1", "message", "Share your passport & e-mail #2", "token", "t1"));
        Intent request = opens(notifications().getNotification("p1", 8));
        assertEquals("Share your passport & e-mail #2", request.getData().getQueryParameter("message"));
        assertEquals("t1", request.getData().getQueryParameter("token"));
    }

    /** A saved passenger with a passport of this number, written as the passenger list writes it. */
    private static long savedPassenger(String firstName, int mgwUserId, boolean pending, String passportNumber) {
        se.ralnoro.android.models.Passenger passenger = new se.ralnoro.android.models.Passenger(0, "", "", firstName, "Lind", "", "", "", "", "", "", pending);
        passenger.setMgwUserId(mgwUserId);
        passenger.getPassport().setPassportNumber(passportNumber);
        // insertPassenger returns the row id that getPassenger and getPassportById take later.
        return new se.ralnoro.android.helpers.PassengerDbHelper().insertPassenger(passenger);
    }

    @Test
    public void declinedConnectionTakesItsOwnPassportAlong() throws Exception {
        AppStart.launch();
        se.ralnoro.android.fragments.eurobonus.TestSession.logIn("anna@example.com", "secret1");
        long saved = savedPassenger("Olle", -1, false, "P1111111");
        // the pending connection's mgw user id happens to be the other passenger's row id
        long pending = savedPassenger("Eva", (int) saved, true, "P2222222");
        // The decline names saved's row id as the mgw user id; the pending passenger carrying that
        // mgw user id is removed together with its own passport, while saved keeps its passport.
        Robolectric.setupService(PushListenerService.class).handleMessage(sender(), message("type", "connections",
                "subType", "personal_information_decline", "mgwUserId", String.valueOf(saved), "tag", "d1", "message", "Declined"));
        se.ralnoro.android.helpers.PassengerDbHelper passengers = new se.ralnoro.android.helpers.PassengerDbHelper();
        assertNull(passengers.getPassenger(pending));
        assertEquals("P1111111", passengers.getPassenger(saved).getPassport().getPassportNumber());
        // A deleted passenger's id still yields a passport object from preferences, but one
        // without a number.
        assertNull(SharedPreferenceHelper.getInstance().getPassportById(pending).getPassportNumber());
    }

    @Test
    public void bookingMessageFetchesTheBookingAndOpensIt() throws Exception {
        // the booking controller is a singleton bound to the application it was made for: this start makes its own
        Field controller = se.ralnoro.android.boardingpass2.BookingController.class.getDeclaredField("instance");
        controller.setAccessible(true);
        controller.set(null, null);
        AppStart.launch();
        // the airports have come, so the stored trip can name its departure airport
        se.ralnoro.android.fragments.eurobonus.TestSession.awaitMain(
                () -> se.ralnoro.android.boardingpass2.AirportsController.getInstance().getAirport("ARN") != null);
        PushListenerService push = Robolectric.setupService(PushListenerService.class);
        push.handleMessage(sender(), message("type", "reservation", "tag", "r1", "subType", "newBooking", "message",
                "{\"title\":\"New booking\",\"message\":\"ABC123 is in the app\",\"reservation\":{\"pnr\":\"ABC123\",\"lastName\":\"LIND\",\"isTp\":false}}"));
        // The booking is fetched after the message, so wait until the controller holds it by its
        // PNR.
        se.ralnoro.android.fragments.eurobonus.TestSession.awaitMain(
                () -> se.ralnoro.android.boardingpass2.BookingController.getInstance().getBooking("ABC123") != null);
        // The booking notification is posted with id 16 and a null tag.
        Notification booking = notifications().getNotification(16);
        assertEquals("New booking", booking.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(AppStart.shown(Shell.start(opens(booking))) instanceof se.ralnoro.android.fragments.bookings.BookingDetailsFragment);
        // the stored trip sets the ride reminder, which names its departure airport
        se.ralnoro.android.fragments.eurobonus.TestSession.awaitMain(() -> rideReminder() != null);
        // The reminder's message extra carries the airport's name, which is why the test first
        // waited for the airports.
        assertEquals("Book a ride to Stockholm Arlanda for your flight.", rideReminder().getStringExtra("message"));
    }

    /** The alarm intent of the local ride reminder (notification 11), or null. */
    private static Intent rideReminder() {
        // Scans every scheduled alarm and keeps the last one whose saved intent has the reminder
        // action; the ternary keeps the earlier match for other actions, and no match leaves null.
        Intent ride = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            ride = "LOCAL_NOTIFICATION_ACTION_11".equals(intent.getAction()) ? intent : ride;
        }
        return ride;
    }

    @Test
    public void foreignSenderAndLateMessagesAreDropped() throws Exception {
        AppStart.launch();
        PushListenerService push = Robolectric.setupService(PushListenerService.class);
        // A message from another sender posts nothing.
        push.handleMessage("someone-else", message("type", "alert", "tag", "x", "title", "T", "message", "M"));
        assertNull(notifications().getNotification("x", 0));

        long now = System.currentTimeMillis();
        // a record older than four weeks is pruned when the next message comes
        HashMap<String, Long> stored = new HashMap<>();
        // 29 days in ms is 29×24×3600×1000 = 2,505,600,000, past four weeks at 2,419,200,000; the
        // L keeps the product long, since it exceeds Integer.MAX_VALUE.
        stored.put("alert old", now - 29L * 24 * 3600 * 1000);
        SharedPreferenceHelper.getInstance().setGcmPushTimestamps(stored);
        // Records are keyed by type and tag joined with a space, here "alert t", and hold the
        // message's timestamp.
        push.handleMessage(sender(), message("type", "alert", "tag", "t", "title", "Newer", "message", "M", "timestamp", String.valueOf(now)));
        assertFalse(SharedPreferenceHelper.getInstance().getGcmPushTimestamps().containsKey("alert old"));
        assertEquals(now, (long) SharedPreferenceHelper.getInstance().getGcmPushTimestamps().get("alert t"));
        // an older message of the same type and tag arriving late is ignored
        push.handleMessage(sender(), message("type", "alert", "tag", "t", "title", "Older", "message", "M", "timestamp", String.valueOf(now - 1000)));
        // The notification under tag t keeps the newer title, so the late message was not posted
        // over it.
        assertEquals("Newer", notifications().getNotification("t", 0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void alarmsPostRemindersThatOpenTheirScreens() throws Exception {
        AppStart.launch();
        Application app = RuntimeEnvironment.getApplication();
        // A LOCAL_NOTIFICATION_ACTION alarm posts a notification under the id in its
        // notificationId extra, titled from its title extra.
        new AlarmReceiver().onReceive(app, new Intent("LOCAL_NOTIFICATION_ACTION").putExtra("notificationId", 4)
                .putExtra("title", "Downloads").putExtra("message", "Free some space"));
        Notification downloads = notifications().getNotification(4);
        assertEquals("Downloads", downloads.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(AppStart.shown(Shell.start(opens(downloads))) instanceof NewspapersFragment);
        // other actions are not reminders
        new AlarmReceiver().onReceive(app, new Intent("OTHER").putExtra("notificationId", 2));
        // Another action posts nothing under its id.
        assertNull(notifications().getNotification(2));
    }
}
