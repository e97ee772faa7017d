/*
 * Keeps the current user's flight bookings: it reads them from private files, refreshes them from
 * the backend, writes them back, and reports each change through local broadcasts. One shared
 * instance exists at a time, and it is rebuilt when the user key changes; its constructor reads
 * the cache files and drops old bookings. A bulk refresh runs as a chain of callbacks.
 * loadBookings queues reference numbers, each reference yields a pnr list, and several parallel
 * workers fetch the new pnrs from one shared queue. The response that completes a batch moves on
 * to the next reference, and finishFetch or abortFetch clears the fetching state. Single and group
 * fetches, gate updates and calendar events go through the same store, update and save helpers,
 * while charter bookings, eligibility and rebook info live in shared preferences.
 */
package se.ralnoro.android.boardingpass2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.EligibilityModel;
import se.ralnoro.android.models.GroupBookingRequestModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.CharterBookingFlightModel;
import se.ralnoro.android.models.booking.CharterBookingModel;
import se.ralnoro.android.models.booking.GoogleCalendarModel;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.models.bp.BookingDateComparator;
import se.ralnoro.android.models.cep.CepRequestModel;
import se.ralnoro.android.models.cep.CepRequestMyPassengersModel;
import se.ralnoro.android.models.cep.CepRequestOtherPassengersModel;
import se.ralnoro.android.models.push.PushClient;
import se.ralnoro.android.models.tp.TpRebookInfoModel;
import se.ralnoro.android.models.uber.UberCardModel;
import se.ralnoro.android.net.requests.AuthTicketTask;
import se.ralnoro.android.net.requests.BookingTask;
import se.ralnoro.android.net.requests.GroupBookingTask;
import se.ralnoro.android.net.requests.PnrListTask;
import se.ralnoro.android.net.requests.RegisterPnrsTask;
import se.ralnoro.android.net.requests.TpBookingsTask;
import se.ralnoro.android.net.requests.booking.CharterBookingTask;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.GoogleCalendarHelper;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

public class BookingController {

    /**
     * User key used while nobody is logged in, so every anonymous session reads and writes the
     * same per-user pnr list file.
     */
    private static final String ANONYMOUS_USER = "ANONYMOUS_USER";

    private static final String TAG = "BookingController";

    /**
     * Action names for the local broadcasts sent by this class. Most carry the booking's pnr in a
     * "pnr" extra. The added and time-changed events also carry
     * EXTRA_BOOKING_CONTROLLER_IS_FETCHING.
     */
    private static final String EVENT_ON_BOOKING_UPDATED = "EVENT_ON_BOOKING_UPDATED";

    public static final String EVENT_ON_BOOKING_ADDED = "EVENT_ON_BOOKING_ADDED";

    /**
     * Boolean extra on the added and time-changed broadcasts, so receivers can tell a change made
     * during a bulk fetch from a single fetch.
     */
    public static final String EXTRA_BOOKING_CONTROLLER_IS_FETCHING = "EXTRA_BOOKING_CONTROLLER_IS_FETCHING";

    public static final String EVENT_ON_BOOKING_REMOVED = "EVENT_ON_BOOKING_REMOVED";
    private static final String EVENT_ON_BOOKING_LOAD_END = "EVENT_ON_BOOKING_LOAD_END";
    private static final String EVENT_ON_BOOKING_FETCH_PROGRESS = "EVENT_ON_BOOKING_FETCH_PROGRESS";
    public static final String EVENT_ON_BOOKING_TIME_CHANGED = "EVENT_ON_BOOKING_TIME_CHANGED";

    private static final String EVENT_ON_BOOKING_LOAD_ERROR = "EVENT_ON_BOOKING_LOAD_ERROR";

    private static final String EVENT_ON_BOOKING_LOAD_BEGIN = "EVENT_ON_BOOKING_LOAD_BEGIN";

    /**
     * File name of the pnr blacklist. Unlike the per-user pnr list, it has no user key in its
     * name, so all users share it.
     */
    private static final String PUBLIC_PNR_BLACKLIST_CACHE = "public_pnr_blacklist_cache";

    /**
     * Marker queued in place of a reference number when the user has a travel pass. When it is
     * polled, fetchPnrList gets an auth ticket and loads the pnr list through TpBookingsTask
     * instead of PnrListTask.
     */
    private static final String TP_TAG = "TP_TAG";

    /**
     * Static singleton instance of BookingController.
     */
    private static BookingController instance;

    /**
     * currently loaded bookings
     */
    private androidx.databinding.ObservableMap<String, Booking> bookings;
    /**
     * Every cached booking on the device, for any user key, keyed by pnr. bookings is the subset
     * shown to the current user: anonymous bookings plus the pnrs in this user's list. The store,
     * update, remove and time-refresh helpers change both maps together.
     */
    private HashMap<String, Booking> allBookings;


    /**
     * App Context  for this BookingController instance.
     */
    private Context context;

    /**
     * The key of the current user, either username if logged in or ANONYMOUS_USER
     */
    private String userKey;

    /**
     * Checks if pnr list should be fetched.
     */
    private long lastLoadTime = 0;

    /**
     * Indicates if the first booking was successfully loaded since last fetching start.
     */
    private boolean anyBookingLoaded = false;

    /**
     * Starts true. It is set again when there is no push registration id or a registration request
     * fails, and cleared on success. retryPushRegistration only registers while it is true.
     */
    private boolean pushRegistrationNeeded = true;

    /**
     * Last name sent with every bulk booking request. loadBookings takes it once from the profile
     * and keeps it for the life of this instance.
     */
    private String lastName;

    /**
     * A blacklist of pnrs for this controller instance. (Pnrs reported as blacklisted by the backend are added to this list.)
     */
    private ArrayList<String> blacklistedPnrs;

    /**
     * True while the reference being loaded is neither the user's own number nor TP_TAG.
     * finishFetch and abortFetch reset it.
     */
    private boolean loadingOtherUser;
    /**
     * True while TP_TAG is the reference being loaded. It is recomputed only when the next
     * reference is polled.
     */
    private boolean loadingTpBookings;

    /**
     * Indicates if bookings are currently being fetched from backend
     */
    private boolean fetching;

    /**
     * Queue for storing the pnr numbers that are not fetched yet.
     */
    private LinkedList<String> pendingPnrs;

    /**
     * Queue of reference numbers (own number and/or TP bookings) whose pnr lists are still to be fetched
     */
    private LinkedList<String> fetchQueue;

    /**
     * Contains the eligibility info for each pnr.
     */
    private HashMap<String, EligibilityModel> eligibilities;

    /**
     * Contains TP Rebook Info for each pnr.
     */
    private HashMap<String, TpRebookInfoModel> tpRebookInfos;

    /**
     * The number of bookings to fetch during the current fetch task
     */
    private int totalToFetch;

    /**
     * The number of bookings that has been fetched during the current fetch task
     */
    private int fetchedCount;

    /**
     * Timestamp from the start of the current fetch task. Used for instrumentation/debugging
     */
    private long fetchStartTime;

    /**
     * Guard that stops refreshDepartingBookings from starting a new round before the last request
     * of the previous round has answered.
     */
    private boolean updatingDepartures;

    /**
     * Latest request model built by createCepRequest; clearCepRequest drops it.
     */
    private CepRequestModel cepRequest;

    /**
     * Charter booking.
     */
    private CharterBookingModel charterBooking;

    /**
     * Gets the static singleton instance of BookingController, recreating it if the current user has changed.
     *
     * @return the static singleton instance of BookingController.
     */
    public static BookingController getInstance() {
        // A new instance reloads every cache in its constructor. Switching users therefore
        // switches the shown bookings to that user's pnr list plus the anonymous bookings.
        if (instance != null) {
            String userKey = currentUserKey();
            // The comparison ignores case, and currentUserKey already upper-cases the key. A
            // stored null key also forces a rebuild.
            if (instance.getUserKey() == null || !instance.getUserKey().equalsIgnoreCase(userKey)) {
                instance = new BookingController();
            }
        } else {
            instance = new BookingController();
        }
        return instance;
    }

    /**
     * Resets the instance. Will be recreated as needed.
     */
    static void resetInstance() {
        // The next getInstance call builds a fresh instance, which rereads all cache files.
        instance = null;
    }

    public BookingController() {
        // The application context is kept, so this long-lived static instance holds no reference
        // to an activity.
        this.context = SASApplication.getInstance().getApplicationContext();
        this.userKey = currentUserKey();

        AppLogger.logDebug(TAG, "BookingHandler created: " + userKey);

        // Caches must load first: removeOldBookings walks allBookings, and loadCaches is what
        // creates that map.
        loadCaches();
        removeOldBookings();
    }

