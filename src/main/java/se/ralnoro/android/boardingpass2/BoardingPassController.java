/*
 * Keeps the app's boarding passes in memory and fetches new ones from the reservation repository.
 * It saves them to a private JSON file, plus a barcode image file and a barcode text file for each
 * pass. startFetch builds a queue from stored pass requests and check-in bookings, then runs up to
 * eight request chains; each finished request pulls the next queued entry through fetchNextPass.
 * processPasses sorts each response into the main map, the security-question map, or an error
 * callback. Most changes follow one order: update passesByKey, broadcast a local event, reload the
 * widget, then save the file on a background task, while lookups read passesByKey and mostly skip
 * hidden passes.
 */
package se.ralnoro.android.boardingpass2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.data.ReservationRepository;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.helpers.BoardingPassRepository;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.FlightNumberHelper;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.bp.BoardingPassInfo;
import se.ralnoro.android.models.bp.BoardingPassPassenger;
import se.ralnoro.android.models.bp.BoardingPassRequestModel;
import se.ralnoro.android.models.bp.SecurityQuestion;

/**
 * One shared instance is normally reached through getInstance. Repository results are delivered on
 * the main thread, so the fetch counters and pass maps are changed there.
 */
public class BoardingPassController {
    private final String TAG = "BoardingPassController";

    /**
     * Source of both the single-booking and the group boarding pass requests, taken from the
     * repository provider in the constructor.
     */
    private ReservationRepository apiService;

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static BoardingPassController instance;

    /**
     * Pass requests still to be sent in the current fetch. It stays null until the first
     * startFetch, and getFetchProgress reports 0 in that state.
     */
    private LinkedList<BoardingPassInfo> fetchQueue;
    /**
     * Number of requests in the current fetch whose response reached onComplete. It drives
     * progress, and finishFetch uses it to decide whether push PNRs are registered.
     */
    private int fetchDone;
    /**
     * Queue size when the fetch started. It is reset to 0 when a fetch ends or fails, so
     * getFetchProgress then reports 1.
     */
    private int fetchTotal;
    /**
     * True while a fetch is running. startFetch will not begin a second one, and fetchNextPass
     * stops taking entries once it is false.
     */
    private boolean fetching = false;

    /**
     * Stored passes keyed by BoardingPass.getUniqueKey. Hidden passes stay in this map so that
     * later fetches can recognise them and not show them again.
     */
    private HashMap<String, BoardingPass> passesByKey;
    /**
     * Passes held back because they carry a security question or a barcode warning, keyed by
     * getSecurityKey. needsBoardingPass consults this map, and savePasses writes these passes into
     * the same file as passesByKey.
     */
    private HashMap<String, BoardingPass> securityPassesByKey;

    private Context context;

    /**
     * Collects every repository subscription started by fetchPasses and fetchPassengerPasses.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Receives the outcome of one fetch request. onComplete ends a processed response, and onRetry
     * asks for a group fetch with passenger names. onPassError reports one unusable pass without
     * ending the request. onFailure ends the request with an error, its flag true only when the
     * device was offline. onPcrRequired names the booking whose fetch returned the PCR-required
     * status.
     */
    public interface BoardingPassCallback {
        void onComplete();

        void onRetry();

        void onPassError(BoardingPass badPass);

        void onFailure(boolean shouldRetry);

        void onPcrRequired(String pnr);
    }

    /**
     * Uses the application context obtained from the application singleton.
     */
    public BoardingPassController() {
        this(SASApplication.getInstance().getApplicationContext());
    }

