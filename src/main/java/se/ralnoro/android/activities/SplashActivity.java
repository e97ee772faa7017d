/*
 * Startup screen that runs stored-data migration, records the current app version, starts several
 * background refreshes and then forwards to Main. Forwarding happens when the catalogs-ready local
 * broadcast arrives or after a one-second delay, whichever comes first, and mainOpened makes sure
 * Main is started once. The receiver and the delayed callback are both released in onDestroy.
 */
package se.ralnoro.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.LinkedHashSet;
import java.util.Set;

import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.boardingpass2.TileController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.ShareImageHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.user.UserInitModel;

public class SplashActivity extends Activity {
    private BroadcastReceiver catalogReceiver;
    private Handler delayHandler;
    private boolean mainOpened;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the version code and name are saved, because it compares the stored
        // previous version with the current one to decide which migrations apply.
        checkUserMigration();

        // Save new appversion info after migration
        SharedPreferenceHelper.getInstance().saveAppVersionCode();
        SharedPreferenceHelper.getInstance().saveAppVersionName();

        setUp();
    }

    private void setUp() {
        // Start fetching fresh eurobonus data
        if (UserController.getInstance().getStoredEuroBonus() != null) {
            // The EuroBonus number refresh runs only when a stored EuroBonus exists and a refresh
            // is due; a stale EuroBonus is fetched independently of that check.
            if (MiscDataHelper.shouldRefreshEbNumber()) {
                MiscDataHelper.fetchEbNumber(null);
            }
        }
        if (UserController.getInstance().isEuroBonusStale()) {
            UserController.getInstance().fetchEuroBonus(null);
        }

        // Fetch any new TravelPass profiles
        if (!UserController.getInstance().isLoggedOut()) {
            UserController.getInstance().checkTravelPassProfiles();
        }

        AirportsController.getInstance();

        catalogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openMain();
            }
        };
        // The receiver is registered before refreshCatalogs starts, so a ready event sent as a
        // result of the refresh is not missed.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(catalogReceiver, new IntentFilter("EVENT_ON_NEW_CATALOGS_READY"));
        DmController.getInstance().refreshCatalogs();

        ShareImageHelper.deleteOldShareFiles(this);

        delayHandler = new Handler();
        // This is the fallback timer: Main opens after 1000 ms even if the catalogs never report
        // ready.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMain();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        if (catalogReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(catalogReceiver);
            catalogReceiver = null;
        }

        if (delayHandler != null) {
            // Passing null removes every pending callback, so the timer cannot start Main after
            // this activity is gone.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        super.onDestroy();
    }

    private void openMain() {
        // Both the broadcast and the timer call this method; the flag turns the second call into a
        // no-op.
        if (mainOpened) {
            return;
        }
        mainOpened = true;
        Intent intent = new Intent(this, Main.class);
        // The launching intent's data URI is forwarded so that Main receives it.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    private void checkUserMigration() {
        TileController tileController = new TileController();

        SharedPreferenceHelper preferenceHelper = SharedPreferenceHelper.getInstance();
        int lastAppVersion = preferenceHelper.getLastAppVersionCode();

        if (lastAppVersion < 0) {
            UserInitModel userInit = preferenceHelper.loadUserInit();
            SharedPreferenceHelper.getInstance().saveUserInit(userInit);
        }

        // The threshold checks are independent, so an older version runs every block it falls
        // below; for example a last version of 217000000 clears the EuroBonus data and account
        // activities but skips the airports ETag reset and the 23400338 block.
        if (preferenceHelper.hasAppVersionChanged()) {
            if (lastAppVersion < 213000000) {
                preferenceHelper.setAirportsEtag(null);
            }
            if (lastAppVersion < 218000000) {
                preferenceHelper.removePreference("EuroBonusExpiringModel");
                AppPreferences.setEuroBonusData("");
                preferenceHelper.removePreference("PREF_NOTIFIED_BPS_FOR_NEWSSTAND");
            }
            if (lastAppVersion < 219000000) {
                preferenceHelper.setEbAccountActivities(null);
            }
            if (lastAppVersion < 23400338) {
                UserInitModel userInit = preferenceHelper.loadUserInit();
                preferenceHelper.setPassengerDefinitions(userInit.getPassengerDefinitions());
                preferenceHelper.setMaxPassengersPerBooking(userInit.getMaxPassengersPerBooking());
                preferenceHelper.setNativeBookingEnabled(userInit.isNativeBookingEnabled());
                preferenceHelper.setCurrencyList(userInit.getCurrencyList());
                preferenceHelper.setProfileFields(userInit.getProfileFields());
                LinkedHashSet<Passenger> passengerDefinitions = new LinkedHashSet<>();
                preferenceHelper.setCepCheckedPassengers(passengerDefinitions);
            }

            // A logged-in user with a stored profile has it reloaded into UserController; without
            // one, the user is logged out.
            if (AppPreferences.isLoggedIn()) {
                if (AppPreferences.getProfile() != null) {
                    ProfileModel profileModel = preferenceHelper.loadProfile();
                    UserController.getInstance().setProfile(profileModel);
                } else {
                    UserController.getInstance().logout();
                }
            }

            preferenceHelper.clearCollabMapPreferences();

            tileController.migrateVersion();
        } else {
            // When the version is unchanged, the tiles are only marked current and not migrated.
            tileController.markVersionCurrent();
        }
    }
}