    private static String currentUserKey() {
        // Gives ANONYMOUS_USER when logged out, else the user name. The result is upper-cased with
        // the English locale, so keys match whatever the device locale is; a user name "abc"
        // becomes "ABC". This key also forms the per-user pnr list file name.
        return (UserController.getInstance().isLoggedOut() ? ANONYMOUS_USER : UserController.getInstance().getUserName()).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Finds the first leg that begins a new trip and departs more than three hours from now. A leg
     * begins a trip when it is the first leg, or when it departs more than eight hours after the
     * previous leg arrives. Example: a leg arriving at 12:00 followed by one departing at 14:00 is
     * a two-hour connection, so the 14:00 leg is skipped. Timestamps are in seconds, which is why
     * the millisecond clock is divided by 1000. Returns null when there are no legs or no leg
     * qualifies.
     */
    public static Leg findNextLeg(final Booking booking) {
        final Leg[] legs = booking.getLegs();

        if (legs != null) {
            final long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < legs.length; ++i) {
                final Leg currentLeg = legs[i];
                if ((currentLeg.getDeparture_gmt_ts() - TimeUnit.HOURS.toSeconds(3)) > now &&
                        (i == 0 || (currentLeg.getDeparture_gmt_ts() - booking.getLegs()[i - 1].getArrival_gmt_ts()) > TimeUnit.HOURS.toSeconds(8))) {
                    return currentLeg;
                }
            }
        }
        return null;
    }

    public String getUserKey() {
        return userKey;
    }

    public boolean isFetching() {
        return fetching;
    }

    public boolean isLoadingOtherUser() {
        return loadingOtherUser;
    }

    public boolean isLoadingTpBookings() {
        return loadingTpBookings;
    }

    /**
     * Fraction of the current batch fetched, rounded to two decimals: 2 of 3 gives round(66.67) =
     * 67, then 0.67. It reports 0 until the first batch creates the pending queue. Once the queue
     * exists and totalToFetch is 0, as finishFetch and abortFetch leave it, it reports 1.
     */
    public double getLoadProgress() {
        double progress = 0.0;
        if (pendingPnrs != null) {
            if (totalToFetch > 0) {
                progress = (Math.round(fetchedCount * 100.d / totalToFetch) / 100.d);
            } else {
                progress = 1.d;
            }
        }
        return progress;
    }

    public int getTotalToFetch() {
        return totalToFetch;
    }

    /**
     * Gets the bookings list as a chronologically ordered array.
     *
     * @return The bookings in chronological order.
     */
    public Booking[] getSortedBookings() {
        final Booking[] bookingArray;
        // Returns null rather than an empty array when nothing is loaded, so callers such as
        // getSortedLegs and getNextUberCard check for null.
        if (bookings != null && !bookings.isEmpty()) {
            bookingArray = bookings.values().toArray(new Booking[]{});
            Arrays.sort(bookingArray, new BookingDateComparator());
        } else {
            bookingArray = null;
        }
        return bookingArray;
    }

    /**
     * Gets a booking among all currently loaded bookings, based on its pnr.
     *
     * @param pnr the pnr of the booking to retrieve
     * @return the booking with the given pnr, or <code>null</code> if not found
     */
    public Booking getBooking(String pnr) {
        // A null or empty pnr gives null without a map lookup.
        return (pnr == null || pnr.length() == 0) ? null : bookings.get(pnr);
    }

    /**
     * Returns the number of loaded bookings
     *
     * @return Number of loaded bookings
     */
    public int getBookingCount() {
        return bookings.size();
    }

    /**
     * Returns the next booking among current bookings. (I.e. the booing with the lowest, non-negative, distance from now, in time,
     * when ordered chronologically.)
     *
     * @return the next booking
     */
    public Booking getNextBooking() {
        return findNextBooking(0);
    }
    /**
     * Finds the earliest booking by BookingDateComparator among those for which
     * hasPassed(delayMinutes) is false. It does this in one pass without sorting; getNextBooking
     * passes 0. Returns null when nothing is loaded or every booking has passed.
     */
    public Booking findNextBooking(int delayMinutes) {
        Booking nextBooking = null;
        final BookingDateComparator bookingDateComparator = new BookingDateComparator();
        if (bookings != null && bookings.size() > 0) {
            for (final Booking booking : this.bookings.values()) {
                if (!booking.hasPassed(delayMinutes) && (nextBooking == null || bookingDateComparator.compare(nextBooking, booking) > 0)) {
                    nextBooking = booking;
                }
            }
        }
        return nextBooking;
    }

    public Booking getNextCheckInBooking() {
        // Same single-pass minimum as findNextBooking with no delay, but only over bookings open
        // for check-in. Returns null when none is open or upcoming.
        Booking nextBooking = null;
        final BookingDateComparator bookingDateComparator = new BookingDateComparator();
        final List<Booking> checkInBookings = getCheckInBookings();
        if (checkInBookings.size() > 0) {
            for (final Booking booking : checkInBookings) {
                if (!booking.hasPassed(0) && (nextBooking == null || bookingDateComparator.compare(nextBooking, booking) > 0)) {
                    nextBooking = booking;
                }
            }
        }
        return nextBooking;
    }


    /**
     * Returns the first found upcoming trip including uber. Bookings are treated as sorted.
     * @return UberCardModel or null if not found
     */
    UberCardModel getNextUberCard() {
        // Walks the bookings in chronological order and returns the first card model that is not
        // null. Returns null when nothing is loaded or no booking has a card.
        final Booking[] sorted = getSortedBookings();
        if (sorted!=null) {
            for (final Booking next : sorted) {
                if (next != null && next.getNextUberCardModel()!=null) {
                    return next.getNextUberCardModel();
                }
            }
        }

        return null;
    }

    ArrayList<Booking> getCheckInBookings() {
        // A new list is built on each call, so callers may change it. It is sorted
        // chronologically, and empty when nothing is loaded or nothing is open for check-in.
        ArrayList<Booking> checkInBookings = new ArrayList<Booking>();

        if (bookings != null && bookings.size() > 0) {
            for (final Booking booking : this.bookings.values()) {
                if (booking.isOpenForCheckIn()) {
                    checkInBookings.add(booking);
                }
            }
            BookingDateComparator bookingDateComparator = new BookingDateComparator();
            Collections.sort(checkInBookings, bookingDateComparator);
        }

        AppLogger.logDebug(TAG, "getBookings open for checkin: " + checkInBookings.size());

        return checkInBookings;
    }

    private boolean isUsAirport(String airportCode) {
        boolean result = false;
        // Looks the code up in the airport store. An unknown code, or an airport with another
        // country code, counts as outside the US.
        AirportModel airportModel = AirportsController.getInstance().getAirport(airportCode);
        if ((airportModel != null) && ("US".equalsIgnoreCase(airportModel.getCountryCode()))) {
            result = true;
        }
        return result;
    }


    /**
     * Recomputes each shown leg's check-in opening time from its GMT departure in "yyyy-MM-dd
     * HH:mm" form. It is 24 hours earlier when either end is a US airport, else 36 hours earlier;
     * a US departure at 18:00 opens at 18:00 the day before. Bookings that isSnowfallTpBooking
     * reports are flagged as travel pass. Caches are then written and booking migration version 2
     * is recorded in preferences.
     */
    public void refreshBookingTimes() {
        for (final Booking booking : bookings.values()) {

            if(booking.isSnowfallTpBooking()) {
            	booking.setTravelPass(true);
            }

            for (final Leg leg : booking.getLegs()) {

                String originCode = leg.getOrgCode();
                String destinationCode = leg.getDestCode();

                org.threeten.bp.format.DateTimeFormatter dateTimeFormatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
                // A departure string not in this exact pattern makes parse throw, and the
                // remaining bookings are then not processed.
                org.threeten.bp.LocalDateTime departureDateTime = org.threeten.bp.LocalDateTime.parse(leg.getDeparture_gmt(), dateTimeFormatter);

                String checkInOpenTimeUtc;
                if (isUsAirport(originCode) || isUsAirport(destinationCode)) {
                    checkInOpenTimeUtc = departureDateTime.minusHours(24L).format(dateTimeFormatter);
                } else {
                    checkInOpenTimeUtc = departureDateTime.minusHours(36L).format(dateTimeFormatter);
                }

                leg.setCheckInOpenTimeUtc(checkInOpenTimeUtc);

            }

            // Only the current user's shown bookings are recomputed. Bookings of other users in
            // allBookings keep their stored opening times.
            bookings.put(booking.getPnr(), booking);
            allBookings.put(booking.getPnr(), booking);
        }
        saveCaches();
        
        SharedPreferenceHelper.getInstance().setBookingMigrationVersion(2);
    }

