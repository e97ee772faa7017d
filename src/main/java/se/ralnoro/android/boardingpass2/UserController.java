/*
 * Holds the process-wide login state, the signed-in user's profile, and the EuroBonus and travel
 * pass card models, and it fetches fresh data for them over the network. init must run before
 * getInstance, because getInstance throws until the single instance exists. Fetch methods start
 * asynchronous tasks. Their callbacks update the cached models, store results through
 * AppPreferences, notify the LoginFlowListener and send local broadcasts by event name. Staleness
 * checks compare each fetch time with a five-minute window, and onDataChanged zeroes those times
 * so the checks report stale where they apply.
 */
package se.ralnoro.android.boardingpass2;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.eurobonus.EuroBonusCardModel;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.models.tp.TpProfileModel;
import se.ralnoro.android.models.tp.TravelPassCardModel;
import se.ralnoro.android.net.requests.AuthTicketTask;
import se.ralnoro.android.net.requests.ProfileTask;
import se.ralnoro.android.net.requests.TpProfilesTask;
import se.ralnoro.android.eurobonus.EuroBonusAccountRequest;

public class UserController {

    /**
     * Three states; onSsoLoginComplete promotes LOGGED_IN_TO_SSO to LOGGED_IN, and the constructor
     * can start directly in LOGGED_IN.
     */
    public enum LoginState {
        LOGGED_OUT(0),
        LOGGED_IN_TO_SSO(1),
        LOGGED_IN(2);

        private int state;

        LoginState(int state) {
            this.state = state;
        }
    }

    /**
     * Supplied once through init. It receives onLoggedIn from onLoggedIn and onLogout from logout.
     * It receives onDataChanged after each EuroBonus load and after each travel pass load that
     * completes or fails.
     */
    public interface LoginFlowListener {
        void onDataChanged();

        void onLoggedIn(LoginModel model);

        void onLogout();
    }

    private static UserController instance;

    private final String logTag = "UserController";
    private LoginState loginState;

    private ProfileModel profile;

    private long profileFetchTime;

    private long euroBonusFetchTime;
    private boolean euroBonusLoading;

    private EuroBonusCardModel euroBonusCard;
    private TravelPassCardModel travelPassCard;

    private long tpProfilesFetchTime;
    private AuthTicketTask tpNumbersTask;
    private TpProfilesTask tpProfilesTask;
    private boolean tpFetchInProgress = false;

    private LoginFlowListener loginFlowListener;

    /**
     * Starts logged out with empty card models. If AppPreferences reports a persisted session, the
     * stored profile is restored and the state goes straight to LOGGED_IN without the SSO step.
     */
    private UserController(LoginFlowListener loginFlowListener) {
        //login
        loginState = LoginState.LOGGED_OUT;
        euroBonusCard = new EuroBonusCardModel();
        travelPassCard = new TravelPassCardModel();

        if (AppPreferences.isLoggedIn()) {
            profile = AppPreferences.getProfile();
            loginState = LoginState.LOGGED_IN;
        }
        this.loginFlowListener = loginFlowListener;
    }

    /**
     * Only the first call creates the instance. A later call is accepted only if its listener has
     * the same concrete class as the first, and the new listener object is then discarded. A later
     * call with null throws NullPointerException at getClass.
     */
    public static void init(LoginFlowListener loginFlowListener) {
        if (instance != null) {
            if (!loginFlowListener.getClass().equals(instance.loginFlowListener.getClass()))
                throw new IllegalStateException("You assigned a different LoginFlowListener. There should be no confusion in which LoginFlowListener should be used in your project.");
        } else {
            instance = new UserController(loginFlowListener);
        }
    }

    public static UserController getInstance() {
        if (instance != null) {
            return instance;
        }

        throw new IllegalStateException("You must run init(LoginFlowListener) before getSharedInstance.");
    }

    /**
     * Notifies the listener first, then broadcasts the state change; loginState itself is not
     * modified here.
     */
    public void onLoggedIn(LoginModel loginModel) {
        loginFlowListener.onLoggedIn(loginModel);
        LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_USER_LOGIN_STATE_CHANGED"));
    }

