/*
 * Static helpers that combine booking, airport, profile and preference-cached data for lounge
 * eligibility, the welcome message, the dashboard, the loyalty QR code and the country list. Most
 * methods answer at once from cached values and start a network task whose listener later writes
 * fresh data to SharedPreferenceHelper, so new data usually shows up on a later call.
 * refreshDashboard is the exception, because its listener updates the returned object in place.
 * Throttling state is kept in static fields shared by every call: a lounge request timestamp, a QR
 * in-progress flag with its last-fetch time, and the current dashboard instance.
 */
package se.ralnoro.android.misc;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.DashboardData;
import se.ralnoro.android.models.MgwWelcomeMessageModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.WelcomeMessageModel;
import se.ralnoro.android.models.WelcomeMessageRequestModel;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeCardResponseModel;
import se.ralnoro.android.models.profile.CountriesResponse;
import se.ralnoro.android.net.requests.DashboardTask;
import se.ralnoro.android.net.requests.QrCodeTask;
import se.ralnoro.android.net.requests.WelcomeMessageTask;
import se.ralnoro.android.net.requests.lounge.LoungeCardRequest;

public class MiscDataHelper {

    /**
     * Start time, in epoch millis, of the last lounge-card request; zero lets the first call
     * through. It is stamped before the request is sent, so a failed request also uses up the
     * five-minute window.
     */
    private static long lastLoungeRequestTime = 0L;

    /**
     * Instance returned by refreshDashboard; each call reassigns it, and a pending listener merges
     * its result into whichever instance the field holds when it fires.
     */
    private static DashboardData dashboardData;