    /**
     * Adds the pnr to the blacklist, so bulk fetches skip it in queuePnrs, then removes its
     * booking. The removal saves caches, re-registers push pnrs, reschedules notifications and
     * broadcasts it.
     */
    public void addPnr(String pnr) {
        blacklistedPnrs.add(pnr);
        removeBooking(pnr, true);
    }

    public ArrayList<Leg> getSortedLegs() {
        ArrayList<Leg> legs = null;
        // Flattens the legs of all loaded bookings into one list sorted by departure timestamp in
        // seconds. Returns null, not an empty list, when nothing is loaded.
        final Booking[] sortedBookings = getSortedBookings();
        if (sortedBookings != null) {
            legs = new ArrayList<Leg>();
            for (final Booking booking : getSortedBookings()) {
                Collections.addAll(legs, booking.getLegs());
            }
            Collections.sort(legs, new Comparator<Leg>() {
                @Override
                public int compare(final Leg lhs, final Leg rhs) {
                    return (int) (lhs.getDeparture_gmt_ts() - rhs.getDeparture_gmt_ts());
                }
            });
        }

        return legs;
    }

    /**
     * Public removal path. Unlike the removals in removeOldBookings, it always writes caches,
     * re-registers push pnrs and reschedules notifications.
     */
    public void deleteBooking(String pnr) {
        removeBooking(pnr, true);
    }

    /**
     * Remove one booking from the list and update appropriate data structures on disk.
     *
     * @param pnr the pnr of the Booking to remove
     */