    /**
     * Zeroing the times makes isProfileStale true, and makes the EuroBonus and travel pass checks
     * true whenever an EuroBonus number or travel pass exists. Clearing tpFetchInProgress lets the
     * next fetchTravelPassNumbers start even if an earlier task is still running.
     */
    public void onDataChanged() {
        //invalidate
        euroBonusFetchTime = 0;
        profileFetchTime = 0;
        tpProfilesFetchTime = 0;
        tpFetchInProgress = false;
    }

    /**
     * Does not reset loginState, the profile or cached data; it only notifies the listener and
     * sends the logout and state-change broadcasts.
     */
    public void logout() {
        if (loginFlowListener != null)
            loginFlowListener.onLogout();
        LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_USER_LOGGED_OUT"));
        LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_USER_LOGIN_STATE_CHANGED"));
    }


    public interface ProfileListener {
        void onProfileLoaded(ProfileModel profile);

        void onProfileFailed(boolean isConnectionProblem);
    }

    /**
     * Loads over the network when forced or when the last successful load is more than five
     * minutes old. Otherwise the cached profile, possibly null, is handed to the listener
     * synchronously.
     */
    public void fetchProfile(boolean force, final ProfileListener listener) {
        if (force || isProfileStale())
            new ProfileTask(new ProfileTask.ProfileListener() {
                @Override
                public void onProfileReceived(ProfileModel profile) {
                    // A response arriving after logout is dropped, and the listener is then not
                    // called at all.
                    if (getLoginState() == LoginState.LOGGED_OUT)
                        return;
                    setProfile(profile);
                    // Profile arrival is announced with the same event name that a EuroBonus load
                    // uses.
                    LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_EUROBONUS_LOADED"));
                    profileFetchTime = System.currentTimeMillis();
                    if (listener != null)
                        listener.onProfileLoaded(profile);
                }

                @Override
                public void onFailed(boolean isConnectionProblem) {
                    if (listener != null)
                        listener.onProfileFailed(isConnectionProblem);
                    // Leaving the time at zero keeps the profile stale, so the next call retries.
                    profileFetchTime = 0;
                }
            }).load();
        else if (listener != null)
            listener.onProfileLoaded(getProfile());
    }

    public interface EuroBonusListener {
        void onLoaded(EuroBonusModel euroBonusModel);

        void onFailed(boolean isConnectionProblem);
    }

    /**
     * euroBonusLoading blocks overlapping requests: a call while one runs returns true without
     * starting another, and its listener is never called. The returned value is the flag after
     * load() starts, which stays true unless the request finished synchronously.
     */
    public boolean fetchEuroBonus(final EuroBonusListener listener) {
        if (euroBonusLoading) {
            return true;
        }
        euroBonusLoading = true;

        EuroBonusAccountRequest euroBonusAccountRequest;
        euroBonusAccountRequest = new EuroBonusAccountRequest(new EuroBonusAccountRequest.AccountListener() {
            @Override
            public void onAccount(EuroBonusModel euroBonusModel) {
                // A late response after logout only clears the loading flag; nothing is stored and
                // the listener is not called.
                if (getLoginState() == LoginState.LOGGED_OUT) {
                    euroBonusLoading = false;
                    return;
                }
                // The stored number is the tier level code followed by the account number, so
                // codes "AB" and "123" give "AB123".
                setEbNumber(euroBonusModel.getCurrentTierLevelCode() + euroBonusModel.getEuroBonusNumber());
                euroBonusModel.setLastUpdated(new Date());
                AppPreferences.setEuroBonusData(euroBonusModel.toJsonString());
                euroBonusCard.setEuroBonusModel(euroBonusModel);
                euroBonusCard.setLoading(false);
                euroBonusCard.setFailedToLoad(false);
                LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_EUROBONUS_LOADED"));
                euroBonusLoading = false;
                euroBonusCard.setLoading(false);
                // Recording the time restarts the five-minute window checked by isEuroBonusStale.
                euroBonusFetchTime = System.currentTimeMillis();
                loginFlowListener.onDataChanged();
                if (listener != null)
                    listener.onLoaded(euroBonusModel);
                LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_FETCH_USER_EURO_BONUS_SUCCESS"));
            }

            @Override
            public void onError(boolean isConnectionProblem) {
                euroBonusLoading = false;
                euroBonusCard.setLoading(false);
                euroBonusCard.setFailedToLoad(true);
                // A zero fetch time keeps the data stale, so getEuroBonusCard retries on its next
                // call.
                invalidateEuroBonus();
                loginFlowListener.onDataChanged();
                if (listener != null)
                    listener.onFailed(isConnectionProblem);
            }
        });
        euroBonusAccountRequest.load();
        return euroBonusLoading;
    }

