/*
 * Handles the user session for the login flow: it reacts to login, data-change and logout
 * callbacks and clears or refreshes user data. On login it stores the profile and auth header and
 * sets analytics ids, then starts follow-up loads (bonus data, travel passes, support numbers,
 * bookings, notifications) and finally a user-init request. On logout it always cancels
 * notifications and clears stored data, but resets login state and analytics only when the user
 * was not already logged out. The user-init and support-info requests store their results in
 * shared preferences and ignore errors.
 */
package se.ralnoro.android.boardingpass2;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportInfoResponseModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersInfo;
import se.ralnoro.android.models.user.UserInitModel;
import se.ralnoro.android.eurobonus.SupportInfoRequest;
import se.ralnoro.android.user.requests.UserInitRequest;

public class UserSessionHandler implements UserController.LoginFlowListener {
    /**
     * Saves the logged-in profile as a passenger entry on each login.
     */
    private PassengerDbHelper profileHelper = new PassengerDbHelper();


    /**
     * Starts the request and returns it already loading. A null model or an error changes nothing.
     */
    public static UserInitRequest initUser() {
        UserInitRequest task = new UserInitRequest(new UserInitRequest.UserInitCallback() {
            @Override
            public void onSuccess(UserInitModel model) {
                if (model != null) {
                    // The beta flag and roles go onto the profile only if one is loaded. User
                    // roles are copied only when present, so existing roles survive a response
                    // without them.
                    if (UserController.getInstance().getProfile() != null) {
                        UserController.getInstance().getProfile().setIsBeta(model.isBetaEnabled());

                        if (model.getUserRoles() != null)
                            UserController.getInstance().getProfile().setUserRoles(model.getUserRoles());
                    }

                    SharedPreferenceHelper.getInstance().saveUserInit(model);
                    // Sent after the model is saved, so receivers reading preferences on this
                    // broadcast see the new init data.
                    LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(new Intent("EVENT_ON_IS_BETA_ENABLED_CHANGED"));
                }
            }

            @Override
            public void onError(boolean retryCancelled) {
            }
        });
        task.load();
        return task;
    }

    /**
     * The profile is stored before the checks below run. The follow-up requests run in this order,
     * with initUser last.
     */
    @Override
    public void onLoggedIn(LoginModel loginModel) {
        ProfileModel userProfile = loginModel.getUserProfile();
        String mgwAuthHeader = loginModel.getMGWAuthHeader();

        UserController.getInstance().setProfile(userProfile);
        profileHelper.savePassengerFromProfile(userProfile);
        //Reset the welcome message.
        SharedPreferenceHelper.getInstance().setWelcomeMessage(null);
        SharedPreferenceHelper.getInstance().setCepMyPassengersSelected(true);
        if (userProfile != null) {
            AnalyticsWrapper analyticsWrapper = AnalyticsWrapper.getInstance();
            analyticsWrapper.setUserId(userProfile.getCrmReferenceEnc());
            analyticsWrapper.setCustomDimension50(userProfile.getCrmReferenceEnc());
            analyticsWrapper.setCustomDimension4(userProfile.getEbNumberPrefix());
            analyticsWrapper.setCustomDimension1(userProfile.getEbNumberEnc());
        }

        // Moves the login state forward only from LOGGED_OUT; any other current state is kept.
        if (UserController.getInstance().getLoginState() == UserController.LoginState.LOGGED_OUT) {
            UserController.getInstance().setLoginState(UserController.LoginState.LOGGED_IN_TO_SSO);
        }
        AppPreferences.setMgwAuthHeader(mgwAuthHeader);
        if (userProfile != null) {
            UserController.getInstance().setMgwUserId(userProfile.getMgwUserId());
        }

        // These checks run after the profile above has been stored.
        if (UserController.getInstance().hasEbNumber()) {
            UserController.getInstance().fetchEuroBonus(null);
        }
        if (UserController.getInstance().hasTravelPass()) {
            UserController.getInstance().fetchTravelPassNumbers();
        }

        EurobonusSupportNumbersInfo numberInfo = SharedPreferenceHelper.getInstance().getSupportNumbers();
        // Support info is fetched only when support numbers are already cached and the profile's
        // tier level is eligible; with no profile or no cached numbers it is skipped.
        if (numberInfo != null && userProfile != null && numberInfo.isEligable(userProfile.getCurrentTierLevel()))
            fetchEurobonusSupport();

        WidgetUpdater.getInstance().sendReload();

        BookingController.getInstance().loadBookings();
        NotificationHelper.scheduleAllLocal(SASApplication.getAppContext(), false);

        initUser();
    }

    /**
     * Clears stored user data, the profile and the bonus number, and notifies listeners of the
     * change. The welcome message, boarding passes and booking controller state are reset too.
     */
    public void clearUserData() {
        SharedPreferenceHelper.getInstance().clearUserData();
        UserController.getInstance().setProfile(null);
        UserController.getInstance().persistEbNumber("");
        UserController.getInstance().onDataChanged();
        MiscDataHelper.resetEbNumberTimer();
        //Clear the welcome message.
        SharedPreferenceHelper.getInstance().setWelcomeMessage(null);
        BoardingPassController.getInstance().clearAll();

        BookingController.resetInstance();
    }

    @Override
    public void onDataChanged() {
        WidgetUpdater.getInstance().sendReload();
    }

    /**
     * The first three steps run on every logout. The rest runs only if the user was not already
     * logged out, so a repeat logout does not reset the state and analytics ids again.
     */
    @Override
    public void onLogout() {
        NotificationHelper.cancelAll(SASApplication.getAppContext());
        clearUserData();
        UserController.getInstance().cancelTasks();

        if (UserController.getInstance().isLoggedOut()) {
            return;
        }
        UserController.getInstance().setLoginState(UserController.LoginState.LOGGED_OUT);
        UserController.getInstance().setSessionPersisted(false);
        SharedPreferenceHelper.getInstance().setEurobonusSupportNumberModel(null);

        AnalyticsWrapper analyticsWrapper = AnalyticsWrapper.getInstance();
        analyticsWrapper.setUserId(null);
        analyticsWrapper.setCustomDimension50(null);
        analyticsWrapper.setCustomDimension4(null);
        analyticsWrapper.setCustomDimension1(null);

        WidgetUpdater.getInstance().sendReload();
    }

    /**
     * Stores only the language code and phone number of a non-null response. A null response and
     * errors leave the stored support info unchanged.
     */
    public void fetchEurobonusSupport() {
        SupportInfoRequest supportInfoRequest = new SupportInfoRequest(
                new SupportInfoRequest.SupportInfoListener() {
                    @Override
                    public void onSupportInfo(EurobonusSupportInfoResponseModel response) {
                        SharedPreferenceHelper sharedPreferenceHelper = SharedPreferenceHelper.getInstance();
                        if (response != null) {
                            EurobonusSupportModel supportModel = new EurobonusSupportModel();
                            supportModel.setLanguageCode(response.getLanguage());
                            supportModel.setPhone(response.getPhone());
                            sharedPreferenceHelper.setCurrentEurobonusSupportInfo(supportModel);
                        }
                    }

                    @Override
                    public void onError(boolean retryCancelled) {

                    }
                });
        supportInfoRequest.load();
    }
}