    private void removeBooking(String pnr, boolean updateCaches) {
        // Parking cards are updated from the booking as it is held in allBookings when this call
        // starts.
        AirportsController.getInstance().updateParkingCards(allBookings.get(pnr));

        //remove the booking.
        bookings.remove(pnr);
        allBookings.remove(pnr);

        //save the changes
        if (updateCaches) {
            registerPushPnrs();
            NotificationHelper.scheduleNotification(context, 11);
            saveCaches();
        }

        AppLogger.logDebug(TAG, "Removed: " + pnr);

        // broadcast
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_REMOVED).putExtra("pnr", pnr));

        WidgetUpdater.getInstance().sendReload();
    }

    /**
     * Drops every cached booking, of any user key, for which hasPassed(86400) is true. The
     * iterator removes the entry first; removeBooking's own remove on allBookings then finds
     * nothing, so the iteration stays valid. It also clears the shown map and broadcasts the
     * removal. Caches are saved once at the end, and only if something was removed.
     */
    public void removeOldBookings() {
        AppLogger.logDebug(TAG, "removeAllOldBookings, num bookings: " + allBookings.size());

        boolean removedOneOrMoreBookings = false;

        //iterate through all bookings and remove old bookings.
        Iterator<Map.Entry<String, Booking>> it = allBookings.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, Booking> entry = it.next();

            //Check if booking is old.
            if (entry.getValue().hasPassed(86400)) {

                AppLogger.logDebug(TAG, "Booking " + entry.getKey() + " is old, remove..");

                //remove booking
                it.remove();
                removeBooking(entry.getKey(), false);
                removedOneOrMoreBookings = true;
            } else {
                AppLogger.logDebug(TAG, "Booking " + entry.getKey() + " is new enough, do not remove..");
            }
        }

        //write changes to storage
        if (removedOneOrMoreBookings) {
            saveCaches();
        }
    }

    /**
     * Store one booking to the list and update appropriate data structures on disk.
     *
     * @param booking the Booking to store
     */
    private void storeNewBooking(Booking booking, boolean updateCaches) {
        // Bulk fetches pass updateCaches false. Saving and push registration are then left to
        // finishFetch, while the added broadcast and widget reload still go out for each booking.
        AirportsController.getInstance().updateParkingCards(booking);

        bookings.put(booking.getPnr(), booking);
        allBookings.put(booking.getPnr(), booking);

        if (updateCaches) {
            registerPushPnrs();
            saveCaches();
            NotificationHelper.updateRateFlightNotification(context);
            NotificationHelper.scheduleNotification(context, 11);
        }
        // broadcast
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_ADDED)
                        .putExtra(EXTRA_BOOKING_CONTROLLER_IS_FETCHING, fetching).putExtra("pnr", booking.getPnr()));

        WidgetUpdater.getInstance().sendReload();

    }

    /**
     * Merges a fresh booking with the stored one for the same pnr. It keeps the stored anonymous
     * flag and calendar event ids, and terminals that the new data lacks. For group bookings it
     * also keeps stored travellers missing from the new list, compared by equals. It then replaces
     * the booking in both maps, optionally saves, and broadcasts any time change before the
     * general update event.
     */
    public void updateBooking(Booking booking, boolean updateCaches) {

        Booking storedBooking = getBooking(booking.getPnr());
        // storedBooking is null for an unknown pnr, and the merge below is then skipped.
        AirportsController.getInstance().updateParkingCards(storedBooking);

        if (storedBooking != null) {
            booking.setIsAnonymousBooking(storedBooking.isAnonymousBooking());
            copyTerminals(booking, storedBooking);
            booking.setGoogleCalendarEventIDs(storedBooking.getGoogleCalendarEventIDs());

            if (booking.isGroupBooking()) {
                for (Traveller traveller : storedBooking.getTravellers()) {
                    if (!booking.getTravellers().contains(traveller)) {
                        booking.getTravellers().add(traveller);
                    }
                }
            }
        }

        bookings.put(booking.getPnr(), booking);
        allBookings.put(booking.getPnr(), booking);

        if (updateCaches) {
            registerPushPnrs();
            saveCaches();
            NotificationHelper.updateRateFlightNotification(context);
            NotificationHelper.scheduleNotification(context, 11);
        }

        if (storedBooking != null) {
            // A time change is reported when legs were added, or when a leg at the same index now
            // departs at another time. The loop runs over the new legs, which in this branch
            // number no more than the stored ones, so indexes stay in range. Stored 10:00 and
            // 14:00 against new 10:00 and 15:00 sends one event, at index 1.
            if (booking.getLegs().length > storedBooking.getLegs().length) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_TIME_CHANGED).putExtra(EXTRA_BOOKING_CONTROLLER_IS_FETCHING, fetching).putExtra("pnr", booking.getPnr()));
            } else {
                for (int i = 0; i < booking.getLegs().length; i++) {
                    if (!booking.getLegs()[i].getDepartureTime().equals(storedBooking.getLegs()[i].getDepartureTime())) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_TIME_CHANGED).putExtra(EXTRA_BOOKING_CONTROLLER_IS_FETCHING, fetching).putExtra("pnr", booking.getPnr()));

                        break;
                    }
                }
            }
        }

        // broadcast
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_UPDATED).putExtra("pnr", booking.getPnr()));

        WidgetUpdater.getInstance().sendReload();
    }

    /**
     * Applies a departure gate from push extras to every leg of the shown bookings that matches on
     * local flight date, carrier code and flight number. Missing date, flight number or carrier
     * makes it do nothing, as does an empty gate for the legs.
     */
    public void updateGates(Bundle extras) {
        if (extras == null) {
            return;
        }

        String dateLocal = extras.getString("dateLocal");
        String flightNumber = extras.getString("flightNumber");
        String carrierCode = extras.getString("carrierCode");
        String departureGate = extras.getString("departureGate");

        if (TextUtils.isEmpty(dateLocal) || TextUtils.isEmpty(flightNumber) || TextUtils.isEmpty(carrierCode)) {
            return;
        }

        boolean updated = false;

        for (final Booking booking : bookings.values()) {
            boolean updateBooking = false;
            for (final Leg leg : booking.getLegs()) {
                // Leg flight numbers are expected as carrier and number separated by one space,
                // for example "XY 123"; any other shape is skipped.
                final String[] flightSegments = leg.getFlightNum().split(" ");
                if (flightSegments.length != 2) {
                    continue;
                }

                boolean dateMatches = dateLocal.equals(leg.getFlightDate());
                // Carrier codes are compared case-insensitively, with both sides upper-cased in
                // the US locale.
                boolean carrierCodeMatches = flightSegments[0].toUpperCase(Locale.US).equals(carrierCode.toUpperCase(Locale.US));

                // Different fallback values so that two unparsable numbers never match
                int legFlightNumber = -1;
                try {
                    legFlightNumber = Integer.valueOf(flightSegments[1]);
                } catch (NumberFormatException e) {
                    AppLogger.logDebug(TAG, e.getLocalizedMessage());
                }

                int pushNotificationFlighNumber = -2;
                try {
                    pushNotificationFlighNumber = Integer.valueOf(flightNumber);
                } catch (NumberFormatException e) {
                    AppLogger.logDebug(TAG, e.getLocalizedMessage());
                }

                // Comparing as integers lets a leg's "0123" match "123" from the push.
                boolean flightNumberMatches = legFlightNumber == pushNotificationFlighNumber;

                if (dateMatches && carrierCodeMatches && flightNumberMatches && !TextUtils.isEmpty(departureGate)) {
                    leg.setGate(departureGate);
                    updateBooking = true;
                }
            }

            // Each changed booking goes through updateBooking without saving, so time-change and
            // update broadcasts still go out. One cache save follows if any booking changed.
            if (updateBooking) {
                updateBooking(booking, false);
                updated = true;
            }
        }

        if (updated) {
            saveCaches();
        }
    }

    public boolean isRefreshDue() {
        // Due when no fetch is running and the configured fetch interval, in milliseconds, has
        // passed since lastLoadTime. abortFetch and resetLoadTime set that time to 0, so the next
        // check is due at once.
        return !fetching && System.currentTimeMillis() > lastLoadTime + SharedPreferenceHelper.getInstance().getPnrListFetchInterval();
    }

    /**
     * Called by Main when a booking was added or removed: the widget lists the booked legs.
     */
    public void onBookingsChanged() {
        WidgetUpdater.getInstance().sendReload();
    }

    /**
     * Starts a bulk refresh only when the user is logged in, has a reference number or a travel
     * pass, a refresh is due, and a last name is known. Otherwise it only logs.
     */
    public void loadBookings() {
        AppLogger.logDebug(TAG, "loadBookings");

        if (!UserController.getInstance().isLoggedOut() && isRefreshDue() && (UserController.getInstance().hasEbNumber() || UserController.getInstance().hasTravelPass())) {
            if (bookings != null) {
                AppLogger.logDebug(TAG, "Stored bookings: " + bookings.keySet().toString());
            }
            if (blacklistedPnrs != null) {
                AppLogger.logDebug(TAG, "Stored blacklist: " + blacklistedPnrs.toString());
            }

            // Take the last name from the profile if not known yet
            if (lastName == null) {
                final ProfileModel profile = UserController.getInstance().getProfile();
                if (profile != null) {
                    lastName = profile.getLastName();
                }
            }
            if (userKey != null && lastName != null) {
                startLoading();
            } else {
                AppLogger.logDebug(TAG, "Aborting pnr list fetch... username: " + userKey + ", ts: " + lastLoadTime);
            }
        }
    }

    private void startLoading() {
        // The queue is rebuilt: the user's own number first, upper-cased, then TP_TAG. fetching is
        // set before the first poll, so the booking workers and finishFetch see an active fetch.
        fetchQueue = new LinkedList<>();
        // Start by loading the first reference number first
        if (UserController.getInstance().hasEbNumber()) {
            String referenceNumber = UserController.getInstance().getEbNumber();
            fetchQueue.add(referenceNumber.toUpperCase(Locale.ENGLISH));
        }
        if(UserController.getInstance().hasTravelPass()) {
        	fetchQueue.add(TP_TAG);
        }
        fetchStartTime = System.currentTimeMillis();
        // broadcast
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_LOAD_BEGIN));

        fetching = true;
        fetchNextReference();
    }

    private void fetchNextReference() {
        AppLogger.logDebug(TAG, "loadBookingsForNextRefNumber Queue " + fetchQueue);
        // Polls one reference per call and sets the per-reference flags. An empty queue, lost
        // network or a logout ends the whole fetch through finishFetch, which is also how the
        // chain ends normally.
        if (ConnectivityHelper.isNetworkAvailable() && fetchQueue.size() > 0 && !UserController.getInstance().isLoggedOut()) {
            String refrenceNumber = fetchQueue.poll();
            AppLogger.logDebug(TAG, "Loading bookings for Reference number: " + refrenceNumber);
            // Flag whether this batch of bookings belongs to another reference number than the user's own
            loadingOtherUser = refrenceNumber != null && !refrenceNumber.equals(UserController.getInstance().getEbNumber()) && !refrenceNumber.equals(TP_TAG);
            loadingTpBookings = refrenceNumber != null && refrenceNumber.equals(TP_TAG);
            fetchPnrList(refrenceNumber);
        } else {
            finishFetch();
        }
    }

    /**
     * Queues only pnrs not already shown, not blacklisted and not already queued. Bookings already
     * loaded are therefore not fetched again by a bulk refresh, and duplicates in the list
     * collapse. The queue is created on first use and kept between references.
     */
    private void queuePnrs(final ArrayList<String> pnrList) {
        if (pendingPnrs == null) {
            pendingPnrs = new LinkedList<>();
        }
        for (String pnr : pnrList) {
            if (!bookings.containsKey(pnr) && !blacklistedPnrs.contains(pnr) && !pendingPnrs.contains(pnr)) {
                pendingPnrs.add(pnr);
            }
        }
    }

    private void fetchPnrList(final String referenceNumber) {
        // An empty reference or lost network starts no request; only the empty case is reported to
        // analytics.
        if (TextUtils.isEmpty(referenceNumber) == false && ConnectivityHelper.isNetworkAvailable()) {

            AppLogger.logDebug(TAG, "Fetching pnr list...");
            fetching = true;

            // broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_FETCH_PROGRESS));

            final PnrListTask.PnrListListener listener = new PnrListTask.PnrListListener() {

                @Override
                public void onPnrListReceived(final ArrayList<String> pnrList) {
                    AppLogger.logDebug(TAG, "PNR list loaded: " + pnrList.toString());
                    queuePnrs(pnrList);
                    //get the bookings now
                    if (pendingPnrs.size() > 0) {
                        startParallelFetch();
                    } else {
                        fetchNextReference();
                    }
                }

                @Override
                public void onFailed(final boolean cancelledOrAuthError) {
                    AppLogger.logDebug(TAG, "onGetPnrListTaskError");
                    // Any pnr list failure aborts the whole fetch. Later references stay unloaded,
                    // and lastLoadTime is reset so a retry is due at once.
                    abortFetch();
                }
            };
            // TP_TAG first needs an auth ticket. A ticket error goes to the same listener, so it
            // aborts too.
            if (referenceNumber.equals(TP_TAG)) {
                new AuthTicketTask(new AuthTicketTask.AuthTicketListener() {
                    @Override
                    public void onTicket(String authTicket) {
                        new TpBookingsTask(authTicket, listener).execute();
                    }

                    @Override
                    public void onError(boolean cancelledOrAuthError) {
                        listener.onFailed(cancelledOrAuthError);
                    }
                }).load();
            } else {
                // Any other reference is loaded through PnrListTask with the user's number from
                // getEbNumber.
                new PnrListTask(listener, UserController.getInstance().getEbNumber()).load();
            }

        } else if (TextUtils.isEmpty(referenceNumber)) {
            AnalyticsWrapper.getInstance().sendError("No Reference Number", "Reference number missing on fetchPnrList");
        }
    }

    /**
     * Each call requests one pnr, and its callback calls this method again, so a worker keeps
     * pulling from the shared queue. A worker that finds the queue empty stops without ending the
     * fetch. Only the response that brings fetchedCount to totalToFetch moves on. No network, a
     * logout or a cleared fetching flag ends the fetch through finishFetch.
     */
    private void fetchNextBooking() {

        // broadcast
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_FETCH_PROGRESS));

        if (ConnectivityHelper.isNetworkAvailable() && !UserController.getInstance().isLoggedOut() && fetching) {

            if (!pendingPnrs.isEmpty()) {

                final String pnr = pendingPnrs.poll();

                final BookingTask bookingTask = new BookingTask(pnr, lastName, new BookingTask.BookingListener() {
                    @Override
                    public void onBooking(final Booking booking) {
                        // Counted before the logout check, so responses ignored after a logout
                        // still count toward the batch total.
                        fetchedCount++;

                        if (UserController.getInstance().isLoggedOut()) {
                            //if logout occurs prevent the callback from interfering
                            return;
                        }

                        AppLogger.logDebug(TAG, "GetBookingTask booking loaded");

                        anyBookingLoaded = true;

                        // New pnrs are stored and known pnrs updated, both without saving; the
                        // batch is written in finishFetch.
                        if (getBooking(booking.getPnr()) == null) {
                            storeNewBooking(booking, false);
                        } else {
                            updateBooking(booking, false);
                        }

                        DmController.getInstance().invalidateCatalogs();

                        // Only the response that reaches totalToFetch moves on to the next
                        // reference; the others keep pulling from the queue.
                        if (fetchedCount == totalToFetch) {
                            AppLogger.logDebug(TAG, "Last pnr: " + pnr + " fetched. Calling fetchEnded");
                            fetchNextReference();
                        } else {
                            fetchNextBooking();
                        }

                    }

                    @Override
                    public void onStatusError(final ApiStatusModel statusModel, boolean notIssued) {
                        fetchedCount++;
                        if (UserController.getInstance().isLoggedOut()) {
                            //if logout occurs prevent the callback from interfering
                            return;
                        }

                        AppLogger.logDebug(TAG, "onGetBookingTaskError for: " + pnr + " error:" + statusModel.getCode());
                        // abort on network connection error
                        if (statusModel == ApiStatusModel.NETWORK_FAILURE) {
                            abortFetch();
                        } else {
                            // remove pnr from the list and try to fetch the next one
                            if (statusModel == ApiStatusModel.BLACKLIST_BOOKING) {
                                AppLogger.logDebug(TAG, "Adding pnr to blacklist: " + pnr);
                                // Blacklisted here so queuePnrs skips it in later refreshes. The
                                // blacklist reaches disk with the next cache save.
                                blacklistedPnrs.add(pnr);
                            }

                            if (fetchedCount == totalToFetch) {
                                AppLogger.logDebug(TAG, "Last pnr: " + pnr + " failed. Calling fetchEnded");
                                fetchNextReference();
                            } else {
                                fetchNextBooking();
                            }
                        }
                    }
                });

                bookingTask.load();
            }
        } else {
            AppLogger.logDebug(TAG, "Fetch aborted, no connection, or user logged out, calling fetchEnded");
            finishFetch();
        }
    }

    private void startParallelFetch() {
        // totalToFetch comes from the whole queue, so whichever worker gets the last response can
        // tell the batch is over.
        totalToFetch = pendingPnrs.size();
        fetchedCount = 0;
        // One worker per three pending pnrs, rounded up and kept between 1 and 8. For example, 7
        // pnrs give ceil(2.33) = 3 workers, and 30 give 10, capped to 8.
        int bookingsToFetchInParallel = (int) Math.ceil((pendingPnrs.size() / 3.0));
        if (bookingsToFetchInParallel == 0) {
            bookingsToFetchInParallel = 1;
        } else if (bookingsToFetchInParallel > 8) {
            bookingsToFetchInParallel = 8; // Load at most 8 bookings at once
        }
        AppLogger.logDebug(TAG, "Number of bookings to fetch in parallel: " + bookingsToFetchInParallel);

        for (int i = 0; i < bookingsToFetchInParallel; i++) {
            fetchNextBooking();
        }
    }

    private void finishFetch() {

        // Guarded by fetching, so a call after the fetch has ended does nothing. It records the
        // finish time that isRefreshDue uses, writes caches, and re-registers push pnrs only when
        // this fetch stored at least one booking.
        if (fetching) {

            loadingOtherUser = false;

            // clear state vars
            fetching = false;
            totalToFetch = 0;
            lastLoadTime = System.currentTimeMillis();
            saveCaches();

            // Only register push pnrs again if any booking was loaded
            if (anyBookingLoaded) {
                registerPushPnrs();
            }
            anyBookingLoaded = false;

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_LOAD_END));

            AppLogger.logDebug(TAG, "Total booking fetching time: " + (lastLoadTime - fetchStartTime));
        }
    }

    private void abortFetch() {

        // Unlike finishFetch, it sets lastLoadTime to 0 so the next loadBookings retries at once,
        // and sends the error event instead of the end event. Bookings stored before the abort
        // stay and are saved, while anyBookingLoaded is left for the next finishFetch.
        if (fetching) {

            loadingOtherUser = false;

            // clear state vars
            fetching = false;
            totalToFetch = 0;
            lastLoadTime = 0;

            saveCaches();

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_ON_BOOKING_LOAD_ERROR));
        }
    }

    public void resetLoadTime() {
        // Makes isRefreshDue true at the next check unless a fetch is running.
        lastLoadTime = 0;
    }

    public boolean hasEligibility(String pnr) {
        return eligibilities.containsKey(pnr);
    }

    public void putEligibility(String pnr, EligibilityModel eligibilityModel) {
        // Each put writes the whole map to preferences. loadCaches later drops entries whose pnr
        // is not shown to the current user.
        eligibilities.put(pnr, eligibilityModel);
        SharedPreferenceHelper.getInstance().setEligibilityMap(eligibilities);
    }

    public EligibilityModel getEligibility(String pnr) {
        return eligibilities.get(pnr);
    }

    /**
     * Interface used to communicate the result of an asynchronous booking load operation.
     */
    public interface BookingCallback {
        /**
         * Called when a booking is successfully loaded
         *
         * @param booking the booking that was loaded
         */
        void onLoaded(Booking booking);

        /**
         * Receives the error status and the pnr the request was for.
         */
        void onError(ApiStatusModel error, String pnr);
    }


    /**
     * Fetch single booking from the booking service, returns booking in callback
     *
     * @param lastName the lastname of the travel
     * @param pnr      the pnr of the travel
     * @param callback instance that will receive the loaded booking or an error message
     */
    public void fetchSingleBooking(final String pnr, final String lastName, final boolean onBookingRemoveOnNotIssued, final BookingCallback callback) {
        // Loads one pnr. Success goes through onBookingFetched, which stores or updates the
        // booking with cache writes. Errors go through handleBookingError, where
        // onBookingRemoveOnNotIssued decides whether a not-issued answer marks the stored booking
        // as waiting. Without network no request is made and the callback, if any, gets an error.
        AppLogger.logDebug(TAG, "fetchSingleBooking, lastName: " + lastName + " pnr: " + pnr);
        if (ConnectivityHelper.isNetworkAvailable()) {

            BookingTask bookingTask = new BookingTask(pnr, lastName, new BookingTask.BookingListener() {
                @Override
                public void onBooking(final Booking b) {
                    AppLogger.logDebug(TAG, "fetchSingleBooking GetBookingTask booking loaded");
                    onBookingFetched(b, callback);
                }

                @Override
                public void onStatusError(final ApiStatusModel errorStatus, boolean notIssued) {
                    AppLogger.logDebug(TAG, "onGetBookingTaskError res code:" + errorStatus.getCode());
                    handleBookingError(errorStatus, notIssued, pnr, onBookingRemoveOnNotIssued, callback);
                }
            });

            bookingTask.load();
        } else {
            if (callback != null) {
                if (!ConnectivityHelper.isNetworkAvailable()) {
                    callback.onError(ApiStatusModel.NETWORK_FAILURE, pnr);
                } else {
                    callback.onError(ApiStatusModel.UNKNOWN_ERROR, pnr);
                }
            }
        }
    }

    /**
     * Fetch groupBooking with a GroupBookingRequest model, returns booking in callback
     *
     * @param request  the model for the group booking request
     * @param callback instance that will receive the loaded booking or an error message
     */
    public void fetchGroupBookingRequest(GroupBookingRequestModel request, final BookingCallback callback) {

        // Group variant of fetchSingleBooking. The request carries the pnr and traveller names,
        // and a not-issued answer never marks the booking as waiting here.
        if (ConnectivityHelper.isNetworkAvailable()) {

            final GroupBookingTask groupBookingTask = new GroupBookingTask(request, new BookingTask.BookingListener() {
                @Override
                public void onBooking(final Booking booking) {
                    onBookingFetched(booking, callback);
                }

                @Override
                public void onStatusError(ApiStatusModel errorStatus, boolean notIssued) {
                    handleBookingError(errorStatus, notIssued, request.getPnr(), false, callback);
                }
            });

            groupBookingTask.load();
        } else {
            if (callback != null) {
                if (!ConnectivityHelper.isNetworkAvailable()) {
                    callback.onError(ApiStatusModel.NETWORK_FAILURE, request.getPnr());
                } else {
                    callback.onError(ApiStatusModel.UNKNOWN_ERROR, request.getPnr());
                }
            }
        }
    }

    /**
     * A blacklist answer deletes the stored booking, with a save and a removal broadcast.
     * Otherwise, a not-issued answer on a single fetch marks the stored booking as waiting and
     * saves. A group-booking answer flags the stored booking as a group booking without saving.
     * The callback, if any, gets the error in every case.
     */
    private void handleBookingError(ApiStatusModel errorStatus, boolean notIssued, String pnr, boolean fetchSingleBooking, BookingCallback callback) {
        if (errorStatus == ApiStatusModel.BLACKLIST_BOOKING) {
            //remove booking for the pnr
            AppLogger.logDebug(TAG, "onGetBookingTaskError, Remove due to blacklist, pnr: " + pnr);

            deleteBooking(pnr);
        } else {
            if (fetchSingleBooking && notIssued) {
                //Set the booking as 'waiting to be issued'
                if(bookings.containsKey(pnr)) {
                    bookings.get(pnr).setWaitingToBeIssued(true);
                    saveCaches();
                }
            }

            if (bookings.containsKey(pnr)) {
            	if(errorStatus == ApiStatusModel.GROUP_BOOKING) {
            		bookings.get(pnr).setGroupBooking(true);
            	}
            }
        }
        if (callback != null) {
            callback.onError(errorStatus, pnr);
        }
    }

    /**
     * Fetches a loaded booking again by the flavour its stored flag selects: group bookings by
     * traveller names, others by the first traveller's last name. An unknown pnr reports
     * UNKNOWN_ERROR, and the callback must not be null on that path.
     */
    public void fetchBooking(String pnr, final BookingCallback callback) {

        if (bookings.containsKey(pnr)) {
            final Booking b = bookings.get(pnr);

            if (b.isGroupBooking()) {
                fetchGroupBooking(b.getPnr(), callback);
            } else {
                fetchSingleBooking(pnr, b.getFirstTravellerLastname(), false, callback);
            }
        } else {
            callback.onError(ApiStatusModel.UNKNOWN_ERROR, pnr);
        }
    }

    public void fetchGroupBooking(String pnr, final BookingCallback callback) {
        // Expects the pnr to be loaded. Each stored traveller's first and last name is copied into
        // the request.
        final Booking b = bookings.get(pnr);
        final GroupBookingRequestModel request = new GroupBookingRequestModel();
        request.setPnr(b.getPnr());

        for (final Traveller traveler : b.getTravellers()) {
            request.getTravelers().add(new GroupBookingRequestModel.Travelers(traveler.getFirstname(), traveler.getLastname()));
        }
        fetchGroupBookingRequest(request, callback);
    }

    /**
     * Shared success path for single and group fetches. It invalidates catalogs and lifts any
     * blacklist entry for the pnr. A new booking is marked anonymous when logged out, so
     * restoreBookings later shows it to every user key. New bookings are stored and known ones
     * updated, both with cache writes, and the booking is then handed to the callback.
     */
    private void onBookingFetched(Booking booking, BookingCallback callback) {

        // Flush catalog caches since new info might be available
        DmController.getInstance().invalidateCatalogs();

        //make sure the pnr is not blacklisted anymore
        blacklistedPnrs.remove(booking.getPnr());

        if (!bookings.containsKey(booking.getPnr())) {
            booking.setIsAnonymousBooking(UserController.getInstance().isLoggedOut());

            //add a new booking to the list
            storeNewBooking(booking, true);
            if (callback != null) {
                callback.onLoaded(booking);
            }
        } else {
            // Change booking in booking holder
            updateBooking(booking, true);
            if (callback != null) {
                callback.onLoaded(booking);
            }
        }
    }

    /**
     * Try to load all files from the disk cache and populate the booking holder with its content.
     */
    private void loadCaches() {

        // Reads three files from app storage, each holding one line of JSON: this user's pnr list,
        // all bookings, and the blacklist. A missing file leaves its collection empty. Any
        // exception is reported and stops loading, keeping whatever was read so far, since the
        // collections are created first.
        try {
            ArrayList<String> pnrList = new ArrayList<String>();

            //initiate collections for the bookings
            blacklistedPnrs = new ArrayList<>();

            bookings = new androidx.databinding.ObservableArrayMap<>();

            allBookings = new HashMap<String, Booking>();

            eligibilities = SharedPreferenceHelper.getInstance().getEligibilityMap();

            tpRebookInfos = SharedPreferenceHelper.getInstance().getTpRebookInfo();

            //load file with booking pnrs for the user
            final String pnrListFileName = "pnr_list_cache_" + userKey.toUpperCase(Locale.ENGLISH);
            AppLogger.logDebug(TAG, "Loading bookings pnr list cache: " + pnrListFileName);

            final com.google.gson.Gson gson = new com.google.gson.Gson();

            if (context.getFileStreamPath(pnrListFileName).exists()) {

                InputStreamReader inputStreamReader = new InputStreamReader(context.openFileInput(pnrListFileName));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String[] bookingList;
                try {
                    // Only the first line is read. writeCacheFile writes Gson's compact JSON,
                    // which contains no line break, so the whole list is on that line.
                    String line = bufferedReader.readLine();
                    bookingList = gson.fromJson(line, String[].class);
                } finally {
                    bufferedReader.close();
                }

                if (bookingList != null && bookingList.length > 0) {
                    final List<String> listOfPnrs = Arrays.asList(bookingList);
                    pnrList.addAll(listOfPnrs);
                }
            }
            //loading file with all bookings for the user
            final String allBookingsFileName = "all_bookings_cache";
            if (context.getFileStreamPath(allBookingsFileName).exists()) {

                InputStreamReader inputStreamReader = new InputStreamReader(context.openFileInput(allBookingsFileName));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                Booking[] bookingList;
                try {
                    String line = bufferedReader.readLine();
                    bookingList = gson.fromJson(line, Booking[].class);
                } finally {
                    bufferedReader.close();
                }

                if (bookingList != null) {
                    for (final Booking booking : bookingList) {
                        allBookings.put(booking.getPnr(), booking);
                    }
                }
            }

            //load file with pnr blacklist.
            String[] blackList = null;
            if (context.getFileStreamPath(PUBLIC_PNR_BLACKLIST_CACHE).exists()) {

                InputStreamReader inputStreamReader = new InputStreamReader(context.openFileInput(PUBLIC_PNR_BLACKLIST_CACHE));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                try {
                    String line = bufferedReader.readLine();
                    blackList = gson.fromJson(line, String[].class);
                } finally {
                    bufferedReader.close();
                }
            }
            if (blackList != null && blackList.length > 0) {
                final List<String> listOfPnrs = Arrays.asList(blackList);
                blacklistedPnrs.addAll(listOfPnrs);
            }


            AppLogger.logDebug(TAG, "Loaded bookings pnr list cache: " + pnrList.size());

            // Must follow reading allBookings, because restoreBookings picks the shown bookings
            // from it.
            restoreBookings(pnrList); // restores all anonymous bookings and those in user's pnr list

            AppLogger.logDebug(TAG, "Loaded user bookings cache: " + bookings.size());

            //Remove all eligibilities without matching booking
            Iterator<String> iterator = eligibilities.keySet().iterator();
            while (iterator.hasNext()) {
                if (!bookings.containsKey(iterator.next())) {
                    iterator.remove();
                }
            }
            SharedPreferenceHelper.getInstance().setEligibilityMap(eligibilities);

        } catch (Exception e) {
            AnalyticsWrapper.getInstance().trackException(e);
        }
    }

    private void saveCaches() {
        AppLogger.logDebug(TAG, "saveToCache, Saving all bookings: " + allBookings.size());
        // Snapshots the collections and writes them on a background task; nothing is written while
        // userKey is null. Each call starts a new task, so several writes can overlap.
        if (userKey != null) {
            // Keys, values and the blacklist are copied into new lists on the calling thread. The
            // Booking objects are shared with the background write.
            new SaveToCacheTask(context, userKey, bookings, blacklistedPnrs, allBookings).execute();
        }
    }

    /**
     * Static, with only a weak reference to the context, so a pending write keeps no context
     * alive.
     */
    private static class SaveToCacheTask extends AsyncTask<Void, Void, Void> {

        /**
         * Once the context is collected, get() returns null. writeCacheFile's catch then reports
         * the exception, and that file is not written.
         */
        private final WeakReference<Context> contextRef;
        private final List<String> pnrList;
        private final List<String> blacklist;
        private final List<Booking> bookingList;
        private final String userKey;

        SaveToCacheTask(Context context, String userKey, androidx.databinding.ObservableMap<String, Booking> bookings, List<String> blacklist, HashMap<String, Booking> allBookings) {
            this.contextRef = new WeakReference<Context>(context);
            this.userKey = userKey;
            this.pnrList = new ArrayList<String>(bookings.keySet());
            this.blacklist = new ArrayList<String>(blacklist);
            this.bookingList = new ArrayList<Booking>(allBookings.values());
        }

        @Override
        protected Void doInBackground(final Void... params) {
            AppLogger.logDebug("SaveToCacheTag", "Saving pnr list for: " + userKey.toUpperCase(Locale.ENGLISH) + ", " + pnrList.size());

            writeCacheFile("pnr_list_cache_" + userKey.toUpperCase(Locale.ENGLISH), pnrList, new com.google.gson.reflect.TypeToken<Collection<String>>() {
            }.getType());
            writeCacheFile(PUBLIC_PNR_BLACKLIST_CACHE, blacklist, new com.google.gson.reflect.TypeToken<Collection<String>>() {
            }.getType());
            writeCacheFile("all_bookings_cache", bookingList, new com.google.gson.reflect.TypeToken<Collection<Booking>>() {
            }.getType());
            return null;
        }

        private void writeCacheFile(String cacheFilename, List<?> listOfModels, Type type) {
            try {
                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create();
                String serializedList = gson.toJson(listOfModels, type);

                // MODE_PRIVATE replaces the file's content, so each save rewrites the whole list.
                FileOutputStream fileOutputStream = contextRef.get().openFileOutput(cacheFilename, android.content.Context.MODE_PRIVATE);
                try {
                    fileOutputStream.write(serializedList.getBytes());
                } finally {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                AnalyticsWrapper.getInstance().trackException(e);
            }
        }
    }

    /**
     * Put all anonymous bookings, and all stored bookings corresponding to entries in the given pnr list, into the loaded bookings.
     * Pnrs without a stored booking are skipped. Note: This method will <em>not</em> notify the UI thread about inserted bookings.
     *
     * @param pnrList list of pnrs that the user has loaded
     */
    private void restoreBookings(final ArrayList<String> pnrList) {

        //restore all anonymous bookings
        for (final Booking booking : allBookings.values()) {
            // Anonymous bookings are shown for every user key, including logged-in ones.
            if (booking.isAnonymousBooking()) {
                bookings.put(booking.getPnr(), booking);
            }
        }

        for (final String pnr : pnrList) {
            // Pnrs with no cached booking are skipped.
            if (allBookings.containsKey(pnr)) {
                bookings.put(pnr, allBookings.get(pnr));
            }
        }
    }

    /**
     * Fetches each cached booking with unchecked departing legs again through fetchSingleBooking.
     * All requests start at once, and only the last one's answer releases the guard.
     */
    public void refreshDepartingBookings() {

        if (updatingDepartures) {
            return;
        }

        //first check if anyDeparting flights exist.
        final List<Booking> departingBookings = new ArrayList<>();
        for (final Booking departingBooking : allBookings.values()) {
            if (departingBooking.hasUncheckedDepartingLegs()) {
                departingBookings.add(departingBooking);
            }
        }
        Iterator<Booking> bookingIterator = departingBookings.iterator();

        while (bookingIterator.hasNext()) {
            final Booking booking = bookingIterator.next();
            if (booking.hasUncheckedDepartingLegs()) {
                updatingDepartures = true;
                AppLogger.logDebug(TAG, "updateDeparting booking: " + booking.getPnr());
                // isLast is true only for the final booking with unchecked departing legs, and only
                // that request's callback clears updatingDepartures.
                final boolean isLast = !bookingIterator.hasNext();
                fetchSingleBooking(booking.getPnr(), booking.getFirstTravellerLastname(), false, new BookingCallback() {
                    @Override
                    public void onLoaded(final Booking booking) {
                        if (isLast) {
                            updatingDepartures = false;
                        }
                    }

                    @Override
                    public void onError(final ApiStatusModel error, final String pnr) {
                        if (isLast) {
                            updatingDepartures = false;
                        }
                    }
                });
            }
        }

    }

    public interface CalendarEventCallback {

        /**
         * Receives the number of events added, the number of old events whose removal failed, and
         * the new event URIs.
         */
        void onEventsAdded(int calendarEventSuccessCount, int calendarEventErrorCount, ArrayList<Uri> calendarEvents);

        void onDone();
    }

    /**
     * First removes this booking's events from the given calendar, counting failures, then adds
     * new ones and saves caches. onEventsAdded reports the counts on success. onDone is called
     * only when an exception interrupts the process.
     */
    public void addToCalendar(final Context context, final GoogleCalendarModel calendarModel, final Booking booking, final BookingController.CalendarEventCallback calendarEventCallback) {
        try {

            int calendarEventErrorCount = GoogleCalendarHelper.removeEvents(context, calendarModel.getId(), booking);
            ArrayList<Uri> calendarEvents = GoogleCalendarHelper.addEvents(context, calendarModel.getId(), booking);
            saveCaches();

            if (calendarEventCallback!=null){
                calendarEventCallback.onEventsAdded(calendarEvents.size(), calendarEventErrorCount, calendarEvents);
            }

        } catch (Exception e) {

            AnalyticsWrapper.getInstance().trackException(e);

            if (calendarEventCallback!=null){
                calendarEventCallback.onDone();
            }

        }
    }

    public boolean removeFromCalendar(final Context context, final Uri calendarEventUri) {
        // Delegates to the calendar helper's addReminder for the given event URI and returns its
        // result.
        return GoogleCalendarHelper.addReminder(context, calendarEventUri);
    }

    public TpRebookInfoModel getTpRebookInfo(String pnr) {
        // Returns null when the map is not loaded or the pnr has no entry. hasTpRebookInfo below
        // reads the map without that check.
        TpRebookInfoModel info = null;
        if (tpRebookInfos != null) {
            info = tpRebookInfos.get(pnr);
        }
        return info;
    }

    public boolean hasTpRebookInfo(String pnr) {
        return tpRebookInfos.containsKey(pnr);
    }

    public void putTpRebookInfo(TpRebookInfoModel tpRebookInfo) {
        // Keyed by the model's own pnr; each put writes the whole map to preferences.
        tpRebookInfos.put(tpRebookInfo.getPnr(), tpRebookInfo);
        SharedPreferenceHelper.getInstance().setTpRebookInfo(tpRebookInfos);
    }

    /**
     * Builds a fresh request from remembered values, stores it in cepRequest and returns it.
     * Airports come from the recent picks, and the return-trip flag, dates and passengers come
     * from preferences.
     */
    public CepRequestModel createCepRequest() {

        cepRequest = new CepRequestModel();

        cepRequest.setFromAirport(AirportsController.getInstance().getRecentFrom());
        cepRequest.setToAirport(AirportsController.getInstance().getRecentTo());

        final boolean myPassengerSelected = SharedPreferenceHelper.getInstance().isCepMyPassengersSelected();
        LinkedHashSet<Passenger> passengersSaved = SharedPreferenceHelper.getInstance().getCepCheckedPassengers();

        Date lastOutboundDate = SharedPreferenceHelper.getInstance().getLastOutboundDate();
        Date lastInboundDate = SharedPreferenceHelper.getInstance().getLastInboundDate();
        cepRequest.setReturnTrip(SharedPreferenceHelper.getInstance().isLastReturnTrip());

        // A remembered outbound date that is before today, and not today, clears both remembered
        // dates, so a stale inbound date is dropped too. Otherwise the outbound date is used. An
        // inbound date that survives this check is used even without an outbound date.
        if (lastOutboundDate != null) {
            Date today = new Date();
            if (!DateUtils.isSameDay(today, lastOutboundDate) && lastOutboundDate.before(today)) {
                lastInboundDate = null;
                SharedPreferenceHelper.getInstance().setLastOutboundDate(null);
                SharedPreferenceHelper.getInstance().setLastInboundDate(null);
            }
            else {
                cepRequest.setOutDate(new SelectedDate(lastOutboundDate));
            }
        }

        if (lastInboundDate != null) {
            cepRequest.setInDate(new SelectedDate(lastInboundDate));
        }

        if (UserController.getInstance().isLoggedIn()) {

            // For a logged-in user with no saved passengers, the passenger database is searched
            // for the entry whose user id matches the logged-in one. That single passenger is
            // saved; if none matches, the saved value stays as it was read.
            if (passengersSaved == null || passengersSaved.isEmpty()) {
                //if nothing is saved, check for myself in the db!
                List<Passenger> passengers = java.util.Arrays.asList(new PassengerDbHelper().findPassengers(UserController.getInstance().getUserName()));
                for (Passenger passenger : passengers) {
                    if (passenger.getMgwUserId() == UserController.getInstance().getMgwUserId()) {
                        passengersSaved = new LinkedHashSet<>();
                        passengersSaved.add(passenger);
                        break;
                    }
                }

                SharedPreferenceHelper.getInstance().setCepCheckedPassengers(passengersSaved);
            }

            // The preference is set, but the branch below still uses the value read at the start
            // of this call.
            SharedPreferenceHelper.getInstance().setCepMyPassengersSelected(true);
        }

        if (myPassengerSelected) {
            CepRequestMyPassengersModel myPassengers = new CepRequestMyPassengersModel(passengersSaved);
            cepRequest.setSavedPassengers(myPassengers);
        } else {

            int adults = SharedPreferenceHelper.getInstance().getCepPassengersAdults();
            int children = SharedPreferenceHelper.getInstance().getCepPassengersChildren();
            int infants = SharedPreferenceHelper.getInstance().getCepPassengersInfants();

            // At least one adult: a stored 0 becomes 1 and is written back.
            if (adults == 0) {
                adults = 1;
                SharedPreferenceHelper.getInstance().setCepPassengersAdults(1);
            }

            CepRequestOtherPassengersModel otherPassengersModel = new CepRequestOtherPassengersModel(adults, children, infants);

            cepRequest.setOtherPassengersModel(otherPassengersModel);
            cepRequest.setSavedPassengersSelected(false);
            SharedPreferenceHelper.getInstance().setCepMyPassengersSelected(false);
        }

        return cepRequest;
    }

    public void clearCepRequest() {
        cepRequest = null;
    }


    public void retryPushRegistration() {
        // Registers again only when the last attempt failed or had no registration id.
        if (pushRegistrationNeeded) {
            AppLogger.logDebug(TAG, "Force reRegisterPnrs.");
            registerPushPnrs();
        }
    }

    public void registerPushPnrs() {

        // Without a push registration id it only marks registration as needed.
        final String gcmRegId = SharedPreferenceHelper.getInstance().getGcmRegId();

        if (TextUtils.isEmpty(gcmRegId)) {
            pushRegistrationNeeded = true;
            return;
        }
        // Register all bookings with a last name to get push messages from the Push API
        ArrayList<Booking> bookingList = new ArrayList<>();
        for (final Booking booking : bookings.values()) {
            if (booking != null && !TextUtils.isEmpty(booking.getFirstTravellerLastname())) {
                bookingList.add(booking);
            }
        }

        final PushClient pushClient = new PushClient(gcmRegId, bookingList);

        final RegisterPnrsTask registerPnrsTask = new RegisterPnrsTask(pushClient, new RegisterPnrsTask.RegisterPnrsListener() {

            @Override
            public void onSuccess() {
                AppLogger.logDebug(TAG, "Register Pnrs success");
                pushRegistrationNeeded = false;
            }

            @Override
            public void onError() {
                AppLogger.logDebug(TAG, "Register Pnrs error");
                pushRegistrationNeeded = true;
            }
        });

        registerPnrsTask.load();
    }


    public interface CharterBookingCallback {
        void onLoaded(CharterBookingModel charterBooking);

        void onError(NetworkErrorModel error);
    }


    public void fetchCharterBooking(String ebNumber, String lastName, final CharterBookingCallback callback) {
        // Unlike the booking fetches, no network check is made first. On success the model is kept
        // in memory and in preferences before the callback runs; errors only reach the callback.
        CharterBookingTask bookingTask = new CharterBookingTask(ebNumber, lastName, new CharterBookingTask.CharterBookingListener() {
            @Override
            public void onBookingReceived(final CharterBookingModel charterBookingModel) {
                storeCharterBooking(charterBookingModel);
                if (callback != null) {
                    callback.onLoaded(charterBookingModel);
                }
            }

            @Override
            public void onError(NetworkErrorModel error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });

        bookingTask.load();
    }

    public CharterBookingModel loadCharterBooking() {
        // Replaces the in-memory charter booking with the one in preferences, which may be null.
        charterBooking = SharedPreferenceHelper.getInstance().getCharterBooking();
        return charterBooking;
    }

    private void storeCharterBooking(CharterBookingModel charterBookingModel) {
        this.charterBooking = charterBookingModel;
        SharedPreferenceHelper.getInstance().setCharterBooking(charterBookingModel);
    }

    /**
     * Returns the first flight, in stored order, whose arrival plus interval (milliseconds) is
     * still ahead. With a four-hour interval, a flight that arrived three hours ago still counts.
     */
    public CharterBookingFlightModel getActiveCharterFlight(final long interval) {
        if (charterBooking == null) {
            loadCharterBooking();
        }
        if (charterBooking != null) {
            for (final CharterBookingFlightModel flight : charterBooking.getFlights()) {
                if (System.currentTimeMillis() < (flight.getArrivalDateTime().getDateTimeUtc().getTime() + interval)) {
                    return flight;
                }
            }
        }
        return null;
    }

    /**
     * Among legs of shown bookings whose arrival plus interval is still ahead, picks the one with
     * the earliest departure. Arrival seconds are multiplied by 1000 to compare with the
     * millisecond clock, and interval is in milliseconds.
     */
    public Leg getUpcomingLeg(final long interval) {
        if (bookings == null) {
            loadCaches();
        }
        long timeNow = System.currentTimeMillis();
        Leg upcomingLeg = null;

        for (final Booking booking : bookings.values()) {
            for (final Leg leg : booking.getLegs()) {
                if (timeNow < (1000L * leg.getArrival_gmt_ts()) + interval) {
                    if (upcomingLeg == null || leg.getDeparture_gmt_ts() < upcomingLeg.getDeparture_gmt_ts()) {
                        upcomingLeg = leg;
                    }
                }
            }
        }
        return upcomingLeg;
    }

    /**
     * Returns departure and arrival (in seconds) of the earliest of the upcoming leg and the active charter flight.
     */
    androidx.core.util.Pair<Long, Long> getTravelWindow() {
        // 4 × 60 × 60 × 1000 = 14,400,000 ms. It is passed as the interval to both lookups, so a
        // trip stays in the window until four hours after arrival. The returned pair is in
        // seconds.
        long leadtime = 4 * 60 * 60 * 1000;// 4hrs (lead time/tail)
        Leg upcomingLeg = getUpcomingLeg(leadtime);
        CharterBookingFlightModel flight = getActiveCharterFlight(leadtime);

        if (upcomingLeg != null && flight != null) {
            // When both exist, the earlier departure wins; on equal departures the charter flight
            // is chosen.
            if (new Date(upcomingLeg.getDeparture_gmt_ts() * 1000L).before(flight.getDepartureDateTime().getDateTimeUtc())) {
                return new androidx.core.util.Pair<Long, Long>((long) upcomingLeg.getDeparture_gmt_ts(), (long) upcomingLeg.getArrival_gmt_ts());
            } else {
                return new androidx.core.util.Pair<Long, Long>(flight.getDepartureDateTime().getDateTimeUtc().getTime() / 1000, flight.getArrivalDateTime().getDateTimeUtc().getTime() / 1000);
            }
        } else if (upcomingLeg != null) {
            return new androidx.core.util.Pair<Long, Long>((long) upcomingLeg.getDeparture_gmt_ts(), (long) upcomingLeg.getArrival_gmt_ts());
        } else if (flight != null) {
            return new androidx.core.util.Pair<Long, Long>(flight.getDepartureDateTime().getDateTimeUtc().getTime() / 1000, flight.getArrivalDateTime().getDateTimeUtc().getTime() / 1000);
        }
        // No active charter flight or booking.
        return null;
    }

    /**
     * Matches legs by flight number followed by flight date, such as "XY 123" plus its date
     * string. Only empty terminals are filled from the old leg, so a response without terminal
     * data keeps what was known, while new non-empty values win.
     */
    private void copyTerminals(final Booking newBooking, final Booking oldBooking) {

        HashMap<String, Leg> oldLegs = new HashMap<>();
        for (final Leg oldLeg : oldBooking.getLegs()) {
            oldLegs.put(oldLeg.getFlightNum() + oldLeg.getFlightDate(), oldLeg);
        }

        for (final Leg newLeg : newBooking.getLegs()) {
            final Leg oldLeg = oldLegs.get(newLeg.getFlightNum() + newLeg.getFlightDate());
            if (oldLeg != null) {
                if (TextUtils.isEmpty(newLeg.getArrival_terminal()) && !TextUtils.isEmpty(oldLeg.getArrival_terminal())) {
                    newLeg.setArrival_terminal(oldLeg.getArrival_terminal());
                }
                if (TextUtils.isEmpty(newLeg.getDeparture_terminal()) && !TextUtils.isEmpty(oldLeg.getDeparture_terminal())) {
                    newLeg.setDeparture_terminal(oldLeg.getDeparture_terminal());
                }
            }
        }
    }
}
