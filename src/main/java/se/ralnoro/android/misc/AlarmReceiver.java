package se.ralnoro.android.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.bp.BoardingPass;

/**
 * Notification alarm receiver.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logDebug("AlarmReceiver", "onReceive");

        // Only actions starting with this prefix are handled, so several action strings that share
        // the prefix all reach the switch. Anything else, including a missing action, is dropped.
        if (intent.getAction() == null || !intent.getAction().startsWith("LOCAL_NOTIFICATION_ACTION")) {
            return;
        }

        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // A missing extra gives -1, which matches no case, so nothing is shown.
        int notificationId = intent.getIntExtra("notificationId", -1);
        Intent deepLinkIntent;
        switch (notificationId) {
            case 2:
                AppLogger.logDebug("AlarmReceiver", "PASSPORT_NOTIFICATION");
                deepLinkIntent = new Intent(context, Main.class);
                deepLinkIntent.setData(Uri.parse(String.format("flysas://%s", "passport")));
                NotificationHelper.showNotification(context, title, message, 2, null, deepLinkIntent);
                break;
            case 3:
                AppLogger.logDebug("AlarmReceiver", "EB_POINTS_NOTIFICATION");
                deepLinkIntent = new Intent(context, Main.class);
                deepLinkIntent.setData(Uri.parse(String.format("flysas://%s", "eurobonus")));
                NotificationHelper.showNotification(context, title, message, 3, null, deepLinkIntent);
                break;
            case 4:
                AppLogger.logDebug("AlarmReceiver", "DM_DOWNLOAD_SIZE_NOTIFICATION_ID");
                deepLinkIntent = new Intent(context, Main.class);
                deepLinkIntent.setData(Uri.parse(String.format("flysas://%s%s", "digitalmedia", "/deleteAll")));
                NotificationHelper.showNotification(context, title, message, 4, null, deepLinkIntent);
                break;
            case 11:
                String uberAirport = intent.getStringExtra("airportCode");
                AppLogger.logDebug("AlarmReceiver", "UBER_AIRPORT_CODE_EXTRA: " + uberAirport);
                deepLinkIntent = new Intent(context, Main.class);
                deepLinkIntent.setData(Uri.parse(String.format("flysas://%s?airportCode=%s&direction=to", "DEEP_LINK_UBER_METHOD", uberAirport)));
                NotificationHelper.showNotification(context, title, message, 11, null, deepLinkIntent);

                // Schedules the next notification with the same id once this one is shown, so this
                // kind repeats each time the alarm fires.
                NotificationHelper.scheduleNotification(context, 11);

                break;
            case 6:
                String flightNumber = intent.getStringExtra("flightNo");
                String departureDate = intent.getStringExtra("departureDate");
                AppLogger.logDebug("AlarmReceiver", "RATE_CREW_FLIGHT_NUMBER_EXTRA flightNumber: " + flightNumber);
                deepLinkIntent = new Intent(context, Main.class);
                deepLinkIntent.setData(Uri.parse(String.format("flysas://%s?%s=%s&%s=%s", "ratecrew", "flightNo", flightNumber, "departureDate", departureDate)));
                // Logged-out users get no rate-crew notification, but the flight is still stored
                // below.
                if (!UserController.getInstance().isLoggedOut()) {
                    ProfileModel profile = UserController.getInstance().getProfile();
                    BoardingPass boardingPass = BoardingPassController.getInstance().findPass(flightNumber, departureDate, profile.getFirstName(), profile.getLastName());

                    if (boardingPass != null && boardingPass.isRateCrewEnabled() && isRateCrewReminderDue()) {
                        // The tag joins flight number and date with "_", e.g. "X1" and "D" give
                        // "X1_D", so each flight gets its own notification entry.
                        NotificationHelper.showNotification(context, title, message, 6, String.format("%s_%s", flightNumber, departureDate), deepLinkIntent);
                    }
                }
                // Runs whether or not a notification was shown, so the stored rate-crew flight
                // always follows the latest alarm.
                SharedPreferenceHelper.getInstance().setRateCrewFlight(BoardingPass.getFlightKey(departureDate, flightNumber));
                NotificationHelper.updateRateFlightNotification(context);
                break;
        }
    }

    /**
     * Compares the milliseconds since the last rate-crew reminder with the stored limit; e.g. last
     * shown at 1000, limit 500 and now 1600 give 600 >= 500, so true. Equality also counts as due.
     */
    public boolean isRateCrewReminderDue() {
        long currentTime = System.currentTimeMillis();
        long lastShown = SharedPreferenceHelper.getInstance().getLastRateCrewShowedTimestamp();

        return (currentTime - lastShown) >= SharedPreferenceHelper.getInstance().getRateCrewTimeLimit();
    }
}