    /**
     * Returns the first leg of the next booking, in legs-array order, that is not flown and
     * departs from an airport with next-gen lounge enabled. Returns null when there is no next
     * booking, no legs or no match. Legs whose origin code the airport lookup doesn't know are
     * skipped.
     */
    public static Leg findNextGenLoungeLegInTrip() {
        if (BookingController.getInstance().getNextBooking() != null) {
            final Leg[] legs = BookingController.getInstance().getNextBooking().getLegs();
            if (legs != null) {
                for (final Leg leg : legs) {
                    if (!leg.hasFlown()) {
                        final AirportModel airport = AirportsController.getInstance().getAirport(leg.getOrgCode());
                        if (airport != null && airport.isNextGenLoungeEnabled()) {
                            return leg;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as findNextGenLoungeLegInTrip but over the sorted legs of all bookings, so the
     * leg found may belong to a later booking.
     */
    public static Leg findNextGenLoungeLegInBookings() {
        final ArrayList<Leg> legs = BookingController.getInstance().getSortedLegs();
        if (legs != null) {
            for (final Leg leg : legs) {
                if (!leg.hasFlown()) {
                    final AirportModel airport = AirportsController.getInstance().getAirport(leg.getOrgCode());
                    if (airport != null && airport.isNextGenLoungeEnabled()) {
                        return leg;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when a lounge card is stored and a leg departs from a next-gen lounge airport, with the
     * card either auto-eligible or accepting that leg's booking class. Unlike the finders above,
     * flown legs are not excluded here.
     */
    public static boolean hasLoungeAccess() {
        final OsloLoungeCardResponseModel model = SharedPreferenceHelper.getInstance().getOsloLoungeCard();
        final ArrayList<Leg> legs = BookingController.getInstance().getSortedLegs();

        if (model == null || legs == null) {
            return false;
        }

        for (Leg leg : legs) {
            final AirportModel airport = AirportsController.getInstance().getAirport(leg.getOrgCode());
            if (airport != null && airport.isNextGenLoungeEnabled()) {
                // With auto-eligibility the booking class does not matter, so the first leg at a
                // qualifying airport decides.
                if (model.isAutoEligible()) {
                    return true;
                } else if (model.checkEligibility(leg.getBookingclass())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Loads the lounge card for the last name and stores it in preferences; the callback runs only
     * after a successful load.
     */
    public static void fetchOsloLoungeCard(String lastName, final MiscDataHelper.Callback callback, boolean force) {
        // Unless forced, request at most once every five minutes
        if (!force && System.currentTimeMillis() < (lastLoungeRequestTime + 300000L)) {
            return;
        }
        lastLoungeRequestTime = System.currentTimeMillis();

        LoungeCardRequest.LoungeCardCallback loungeCardCallback = new LoungeCardRequest.LoungeCardCallback() {
            @Override
            public void onCardLoaded(OsloLoungeCardResponseModel loungeCard) {
                SharedPreferenceHelper.getInstance().setOsloLoungeCard(loungeCard);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(boolean unauthorized) {
            }
        };
        LoungeCardRequest task = new LoungeCardRequest(loungeCardCallback, lastName);
        task.load();
    }

    /**
     * Returns the stored message, or the default string resource, and then starts an asynchronous
     * fill. On success that fill rewrites this same object's text and stores it for the next call.
     */
    public static WelcomeMessageModel getWelcomeMessage() {
        WelcomeMessageModel message = SharedPreferenceHelper.getInstance().getWelcomeMessage();

        if (message == null) {
            message = new WelcomeMessageModel(SASApplication.getAppContext().getString(R.string.my_sas_welcome));
        }

        fillWelcomeMessage(message);
        return message;
    }

    public static void fillWelcomeMessage(final WelcomeMessageModel welcomeMessage) {
        try {
            String birthDateStr = null;
            String firstNameStr = null;

            final ProfileModel profile = UserController.getInstance().getProfile();
            if (profile != null) {
                birthDateStr = profile.getBirthDate();
                firstNameStr = profile.getFirstName();
            }

            // The request carries today's ISO date, the birth date reformatted from MM/dd/yyyy
            // (empty when there is no profile or birth date), the platform "android" and the first
            // name (null without a profile).
            final WelcomeMessageRequestModel wmr = new WelcomeMessageRequestModel(
                    DateUtils.formatIsoDate(new Date(System.currentTimeMillis())),
                    (birthDateStr != null) ? DateUtils.formatParsedDate(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH), birthDateStr) : "",
                    "android",
                    firstNameStr);

            final WelcomeMessageTask task = new WelcomeMessageTask(wmr, new WelcomeMessageTask.WelcomeMessageListener() {
                @Override
                public void onSuccess(final MgwWelcomeMessageModel generatedWelcomeMessage) {
                    // Alert responses use the alert text and set the flag; otherwise the normal
                    // welcome text is used and the flag is false.
                    welcomeMessage.setWelcomeMessage(generatedWelcomeMessage.isAlert() ? generatedWelcomeMessage.getAlertMessage() : generatedWelcomeMessage.getWelcomeMessage());
                    welcomeMessage.setAlert(generatedWelcomeMessage.isAlert());
                    SharedPreferenceHelper.getInstance().setWelcomeMessage(welcomeMessage);
                }

                @Override
                public void onError() {
                }
            });
            task.load();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached dashboard, or an empty one, at once. When the stored next-retrieval time
     * has passed, it also starts a load and pushes the next retrieval 24 hours ahead.
     */
    public static DashboardData refreshDashboard() {
        dashboardData = SharedPreferenceHelper.getInstance().getDashboardData();
        long refreshTime = SharedPreferenceHelper.getInstance().getDashboardRetrievalTime();

        if (dashboardData == null) {
            dashboardData = new DashboardData();
        }

        // The stored value is the earliest time of the next load; the error listener zeroes it so
        // a later call loads again instead of waiting a day.
        if (System.currentTimeMillis() > refreshTime) {
            DashboardTask.DashboardListener listener = new DashboardTask.DashboardListener() {
                @Override
                public void onDashboard(final DashboardData loadedDashboardData) {
                    if (loadedDashboardData != null) {
                        final EuroBonusModel euroBonusModel = UserController.getInstance().getStoredEuroBonus();
                        Date ebMemberSince = null;
                        if (euroBonusModel != null && !TextUtils.isEmpty(euroBonusModel.getEuroBonusNumber())) {
                            ebMemberSince = DateUtils.parseIsoDate(euroBonusModel.getMemberSince());
                        }

                        // The member-since date is used only when a loyalty number is stored;
                        // otherwise null goes in and only the dashboard's own date counts.
                        setEarliestFromDate(loadedDashboardData, ebMemberSince);
                        dashboardData.update(loadedDashboardData);
                        // The loaded object is persisted, not the merged in-memory instance.
                        SharedPreferenceHelper.getInstance().setDashboardData(loadedDashboardData);
                    }
                }

                @Override
                public void onError(boolean sessionExpired) {
                    // Try again next time.
                    SharedPreferenceHelper.getInstance().setDashboardRetrievalTime(0);
                }
            };
            final DashboardTask task = new DashboardTask(listener);
            task.load();

            // Set as soon as the request starts, not when it succeeds.
            SharedPreferenceHelper.getInstance().setDashboardRetrievalTime(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24));
        }

        return dashboardData;
    }

    /**
     * Sets longTime.from to the later of the dashboard's longTimeFrom and the given date. If only
     * one is present, that one is used. If neither is present, or longTime is null, nothing
     * changes.
     */
    private static void setEarliestFromDate(DashboardData dashboardData, Date earliestDateToSet) {
        if (dashboardData == null || dashboardData.getLongTime() == null) {
            return;
        }

        Date longTimeFrom = null;
        try {
            if (dashboardData.getLongTimeFrom() != null) {
                // An unparsable longTimeFrom is treated as missing.
                longTimeFrom = DateUtils.parseIsoDateStrict(dashboardData.getLongTimeFrom());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (longTimeFrom != null) {
            if (earliestDateToSet == null || longTimeFrom.getTime() > earliestDateToSet.getTime()) {
                earliestDateToSet = longTimeFrom;
            }
        }

        if (earliestDateToSet != null) {
            // Even when the dashboard's own date wins, it is written back through formatDate, so
            // the string is reformatted.
            dashboardData.getLongTime().from = DateUtils.formatDate(earliestDateToSet);
        }
    }

    /**
     * Stops a second QR request while one is running; it is cleared by both listener callbacks and
     * when the profile has no number.
     */
    private static boolean ebNumberRequestInProgress = false;
    /**
     * Time of the last successful QR fetch; zeroed on error and by resetEbNumberTimer so
     * shouldRefreshEbNumber becomes true.
     */
    private static long ebNumberLastFetched = 0L;
    /**
     * Requests the QR image for the profile's number and caches the base64 result. The callback is
     * never invoked when a request is already running or the profile has no number.
     */
    public static void fetchEbNumber(final QrCodeTask.QrCodeListener callback) {
        if (!ebNumberRequestInProgress) {
            ebNumberRequestInProgress = true;
            final ProfileModel profileModel = UserController.getInstance().getProfile();
            if (profileModel != null && profileModel.getEbNumber() != null) {
                QrCodeTask.QrCodeListener listener = new QrCodeTask.QrCodeListener() {
                    @Override
                    public void onSuccess(final String base64Qr) {
                        // Cached before the callback so the callback can read the new value from
                        // preferences.
                        SharedPreferenceHelper.getInstance().setEurobonusBase64Qr(base64Qr);
                        ebNumberRequestInProgress = false;
                        if (callback != null) {
                            callback.onSuccess(base64Qr);
                        }
                        ebNumberLastFetched = System.currentTimeMillis();
                    }

                    @Override
                    public void onError() {
                        ebNumberRequestInProgress = false;
                        if (callback != null) {
                            callback.onError();
                        }
                        ebNumberLastFetched = 0L;
                    }
                };

                // The task receives only the first three characters of the stored number.
                final QrCodeTask qrCodeTask = new QrCodeTask(profileModel.getEbNumber().substring(0, 3), listener);
                qrCodeTask.load();
            } else {
                ebNumberRequestInProgress = false;
            }
        }
    }

    /**
     * True for a user with a number once more than 300,000 ms have passed since the last success.
     * With ebNumberLastFetched at 0 this is always true.
     */
    public static boolean shouldRefreshEbNumber() {
        // Refresh at most once every five minutes
        return UserController.getInstance().hasEbNumber() && System.currentTimeMillis() > ebNumberLastFetched + 300000L;
    }

    public static void resetEbNumberTimer() {
        ebNumberLastFetched = 0L;
    }

    /**
     * Uses the stored list when it holds at least one country; otherwise it parses the bundled
     * JSON asset with Gson. The parsed asset is not stored, so each call without a stored list
     * reads it again. On IOException the stored value (possibly null or empty) is returned.
     */
    public static CountriesResponse getCountries() {
        CountriesResponse countriesResponse = SharedPreferenceHelper.getInstance().getCountries();
        if (countriesResponse != null && countriesResponse.getCountries() != null && !countriesResponse.getCountries().isEmpty()) {
            return countriesResponse;
        } else {
            try (InputStream is = SASApplication.getAppContext().getAssets().open("mgw360_countries.json");
                 InputStreamReader reader = new InputStreamReader(is)) {
                Gson gson = new Gson();
                countriesResponse = gson.fromJson(reader, CountriesResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return countriesResponse;
        }
    }

    /**
     * Completion signal for fetchOsloLoungeCard, fired only after a successful load has been
     * stored.
     */
    public interface Callback {
        void onComplete();
    }
}