    /**
     * Reads the saved passes from disk synchronously, so both maps are filled before the
     * constructor returns.
     */
    public BoardingPassController(Context context) {
        this.apiService = RepositoryProvider.getInstance().getReservationRepository();
        this.context = context;
        loadPasses();
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object together
     * with its in-memory maps.
     */
    public static BoardingPassController getInstance() {
        if (instance == null) {
            instance = new BoardingPassController();
        }
        return instance;
    }


    /**
     * Builds a drawable from the image file at the given path, with a fixed corner radius, using
     * the application's resources.
     */
    private static Drawable loadDrawable(String barcodePath) {
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(SASApplication.getAppContext().getResources(), barcodePath);
        rounded.setCornerRadius(15);

        return rounded;
    }

    /**
     * Reports progress as a fraction between 0 and 1 for the fetch started by startFetch.
     */
    public double getFetchProgress() {
        if (fetchQueue == null)
            return 0;
        if (fetchTotal > 0) {
            // Rounds to two decimals. With 1 of 3 done, 100/3 = 33.33 rounds to 33, and 33 / 100
            // gives 0.33.
            return (double) Math.round((fetchDone * 100.0) / fetchTotal) / 100;

        }
        // A finished or failed fetch has fetchTotal reset to 0, so once a queue exists this branch
        // reports the fetch as complete.
        return 1;
    }

    public boolean isFetching() {
        return fetching;
    }

    /**
     * Starts a background fetch of every needed pass. The call is ignored while one is already
     * running, and progress and the end of the fetch are signalled through local broadcasts.
     */
    public void startFetch() {
        if (fetching)
            return;
        // Drops passes that are already old before deciding what to fetch, so their absence does
        // not count against the bookings.
        this.removeExpiredPasses();
        List<BoardingPassInfo> dbPasses = new ArrayList<>();
        // Pass requests stored in the repository. Each one is marked as a group booking when the
        // matching cached booking is one, so it will be fetched with passenger names.
        BoardingPassInfo[] repoPassInfoObjects = new BoardingPassRepository().getAllBoardingPasses();
        for (BoardingPassInfo info : repoPassInfoObjects) {
            Booking booking = BookingController.getInstance().getBooking(info.getPnr());
            if (booking != null && booking.isGroupBooking())
                info.setGroupBooking(true);
            dbPasses.add(info);
        }
        // Check-in bookings add a request only when the booking asks for a fetch and buildPassInfo
        // finds at least one traveller still without a pass.
        List<Booking> bookings = BookingController.getInstance().getCheckInBookings();
        for (Booking booking : bookings) {
            if (booking.needsBoardingPassFetch()) {
                BoardingPassInfo info = buildPassInfo(booking);
                if (info != null)
                    dbPasses.add(info);
            }
        }
        // The queue holds one entry per PNR and first last name, while dbPasses keeps the complete
        // comma-joined name lists for group requests.
        fetchQueue = new LinkedList<>(dedupeByName(dbPasses));

        AppLogger.logDebug(TAG, "Fetch queue: " + fetchQueue.size());

        if (fetchQueue.size() > 0) {
            fetching = true;
            fetchDone = 0;
            fetchTotal = fetchQueue.size();

            // At most eight request chains run at once. With three queued entries, three chains
            // start, and each chain ends when it finds the queue empty.
            int numberOfThreads = Math.min(fetchQueue.size(), 8);

            AppLogger.logDebug(TAG, "Number of bps to fetch in parallel: " + numberOfThreads);

            // The full name lists are kept for group booking requests
            for (int x = 0; x < numberOfThreads ; x++) {
                // Each call sends one request, and its callback calls fetchNextPass again. The
                // number of requests in flight therefore stays at numberOfThreads or below.
                fetchNextPass(dbPasses);
            }
            // Sent after the first requests go out. With an empty queue no begin event is sent and
            // fetching stays false.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_BOARDING_PASSES_LOAD_BEGIN"));
        }
    }

    /**
     * Builds one request for a booking, naming every traveller who still needs a pass. Two such
     * travellers give first names "ANNA,BO" and last names "SMITH,JONES", with the same position
     * in each list pairing the names.
     */
    private BoardingPassInfo buildPassInfo(Booking booking) {
        StringBuilder firstNameBuilder = new StringBuilder();
        StringBuilder lastNameBuilder = new StringBuilder();
        StringBuilder flightNumBuilder = new StringBuilder();
        List<Traveller> travellers = booking.getTravellers();
        int addedTravellers = 0;
        for (int i = 0; i < travellers.size(); i++) {
            Traveller traveller = travellers.get(i);
            // Only travellers who lack a pass on an open leg, and who have no held security pass,
            // are included.
            if (needsBoardingPass(booking, traveller)) {
                if (addedTravellers == 0) {
                    firstNameBuilder.append(traveller.getFirstname());
                    lastNameBuilder.append(traveller.getLastname());
                } else {
                    firstNameBuilder.append(",");
                    firstNameBuilder.append(traveller.getFirstname());
                    lastNameBuilder.append(",");
                    lastNameBuilder.append(traveller.getLastname());
                }
                addedTravellers++;
            }
        }
        // Returns null when no traveller needs a pass, so the caller adds nothing for this
        // booking.
        if (firstNameBuilder.length() > 0 && lastNameBuilder.length() > 0) {
            Leg[] legs = booking.getLegs();
            // The flight numbers of every leg are joined, not only the open ones: legs AB101 and
            // AB202 give "AB101,AB202".
            for (int i = 0; i < legs.length; i++) {
                Leg leg = legs[i];
                if (i == 0) {
                    flightNumBuilder.append(leg.getFlightNum());
                } else {
                    flightNumBuilder.append(",");
                    flightNumBuilder.append(leg.getFlightNum());
                }
            }
            BoardingPassInfo info = new BoardingPassInfo(booking.getPnr(), firstNameBuilder.toString().toString(), lastNameBuilder.toString().toString(), flightNumBuilder.toString().toString());
            if (booking.isGroupBooking())
                info.setGroupBooking(true);
            return info;
        }
        return null;
    }

    /**
     * Sends the next queued request, or ends the fetch when the queue is empty. The callback built
     * here is what keeps a chain going, by calling this method again after completion or after a
     * PCR-required response.
     */
    private void fetchNextPass(final List<BoardingPassInfo> pending) {
        AppLogger.logDebug(TAG, "fetchNextBoardingPass " + fetchDone);

        // The progress event goes out on every call, including the last one, which ends the fetch.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_BOARDING_PASSES_FETCH_PROGRESS"));
        // Once fetching is false, because another chain ended or failed the fetch, this chain
        // stops taking entries.
        if (fetchQueue.size() > 0 && fetching) {
            final BoardingPassInfo current = fetchQueue.poll();
            BoardingPassCallback callback = new BoardingPassCallback() {
                @Override
                public void onComplete() {
                    Booking booking = BookingController.getInstance().getBooking(current.getPnr());
                    if (booking != null) {
                        // A processed response postpones the booking's next fetch by ten minutes
                        // (1000 * 60 * 10 ms).
                        booking.setNextBoardingPassFetch(new Date(System.currentTimeMillis() + 1000 * 60 * 10));
                    }

                    AnalyticsWrapper.getInstance().sendEvent(
                            "BoardingPass",
                            "Boarding pass retrieved",
                            "1 boarding passes retrieved",
                            0L);

                    // Counted before the next request, so both progress and finishFetch see this
                    // response.
                    fetchDone++;
                    fetchNextPass(pending);
                }

                @Override
                public void onRetry() {
                    // Retries using the passenger names of the first pending entry with this PNR,
                    // compared case-insensitively. It passes this same callback, so the group
                    // response continues the chain. If no pending entry matches, nothing is sent
                    // and the chain stops.
                    for (BoardingPassInfo pendingPass : pending) {
                        if (current.getPnr().equalsIgnoreCase(pendingPass.getPnr())) {
                            fetchPassengerPasses(current.getPnr(), buildPassengers(current.getPnr(), pendingPass), false, this);
                            break;
                        }
                    }
                }

                @Override
                public void onPcrRequired(String pnr) {
                    // Announces the booking to listeners, then moves on to the next entry without
                    // counting this one as done.
                    Intent intent = new Intent("EVENT_ON_PCR_REQUIRED_EXCEPTION");
                    intent.putExtra("PCR_REQUIRED_PNR", pnr);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    fetchNextPass(pending);
                }

                @Override
                public void onFailure(boolean shouldRetry) {
                    // Only server-side failures are reported to analytics; an offline failure,
                    // where shouldRetry is true, is not.
                    if (!shouldRetry) {
                        AnalyticsWrapper.getInstance().sendEvent(
                                "BoardingPass",
                                "Boarding pass retrieval failed",
                                "1 boarding passes failed to be retrieved",
                                0L);
                    }
                    // Any failure ends the whole fetch, not only this entry. Other chains still in
                    // flight stop at their next fetchNextPass call.
                    failFetch();
                }

                @Override
                public void onPassError(BoardingPass badPass) {
                    // Only delays the booking's next fetch by three minutes. The chain continues
                    // when processPasses later calls onComplete for the same response.
                    Booking booking = BookingController.getInstance().getBooking(badPass.getPnr());
                    if (booking != null) {
                        booking.setNextBoardingPassFetch(new Date(System.currentTimeMillis() + 1000 * 60 * 3));
                    }
                }
            };
            // Group bookings are fetched with every passenger name from the full pending list.
            // Other bookings use the PNR and the single uppercased last name kept by dedupeByName.
            if (current.isGroupBooking()) {
                for (BoardingPassInfo pendingPass : pending) {
                    if (current.getPnr().equalsIgnoreCase(pendingPass.getPnr())) {
                        fetchPassengerPasses(current.getPnr(), buildPassengers(current.getPnr(), pendingPass), false, callback);
                        break;
                    }
                }
            } else {
                fetchPasses(current.getPnr(), current.getLastName(), false, callback);
            }
        } else {
            finishFetch();
        }
    }

    /**
     * Ends a fetch. The first chain to arrive logs the success and registers push PNRs when at
     * least one response completed.
     */
    private void finishFetch() {
        if (fetching) {
            AppLogger.logDebug(TAG, "Boarding pass fetch ended success");
            BoardingPassRepository repository = new BoardingPassRepository();
            repository.getBoardingPassCount();
            if (fetchDone > 0) {
                BookingController bookingController = BookingController.getInstance();
                bookingController.registerPushPnrs();
            }
        }
        // Reset unconditionally. Chains that arrive after the fetch has already ended still reset
        // the counters and send the end event again.
        fetching = false;
        fetchTotal = 0;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_BOARDING_PASSES_LOAD_END"));
    }

    /**
     * Does nothing once the fetch has ended, so several chains failing together produce a single
     * error event.
     */
    private void failFetch() {
        if (fetching) {
            AppLogger.logDebug(TAG, "fetchError");
            fetching = false;
            fetchTotal = 0;
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_BOARDING_PASSES_LOAD_ERROR"));
        }
    }

    /**
     * Requests the passes of one booking by PNR and last name, then hands the response to
     * processPasses or the error to onFetchError.
     */
    public void fetchPasses(String pnr, String lastName, final boolean saveNewPassesOnly, final BoardingPassCallback callback) {
        // Offline requests fail immediately with shouldRetry true, and nothing is sent.
        if (!ConnectivityHelper.isNetworkAvailable()) {
            callback.onFailure(true);
            return;
        }

        // With a null PNR or last name, no request is made and no callback method is called.
        if (pnr != null && lastName != null) {
            // The request runs on the I/O scheduler, and its result or error is delivered on the
            // main thread, where the controller's maps are changed.
            Disposable disposable = apiService.getBoardingPasses(pnr, lastName, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(boardingPasses -> onPassesFetched(callback, saveNewPassesOnly, boardingPasses), throwable -> onFetchError(callback, pnr, lastName, throwable));

            disposables.add(disposable);
        }
    }

    private void onPassesFetched(BoardingPassCallback callback, boolean saveNewPassesOnly, List<BoardingPass> passes) throws Exception {
        processPasses(callback, passes, saveNewPassesOnly);
    }

    /**
     * Turns a failed single-booking request into a callback. The group-booking status asks for a
     * retry with names, and the PCR-required status stops later fetches for the booking before
     * reporting it.
     */
    private static void onFetchError(BoardingPassCallback callback, String pnr, String lastName, Throwable throwable) throws Exception {
        if (throwable instanceof NetworkException) {

            NetworkErrorModel networkErrorModel = ((NetworkException)throwable).getNetworkErrorModel();

            if (NetworkErrorModel.ERROR_GROUP_BOOKING_EXCEPTION == networkErrorModel.getStatusCode()) {
                // Fetch again with the passenger names of the booking
                callback.onRetry();
            } else if (NetworkErrorModel.ERROR_PCR_REQUIRED == networkErrorModel.getStatusCode()) {
                // PCR required: stop fetching passes for this booking
                Booking booking = BookingController.getInstance().getBooking(pnr);
                if (booking != null)
                    booking.doNotFetchBoardingPass();

                BoardingPassRepository repository = new BoardingPassRepository();
                repository.isBoardingPassStored(lastName, pnr);

                if (callback != null) {
                    callback.onPcrRequired(pnr);
                }
            } else if (callback != null){
                // Any other network status code ends the request as a failure that is not retried.
                callback.onFailure(false);
            }

        } else if (callback != null) {
            // Errors that are not a NetworkException are treated the same way.
            callback.onFailure(false);
        }
    }

    /**
     * Files each pass of a response into the main map, the security map, or an error callback. It
     * then stores the accepted ones, prunes old passes and reports completion.
     */
    public void processPasses(BoardingPassCallback callback, List<BoardingPass> passes, boolean saveNewPassesOnly) {
        if (passes != null && passes.size() > 0) {
            ArrayList<BoardingPass> validPasses = new ArrayList<>(passes.size());

            for (BoardingPass pass : passes) {
                // Any held security pass for the same traveller is removed first. A pass that now
                // arrives clean therefore leaves the security list, and one that still has a
                // question or warning is re-added below only when it qualifies.
                this.removeSecurityPass(pass);

                if (TextUtils.isEmpty(pass.getError())) {
                    AppLogger.logDebug(TAG, "Got valid bp: " + pass.getPnr() + ", " + pass.getLastname() + " " + pass.getDepartureTimestamp());

                    SecurityQuestion securityQuestion = pass.getSecurity_questions();
                    boolean hasSecurityQuestion = securityQuestion != null && securityQuestion.hasSecurityQuestion();
                    boolean noBarcode = !TextUtils.isEmpty(pass.getBarcode_warning());
                    BoardingPass oldPass = passesByKey.get(pass.getUniqueKey());
                    boolean lowDateThreshold = pass.isOld();

                    // The checks run in this order. An old pass is dropped even if it has a
                    // security question, and a hidden pass is never replaced by the fetched copy.
                    if (lowDateThreshold) {
                        AppLogger.logDebug(TAG, "Bp is old, will not be added: " + pass.getPnr() + ", " + pass.getDepartureTimestamp());

                    } else if ((hasSecurityQuestion || noBarcode) && !saveNewPassesOnly && oldPass == null) {
                        // Held back only for a pass not yet stored during a full fetch. If a copy
                        // is already stored, or only new passes are being saved, the pass goes on
                        // through the later checks.
                        AppLogger.logDebug(TAG, "Bp has security question or barcode warning " + pass.getPnr() + ", " + pass.getLastname());

                        this.addSecurityPass(pass);
                    } else if (isPassHidden(pass.getUniqueKey())) {
                        AppLogger.logDebug(TAG, "Bp is hidden, will not be added: " + pass.getPnr() + ", " + pass.getLastname());
                    } else if (TextUtils.isEmpty(pass.getFlightNum())) {
                        AppLogger.logDebug(TAG, "No flight number for BP: " + pass.getPnr() + ", " + pass.getLastname());
                        // A pass without a flight number cannot be grouped by flight, so it is
                        // reported as an error instead of being stored.
                        pass.setError("No flight number");
                        if (callback != null)
                            callback.onPassError(pass);
                    } else {
                        this.addValidPass(callback, validPasses, pass);
                    }

                } else {
                    AppLogger.logDebug(TAG, "Got bp error: " + pass.getPnr() + ", " + pass.getLastname() + ", " + pass.getError());
                    if (callback != null)
                        callback.onPassError(pass);
                }
            }

            // Runs even when no pass was valid, which still broadcasts the added event and
            // rewrites the file.
            storePasses(validPasses);
        }

        // Also runs for an empty or null response, before the callback is told that the request is
        // complete.
        this.removeExpiredPasses();

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Accepts a pass only if its barcode image could be written to disk. Accepted passes are added
     * to validPasses for storePasses, and rejected ones are reported through onPassError.
     */
    public void addValidPass(BoardingPassCallback callback, ArrayList<BoardingPass> validPasses, BoardingPass pass) {
        // Flag 0 is Base64.DEFAULT.
        byte[] result = Base64.decode(pass.getBarcode_base64(), 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        boolean barcodeSaved = false;
        // A payload that does not decode to a bitmap leaves barcodeSaved false, so the pass is
        // rejected.
        if (bitmap != null)
            barcodeSaved = saveBarcodeImage(bitmap, pass);
        // The base64 text is written whatever happened to the image, and its result does not
        // affect whether the pass is accepted.
        saveBarcodeText(pass);

        if (barcodeSaved) {
            validPasses.add(pass);
            // Schedules widget reloads thirty minutes before and thirty minutes after departure
            // (1000 * 60 * 30 ms each way).
            WidgetUpdater.getInstance().scheduleReload(pass.getDepartureTimestampMS() - (1000 * 60 * 30));
            WidgetUpdater.getInstance().scheduleReload(pass.getDepartureTimestampMS() + (1000 * 60 * 30));
        } else {
            AppLogger.logDebug(TAG, "Unable to save barcode for BP: " + pass.getPnr() + ", " + pass.getLastname());
            pass.setError("Unable to save barcode");
            if (callback != null)
                callback.onPassError(pass);
        }
    }

    /**
     * Requests the passes of a group booking for an explicit passenger list. It follows the same
     * offline rule and threading as fetchPasses.
     */
    public void fetchPassengerPasses(final String pnr, List<BoardingPassPassenger> boardingPassPassengers, final boolean saveNewPassesOnly, final BoardingPassCallback callback) {

        if (!ConnectivityHelper.isNetworkAvailable()) {
            callback.onFailure(true);
            return;
        }

        BoardingPassRequestModel boardingPassRequestModel = new BoardingPassRequestModel(boardingPassPassengers);

        // Results go through the same processPasses path as single-booking fetches.
        Disposable disposable = apiService.getGroupBoardingPasses(pnr, boardingPassRequestModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(boardingPasses -> onPassengersFetched(callback, saveNewPassesOnly, boardingPasses), throwable -> onPassengersFetchError(callback, throwable));

        disposables.add(disposable);

    }

    private void onPassengersFetched(BoardingPassCallback callback, boolean saveNewPassesOnly, List<BoardingPass> boardingPasses) throws Exception {
        processPasses(callback, boardingPasses, saveNewPassesOnly);
    }

    /**
     * Every group request error, network status codes included, ends as a failure that is not
     * retried; this path has no retry or PCR branch.
     */
    private static void onPassengersFetchError(BoardingPassCallback callback, Throwable throwable) throws Exception {
        if (callback != null)
            callback.onFailure(false);
    }

    /**
     * Pairs the comma-separated first and last names of a request by position into passengers of
     * the given PNR.
     */
    public List<BoardingPassPassenger> buildPassengers(String pnr, BoardingPassInfo pendingPass) {
        String[] firstNames = pendingPass.getFirstName().split(",");
        String[] lastNames = pendingPass.getLastName().split(",");
        List<BoardingPassPassenger> passengers = new ArrayList<>();
        // Name lists of different length produce an empty list, so the group request names no
        // passengers.
        if (firstNames.length == lastNames.length) {
            for (int x = 0; x < lastNames.length; x++) {
                // Empty entries are skipped. "ANNA,,BO" with "SMITH,LEE,JONES" gives ANNA SMITH
                // and BO JONES.
                if (!lastNames[x].isEmpty() && !firstNames[x].isEmpty()) {
                    passengers.add(new BoardingPassPassenger(firstNames[x], lastNames[x], pnr));
                }
            }
        }
        return passengers;
    }

    /**
     * Puts each accepted pass into passesByKey, replacing any copy with the same unique key.
     */
    public void storePasses(ArrayList<BoardingPass> newPasses) {
        for (BoardingPass pass : newPasses) {
            BoardingPass oldPass = passesByKey.get(pass.getUniqueKey());
            // When the stored pass's gate does not need replacing, that gate and its source carry
            // over to the new pass, so the earlier gate survives a refetch.
            if (oldPass != null && !oldPass.needGateReplacement()) {
                pass.setGate(oldPass.getGate(), oldPass.getGateSource());
                passesByKey.put(pass.getUniqueKey(), pass);
            } else {
                passesByKey.put(pass.getUniqueKey(), pass);
            }

            BoardingPassRepository repository = new BoardingPassRepository();
            repository.deleteBoardingPass(new BoardingPassInfo(pass));
        }

        // Listeners, the widget and the rate-flight notification are updated only after every pass
        // is in the map, while the file save runs in the background.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_BOARDING_PASSES_ADDED"));
        WidgetUpdater.getInstance().sendReload();
        savePasses();
        NotificationHelper.updateRateFlightNotification(context);
    }

    /**
     * Removes only the map entry and its saved copy; the barcode files are not deleted here,
     * unlike in removeExpiredPasses.
     */
    public void removePass(BoardingPass pass) {
        passesByKey.remove(pass.getUniqueKey());
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_BOARDING_PASS_REMOVED"));
        WidgetUpdater.getInstance().sendReload();
        savePasses();
        NotificationHelper.updateRateFlightNotification(context);
    }

    /**
     * Removes every pass whose isOld is true, together with its barcode image and text files.
     */
    private void removeExpiredPasses() {
        Iterator<Map.Entry<String, BoardingPass>> iter = passesByKey.entrySet().iterator();
        boolean removed = false;
        while (iter.hasNext()) {
            BoardingPass pass = iter.next().getValue();
            if (pass.isOld()) {
                AppLogger.logDebug(TAG, "Removing bp due to age: " + pass.getUniqueKey() + ", " + pass.getDepartureTimestamp());
                removed = true;
                deleteBarcodeFile(pass, false);
                deleteBarcodeText(pass);
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is being walked.
                iter.remove();
            }
        }
        // Events and a save happen only when something was removed, so the frequent calls from
        // processPasses and startFetch trigger no broadcast or write otherwise.
        if (removed) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_BOARDING_PASS_REMOVED"));
            WidgetUpdater.getInstance().sendReload();
            this.savePasses();
        }
    }

    /**
     * Keeps the pass in the map with its hidden flag set. isPassHidden then stops later fetches
     * from replacing it until showPassesForPnr clears the flag.
     */
    public void hidePass(BoardingPass pass) {
        pass.setHidden(true);
        this.savePasses();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_BOARDING_PASS_REMOVED"));
        WidgetUpdater.getInstance().sendReload();
    }

    /**
     * Unhides every pass of the PNR, compared case-insensitively, and saves. No event is broadcast
     * and the widget is not reloaded.
     */
    public void showPassesForPnr(String pnr) {
        boolean changed = false;
        for (BoardingPass pass : passesByKey.values()) {
            if (pass.getPnr().equalsIgnoreCase(pnr)) {
                pass.setHidden(false);
                changed = true;
            }
        }

        if (changed) {
            savePasses();
        }
    }

    /**
     * False for keys that are not stored.
     */
    private boolean isPassHidden(String key) {
        return passesByKey.containsKey(key) && passesByKey.get(key).isHidden();
    }

    /**
     * Called by Main when passes were added or removed elsewhere: the widget shows the next pass.
     */
    public void onPassesChanged() {
        WidgetUpdater.getInstance().sendReload();
    }

    /**
     * Groups visible passes by flight key, so passengers on the same flight share one list. Passes
     * without a flight number are left out.
     */
    public HashMap<String, ArrayList<BoardingPass>> getPassesByFlight() {
        HashMap<String, ArrayList<BoardingPass>> flightPasses = new HashMap<>();
        for (BoardingPass pass : passesByKey.values()) {
            if (pass.isHidden() || TextUtils.isEmpty(pass.getFlightNum()))
                continue;
            if (!flightPasses.containsKey(pass.getFlightKey()))
                flightPasses.put(pass.getFlightKey(), new ArrayList<BoardingPass>());
            flightPasses.get(pass.getFlightKey()).add(pass);
        }
        return flightPasses;
    }

    /**
     * Returns null when no visible pass has that flight key.
     */
    public ArrayList<BoardingPass> getFlightPasses(String key) {
        return getPassesByFlight().get(key);
    }

    /**
     * Matches on flight date, departure time and the flight-number comparison from
     * FlightNumberHelper. A pass without a departure time never matches.
     */
    public ArrayList<BoardingPass> getPassesForLeg(Leg leg) {
        ArrayList<BoardingPass> legPasses = new ArrayList<>();
        for (BoardingPass pass : passesByKey.values()) {
            if (pass.isHidden())
                continue;
            if (pass.getFlightDate().equals(leg.getFlightDate()) && pass.getDeparture_time() != null && pass.getDeparture_time().equals(leg.getDepartureTime()) &&
                    FlightNumberHelper.isSameFlight(pass.getFlightNum(), leg.getFlightNum())) {
                legPasses.add(pass);
            }
        }
        return legPasses;
    }

    /**
     * Groups visible passes by name key, collecting one traveller's passes across flights.
     */
    public HashMap<String, ArrayList<BoardingPass>> getPassesByName() {
        HashMap<String, ArrayList<BoardingPass>> namePasses = new HashMap<>();
        for (BoardingPass pass : passesByKey.values()) {
            if (pass.isHidden())
                continue;
            if (!namePasses.containsKey(pass.getNameKey()))
                namePasses.put(pass.getNameKey(), new ArrayList<BoardingPass>());
            namePasses.get(pass.getNameKey()).add(pass);
        }
        return namePasses;
    }

    /**
     * Returns null when no visible pass has that name key.
     */
    public ArrayList<BoardingPass> getNamePasses(String nameKey) {
        return this.getPassesByName().get(nameKey);
    }

    /**
     * Wraps the pass in a list of one, or returns an empty list for an unknown key. Hidden passes
     * are included, unlike in getPassesForKeys.
     */
    public ArrayList<BoardingPass> getPassAsList(String uniqueKey) {
        BoardingPass pass = passesByKey.get(uniqueKey);
        ArrayList<BoardingPass> list = new ArrayList<>();
        if (pass != null)
            list.add(pass);
        return list;
    }

    /**
     * Keys that are unknown or point to hidden passes are skipped, and the result keeps the order
     * of uniqueKeys.
     */
    public ArrayList<BoardingPass> getPassesForKeys(ArrayList<String> uniqueKeys) {
        ArrayList<BoardingPass> list = new ArrayList<>();
        for (String key : uniqueKeys) {
            BoardingPass pass = passesByKey.get(key);
            if (pass != null && !pass.isHidden()) {
                list.add(pass);
            }
        }
        return list;
    }

    /**
     * May return a hidden pass, or null for an unknown key.
     */
    public BoardingPass getPass(String uniqueKey) {
        return passesByKey.get(uniqueKey);
    }

    /**
     * The PNR is compared case-insensitively; hidden passes count only when includeHidden is set.
     */
    public boolean hasPnrPass(String pnr, boolean includeHidden) {
        for (BoardingPass pass : passesByKey.values()) {
            if (!includeHidden && pass.isHidden())
                continue;
            if (pass.getPnr().equalsIgnoreCase(pnr))
                return true;
        }
        return false;
    }

    /**
     * Compares only the last name with each given name, case-insensitively. A pass is added once
     * even if several names match.
     */
    public ArrayList<BoardingPass> getPassesByPnrAndNames(String pnr, String[] names) {
        ArrayList<BoardingPass> list = new ArrayList<>();
        for (BoardingPass pass : passesByKey.values()) {
            if (pass.isHidden())
                continue;
            if (pass.getPnr().equalsIgnoreCase(pnr)) {
                for (String name : names) {
                    if (name.equalsIgnoreCase(pass.getLastname())) {
                        list.add(pass);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Applies a departure gate received in a bundle to every stored pass of the same carrier,
     * flight number and local date.
     */
    public void updateGateFromExtras(Bundle extras) {
        if (extras == null)
            return;
        String dateString = extras.getString("dateLocal");
        String flightNumString = extras.getString("flightNumber");
        String carrierCodeString = extras.getString("carrierCode");
        String departureGate = extras.getString("departureGate");

        // All three identifying extras are required. A missing gate is checked later, per pass, so
        // it leaves every pass unchanged.
        if (TextUtils.isEmpty(dateString)
                || TextUtils.isEmpty(flightNumString)
                || TextUtils.isEmpty(carrierCodeString)) {
            return;
        }

        String otherCarrier = "";
        String otherFlight = "";
        boolean changed = false;

        for (BoardingPass pass : passesByKey.values()) {
            otherCarrier = "";
            otherFlight = "";

            // The pass flight number is split into a two-character carrier and the rest: "AB0123"
            // gives "AB" and "0123". A flight number of two characters or fewer leaves both parts
            // empty, so it cannot match.
            if (pass.getFlightNum() != null && pass.getFlightNum().length() > 2) {
                otherCarrier = pass.getFlightNum().substring(0, 2);
                otherFlight = pass.getFlightNum().substring(2);
            }

            boolean isSameDate = dateString.equals(pass.getFlightDate());
            boolean isSameCarrier = carrierCodeString.equals(otherCarrier);

            // The numbers are compared as integers, so leading zeros do not matter: "0123" and
            // "123" both give 123. flightNumInt receives the pass's number and otherFlightNumInt
            // the one from the extras. Their different defaults keep two unparseable numbers from
            // matching.
            int flightNumInt = -1;
            int otherFlightNumInt = -2;

            try {
                flightNumInt = Integer.valueOf(otherFlight);
            } catch (NumberFormatException e) {
            }

            try {
                otherFlightNumInt = Integer.valueOf(flightNumString);
            } catch (NumberFormatException e) {
            }


            // Matching passes get the gate with the SEIP source, and hidden passes are included.
            if (isSameDate && isSameCarrier && flightNumInt == otherFlightNumInt && !TextUtils.isEmpty(departureGate)) {
                pass.setGate(departureGate, BoardingPass.BoardingPassGateSource.SEIP);
                changed = true;
            }
        }
        // Saves and broadcasts only if at least one pass changed.
        if (changed) {
            this.savePasses();
            Intent updateIntent = new Intent("EVENT_ON_BOARDING_PASS_UPDATED");
            LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(updateIntent);
        }
    }

    /**
     * Sets the gate from flight status on all passes of the given flight.
     */
    public void updateGateFromStatus(String gate, String flightNumber, String org, String flightDate) {
        // An empty gate changes nothing.
        if (TextUtils.isEmpty(gate)) {
            return;
        }
        boolean changed = false;
        for (BoardingPass pass : passesByKey.values()) {
            // Flight number, origin and date must equal the arguments exactly, without the
            // FlightNumberHelper comparison used by the lookups. Hidden passes are included, and
            // no event is broadcast.
            if (pass.getFlightNum().equals(flightNumber) && pass.getOrg().equals(org) && pass.getFlightDate().equals(flightDate)) {
                pass.setGate(gate, BoardingPass.BoardingPassGateSource.FLIGHTSTATUS);
                changed = true;
            }
        }
        if (changed) {
            this.savePasses();
        }
    }

    /**
     * Same as findNextPass(false): falls back to the flight's first pass when none is in the
     * user's name.
     */
    public BoardingPass getNextPass() {
        return findNextPass(false);
    }

    /**
     * Picks the pass to show first. It chooses the earliest flight that departed at most an hour
     * ago, switches to a flight leaving within two hours if that one has already left, and then
     * prefers the logged-in user's own pass on that flight.
     */
    public BoardingPass findNextPass(boolean ignoreNonPrimary) {
        BoardingPass nextPass = null;
        BoardingPass primaryPass = null;
        List<BoardingPass> nextPassList = null;
        List<BoardingPass> primaryPassList = null;
        HashMap<String, ArrayList<BoardingPass>> passes = this.getPassesByFlight();
        // Only the first pass of each flight group is compared. Departure timestamps are in
        // seconds, hence the division of currentTimeMillis by 1000.
        for (List<BoardingPass> flightPasses : passes.values()) {
            if (flightPasses.isEmpty())
                continue;
            BoardingPass pass = flightPasses.get(0);
            if (pass != null) {
                // The primary candidate is the earliest flight whose departure is later than one
                // hour ago.
                if ((primaryPass == null || pass.getDepartureTimestamp() < primaryPass.getDepartureTimestamp()) &&
                        pass.getDepartureTimestamp() > (System.currentTimeMillis() - (60 * 60 * 1000)) / 1000) { // Up until 1 hour after departure
                    primaryPass = pass;
                    primaryPassList = flightPasses;
                }

                // The next candidate is the earliest flight departing after now and no more than
                // two hours from now.
                if ((nextPass == null || pass.getDepartureTimestamp() < nextPass.getDepartureTimestamp()) &&
                        pass.getDepartureTimestamp() > System.currentTimeMillis() / 1000 &&
                        pass.getDepartureTimestamp() <= (System.currentTimeMillis() + 60 * 60 * 1000 * 2) / 1000) { // Departing within the next 2 hours
                    nextPass = pass;
                    nextPassList = flightPasses;
                }
            }
        }
        if (primaryPass == null) {
            return null;
        }
        // At 12:00, flight A left at 11:30 and flight B leaves at 13:00. A is the primary, having
        // left within the hour, and B is next. A has already departed, so B is returned. A lone
        // flight at 15:00 is primary with no next and is returned as it is.
        if (primaryPass.getDepartureTimestamp() < System.currentTimeMillis() / 1000 && nextPass != null) {
            primaryPass = nextPass;
            primaryPassList = nextPassList;
        }

        // Users who are not logged in get the group's first pass.
        if (!UserController.getInstance().isLoggedIn())
            return primaryPass;

        String firstName = null;
        String lastName = null;
        ProfileModel profile = UserController.getInstance().getProfile();
        if (profile != null) {
            firstName = profile.getFirstName();
            lastName = profile.getLastName();
        }

        if (firstName == null || lastName == null) {
            return primaryPass;
        }

        // Returns the pass in the profile's name if the chosen flight has one.
        for (BoardingPass pass : primaryPassList) {
            if (pass != null && pass.matchesFirstAndLastName(firstName, lastName)) {
                return pass;
            }
        }
        // With ignoreNonPrimary set, a flight with no pass in the user's name yields null instead
        // of its first pass.
        return ignoreNonPrimary ? null : primaryPass;
    }

    /**
     * Returns the earliest visible pass whose departure plus msDelay is still in the future. With
     * msDelay 3600000, a pass that left forty minutes ago still qualifies, and it beats a later
     * one.
     */
    public BoardingPass getNextPassWithin(long msDelay) {
        BoardingPass nextPass = null;
        for (BoardingPass pass : passesByKey.values()) {
            if (pass == null || pass.isHidden())
                continue;
            if (pass.getDepartureTimestampMS() + msDelay > System.currentTimeMillis()) {
                if (nextPass == null || pass.getDepartureTimestampMS() < nextPass.getDepartureTimestampMS()) {
                    nextPass = pass;
                }
            }
        }
        return nextPass;
    }

    /**
     * Sums the group sizes from getPassesByName, which equals the number of visible passes.
     */
    public int countPasses() {
        int count = 0;
        HashMap<String, ArrayList<BoardingPass>> passes = this.getPassesByName();
        for (List<BoardingPass> namePasses : passes.values()) {
            count += namePasses.size();
        }
        return count;
    }

    /**
     * The PNR is compared case-insensitively and the flight through FlightNumberHelper. A null
     * flightDate never equals a stored date, so it yields false.
     */
    public boolean hasPassFor(String pnr, String flightNum, String flightDate) {
        if (pnr == null || flightNum == null)
            return false;
        for (BoardingPass pass : passesByKey.values()) {
            if (pass == null || pass.isHidden())
                continue;

            if (pass.getPnr().equalsIgnoreCase(pnr) && pass.getFlightDate() != null && pass.getFlightDate().equals(flightDate)
                    && FlightNumberHelper.isSameFlight(pass.getFlightNum(), flightNum)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the visible passes of the given booking and flight that belong to any of the
     * travellers, each pass at most once. Any null argument gives an empty list.
     */
    public ArrayList<BoardingPass> getPassesForTravellers(String pnr, String flightNum, String flightDate, List<Traveller> travellers) {
        ArrayList<BoardingPass> list = new ArrayList<>();
        if (pnr == null || flightNum == null || flightDate == null || travellers == null)
            return list;
        for (BoardingPass pass : passesByKey.values()) {
            if (pass == null || pass.isHidden())
                continue;
            if (pass.getPnr().equalsIgnoreCase(pnr) && pass.getFlightDate() != null && pass.getFlightDate().equals(flightDate) &&
                    FlightNumberHelper.isSameFlight(pass.getFlightNum(), flightNum)) {
                for (Traveller traveller : travellers) {
                    if (pass.matchesFirstAndLastName(traveller.getFirstname(), traveller.getLastname())) {
                        list.add(pass);
                        break;
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns the visible passes ordered by departure time, earliest first.
     */
    public ArrayList<BoardingPass> getSortedPasses() {
        ArrayList<BoardingPass> passList = new ArrayList<>();
        for (BoardingPass pass : passesByKey.values()) {
            if (pass.isHidden())
                continue;
            passList.add(pass);
        }

        final ProfileModel profile = UserController.getInstance().getProfile();

        Collections.sort(passList, new Comparator<BoardingPass>() {
            @Override
            public int compare(BoardingPass lhs, BoardingPass rhs) {
                // Ties on departure time put the profile owner's pass first. A matching lhs scores
                // -1 - 0 = -1, so it sorts before rhs; equal matches score 0.
                int score = lhs.getDepartureTimestamp() - rhs.getDepartureTimestamp();
                if (score == 0 && profile != null) {
                    score = (lhs.matchesFirstAndLastName(profile.getFirstName(), profile.getLastName()) ? -1 : 0) - (rhs.matchesFirstAndLastName(profile.getFirstName(), profile.getLastName()) ? -1 : 0);
                }
                return score;
            }
        });

        return passList;
    }

    /**
     * Returns the first visible pass that matches the flight, date and traveller names, or null if
     * any argument is null. With several matches, which one is returned follows the HashMap's
     * iteration order.
     */
    public BoardingPass findPass(String flightNum, String flightDate, String firstname, String lastname) {
        if (flightNum == null || flightDate == null || firstname == null || lastname == null)
            return null;

        for (BoardingPass pass : passesByKey.values()) {
            if (pass == null || pass.isHidden())
                continue;

            if (pass.getFlightDate() != null && pass.getFlightDate().equals(flightDate) &&
                    FlightNumberHelper.isSameFlight(pass.getFlightNum(), flightNum) &&
                    pass.matchesFirstAndLastName(firstname, lastname)) {
                return pass;
            }
        }

        return null;
    }

    /**
     * True when some leg open for check-in has no stored pass for this traveller. A held security
     * pass for the traveller counts as having no need.
     */
    private boolean needsBoardingPass(Booking booking, Traveller traveller) {
        if (securityPassesByKey.containsKey(BoardingPass.getSecurityKey(booking.getPnr(), traveller.getFirstname(), traveller.getLastname())))
            return false;
        for (Leg leg : booking.getLegs()) {
            if (!leg.isOpenForCheckIn())
                continue;
            if (!passesByKey.containsKey(BoardingPass.getUniqueKey(booking.getPnr(), traveller.getFirstname(), traveller.getLastname(), leg.getFlightNum())))
                return true;
        }
        return false;
    }

    /**
     * Returns a new list, so callers can change it without touching the map.
     */
    public List<BoardingPass> getSecurityPasses() {
        return new ArrayList<>(securityPassesByKey.values());
    }

    /**
     * The PNR is compared case-insensitively.
     */
    public List<BoardingPass> getPnrSecurityPasses(String pnr) {
        List<BoardingPass> list = new ArrayList<>();
        for (BoardingPass pass : securityPassesByKey.values()) {
            if (pass.getPnr().equalsIgnoreCase(pnr))
                list.add(pass);
        }
        return list;
    }

    /**
     * Removes by the traveller's security key, which is shared by that traveller's passes on every
     * flight of the PNR.
     */
    public void removeSecurityPass(BoardingPass pass) {
        securityPassesByKey.remove(pass.getSecurityKey());
    }

    /**
     * The first held copy is kept; later ones with the same security key are ignored.
     */
    private void addSecurityPass(BoardingPass pass) {
        if (!securityPassesByKey.containsKey(pass.getSecurityKey()))
            securityPassesByKey.put(pass.getSecurityKey(), pass);
    }

    /**
     * Collapses requests to one per PNR and first last name, keeping only the first names and
     * uppercasing them. "ANNA,BO"/"SMITH,JONES" for PNR X gives key "X:SMITH" with ANNA and SMITH.
     * A later entry with the same key replaces the earlier one but keeps its place in the order.
     */
    private ArrayList<BoardingPassInfo> dedupeByName(List<BoardingPassInfo> fetchQueue) {
        LinkedHashMap<String, BoardingPassInfo> passes = new LinkedHashMap<>();
        for (BoardingPassInfo info : fetchQueue) {

            String[] firstNames = info.getFirstName().split(",");
            String[] lastNames = info.getLastName().split(",");

            // Entries with mismatched name counts are logged and dropped from the fetch.
            if (lastNames.length != firstNames.length) {
                AppLogger.logDebug(TAG, "Different number of names in BoardingPassInfo!!!");
            } else {
                String key = info.getPnr() + ":" + lastNames[0].toUpperCase(Locale.ENGLISH);
                BoardingPassInfo entry = new BoardingPassInfo(info.getPnr(), firstNames[0].toUpperCase(Locale.ENGLISH), lastNames[0].toUpperCase(Locale.ENGLISH));
                if (info.isGroupBooking())
                    entry.setGroupBooking(true);
                passes.put(key, entry);
            }
        }
        return new ArrayList<>(passes.values());
    }

    /**
     * Replaces both maps with fresh ones and fills passesByKey from the saved file, then drops any
     * passes that are already old.
     */
    private void loadPasses() {
        passesByKey = new HashMap<>();
        securityPassesByKey = new HashMap<>();
        try {
            if (context.getFileStreamPath("boarding_passes2.json").exists()) {
                InputStreamReader inputStreamReader = new InputStreamReader(context.openFileInput("boarding_passes2.json"));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                Gson gson = new Gson();
                // The file holds one JSON array on a single line, as written by savePasses, so
                // readLine reads all of it. An empty file gives a null line, and Gson returns null
                // for it.
                BoardingPass[] passes = gson.fromJson(bufferedReader.readLine(), BoardingPass[].class);
                bufferedReader.close();
                if (passes != null) {
                    // Security-list passes saved in the same array are read back into passesByKey.
                    for (BoardingPass pass : passes)
                        passesByKey.put(pass.getUniqueKey(), pass);
                }
                this.removeExpiredPasses();
            }

        } catch (Exception e) {
            // Any read or parse failure is sent to analytics and leaves whatever was loaded so far
            // in the map.
            AnalyticsWrapper.getInstance().trackException(e);
        }
    }

    /**
     * Writes both maps as one JSON array on a background task, leaving out the barcode payload.
     */
    private void savePasses() {
        // The snapshots are taken on the calling thread, so the background task works on copies
        // instead of the live maps.
        final List<BoardingPass> passList = new ArrayList<>(passesByKey.values());
        final List<BoardingPass> securityPasses = getSecurityPasses();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                FileOutputStream writer = null;
                try {
                    // Opening the file truncates it, so when both lists are empty the file is left
                    // empty.
                    writer = context.openFileOutput("boarding_passes2.json", Context.MODE_PRIVATE);
                    // With native check-in enabled, a security pass is added only when no stored
                    // pass has the same unique key. Otherwise every security pass is appended.
                    if (SharedPreferenceHelper.getInstance().isNativeCheckInEnabled()) {
                        for (BoardingPass pass : securityPasses) {
                            boolean found = false;
                            for (BoardingPass passFromMapList : passList) {
                                if (passFromMapList.getUniqueKey().equals(pass.getUniqueKey())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                passList.add(pass);
                            }
                        }
                    } else {
                        passList.addAll(securityPasses);
                    }

                    if (passList.size() > 0) {
                        GsonBuilder builder = new GsonBuilder();

                        //Prevent save barcode_base64 to json file
                        builder.addSerializationExclusionStrategy(new ExclusionStrategy() {

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }

                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                // Matches by field name alone; the payload is kept in the pass's
                                // .txt file instead.
                                return (f != null && "barcode_base64".equals(f.getName()));
                            }

                        });
                        Gson gson = builder.create();
                        writer.write(gson.toJson(passList.toArray(new BoardingPass[passList.size()])).getBytes());
                    }
                } catch (Exception e) {
                    AnalyticsWrapper.getInstance().trackException(e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            AnalyticsWrapper.getInstance().trackException(e);
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Empties both maps and writes an empty JSON file synchronously, without broadcasting or
     * reloading the widget.
     */
    public void clearAll() {
        passesByKey.clear();
        securityPassesByKey.clear();
        BoardingPassRepository repository = new BoardingPassRepository();
        repository.getBoardingPassCount();

        try {
            FileOutputStream writer = context.openFileOutput("boarding_passes2.json", Context.MODE_PRIVATE);

            writer.write("".getBytes());

            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the BoardingPassImages folder of the
     * internal files directory. Any failure is reported to analytics and returns false, which
     * rejects the pass.
     */
    private boolean saveBarcodeImage(Bitmap bitmap, BoardingPass pass) {
        try {
            ByteArrayOutputStream outputImage = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputImage);
            File imageDir = new File(SASApplication.getAppContext().getFilesDir(), "BoardingPassImages");
            imageDir.mkdirs();

            // Named after the pass's unique key with a .bp extension, the file loadBarcodeDrawable
            // and deleteBarcodeFile look for first.
            File imageFile = new File(imageDir, pass.getUniqueKey() + ".bp");
            imageFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            outputStream.write(outputImage.toByteArray());
            outputStream.close();

            AppLogger.logDebug(TAG, "saved barcode: " + imageFile.getPath());
        } catch (Exception e) {
            AnalyticsWrapper.getInstance().trackException(e);
            return false;
        }
        return true;
    }

    /**
     * Stores the raw base64 barcode next to the image as <uniqueKey>.txt. It returns false on any
     * failure, for example a null payload.
     */
    private boolean saveBarcodeText(BoardingPass pass) {
        try {
            File imageDir = new File(SASApplication.getAppContext().getFilesDir(), "BoardingPassImages");
            imageDir.mkdirs();

            File textFile = new File(imageDir, pass.getUniqueKey() + ".txt");
            textFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(textFile);
            outputStream.write(pass.getBarcode_base64().getBytes());
            outputStream.close();

            AppLogger.logDebug(TAG, "saved barcode base64: " + textFile.getPath());
        } catch (Exception e) {
            AnalyticsWrapper.getInstance().trackException(e);
            return false;
        }
        return true;
    }

    /**
     * Deletes <uniqueKey>.txt if it exists, and returns true even when there was no file.
     */
    private boolean deleteBarcodeText(BoardingPass pass) {
        try {
            File imageDir = new File(SASApplication.getAppContext().getFilesDir(), "BoardingPassImages");
            File textFile = new File(imageDir, pass.getUniqueKey() + ".txt");
            if (textFile.exists()) {
                textFile.delete();
            }
            AppLogger.logDebug(TAG, "deleted barcode base64: " + textFile.getPath());
        } catch (Exception e) {
            AnalyticsWrapper.getInstance().trackException(e);
            return false;
        }
        return true;
    }

    /**
     * Looks for the barcode in three places, in order. First <uniqueKey>.bp and then
     * <oldUniqueKey>.bp in internal storage. Last, <oldUniqueKey>.jpg in external storage when it
     * is mounted, or in internal storage otherwise. The last path is used even if that file does
     * not exist either.
     */
    public Drawable loadBarcodeDrawable(BoardingPass pass) {
        try {
            File imageDir = new File(SASApplication.getAppContext().getFilesDir(), "BoardingPassImages");
            File barcodeFile = new File(imageDir, pass.getUniqueKey() + ".bp");
            if (!barcodeFile.exists()) {
                barcodeFile = new File(imageDir, pass.getOldUniqueKey() + ".bp");
            }
            if (!barcodeFile.exists()) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    imageDir = new File(Environment.getExternalStorageDirectory(), "BoardingPassImages");
                } else {
                    imageDir = new File(SASApplication.getAppContext().getFilesDir(), "BoardingPassImages");
                }
                barcodeFile = new File(imageDir, pass.getOldUniqueKey() + ".jpg");
            }
            return loadDrawable(barcodeFile.getPath());
        } catch (Exception e) {
            AnalyticsWrapper.getInstance().trackException(e);
            return null;
        }
    }

    /**
     * Deletes the pass's barcode image. It tries the internal .bp file by unique key, then by old
     * unique key, and if neither could be deleted, tries the .jpg locations of the older layout.
     */
    private void deleteBarcodeFile(BoardingPass pass, boolean oldBarcode) {
        boolean success = false;
        try {
            File imageDir = null;

            if (!oldBarcode) {
                imageDir = new File(SASApplication.getAppContext().getFilesDir(), "BoardingPassImages");
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    imageDir = new File(Environment.getExternalStorageDirectory(), "BoardingPassImages");
                } else {
                    imageDir = new File(SASApplication.getAppContext().getFilesDir(), "BoardingPassImages");
                }
            }
            String fileExtension = ".bp";
            if (oldBarcode) {
                fileExtension = ".jpg";
            }

            File barcodeFile = new File(imageDir, pass.getUniqueKey() + fileExtension);
            if (!barcodeFile.exists()) {
                barcodeFile = new File(imageDir, pass.getOldUniqueKey() + fileExtension);
            }

            success = barcodeFile.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The retry runs with oldBarcode true, so the recursion goes at most one level deep.
        if (!success && oldBarcode == false) {
            deleteBarcodeFile(pass, true);
        }
    }
}
