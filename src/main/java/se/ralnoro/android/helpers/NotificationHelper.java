/*
 * Posts the app's notifications and sets or clears AlarmManager alarms for local notifications,
 * all keyed by integer notification setting ids. Every posting path builds a NotificationCompat
 * notification on the channel that createChannel picks for the id, and showNotification and
 * showPushNotification first check that id's NotificationSettings entry. The scheduling paths send
 * ids 2, 3, 4 and 11 through schedule to methods that each build a broadcast to AlarmReceiver with
 * action "LOCAL_NOTIFICATION_ACTION_<id>" and request code equal to the id. Rebuilding that same
 * PendingIntent later either replaces the earlier alarm or cancels it. Rate-crew alarms (id 6)
 * follow the same pattern through updateRateFlightNotification, and their inputs come from shared
 * singletons such as BookingController, UserController, DmController and SharedPreferenceHelper.
 */
package se.ralnoro.android.helpers;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.misc.AlarmReceiver;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.NotificationSettings;
import se.ralnoro.android.misc.connection.NotificationButtonReceiver;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.NotificationSettingModel;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.models.push.PushModel;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class NotificationHelper {
    /**
     * PUBLIC API
     */
    public static void showNotification(Context context, String title, String message, int id, String tag, Intent intentToStart) {
        // Posts only when the setting for this id is both used and enabled; otherwise the call
        // does nothing.
        NotificationSettingModel notificationSetting = NotificationSettings.getSetting(id);

        if(notificationSetting.isUsed()) {
            if (notificationSetting.isEnabled()) {
                NotificationHelper.notifyTagged(context, title, message, id, tag, intentToStart);
            }
        }
    }

    /**
     * Same gating as showNotification, but the title, message and extra builder setup come from
     * the push payload through notifyPush.
     */
    public static void showPushNotification(final Context context, final PushModel pushModel, final int id, final String tag, final Intent pendingIntent){
        NotificationSettingModel setting = NotificationSettings.getSetting(id);

        if(setting.isUsed()){
            if(setting.isEnabled()){
                NotificationHelper.notifyPush(context, pushModel, id, tag, pendingIntent);
            }
        }
    }

    /**
     * Returns the channel id for a notification setting id and registers that channel first on
     * Android O and later; on older versions it registers nothing and returns an empty string.
     * Registering a channel id that already exists is accepted by NotificationManager, so this
     * runs on every post.
     */
    private static String createChannel(Context context, int id) {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "";
            // Every channel gets default importance, which the user can later change per channel
            // in system settings.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notification setting ids grouped by the channel they belong to
            switch (id) {
                case 0:
                    name = context.getString(R.string.alerts);
                    channelId = context.getString(R.string.alert_channel);
                    break;
                case 1:
                case 5:
                case 7:
                case 12:
                    name = context.getString(R.string.flight_information);
                    channelId = context.getString(R.string.flight_information_channel);
                    break;
                case 2:
                case 3:
                    name = context.getString(R.string.personal_information);
                    channelId = context.getString(R.string.personal_information_channel);
                    break;
                case 4:
                    name = context.getString(R.string.local_storage);
                    channelId = context.getString(R.string.local_storage_channel);
                    break;
                case 6:
                    name = context.getString(R.string.sas_labs);
                    channelId = context.getString(R.string.labs_channel);
                    break;
                case 8:
                case 9:
                case 10:
                    name = context.getString(R.string.connected_friends);
                    channelId = context.getString(R.string.connected_friends_info_channel);
                    break;
                case 11:
                case 13:
                case 14:
                case 15:
                    name = context.getString(R.string.ground_transportation);
                    channelId = context.getString(R.string.ground_transport_channel);
                    break;
                case 16:
                    name = context.getString(R.string.notification_desc_bookings);
                    channelId = context.getString(R.string.bookings_channel);
                    break;
                case 17:
                    name = context.getString(R.string.notification_marketing);
                    channelId = context.getString(R.string.marketing_channel);
                    break;

            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        return channelId;
    }

    /**
     * Posts without checking settings, under the bare id with no tag, so a later push with the
     * same id replaces the shown one.
     */
    public static void notifyPush(Context context, PushModel pushModel, int id, String tag, Intent intent){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is added as an extra so the receiver of the content intent can read which
        // notification was tapped.
        intent.putExtra("notificationId", id);
        // Request code 0 with FLAG_UPDATE_CURRENT means equal intents (same action, data and
        // component) share one PendingIntent, and the newest extras replace older ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = createChannel(context, id);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon_big);
        // setDefaults(-1) is DEFAULT_ALL (default sound, vibration and lights), and setAutoCancel
        // removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification_icon_small)
                .setLargeIcon(icon)
                .setContentTitle(pushModel.getTitle())
                .setContentText(pushModel.getMessage())
                .setDefaults(-1).setAutoCancel(true);

        // The payload may adjust the builder here; the content intent is set afterwards, so any
        // content intent it sets is replaced, while actions it adds stay ahead of the two below.
        pushModel.buildNotification(context, builder);

        builder.setContentIntent(contentIntent);

        Intent dismissIntent = new Intent(context, NotificationButtonReceiver.class);
        dismissIntent.putExtra("notificationId", id);

        // The id as request code gives each notification's dismiss action its own broadcast.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, id, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // This action sends the dismiss broadcast to NotificationButtonReceiver, and the one below
        // opens the same content intent as tapping the body; both labels are upper-cased with the
        // default locale.
        builder.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.dont_show_again).toUpperCase(), deleteIntent).build());

        String actionText = context.getString(R.string.show_more);
        builder.addAction(new NotificationCompat.Action.Builder(0, actionText.toUpperCase(), contentIntent).build());

        manager.notify(id, builder.build());
    }

    /**
     * Sends a basic notification without any action buttons.
     *
     * @param context      Activity context needed for stuff
     * @param title        Title of notification
     * @param message      Message of notification
     * @param notificationId Id used to reference the notification
     * @param tag          Tag used to display similar notifications
     * @param intent       The intent used when the user presses the notification
     */
    public static void notifyTagged(Context context, String title, String message, int notificationId, String tag, Intent intent) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Hashing tag and id into the request code gives each tag/id pair its own PendingIntent,
        // so notifications with different tags do not overwrite each other's extras under
        // FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Objects.hash(tag, notificationId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon_big);
        String channelId = createChannel(context, notificationId);

        // BigTextStyle lets a long message expand past the single collapsed line that
        // setContentText shows.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification_icon_small)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setDefaults(-1).setAutoCancel(true);

        builder.setContentIntent(pendingIntent);

        // Tag and id together identify the notification: posting again with the same pair replaces
        // it.
        manager.notify(tag, notificationId, builder.build());

        // Posting id 6 stores the current time in milliseconds as the last rate-crew showing;
        // other ids store nothing.
        switch (notificationId) {
            case 6:
                SharedPreferenceHelper.getInstance().setLastRateCrewShowedTimestamp(System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Notify with buttons.
     */
    public static void showActionNotification(Context context,
                                              String title,
                                              String message,
                                              int notificationId,
                                              String tag,
                                              Intent intentToStart,
                                              Intent leftButtonIntent,
                                              Intent rightButtonIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // All three PendingIntents use request code 0, so each is shared with any equal intent
        // created elsewhere with code 0 and takes the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentToStart, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent leftIntent = PendingIntent.getBroadcast(context, 0, leftButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent rightIntent = PendingIntent.getBroadcast(context, 0, rightButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon_big);
        String channelId = createChannel(context, notificationId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification_icon_small)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setDefaults(-1).setAutoCancel(true);

        builder.setContentIntent(pendingIntent);
        // Actions appear in the order added; the decline button sends rightButtonIntent and the
        // accept button sends leftButtonIntent.
        builder.addAction(R.drawable.ic_notification_decline, context.getString(R.string.decline), rightIntent);
        builder.addAction(R.drawable.ic_notification_accept, context.getString(R.string.accept), leftIntent);

        // No settings check is made here, so callers decide whether the notification should
        // appear.
        manager.notify(tag, notificationId, builder.build());
    }

    /**
     * afterDownload is passed for every local setting, but only the data-usage schedule (id 4)
     * reads it.
     */
    public static void scheduleAllLocal(Context context, boolean afterDownload) {
        for (NotificationSettingModel setting : NotificationSettings.getAllSettings()) {
            if (setting.isLocalNotification()) {
                NotificationHelper.schedule(context, setting.getNotificationId(), afterDownload);
            }
        }
    }

    /**
     * Reschedules one local notification as a normal refresh, never in after-download mode.
     */
    public static void scheduleNotification(Context context, int notification) {
        NotificationHelper.schedule(context, notification, false);
    }

    /**
     * Reads the stored enabled flag, then dispatches; ids other than 2, 3, 4 and 11 do nothing,
     * and id 11 is scheduled without regard to the flag.
     */
    private static void schedule(Context context, int notification, boolean afterDownload) {
        boolean enabled = SharedPreferenceHelper.getInstance().isNotificationSettingEnabled(notification);
        switch (notification) {
            case 2:
                schedulePassportExpiry(context, enabled);
                break;
            case 3:
                scheduleEuroBonusExpiry(context, enabled);
                break;
            case 11:
                scheduleUberDeparture(context);
                break;
            case 4:
                scheduleDataUsage(context, enabled, afterDownload);
                break;
        }
    }

    private static void schedulePassportExpiry(Context context, boolean enabled) {
        // The action string and request code 2 identify this alarm; extras take no part in
        // PendingIntent matching, so rebuilding it here reaches the alarm set on an earlier call,
        // whether to replace it or cancel it.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(String.format("%s_%s", "LOCAL_NOTIFICATION_ACTION", Integer.valueOf(2)));
        intent.putExtra("notificationId", 2);
        intent.putExtra("title", context.getString(R.string.passport_expire_title));
        intent.putExtra("message", context.getString(R.string.passport_expire_message));
        PendingIntent passportExpiry = PendingIntent.getBroadcast(context, 2, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (enabled) {
            PassportModel passport = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());

            // Today at local midnight is the reference point for the day count.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Schedules only when DateUtils counts more than 90 days between the expiry date and
            // today's midnight. 7,776,000,000 ms is 90 × 86,400,000 and 43,200,000 ms is 12 hours,
            // so an expiry stored at midnight triggers at noon 90 days earlier.
            if (null != passport
                    && null != passport.getExpireDate()
                    && DateUtils.getDaysBetween(passport.getExpireDate(), calendar.getTime()) > 90) {
                // 90 days before expiry, at noon
                alarmManager.set(AlarmManager.RTC_WAKEUP, passport.getExpireDate().getTime() - 7776000000L + 43200000L, passportExpiry);
                // Returning skips the cancel below, which runs when the setting is disabled, no
                // passport or expiry date is stored, or the expiry is too close.
                return;
            }
        }
        // Both the PendingIntent and the alarm are cancelled, so a reminder set earlier cannot
        // fire.
        passportExpiry.cancel();
        alarmManager.cancel(passportExpiry);
    }

    private static void scheduleEuroBonusExpiry(Context context, boolean enabled) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(String.format("%s_%s", "LOCAL_NOTIFICATION_ACTION", Integer.valueOf(3)));
        intent.putExtra("notificationId", 3);
        intent.putExtra("title", context.getString(R.string.eb_points_expire_title));
        intent.putExtra("message", context.getString(R.string.eb_points_expire_message));
        // Request code 3 and its own action keep this alarm apart from the passport one.
        PendingIntent pointsExpiry = PendingIntent.getBroadcast(context, 3, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (enabled) {
            EuroBonusModel euroBonus = AppPreferences.getEuroBonus();
            // Needs a non-empty member number and an expiry list. The loop schedules only the
            // first expiry that qualifies, because setting another alarm on the same PendingIntent
            // would replace it.
            if (null != euroBonus
                    && !TextUtils.isEmpty(euroBonus.getEuroBonusNumber())
                    && null != euroBonus.getPointExpiries()) {
                for (EuroBonusModel.PointExpiringModel pointsExpiring : euroBonus.getPointExpiries()) {
                    Date expireDate = DateUtils.parseIsoDate(pointsExpiring.getExpiryDate());

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    // An entry is skipped if its date did not parse or no last-update time is
                    // stored.
                    if (null != expireDate && null != euroBonus.getLastUpdated()) {
                        // An entry qualifies when its expiry is within 60 days of the last data
                        // update and more than 30 days from today's midnight; the trigger
                        // subtracts 2,592,000,000 ms (30 × 86,400,000) and adds 12 hours.
                        if (DateUtils.getDaysBetween(euroBonus.getLastUpdated(), expireDate) <= 60
                                && DateUtils.getDaysBetween(expireDate, calendar.getTime()) > 30) {
                            // 30 days before expiry, at noon
                            alarmManager.set(AlarmManager.RTC_WAKEUP,
                                    expireDate.getTime() - 2592000000L + 43200000L, pointsExpiry);
                            // Later entries are not considered once an alarm is set.
                            return;
                        }
                    }
                }
            }
        }
        // Reached when disabled, when no member data or expiries exist, or when no entry
        // qualifies.
        pointsExpiry.cancel();
        alarmManager.cancel(pointsExpiry);
    }

    private static void scheduleDataUsage(Context context, boolean enabled, boolean afterDownload) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(String.format("%s_%s", "LOCAL_NOTIFICATION_ACTION", Integer.valueOf(4)));
        intent.putExtra("notificationId", 4);
        intent.putExtra("title", context.getString(R.string.dm_total_size_title));
        intent.putExtra("message", context.getString(R.string.dm_total_size_message));
        PendingIntent localDmDownloadSizeNotification = PendingIntent.getBroadcast(context, 4, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (enabled) {
            // oldTotal is the size in bytes saved by the previous refresh; 104,857,600 is 100 ×
            // 1,048,576, the 100 MB step.
            long oldTotal = SharedPreferenceHelper.getInstance().getDmTotalDownloadSize();
            // After-download mode only looks at the saved total. At 100 MB or more it sets the
            // one-day alarm, and either way it returns without saving a new total or cancelling.
            if (afterDownload) {
                // notify one day later once 100 MB have been downloaded
                if (oldTotal >= 104857600L) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, localDmDownloadSizeNotification);
                }
                return;
            }
            long newTotal = DmController.getInstance().getDownloadedSize();
            // A negative size leaves both the saved total and any alarm set earlier untouched.
            if (newTotal < 0) {
                return;
            }
            // ratio counts the whole 100 MB steps in the new total; 220,200,960 bytes (210 MB)
            // gives 2 and a boundary of 209,715,200.
            int ratio = (int) (newTotal / 104857600L);
            // Saving before the comparison means the next refresh compares against this total, so
            // each boundary triggers only once.
            SharedPreferenceHelper.getInstance().setDmTotalDownloadSize(newTotal);
            AppLogger.logDebug("NotificationHelper", "localDmDownloadSizeNotification oldTotal: " + oldTotal + " newTotal: " + newTotal + " ratio: " + ratio);
            // Sets the alarm only when this refresh crossed a boundary: going from 150 MB to 210
            // MB gives 157,286,400 < 209,715,200 ≤ 220,200,960. The product is a long because
            // ratio is multiplied by a long literal.
            if (oldTotal < ratio * 104857600L
                    && newTotal >= ratio * 104857600L) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, localDmDownloadSizeNotification);
                return;
            } else if (newTotal > 104857600L) {
                return;
            }
        }
        // Reached when disabled, or when the total is at most 100 MB and no boundary was crossed.
        localDmDownloadSizeNotification.cancel();
        alarmManager.cancel(localDmDownloadSizeNotification);
    }

    public static void updateRateFlightNotification(Context context) {
        AppLogger.logDebug("NotificationHelper", "Updating local rate flight notification");
        // 3,600,000 ms is one hour, passed to getUpcomingLeg.
        Leg leg = BookingController.getInstance().getUpcomingLeg(3600000L);
        if (null != leg) {
            String flightNum = leg.getFlightNum();
            String departureDate = leg.getFlightDate();
            int arrivalTimestampSeconds = leg.getArrival_gmt_ts();
            // A flight already recorded as rated under its date-and-number key gets no new alarm,
            // and any alarm set earlier stays as it is.
            if (!SharedPreferenceHelper.getInstance().isRateCrewFlight(BoardingPass.getFlightKey(departureDate, flightNum))) {
                setRateAlarm(context, flightNum, departureDate, arrivalTimestampSeconds);
            }
        } else {
            // With no upcoming leg, this rebuilds an intent with rateCrewIntent's action,
            // component and request code 6 but without a title or message. Extras are ignored in
            // matching, so it still cancels the pending rate alarm.
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(String.format("%s_%s", "LOCAL_NOTIFICATION_ACTION", Integer.valueOf(6)));
            intent.putExtra("notificationId", 6);
            PendingIntent rateCrew = PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            rateCrew.cancel();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(rateCrew);
        }
    }

    private static void setRateAlarm(Context context, String flightNo, String departureDate, int arrivalTimestampSeconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 15 minutes before arrival
        long triggerTimeMillis = (arrivalTimestampSeconds - 900) * 1000L;
        // The subtraction is done in int seconds and the multiplication by 1000L in long, so
        // millisecond values beyond the int range do not overflow; an arrival of 10,000 s gives
        // 9,100,000 ms.
        AppLogger.logDebug("NotificationHelper", "Set alarm intent for: " + flightNo + " at " + triggerTimeMillis);
        // On Android M and later setExactAndAllowWhileIdle lets the alarm fire during Doze; older
        // versions use setExact. Either call replaces an alarm already set with the same
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMillis, rateCrewIntent(context, flightNo, departureDate));
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeMillis, rateCrewIntent(context, flightNo, departureDate));
        }
    }

    private static void scheduleUberDeparture(Context context) {
        AppLogger.logDebug("NotificationHelper", "Updating local uber departure notification");
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(String.format("%s_%s", "LOCAL_NOTIFICATION_ACTION", Integer.valueOf(11)));
        intent.putExtra("notificationId", 11);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Booking booking = BookingController.getInstance().getNextBooking();
        ProfileModel profile = UserController.getInstance().getProfile();

        // Schedules for the next booking when no profile is loaded, or when isUserTravelling
        // accepts the profile's first and last name.
        if (null != booking
                && (profile == null || booking.isUserTravelling(profile.getFirstName(), profile.getLastName()))) {
            Leg leg = BookingController.findNextLeg(booking);
            if (null != leg) {
                AirportModel departureAirport = AirportsController.getInstance().getAirport(leg.getOrgCode());
                // Only a known departure airport whose model enables this service gets the alarm.
                if (null != departureAirport && departureAirport.isUberEnabled()) {
                    intent.putExtra("title", context.getString(R.string.uber_notification_title));
                    intent.putExtra("message", context.getString(R.string.uber_notification_message_format, departureAirport.getName()));
                    intent.putExtra("airportCode", leg.getOrgCode());

                    // FLAG_UPDATE_CURRENT makes the stored extras follow the current airport name
                    // and code.
                    PendingIntent uberDeparture = PendingIntent.getBroadcast(context, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Fires three hours before the leg's departure time in milliseconds; setExact
                    // replaces any earlier alarm for request code 11.
                    long triggerTimeMillis = leg.getDeparture_gmt_ts_milliseconds() - TimeUnit.HOURS.toMillis(3);
                    AppLogger.logDebug("NotificationHelper", "Set uber alarm intent for: " + leg.getFlightNum() + " at " + triggerTimeMillis);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeMillis, uberDeparture);
                    return;
                }
            }
        }
        // Every other case cancels. This intent carries no title or message, but matching ignores
        // extras, so it reaches an alarm set above on an earlier run.
        PendingIntent uberDeparture = PendingIntent.getBroadcast(context, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        uberDeparture.cancel();
        alarmManager.cancel(uberDeparture);
    }


    /**
     * Builds the id 6 broadcast that carries the flight number and departure date.
     * FLAG_UPDATE_CURRENT lets a later flight's details replace the extras in the one shared
     * PendingIntent.
     */
    private static PendingIntent rateCrewIntent(Context context, String flightNo, String departureDate) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(String.format("%s_%s", "LOCAL_NOTIFICATION_ACTION", Integer.valueOf(6)));
        intent.putExtra("notificationId", 6);
        intent.putExtra("title", context.getString(R.string.rate_crew_title));
        intent.putExtra("message", String.format(context.getString(R.string.rate_crew_message), flightNo));
        intent.putExtra("flightNo", flightNo);
        intent.putExtra("departureDate", departureDate);
        return PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Removes every notification this app has posted, tagged or not; scheduled alarms are not
     * touched.
     */
    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Matches only a notification posted without a tag, as notifyPush posts them; those posted
     * with a non-null tag by notifyTagged or showActionNotification stay.
     */
    public static void cancel(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }
}