    public boolean isEuroBonusLoading() {
        return euroBonusLoading;
    }

    // Data is considered stale after five minutes
    public boolean isEuroBonusStale() {
        // Without an EuroBonus number the data never counts as stale, so getEuroBonusCard will not
        // fetch.
        return hasEbNumber() && System.currentTimeMillis() > euroBonusFetchTime + 300000L;
    }

    public void invalidateEuroBonus() {
        euroBonusFetchTime = 0;
    }

    public boolean isProfileStale() {
        // Unlike the other checks this has no precondition, so a profile never fetched (time 0) is
        // always stale.
        return System.currentTimeMillis() > profileFetchTime + 300000L;
    }

    public boolean isTpStale() {
        // Only users with at least one travel pass number can be stale.
        return hasTravelPass() && System.currentTimeMillis() > tpProfilesFetchTime + 300000L;
    }

    public boolean isBetaUser() {
        if (profile != null)
            return profile.isBeta();
        return false;
    }

    /**
     * Both setters write into the current profile and throw when none is loaded. They also do not
     * persist the change to AppPreferences.
     */
    public void setMgwUserId(Integer mgwUserId) {
        this.profile.setMgwUserId(mgwUserId);
    }

    public void setEbNumber(String ebNumber) {
        this.profile.setEbNumber(ebNumber);
    }

    /**
     * Requires a loaded profile, unlike getCodSid, which falls back to -1.
     */
    public int getMgwUserId() {
        return profile.getMgwUserId();
    }

    public int getCodSid() {

        return profile != null ? profile.getCodSid() : -1;

    }

    /**
     * Keeps memory and AppPreferences in step, so the constructor can restore this profile when a
     * persisted session exists.
     */
    public void setProfile(ProfileModel profile) {
        this.profile = profile;
        AppPreferences.setProfile(profile);
    }

    public boolean hasRole(String role) {
        return profile != null && profile.hasRole(role);
    }

    public boolean isLoggedIn() {
        return loginState == LoginState.LOGGED_IN;
    }

    public boolean isLoggedOut() {
        return loginState == LoginState.LOGGED_OUT;
    }

    /**
     * Only the stored flag read by the constructor on a later start; the in-memory loginState is
     * untouched.
     */
    public void setSessionPersisted(boolean persised) {
        AppPreferences.setLoggedIn(persised);
    }

