/*
 * Writes a booking's flight legs into a device calendar through the calendar content provider and
 * removes them again. The booking object remembers the inserted event ids, which removeEvents
 * uses. getCalendars lists the calendars the app may write to, and syncBooking picks the stored
 * default calendar from that list. When the default is no longer on the device, syncBooking offers
 * the first device calendar in a dialog before handing the booking to the booking controller.
 * Settings for automatic updates and the default calendar are read and written through
 * SharedPreferenceHelper.
 */
package se.ralnoro.android.helpers;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.GoogleCalendarModel;
import se.ralnoro.android.models.booking.Leg;

public abstract class GoogleCalendarHelper {

    public enum CalendarSyncMode {
        None, Outbound, Inbound, Both
    }

    /**
     * Ids of events that no longer exist are also dropped from the booking but not counted; ids
     * whose event sits in another calendar are kept for later.
     */
    public static int removeEvents(Context context, int calendarID, Booking booking) {
        int numOfRemoved = 0;

        // The explicit iterator is needed so ids can be removed from the booking's list while
        // walking it without a ConcurrentModificationException.
        Iterator<Long> iterator = booking.getGoogleCalendarEventIDs().iterator();
        while(iterator.hasNext()) {

            //Check if the event exists
            long eventID = iterator.next();
            // Queries only the event's calendar id to decide whether the event belongs to the
            // calendar being cleaned.
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
            String[] proj = new String[]{CalendarContract.Events.CALENDAR_ID};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToNext()) {

                //Check if the same calendar
                int eventCalID = cursor.getInt(0);
                Log.d("GoogleCalendarHelper", String.format("Event with ID: %d belongs to calendar with " +
                                                               "ID: %d", eventID, eventCalID));
                if (calendarID == eventCalID) {
                    //Calendar is the same, remove it.
                    context.getContentResolver().delete(uri, null, null);
                    Log.d("GoogleCalendarHelper", String.format("Event with ID: %d REMOVED FROM calendar with " +
                                                                    "ID: %d", eventID, eventCalID));
                    iterator.remove();
                    ++numOfRemoved;
                }
            } else {
                //Event does not exist.
                iterator.remove();
            }
            cursor.close();
        }

