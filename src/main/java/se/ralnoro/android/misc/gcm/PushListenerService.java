package se.ralnoro.android.misc.gcm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.FlightStatusCache;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.connection.NotificationButtonReceiver;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.push.ArlandaExpressPushModel;
import se.ralnoro.android.models.push.FlytogetPushModel;
import se.ralnoro.android.models.push.RejseplanenPushModel;

public class PushListenerService extends FirebaseMessagingService {

    /**
     * Asks Firebase for the current instance token. The result is handled asynchronously in
     * onInstanceIdResult, so the token is not yet stored when this method returns.
     */
    public static void fetchInstanceId() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            onInstanceIdResult(task);
        });
    }

    private static void onInstanceIdResult(Task task) {
        // A failed lookup is only logged and leaves the previously stored token untouched.
        if (!task.isSuccessful()) {
            AppLogger.logDebug("PushListenerService", String.format("getInstanceId failed [%s]", task.getException()));
            return;
        }
        InstanceIdResult result = (InstanceIdResult) task.getResult();
        String token = result.getToken();
        AppLogger.logDebug("PushListenerService", "received new token");
        storeToken(token);
    }

    /**
     * Stores the push token and registers the booking PNRs for push again.
     */
    public static void storeToken(String pushToken) {
        // The token is saved before registerPushPnrs runs, so it is already in preferences when
        // the PNRs are registered.
        SharedPreferenceHelper.getInstance().setGcmRegId(pushToken);
        BookingController.getInstance().registerPushPnrs();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppLogger.logDebug("PushListenerService", "Received new token");
        storeToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String, String> data = message.getData();
        Bundle extras = new Bundle();
        // FCM data values are all strings, so the Bundle holds only strings and every later field
        // is read with getString.
        for (Map.Entry<String, String> entry: data.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        handleMessage(from, extras);
    }

    public void handleMessage(String from, Bundle extras) {
        AppLogger.logDebug("PushListenerService", "onHandleIntent");
        AppLogger.logDebug("PushListenerService", "messageType: " + extras.getString("type"));

        String messageType = "";

        // Extra protection to check for extras from GCM
        if (!extras.isEmpty())
        {
            String messageText = "";
            AppLogger.logDebug("PushListenerService", "Received: " + extras.toString());

            // Run code only on valid emitter id for security purpose
            String gcmSenderId = "YOUR_GCM_SENDER_ID";
            // from is the sender reported by RemoteMessage.getFrom. A mismatch, null included,
            // skips everything below, including the timestamp bookkeeping.
            if (gcmSenderId.equals(from))
            {
                // type selects the branch below. tag is half of the dedupe key and is also passed
                // to every notification call.
                messageType = extras.getString("type");
                String notificationTag = extras.getString("tag");

                // Parse timestamp
                Long timestamp = null;
                try
                {
                    // Long.parseLong throws NumberFormatException for a missing (null) or
                    // non-numeric value, so such a push keeps timestamp null.
                    timestamp = Long.parseLong(extras.getString("timestamp"));
                }
                catch (NumberFormatException nfe)
                {
                    AppLogger.logDebug("PushListenerService", "Unable to parse timestamp: " + extras.get("timestamp"));
                }

                // Check if event is a late arriving out-dated event
                String eventKey = messageType + " " + notificationTag;
                HashMap<String, Long> gcmTimestamps = SharedPreferenceHelper.getInstance().getGcmPushTimestamps();
                // Pruning happens before the lookup, so an entry older than 28 days can no longer
                // block a push.
                removeExpiredTimestamps(gcmTimestamps);
                // A push without a parsable timestamp is never treated as stale and leaves no
                // entry behind.
                if (timestamp != null)
                {
                    // The comparison is strict. With 1000 stored, a push stamped 900 is ignored,
                    // while 1000 or 1200 is handled, and 1200 then becomes the stored value.
                    if (gcmTimestamps.containsKey(eventKey) && gcmTimestamps.get(eventKey) > timestamp)
                    {
                        AppLogger.logDebug("PushListenerService", "Ignoring event " + eventKey + ". Already received newer push");
                        return;
                    }
                    else
                    {
                        gcmTimestamps.put(eventKey, timestamp);
                    }
                }

                // Store timestamps for newest event
                SharedPreferenceHelper.getInstance().setGcmPushTimestamps(gcmTimestamps);

                // Each branch assigns its own intent. A type matching no branch is recorded but
                // shows nothing.
                Intent i;

                if ("alert".equals(messageType)) {
                    // The title and message come straight from the push, with no emptiness check,
                    // unlike most other branches.
                    String title = extras.getString("title");
                    messageText = extras.getString("message");
                    String alertSubType = extras.getString("subType");

                    i = new Intent(this, Main.class);
                    // Only the marketing subtype sets the marketing-view flag and links to mysas;
                    // other alerts open Main with no data URI.
                    if (alertSubType != null && alertSubType.equals("marketing")) {
                        SharedPreferenceHelper.getInstance().setShowMarketingView(true);
                        i.setData(Uri.parse(String.format("flysas://%s", "mysas")));
                        NotificationHelper.notifyTagged(this, title, messageText, 17, notificationTag, i);
                    } else {
                        NotificationHelper.notifyTagged(this, title, messageText, 0, notificationTag, i);
                    }

                } else if ("check_in_open".equals(messageType)) {
                    final String pnr = extras.getString("pnr");
                    // A check-in notice needs a PNR, a booking held by BookingController, and no
                    // boarding pass yet for that PNR; otherwise nothing happens.
                    if (!TextUtils.isEmpty(pnr)) {
                        Booking booking = BookingController.getInstance().getBooking(pnr);
                        if (booking != null && !BoardingPassController.getInstance().hasPnrPass(pnr, true)) {
                            i = new Intent(this, Main.class);
                            // The traveller last names come from the stored booking, not from the
                            // push, and fromNotification=1 is appended to the query.
                            i.setData(Uri.parse(String.format("flysas://%s?pnr=%s&lastnames=%s&fromNotification=1", "checkin", pnr, booking.getTravellersLastnames())));
                            NotificationHelper.showNotification(this, getString(R.string.check_in_notification_title), extras.getString("message"), 1, notificationTag, i);
                        }
                    }

                } else if ("gate_info".equals(messageType)) {
                    // The notification needs a message, but the gate updates below run regardless.
                    if (!TextUtils.isEmpty(extras.getString("message"))) {
                        messageText = extras.getString("message");
                        String carrierCode = extras.getString("carrierCode");
                        String flightNumber = extras.getString("flightNumber");
                        String departureDate = extras.getString("dateLocal");
                        String notificationTitle = getString(R.string.gate_info_notification_title);
                        // The flight key joins date, carrier and number and upper-cases the
                        // result. For example, dateLocal "x", carrierCode "sk" and flightNumber
                        // "12" give "X-SK12".
                        String flightKey = (departureDate + "-" + carrierCode + flightNumber).toUpperCase(Locale.US);
                        i = new Intent(this, Main.class);
                        i.setData(Uri.parse(String.format("flysas://%s?flightKey=%s", "boardingpass", flightKey)));
                        NotificationHelper.showNotification(this, notificationTitle, messageText, 5, notificationTag, i);
                    }

                    // Gate data is updated in both controllers even when the push has no message
                    // and no notification is shown.
                    BookingController.getInstance().updateGates(extras);
                    BoardingPassController.getInstance().updateGateFromExtras(extras);

                } else if ("go_to_gate".equals(messageType)) {
                    if (!TextUtils.isEmpty(extras.getString("message"))) {
                        messageText = extras.getString("message");
                        String carrierCode = extras.getString("carrierCode");
                        String flightNumber = extras.getString("flightNumber");
                        String departureDate = extras.getString("dateLocal");
                        // Unlike gate_info, the title here comes from the push rather than from a
                        // string resource; the flight key is built the same way.
                        String notificationTitle = extras.getString("title");
                        String flightKey = (departureDate + "-" + carrierCode + flightNumber).toUpperCase(Locale.US);
                        i = new Intent(this, Main.class);
                        i.setData(Uri.parse(String.format("flysas://%s?flightKey=%s", "boardingpass", flightKey)));
                        NotificationHelper.showNotification(this, notificationTitle, messageText, 12, notificationTag, i);
                    }
                } else if ("flight_delay".equals(messageType)) {
                    if (!TextUtils.isEmpty(extras.getString("message"))) {
                        messageText = extras.getString("message");
                        String carrierCode = extras.getString("carrierCode");
                        String flightNumber = extras.getString("flightNumber");
                        String departureDate = extras.getString("dateLocal");
                        String notificationTitle = getString(R.string.notification_flight_status_delay_notification_title);
                        // The cached status for that flight is dropped before notifying, and the
                        // notification links to mysas rather than to the flight.
                        FlightStatusCache.getInstance().removeFlightStatus(carrierCode, flightNumber, departureDate);
                        // Deep link to the My SAS view
                        i = new Intent(this, Main.class);
                        i.setData(Uri.parse(String.format("flysas://%s", "mysas")));
                        NotificationHelper.showNotification(this, notificationTitle, messageText, 7, notificationTag, i);
                    }
                } else if ("personal_information_request".equals(messageType)) {

                    // Requires a message and a logged-in user; otherwise the request is dropped
                    // without any notification.
                    if (!TextUtils.isEmpty(extras.getString("message")) && UserController.getInstance().isLoggedIn()) {

                        // ACCEPT information
                        Intent acceptIntent = new Intent(this, NotificationButtonReceiver.class);
                        acceptIntent.putExtra("notificationTag", notificationTag);
                        acceptIntent.putExtra("notificationId", 8);
                        // Both buttons target NotificationButtonReceiver with notification id 8
                        // and the same tag. They differ only by button id, 0 or 1, and by the URI,
                        // which carries accept=1 or accept=0 and its own host.
                        acceptIntent.putExtra("notificationButtonId", 0);
                        acceptIntent.setData(Uri.parse(String.format(Locale.getDefault(), "flysas://%s?accept=%d&token=%s", "requestPersonalInformationAccept", 1, extras.getString("token"))));

                        // REJECT information
                        Intent rejectIntent = new Intent(this, NotificationButtonReceiver.class);
                        rejectIntent.putExtra("notificationTag", notificationTag);
                        rejectIntent.putExtra("notificationId", 8);
                        rejectIntent.putExtra("notificationButtonId", 1);
                        rejectIntent.setData(Uri.parse(String.format(Locale.getDefault(), "flysas://%s?accept=%d&token=%s", "requestPersonalInformationDeny", 0, extras.getString("token"))));

                        i = new Intent(this, Main.class);
                        // The tapped notification carries the message and token URL-encoded in its
                        // query, while the button URIs insert the token unencoded.
                        i.setData(Uri.parse(String.format("flysas://%s?message=%s&token=%s", "requestPersonalInformation", Uri.encode(extras.getString("message")), Uri.encode(extras.getString("token")))));
                        NotificationHelper.showActionNotification(this, "Request personal info", extras.getString("message"), 8, notificationTag, i, acceptIntent, rejectIntent);
                    }

                } else if ("personal_information_accept".equals(messageType)) {

                    // For a logged-in user, the payload passenger is stored first. A notification
                    // follows only if a message is present.
                    if (UserController.getInstance().isLoggedIn()) {
                        //Save passenger information
                        updatePassengerFromPayload(extras);
                        // Show info to user
                        if (!TextUtils.isEmpty(extras.getString("message"))) {
                            String message = extras.getString("message");
                            Intent info = new Intent(this, Main.class);
                            info.setData(Uri.parse(String.format("flysas://%s", "requestPersonalInformationAccepted")));
                            NotificationHelper.notifyTagged(this, "Request Accepted", message, 10, notificationTag, info);
                        }
                    }
                } else if ("connections".equals(messageType)) {

                    if (UserController.getInstance().isLoggedIn()) {
                        // PN:s types and sub types
                        // Messages are from the SERVER

                        Boolean isSilent = Boolean.parseBoolean(extras.getString("silent"));
                        // The silent flag above comes from Boolean.parseBoolean, so a missing or
                        // unrecognised value means false and the notification is shown.
                        messageText = extras.getString("message");
                        String subType = extras.getString("subType");
                        String title;

                        // One intent is built up front. Each subtype sets its data URI, and the
                        // shared notify call at the end uses it.
                        Intent notificationIntent = new Intent(this, Main.class);

                        // A decline is handled only if clearPendingConnection finds the stored
                        // passenger; otherwise the push ends with no broadcast or notification.
                        if ("personal_information_decline".equals(subType)) {
                            // When a friend denies your request for information
                            if (!clearPendingConnection(extras)) return;

                            title = "Request Declined";
                            notificationIntent.setData(Uri.parse(String.format("flysas://%s", "requestPersonalInformationDeclined")));

                        } else if ("connection_disconnected".equals(subType)) {
                            // When a friend disconnects us

                            // Prepare push
                            title = getString(R.string.sas_connections_disconnected_title);
                            // Besides the notification link, a local broadcast carries the
                            // disconnecting user's id and the message text.
                            notificationIntent.setData(Uri.parse(String.format("flysas://%s", "DEEP_LINK_CONNECTION_DISCONNECTED_METHOD")));
                            Intent intent = new Intent("ConnectionsController.event_connections_disconnected");
                            // A missing mgwUserId defaults to -1, but a non-numeric value makes
                            // Integer.parseInt throw.
                            intent.putExtra("mgwUserId", Integer.parseInt(extras.getString("mgwUserId", "-1")));
                            intent.putExtra("message", messageText);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else if ("connection_accepted".equals(subType)) {
                            // When a friend accepts our connection request
                            title = getString(R.string.sas_connections_accepted);

                            int mgwUserId = Integer.parseInt(extras.getString("mgwUserId", "-1"));
                            // The accepted user's id goes into the link query, so id 42 gives
                            // mgwUserId=42.
                            notificationIntent.setData(Uri.parse(String.format(Locale.getDefault(), "flysas://%s?mgwUserId=%d", "DEEP_LINK_CONNECTION_ACCEPTED_METHOD", mgwUserId)));

                        } else if ("connection_flight_event".equals(subType)) {

                            title = getString(R.string.sas_connections_fragment_title);
                            int mgwUserId = Integer.parseInt(extras.getString("mgwUserId", "-1"));
                            notificationIntent.setData(Uri.parse(String.format(Locale.getDefault(), "flysas://%s?mgwUserId=%d", "DEEP_LINK_CONNECTION_FLIGHT_EVENT", mgwUserId)));
                            // The three flight-event subtypes share one deep link. They differ
                            // only in their title and in the action of the broadcast that carries
                            // the user id.
                            Intent intent = new Intent("ConnectionsController.event_connection_flight_event_message");
                            intent.putExtra("mgwUserId", Integer.parseInt(extras.getString("mgwUserId", "-1")));
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        } else if ("connection_flight_event_enabled".equals(subType)) {

                            title = getString(R.string.sas_connections_fragment_title);
                            int mgwUserId = Integer.parseInt(extras.getString("mgwUserId", "-1"));
                            notificationIntent.setData(Uri.parse(String.format(Locale.getDefault(), "flysas://%s?mgwUserId=%d", "DEEP_LINK_CONNECTION_FLIGHT_EVENT", mgwUserId)));
                            Intent intent = new Intent("ConnectionsController.event_connection_flight_event_enabled");
                            intent.putExtra("mgwUserId", Integer.parseInt(extras.getString("mgwUserId", "-1")));
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        } else if ("connection_flight_event_disabled".equals(subType)) {

                            title = getString(R.string.sas_connection_flight_event_disabled);
                            int mgwUserId = Integer.parseInt(extras.getString("mgwUserId", "-1"));
                            notificationIntent.setData(Uri.parse(String.format(Locale.getDefault(), "flysas://%s?mgwUserId=%d", "DEEP_LINK_CONNECTION_FLIGHT_EVENT", mgwUserId)));
                            Intent intent = new Intent("ConnectionsController.event_connection_flight_event_disabled");
                            intent.putExtra("mgwUserId", Integer.parseInt(extras.getString("mgwUserId", "-1")));
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        } else {
                            // Unknown subtypes return here, before the generic broadcast and
                            // notification.
                            return;
                        }

                        // Tell listeners that a connections push arrived
                        Intent intent = new Intent("ConnectionsController.event_push_received");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        // Create notification for users
                        if (!isSilent)
                            NotificationHelper.notifyTagged(this, title, messageText, 9, notificationTag, notificationIntent);
                    }

                } else if ("uber".equals(messageType)) {
                    if (!TextUtils.isEmpty(extras.getString("message"))) {
                        final String title = getString(R.string.uber_notification_title);
                        final String notificationText = extras.getString("message");
                        // A missing airportCode becomes an empty string, which gives
                        // airportCode=&direction=from in the link.
                        String airportCode = extras.getString("airportCode", "");

                        Intent intent = new Intent(this, Main.class);
                        intent.setData(Uri.parse(String.format("flysas://%s?airportCode=%s&direction=from",
                                "DEEP_LINK_UBER_METHOD",
                                airportCode)));
                        NotificationHelper.showNotification(this, title, notificationText, 11, notificationTag, intent);
                    }
                } else if ("flytoget".equals(messageType)) {
                    if (!TextUtils.isEmpty(extras.getString("message"))) {
                        final String message = extras.getString("message");
                        // The message field is itself JSON. Its additional part is passed to Main
                        // as an extra, and the whole model goes to showPushNotification.
                        final FlytogetPushModel model = new Gson().fromJson(message, FlytogetPushModel.class);

                        Intent intent = new Intent(this, Main.class);
                        intent.putExtra("item", model.getAdditional());
                        intent.setData(Uri.parse(String.format("flysas://%s", "DEEP_LINK_FLYTOGET_METHOD")));

                        NotificationHelper.showPushNotification(this, model, 13, notificationTag, intent);
                    }
                } else if ("arlandaexpress".equals(messageType)) {
                    if (!TextUtils.isEmpty(extras.getString("message"))) {
                        final String message = extras.getString("message");
                        final ArlandaExpressPushModel model = new Gson().fromJson(message, ArlandaExpressPushModel.class);

                        Intent intent = new Intent(this, Main.class);
                        intent.putExtra("ITEM", model.getAdditional());
                        intent.setData(Uri.parse(String.format("flysas://%s", "DEEP_LINK_ARLANDA_EXPRESS_METHOD")));

                        NotificationHelper.showPushNotification(this, model, 14, notificationTag, intent);
                    }
                } else if ("rejseplanen".equals(messageType)) {
                    if (!TextUtils.isEmpty(extras.getString("message"))) {
                        final String message = extras.getString("message");
                        final RejseplanenPushModel model = new Gson().fromJson(message, RejseplanenPushModel.class);

                        Intent intent = new Intent(this, Main.class);
                        intent.putExtra("item", model.getAdditional());
                        intent.setData(Uri.parse(String.format("flysas://%s", "DEEP_LINK_REJSEPLANEN_METHOD")));

                        NotificationHelper.showPushNotification(this, model, 15, notificationTag, intent);
                    }
                } else if ("reservation".equals(messageType)){
                    if (!TextUtils.isEmpty(extras.getString("message"))){
                        // Booking pushes are delegated with the subtype and the raw message JSON,
                        // and BookingPushHandler may drop them without notifying.
                        BookingPushHandler.showBookingNotification(this, notificationTag, extras.getString("subType"), extras.getString("message"));
                    }

                } else if ("marketing".equals(messageType)) {
                    if (!TextUtils.isEmpty(extras.getString("message"))) {
                        String title = extras.getString("title");
                        messageText = extras.getString("message");
                        // Handled like an alert with the marketing subtype: the flag is set, the
                        // link goes to mysas, and notifyTagged gets the same arguments.
                        SharedPreferenceHelper.getInstance().setShowMarketingView(true);
                        Intent intent = new Intent(this, Main.class);
                        intent.setData(Uri.parse(String.format("flysas://%s", "mysas")));
                        NotificationHelper.notifyTagged(this, title, messageText, 17, notificationTag, intent);
                    }
                }
            }
        }
    }

    /**
     * Removes timestamps older than 4 weeks
     */
    private void removeExpiredTimestamps(HashMap<String, Long> gcmTimestamps)
    {
        Iterator<Map.Entry<String, Long>> it = gcmTimestamps.entrySet().iterator();
        // 28 days is 1000 × 60 × 60 × 24 × 28 = 2,419,200,000 ms, which is above
        // Integer.MAX_VALUE, so the 1000L keeps the product in long arithmetic.
        long lastValidTimestamp = System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 28); // 4 weeks ago
        while (it.hasNext()) {
            Map.Entry<String, Long> pair = it.next();
            if (pair.getValue() < lastValidTimestamp) {
                AppLogger.logDebug("PushListenerService", "Removing gcmTimestamp: " + pair.getKey() + " " + pair.getValue());
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map.
                it.remove();
            }
        }
    }

    /**
     * Returns true only when the push carries an mgwUserId and a passenger is found for the
     * current user name and that id. A pending connection's row is deleted; otherwise only the
     * found passenger's pending-update flag is cleared. Both cases notify listeners.
     */
    private boolean clearPendingConnection(Bundle extras) {
        // With a null default, an absent key gives null, which ends the method with false.
        String mgwUserId = extras.getString("mgwUserId", null);
        if (mgwUserId == null) {
            return false;
        } else {
            PassengerDbHelper passengerDbHelper = new PassengerDbHelper();
            ArrayList<Integer> mgwPassengerIds = new ArrayList<>();
            // Integer.parseInt throws on a non-numeric id. The one-element list matches the shape
            // that deletePassengerIds takes.
            mgwPassengerIds.add(Integer.parseInt(mgwUserId));

            Passenger passengerToRemove = passengerDbHelper.findPassengerByName(UserController.getInstance().getUserName(), mgwUserId);
            if (passengerToRemove != null) {
                if (passengerToRemove.isPendingConnection()) {
                    passengerDbHelper.deletePassengerIds(mgwPassengerIds);
                } else {
                    passengerToRemove.setPendingUpdate(false);
                }
                // Tell listeners that the request got a response
                Intent intent = new Intent("ConnectionsController.event_request_personal_information_request_response");
                LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(intent);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Reads the JSON payload extra into a Passenger and upserts it, by mgwUserId, among the stored
     * passengers of the logged-in user.
     */
    public void updatePassengerFromPayload(Bundle extras) {
        String payload = extras.getString("payload");
        Passenger passenger = new GsonBuilder().setDateFormat("MMM dd, yyyy hh:mm:ss a").create().fromJson(payload, Passenger.class);
        // Both flags are cleared so the stored record counts as a completed, non-pending
        // connection.
        passenger.setIsPendingConnection(false);
        passenger.setPendingUpdate(false);
        boolean found = false;

        PassengerDbHelper passengerDbHelper = new PassengerDbHelper();
        // The current user's stored passengers are loaded and copied into a list before matching.
        ArrayList<Passenger> passengers = new ArrayList<>(java.util.Arrays.asList(passengerDbHelper.findPassengers(UserController.getInstance().getUserName())));

        // Update the stored passenger with the same mgw user id
        for (Passenger p : passengers) {
            // Stored passengers with mgwUserId -1 or lower are skipped. The first match has its
            // row, found by local id, overwritten with the payload passenger.
            if (p.getMgwUserId() > -1) {
                if (p.getMgwUserId() == passenger.getMgwUserId()) {
                    passengerDbHelper.updatePassenger(p.getId(), passenger);
                    found = true;
                    break;
                }
            }
        }
        // No match means a connection not yet stored, so the payload passenger is inserted as a
        // new row.
        if (!found) { // New connection
            passengerDbHelper.insertPassenger(passenger);
        }

        // Mark the time stamp of when we have received information from this connection
        SharedPreferenceHelper.getInstance().setConnectionsPersonalInformationReceived(passenger.getMgwUserId(), System.currentTimeMillis());

        // Tell listeners that the request got a response
        Intent intent = new Intent("ConnectionsController.event_request_personal_information_request_response");
        LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(intent);
    }
}