    //Login
    public LoginState getLoginState() {
        return loginState;
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public String getUserName() {
        return profile != null ? profile.getUserName() : null;
    }

    /**
     * Acts only in LOGGED_IN_TO_SSO; from any other state the call does nothing and sends no
     * broadcast. Persisting the session lets a later instance start as LOGGED_IN.
     */
    public void onSsoLoginComplete() {
        if (loginState == LoginState.LOGGED_IN_TO_SSO) {
            loginState = LoginState.LOGGED_IN;
            setSessionPersisted(true);
            LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_USER_LOGGED_IN"));
            LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_USER_LOGIN_STATE_CHANGED"));
        }
    }

    public String getEbNumber() {
        return profile != null ? profile.getEbNumber() : null;
    }

    public boolean hasEbNumber() {
        return !TextUtils.isEmpty(getEbNumber());
    }

    /**
     * Stores the number through the pin code preference, not in the profile.
     */
    public void persistEbNumber(String ebNumber) {
        AppPreferences.setPinCode(ebNumber);
    }

    public void setLoginState(LoginState loginState) {
        this.loginState = loginState;
    }

    /**
     * Fetches only when all four hold: logged in, network available, no stored travel pass
     * profiles, and at least one travel pass number in the profile.
     */
    public void checkTravelPassProfiles() {
        if (isLoggedIn() && ConnectivityHelper.isNetworkAvailable() && AppPreferences.getTpProfiles() == null && hasTravelPass()) {
            AppLogger.logDebug(logTag, "Missing travelpass profiles, fetching...");
            fetchTravelPassNumbers();
        }
    }

    /**
     * Cancels only tasks still running and leaves tpFetchInProgress as it is. While the flag stays
     * set, fetchTravelPassNumbers is refused until onDataChanged clears it.
     */
    public void cancelTasks() {
        if (tpNumbersTask != null && tpNumbersTask.isRunning()) {
            tpNumbersTask.cancel();
        }
        if (tpProfilesTask != null && tpProfilesTask.isExecuting()) {
            tpProfilesTask.abort();
        }
    }

    //EuroBonus
    public EuroBonusModel getStoredEuroBonus() {
        return AppPreferences.getEuroBonus();
    }

    /**
     * Reloads the stored model on every call and starts a listener-less fetch when stale. The
     * loading flag is copied afterwards, so the returned card already shows a fetch just started.
     */
    public EuroBonusCardModel getEuroBonusCard() {
        euroBonusCard.setEuroBonusModel(getStoredEuroBonus());
        if (isEuroBonusStale())
            fetchEuroBonus(null);
        euroBonusCard.setLoading(euroBonusLoading);
        return euroBonusCard;
    }

    //TravelPass
    public void fetchTravelPassNumbers() {
        // Two-step load: an auth ticket is requested first and, on success, passed to
        // fetchTpProfiles. The task is built on every call but started only when no fetch is in
        // progress, so overlapping calls are dropped with a log line.
        AuthTicketTask task = new AuthTicketTask(new AuthTicketTask.AuthTicketListener() {
            @Override
            public void onTicket(String authTicket) {
                fetchTpProfiles(authTicket);
            }

            @Override
            public void onError(boolean isConnectionProblem) {
                tpFetchInProgress = false;
                travelPassCard.setLoading(false);
                travelPassCard.setFailedToLoad(true);
                loginFlowListener.onDataChanged();
                LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent(
                        "EVENT_ON_TP_PROFILES_LOAD_FAIL").putExtra("connectionFailure", isConnectionProblem));
            }
        });

        if (!tpFetchInProgress) {
            travelPassCard.setLoading(true);
            travelPassCard.setFailedToLoad(false);
            tpFetchInProgress = true;
            tpNumbersTask = task;
            tpNumbersTask.load();
        } else {
            AppLogger.logDebug(logTag, "Aborting tp profile fetch, task already running");
        }
    }