        return numOfRemoved;
    }

    public static ArrayList<Uri> addEvents(Context context, int calendarID, Booking booking) {
        ArrayList<Uri> events = new ArrayList<>();

        // Produces one event per leg that is not rebooked, and the returned URIs follow leg order.
        for (Leg leg : booking.getLegs()) {

            if (!leg.isRebooked()) { //only add non-rebooked legs
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, calendarID);
                String eventTitleFormatter =
                        context.getString(R.string.booking_leg_calendar_title);
                values.put(CalendarContract.Events.TITLE, String.format(eventTitleFormatter,
                                                                        booking.getPnr(),
                                                                        leg.getOrgName(),
                                                                        leg.getDestName()));
                String eventBodyTextFormatter =
                        context.getString(R.string.booking_leg_calendar_description);
                values.put(CalendarContract.Events.DESCRIPTION, String.format(eventBodyTextFormatter,
                                                                              leg.getFlightNum(),
                                                                              leg.getOrgName(),
                                                                              leg.getDestName(),
                                                                              booking.getPnr(),
                                                                              booking.getCheckInHttpDeepLink()));
                values.put(CalendarContract.Events.EVENT_LOCATION, leg.getOrgName());
                values.put(CalendarContract.Events.STATUS, 1);
                // Leg times are stored in seconds since the epoch while the provider expects
                // milliseconds, hence the multiplication by 1000.
                values.put(CalendarContract.Events.DTSTART, leg.getDeparture_gmt_ts() * 1000L);
                values.put(CalendarContract.Events.DTEND, leg.getArrival_gmt_ts() * 1000L);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");

                // Insert the new event into database...
                Uri event = context.getContentResolver()
                           .insert(CalendarContract.Events.CONTENT_URI, values);
                events.add(event);
                // Remember ID for later on...
                long eventId = Long.parseLong(event.getLastPathSegment());
                Log.d("GoogleCalendarHelper", String.format("Added event: %s with id: %d",
                        event.toString(),
                        eventId));
                booking.getGoogleCalendarEventIDs().add(eventId);
            }
        }

        return events;
    }

    /**
     * Returns false for a null event and also when the insert yields no URI or one without a
     * numeric id, because parseId then throws and reminderId stays -1.
     */
    public static boolean addReminder(Context context, Uri event) {
        boolean success = false;

        if (event == null) return success;

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(event.getLastPathSegment()));
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        //Try & add 24 hours before departure reminder (per leg). A leg represents an event on the
        // Google calendar
        int value = 24 * 60;
        values.put(CalendarContract.Reminders.MINUTES, value);
        Uri uri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        long reminderId = -1;
        try {
            reminderId = ContentUris.parseId(uri);
        } catch (Exception exc) { /* no-op */ }
        if (reminderId != -1) success = true;

        return success;
    }

    public static ArrayList<GoogleCalendarModel> getCalendars(Context context) {
        ArrayList<GoogleCalendarModel> cals = new ArrayList<>();

        String[] projection = {
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL
        };
        // Keeps only calendars with at least contributor access, i.e. those new events can be
        // written to.
        String selection = String.format("(%s >= ?)",
                                          CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL);
        String[] selectionArgs = new String[] {
                Integer.toString(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)
        };

        Cursor calendarCursor = null;
        try {
            calendarCursor =
                    context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                                                       projection,
                                                       selection,
                                                       selectionArgs,
                                                       null);
            // On a null or empty cursor, or on any exception, the list is returned empty or partly
            // filled, never null.
            if (calendarCursor != null && calendarCursor.getCount() > 0) {
                cals = new ArrayList<>(calendarCursor.getCount());

                while (calendarCursor.moveToNext()) {
                    int id = calendarCursor.getInt(0);
                    String name = calendarCursor.getString(1);

                    AppLogger.logDebug("GoogleCalendarHelper", "Calendar: " + name + " (" + id + ")");

                    GoogleCalendarModel model = new GoogleCalendarModel(id, name);
                    cals.add(model);
                }
            }
        } catch (Exception exc) {
            AnalyticsWrapper.getInstance().trackException(exc);
        } finally {
            if (calendarCursor != null) calendarCursor.close();
        }

        return cals;
    }

    public static ArrayList<String> getCalendarNames(List<GoogleCalendarModel> calendars) {
        ArrayList<String> names = new ArrayList<>();
        for (GoogleCalendarModel model : calendars) names.add(model.getName());
        return names;
    }

    public interface DialogCallback {
        void showDialog(AlertDialogFragment dialog);
    }

    public static void syncBooking(final Context context,
                                   final DialogCallback dialogCallback,
                                   String pnr,
                                   final boolean silent) {

        // The early exit and the switch-off of automatic updates happen only when neither calendar
        // permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            SharedPreferenceHelper.getInstance().setGoogleCalendarAutomaticUpdateEnabled(false);
            return;
        }

        final GoogleCalendarModel defaultCalendar =
                SharedPreferenceHelper.getInstance().getGoogleCalendarDefault();
        final Booking booking =
                BookingController.getInstance().getBooking(pnr);
        List<GoogleCalendarModel> deviceCalendars =
                getCalendars(context);

        // Nothing is synced when the device has no writable calendars or the booking is not known
        // to the controller.
        if (deviceCalendars == null || deviceCalendars.isEmpty() || booking == null) {
            return;
        }

        boolean match = false;
        for(GoogleCalendarModel deviceModel : deviceCalendars) {
            // Calendars are matched by id only, so a renamed calendar still counts as the stored
            // default.
            if(deviceModel.getId() == defaultCalendar.getId()) {
                match = true;
                break;
            }
        }
        if (!match) {
            // In silent mode a missing default calendar ends the sync quietly, with no dialog and
            // no change to settings.
            if (silent) return;

            // The first writable device calendar is proposed as the new default and its name goes
            // into the dialog message. It is only saved if the user confirms.
            defaultCalendar.setId(deviceCalendars.get(0).getId());
            defaultCalendar.setName(deviceCalendars.get(0).getName());

            AlertDialogFragment alertDialogFragment =
                    AlertDialogFragment.newInstance()
                            .setTitle(context.getString(R.string.calendar_dialog_failed_title))
                            .setMessage(String.format(context.getString(R.string.booking_to_calendar_changed_message),
                                                    defaultCalendar.getName()))
                            .setNegativeButton(context.getString(R.string.turn_off),
                                               new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialogInterface, int i) {
                                                       // Turning off both disables automatic updates and
                                                       // clears the stored default, so later silent syncs
                                                       // stop at the missing-default check.
                                                       SharedPreferenceHelper.getInstance()
                                                               .setGoogleCalendarAutomaticUpdateEnabled(false);
                                                       SharedPreferenceHelper.getInstance()
                                                               .setGoogleCalendarDefault(null);
                                                   }
                                               })
                            .setPositiveButton(context.getString(R.string.ok),
                                               new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialogInterface, int i) {
                                                       // Confirming saves the substituted calendar as
                                                       // default and syncs the booking right away.
                                                       SharedPreferenceHelper.getInstance()
                                                               .setGoogleCalendarAutomaticUpdateEnabled(true);
                                                       SharedPreferenceHelper.getInstance()
                                                               .setGoogleCalendarDefault(defaultCalendar);
                                                       BookingController.getInstance()
                                                               .addToCalendar(context,
                                                                   defaultCalendar,
                                                                   booking,
                                                                   null);
                                                   }
                                               })
                            .withCancelable(false);
            dialogCallback.showDialog(alertDialogFragment);
        } else {
            BookingController.getInstance().addToCalendar(context,
                                               defaultCalendar,
                                               booking,
                                               null);
        }
    }
}