    /**
     * Second step of the travel pass load. Both outcomes clear tpFetchInProgress and the card's
     * loading flag, releasing the guard set in fetchTravelPassNumbers.
     */
    private void fetchTpProfiles(String ticket) {
        AppLogger.logDebug(logTag, "Fetching tpProfiles");
        tpProfilesTask = new TpProfilesTask(ticket, new TpProfilesTask.TpProfilesListener() {
            @Override
            public void onProfiles(ArrayList<TpProfileModel> profileModels) {
                // Persisting first lets checkTravelPassProfiles and getTravelPassCard find the
                // profiles on later calls.
                AppPreferences.setTpProfiles(profileModels);
                travelPassCard.setTpProfileModels(profileModels);
                tpProfilesFetchTime = System.currentTimeMillis();
                tpFetchInProgress = false;
                travelPassCard.setLoading(false);
                LocalBroadcastManager.getInstance(SASApplication.getAppContext()).
                        sendBroadcast(new Intent("EVENT_ON_TP_PROFILES_LOADED"));
                loginFlowListener.onDataChanged();
            }

            @Override
            public void onError(boolean isConnectionProblem) {
                tpFetchInProgress = false;
                travelPassCard.setLoading(false);
                travelPassCard.setFailedToLoad(true);
                loginFlowListener.onDataChanged();
                LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent(
                        "EVENT_ON_TP_PROFILES_LOAD_FAIL").putExtra("connectionFailure", isConnectionProblem));
            }
        });
        tpProfilesTask.execute();
    }

    public boolean isTpFetching() {
        return tpFetchInProgress;
    }

    public boolean hasTravelPass() {
        return getProfile() != null && getProfile().getTravelPassNumbers() != null &&
                getProfile().getTravelPassNumbers().size() > 0;
    }

    /**
     * Throws when no profile is loaded; hasTravelPass checks this first.
     */
    public ArrayList<Integer> getTravelPassNumbers() {
        return getProfile().getTravelPassNumbers();
    }

    /**
     * Without stored profiles, a placeholder model is built per travel pass number, so numbers
     * [12, 34] give two models with tp "12" and "34". A stale card also starts a background fetch.
     */
    public TravelPassCardModel getTravelPassCard() {
        if (hasTravelPass()) {
            ArrayList<TpProfileModel> tpProfileModels = AppPreferences.getTpProfiles();
            if (tpProfileModels == null) {
                tpProfileModels = new ArrayList<>();
                TpProfileModel tpProfileModel;
                for (Integer tp : getProfile().getTravelPassNumbers()) {
                    tpProfileModel = new TpProfileModel();
                    tpProfileModel.setTp(String.valueOf(tp));
                    tpProfileModels.add(tpProfileModel);
                }
            }
            travelPassCard.setTpProfileModels(tpProfileModels);
            if (isTpStale())
                fetchTravelPassNumbers();
        }
        // Users without a travel pass get the card unchanged.
        return travelPassCard;
    }

    /**
     * A saved selection wins. Otherwise the first product of the first stored profile that has any
     * is chosen and saved, so later calls return it directly. Returns null when no profile has
     * products.
     */
    public TpProductModel getTpProduct() {
        TpProductModel tpProduct = AppPreferences.getTpSelectedProduct();
        if (tpProduct != null)
            return tpProduct;
        ArrayList<TpProfileModel> profiles = AppPreferences.getTpProfiles();
        if (profiles != null && profiles.size() > 0) {
            for (TpProfileModel profile : profiles)
                if (profile.getProducts() != null && profile.getProducts().length > 0) {
                    AppPreferences.setTpSelectedProduct(profile.getProducts()[0]);
                    return profile.getProducts()[0];
                }
        }
        return null;
    }

    /**
     * Matches by equals across all stored profiles and returns the stored instance rather than the
     * argument; null when nothing matches.
     */
    public TpProductModel findTpProduct(TpProductModel product) {
        int i;
        ArrayList<TpProfileModel> profiles = AppPreferences.getTpProfiles();
        if (profiles != null && profiles.size() > 0) {
            for (TpProfileModel profile : profiles) {
                i = profile.getProducts() != null ? Arrays.asList(profile.getProducts()).indexOf(product) : -1;
                if (i > -1)
                    return profile.getProducts()[i];
            }
        }
        return null;
    }

    /**
     * Returns the first stored profile whose tp equals the argument. A stored profile with a null
     * tp makes the loop throw.
     */
    public TpProfileModel findTpProfile(String tp) {
        ArrayList<TpProfileModel> profiles = AppPreferences.getTpProfiles();
        if (profiles != null && profiles.size() > 0) {
            for (TpProfileModel profile : profiles)
                if (profile.getTp().equals(tp))
                    return profile;
        }
        return null;
    }

    /**
     * With no stored profiles, checkTravelPassProfiles fetches again on its next call.
     */
    public void clearTpProfiles() {
        AppPreferences.setTpProfiles(null);
        AppPreferences.clearTocFlags();
    }
}
