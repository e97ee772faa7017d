/*
 * Runs the app's single main screen: a left navigation drawer plus one content frame, where each
 * drawer entry is a numbered tab whose NavigationTab keeps a stack of fragment tags. selectTab,
 * addFragment, setDrawerEnabled, navigateTo and popTabFragments swap fragments in the frame and
 * keep that tag stack in step with the fragment manager, and refreshToolbar follows each move to
 * update the up icon, options menu and toolbar overlay. onCreate starts sessions, profile and
 * version checks before building the drawer and opening the first tab, while a local broadcast
 * receiver resets tabs and rebuilds menus on login, logout, booking and boarding pass events.
 * onResume refreshes bookings and hands the current intent to DeepLinkHandler, onPause rebuilds
 * launcher shortcuts, and the tab map and current tab survive recreation through the saved
 * instance state.
 */
package se.ralnoro.android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.AppCenterInitializer;
import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.FadeFrameLayout;
import se.ralnoro.android.FragmentHost;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.LeftMenuAdapter;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.boardingpass2.TileController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.boardingpass2.UserSessionHandler;
import se.ralnoro.android.boardingpass2.VersionChecker;
import se.ralnoro.android.boardingpass2.VersionListener;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.InfoFragment;
import se.ralnoro.android.fragments.IntroDialogFragment;
import se.ralnoro.android.fragments.MeFragment;
import se.ralnoro.android.fragments.MySasFragment;
import se.ralnoro.android.fragments.NativeFeedbackFragment;
import se.ralnoro.android.fragments.SmartPassFragment;
import se.ralnoro.android.fragments.beta.BetaSettingsFragment;
import se.ralnoro.android.fragments.bookings.payment.CreditCardsFragment;
import se.ralnoro.android.fragments.eurobonus.ConciergeSettingFragment;
import se.ralnoro.android.fragments.eurobonus.EurobonusSupportNumberCountryFragment;
import se.ralnoro.android.fragments.eurobonus.PandionSupportFragment;
import se.ralnoro.android.fragments.settings.FingerprintSettingsFragment;
import se.ralnoro.android.fragments.flightstatus.FlightStatusFragment;
import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment;
import se.ralnoro.android.fragments.oslolounge.LoungeBookingsFragment;
import se.ralnoro.android.fragments.media.NewspapersFragment;
import se.ralnoro.android.fragments.password.ChangePasswordFragment;
import se.ralnoro.android.fragments.cep.BookingSearchFragment;
import se.ralnoro.android.fragments.passengerlist.CurrencyFragment;
import se.ralnoro.android.fragments.passengerlist.GoogleCalendarSettingsFragment;
import se.ralnoro.android.fragments.passengerlist.NotificationSettingsFragment;
import se.ralnoro.android.fragments.passengerlist.PassengerListFragment;
import se.ralnoro.android.fragments.passengerlist.PassportDetailsFragment;
import se.ralnoro.android.fragments.passengerlist.SubscriptionSettingsFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.DeepLinkHandler;
import se.ralnoro.android.helpers.FeedbackEmailHelper;
import se.ralnoro.android.helpers.FingerprintHelper;
import se.ralnoro.android.helpers.GoogleCalendarHelper;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.NotificationSettings;
import se.ralnoro.android.misc.gcm.PushListenerService;
import se.ralnoro.android.misc.nfc.NfcUtils;
import se.ralnoro.android.models.CarRentalDeeplinkRequestModel;
import se.ralnoro.android.models.LeftMenuItem;
import se.ralnoro.android.models.NavigationTab;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.VersionInfoModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersInfo;
import se.ralnoro.android.models.hotels.HotelDeeplinkBooking;
import se.ralnoro.android.models.hotels.HotelDeeplinkRequest;
import se.ralnoro.android.models.profile.CountriesResponse;
import se.ralnoro.android.net.requests.CarRentalDeeplinkTask;
import se.ralnoro.android.net.requests.CountriesTask;
import se.ralnoro.android.net.requests.HotelDeeplinkTask;
import se.ralnoro.android.views.generic.MessageDialog;

public class Main extends SASFragmentActivity implements FragmentHost {

    /**
     * Static, so it outlives single activity instances within the process. It is set only after a
     * non-forced upgrade prompt, which makes later onCreate calls skip the version check; a forced
     * upgrade leaves it false so every new instance checks again.
     */
    private static boolean upgradeDialogShown = false;
    /**
     * Public flags; within this class they are only ever cleared, on both the login and the logout
     * event.
     */
    public boolean navigationResetPending = false;
    public boolean settingsResetPending = false;
    // Age gate of the newspapers tab, checked once per session (NewspapersFragment).
    public boolean isAdult = false;
    public boolean ageChecked = false;
    private DrawerLayout drawerLayout;
    private View leftDrawerContainer;
    private FrameLayout contentFrame;
    private ArrayList<LeftMenuItem> mainMenuItems;
    private ArrayList<LeftMenuItem> settingsMenuItems;
    private LeftMenuAdapter leftMenuAdapter;
    /**
     * One NavigationTab per tab id the user has opened, so going back to a tab resumes at the top
     * of its own fragment stack. Entries are dropped when a tab is reset to its root, and the
     * whole map is saved as a Serializable in onSaveInstanceState.
     */
    private HashMap<Integer, NavigationTab> navigationTabs = new HashMap<>();
    private VersionChecker versionChecker;
    /**
     * Overlay view taken from the on-screen fragment and attached to the drawer layout; back and
     * the menu key fade it out before doing anything else.
     */
    private FadeFrameLayout toolbarOverlay;
    private BroadcastReceiver eventReceiver;
    /**
     * Set by the first selectTab in onCreate; most navigation methods dereference it without a
     * null check, so nothing that uses it may run before that call.
     */
    private NavigationTab currentTab;
    /**
     * Added in onResume and removed in onPause, so drawer callbacks only arrive while the activity
     * is in the foreground. Closing the drawer re-syncs which menu list is shown with the current
     * tab, so browsing into the settings list without picking an entry falls back to the matching
     * list.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerOpened(View view) {
            hideKeyboard();
        }

        @Override
        public void onDrawerClosed(View view) {
            syncSettingsSelection(currentTab.getId());
        }

        @Override
        public void onDrawerStateChanged(int i) {

        }

        @Override
        public void onDrawerSlide(View view, float v) {

        }

    };
    /**
     * Created before super.onCreate so it already exists when super.onCreate recreates saved
     * fragments, which may reach it through getSessionStore.
     */
    private TileController sessionStore;
    /**
     * True while the main menu list is shown and false while the settings list is shown; the
     * header entry toggles on it and the hidden tap counter only counts while it is false.
     */
    private boolean settingsMenuShown;
    /**
     * Counts taps on the drawer background while the settings list is shown; the seventh tap opens
     * a feedback email and resets it, as does every rebuild of the settings list.
     */
    private int settingsTapCount = 0;
    private GoogleApiClient apiClient;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Shown once on the next onResume and then cleared.
     */
    private AlertDialog pendingDialog;
    /**
     * At most one progress dialog exists; showProgress dismisses the previous one before creating
     * another.
     */
    private MessageDialog progressDialog;
    private AppCenterInitializer appInitializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so that every
        // inflated view picks it up.
        setTheme(R.style.Theme_SAS);
        sessionStore = new TileController();

        super.onCreate(savedInstanceState);

        // The returned instance is not kept; the call only obtains the shared controller early.
        AirportsController.getInstance();

        connectApiClient();
        ensurePushRegistered();
        initAppCache();

        // Time zone data for the java.time backport must be loaded before any of its date classes
        // are used.
        com.jakewharton.threetenabp.AndroidThreeTen.init(this);

        // Registered before the user session is initialised and before the first tab is selected,
        // so events fired from that point on reach this activity.
        registerEventReceiver();
        UserSessionHandler.initUser();

        AppLogger.logDebug("Main", "Activity created, jenkins build: 0");

        // Fetch profile data for the logged in user
        if (UserController.getInstance().isLoggedIn()) {
            AppLogger.logDebug("Main", "Logged in user: " + UserController.getInstance().getUserName());

            // Runs only for a logged-in user. On success with a non-null profile it sets the
            // analytics user id and custom dimensions, stores the user as a passenger, then shows
            // any password dialog via updateProfile; a failure is only logged.
            UserController.getInstance().fetchProfile(true, new UserController.ProfileListener() {
                @Override
                public void onProfileLoaded(ProfileModel profileModel) {
                    AppLogger.logDebug("Main", "Fetch profile data success.");

                    if (profileModel != null) {
                        AnalyticsWrapper analytics = AnalyticsWrapper.getInstance();
                        analytics.setUserId(profileModel.getCrmReferenceEnc());
                        analytics.setCustomDimension50(profileModel.getCrmReferenceEnc());
                        analytics.setCustomDimension4(profileModel.getEbNumberPrefix());
                        analytics.setCustomDimension1(profileModel.getEbNumberEnc());

                        new PassengerDbHelper().savePassengerFromProfile(profileModel);

                        updateProfile(profileModel);
                    }
                }

                @Override
                public void onProfileFailed(boolean needsRefresh) {
                    AppLogger.logDebug("Main", "Failed to fetch profile data.");
                }
            });
        } else {
            AppLogger.logDebug("Main", "No logged in user.");
        }

        // Fire-and-forget request; both callbacks only log, so nothing here waits on the result.
        fetchCountries();

        // The layout must be inflated before the view lookups below and before setupLeftDrawer and
        // selectTab, which need contentFrame, drawerLayout and leftMenuAdapter.
        setContentView(R.layout.activity_main);
        setupToolbar();

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        versionChecker = new VersionChecker();

        // Skipped once a non-forced upgrade prompt has been shown in this process.
        if (!upgradeDialogShown) {
            versionChecker.checkVersion(new VersionListener() {
                @Override
                public void onVersionInfo(VersionInfoModel versionInfoModel) {
                    // The callback can arrive after the user has left; the isFinishing check keeps
                    // a dialog off a closing activity.
                    if (versionInfoModel != null && !isFinishing()) {
                        showUpgradeDialog(versionInfoModel.getMessage(), versionInfoModel.isForceUpgrade());
                    }
                }
            });
        }

        setupLeftDrawer();

        // On recreation the saved map and current tab are read back under the same keys
        // onSaveInstanceState wrote. selectTab then replaces currentTab with the instance held in
        // the map for that id, so later pushes and pops act on the map entry.
        if (savedInstanceState != null) {
            //noinspection unchecked
            navigationTabs = (HashMap<Integer, NavigationTab>) savedInstanceState.getSerializable("NAVIGATION_TABS_KEY");
            currentTab = savedInstanceState.getParcelable("CURRENT_TAB_KEY");
            selectTab(currentTab.getId());
        } else {
            // A fresh start always opens tab 0, whose fragment createFragment builds as
            // MySasFragment.
            selectTab(0);
        }


        Picasso.with(this).setIndicatorsEnabled(false);

        // The passport reminder is skipped when the activity was started with a data URI, so a
        // deep link is not covered by the dialog.
        if (getIntent() == null || getIntent().getData() == null) {
            checkPassportExpiry();
        }
        // The intro dialog appears while the stored intro version is below 16.
        if (!isJellyBeanOrNewer()) {
            IntroDialogFragment.newInstance().show(getSupportFragmentManager(), "IntroDialogFragment");
        }
    }

    /**
     * Loads the country list; both callbacks only log, so the activity does not depend on the
     * outcome.
     */
    private void fetchCountries() {
        new CountriesTask(new CountriesTask.CountriesListener() {
            @Override
            public void onCountries(CountriesResponse response) {
                Log.i("Main", "Fetch countries success...");
            }

            @Override
            public void onError(NetworkErrorModel errorModel, boolean needsUpdate) {
                Log.i("Main", "Could not fetch countries");
            }
        }).load();
    }

    /**
     * Shows a password dialog only when the profile carries password information. An expired
     * password gives a non-cancelable dialog whose negative button logs out and whose positive
     * button opens ChangePasswordFragment with action 1; a soon-expiring one is cancelable, offers
     * a remind-later dismiss and opens the fragment with action 2. The message fills in a plural
     * quantity string picked for the day count, so a count of 1 and a count of 5 take different
     * plural forms.
     */
    @Override
    public void updateProfile(ProfileModel profileModel) {
        ProfileModel.PasswordInformation passwordInformation = profileModel.getPasswordInformation();
        if (passwordInformation != null) {
            AlertDialogFragment newFragment = AlertDialogFragment.newInstance();
            boolean expired = passwordInformation.isPasswordExpired();
            // 1: password expired, 2: password about to expire
            int action;
            String buttonText;
            String title;
            String message;
            boolean cancelable = false;
            if (expired) {
                buttonText = getString(R.string.change);
                title = getString(R.string.password_expired);
                message = getString(R.string.password_expired_message);
                newFragment.setNegativeButton(getString(R.string.logout_title), Main::confirmLogout);
                action = 1;
            } else {
                buttonText = getString(R.string.update);
                title = getString(R.string.password_about_to_expire);
                message = getString(R.string.password_will_expire_message, getResources().getQuantityString(R.plurals.days, passwordInformation.getDaysUntilExpiry(), passwordInformation.getDaysUntilExpiry()));
                newFragment.setNegativeButton(getString(R.string.remind_me_later), null);
                cancelable = true;
                action = 2;
            }

            // The lambda can only capture effectively final locals, and action is assigned in two
            // branches, so it is copied first.
            int finalAction = action;
            newFragment.setTitle(title)
                    .setMessage(message)
                    .withCancelable(cancelable)
                    .setPositiveButton(buttonText, (dialogInterface, i) -> openPasswordAction(finalAction, dialogInterface, i));
            newFragment.show(getSupportFragmentManager(), "AlertDialogFragment");
        }
    }

    /**
     * Static method reference used as the expired-password negative button; the dialog arguments
     * are ignored and the user is logged out through UserController.
     */
    private static void confirmLogout(DialogInterface dialogInterface, int i) {
        UserController.getInstance().logout();
    }

    /**
     * Pushes ChangePasswordFragment onto the current tab with the slide animation, passing 1 or 2
     * from updateProfile; the dialog arguments are ignored.
     */
    private void openPasswordAction(int action, DialogInterface dialogInterface, int i) {
        replaceFragment(ChangePasswordFragment.newInstance(action));
    }

    /**
     * Runs from onPause and only on API 25 and newer, where ShortcutManager exists. It builds
     * three dynamic launcher shortcuts, each an ACTION_VIEW intent back to this activity carrying
     * a custom-scheme URI that DeepLinkHandler reads in onResume. setDynamicShortcuts replaces the
     * whole set each time; ranks order them booking (1), check-in (2), boarding passes (3).
     */
    private void updateShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcutInfoList = new ArrayList<>();

            Booking booking = BookingController.getInstance().getNextCheckInBooking();
            Intent checkinIntent = new Intent(this, Main.class);
            checkinIntent.setAction(Intent.ACTION_VIEW);
            // The PNR and traveller last names go into the URI only when the next check-in booking
            // exists and is open for check-in; otherwise the shortcut carries the bare host with
            // an empty query after the question mark.
            if (booking != null && booking.isOpenForCheckIn()) {
                String checkinUri = String.format("flysas://%s?pnr=%s&lastnames=%s", "checkin_shortcut", booking.getPnr(), booking.getTravellersLastnames());
                checkinIntent.setData(Uri.parse(checkinUri));
            } else {
                String checkinUri = String.format("flysas://%s?", "checkin_shortcut");
                checkinIntent.setData(Uri.parse(checkinUri));
            }

            // The localized label doubles as the shortcut id, so each of the three shortcuts has a
            // distinct id as long as the labels differ.
            ShortcutInfo checkin = new ShortcutInfo.Builder(this, getString(R.string.tab_check_in))
                    .setIntent(checkinIntent)
                    .setShortLabel(getString(R.string.tab_check_in))
                    .setLongLabel("Check-in to your flight")
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_blue_checkin))
                    .setRank(2)
                    .build();
            shortcutInfoList.add(checkin);

            Intent boardingpassIntent = new Intent(this, Main.class);
            boardingpassIntent.setAction(Intent.ACTION_VIEW);
            // Formatting the boolean through %s yields the query "list=true".
            String boardingpassUri = String.format("flysas://%s?list=%s", "boardingpass", true);
            boardingpassIntent.setData(Uri.parse(boardingpassUri));
            ShortcutInfo boardingpass = new ShortcutInfo.Builder(this, getString(R.string.boarding_passes))
                    .setIntent(boardingpassIntent)
                    .setShortLabel(getString(R.string.boarding_passes))
                    .setLongLabel("Check out your bookings")
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_blue_qr))
                    .setRank(3)
                    .build();
            shortcutInfoList.add(boardingpass);

            Intent bookingIntent = new Intent(this, Main.class);
            bookingIntent.setAction(Intent.ACTION_VIEW);
            String bookingUri = String.format("flysas://%s", "booking");
            bookingIntent.setData(Uri.parse(bookingUri));
            ShortcutInfo booking_ = new ShortcutInfo.Builder(this, getString(R.string.booking))
                    .setIntent(bookingIntent)
                    .setShortLabel(getString(R.string.booking))
                    .setLongLabel("Check out your bookings")
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_blue_plane))
                    .setRank(1)
                    .build();
            shortcutInfoList.add(booking_);
            shortcutManager.setDynamicShortcuts(shortcutInfoList);
        }
    }

    /**
     * Builds the Google API client once, with the location and both places APIs, and calls connect
     * on every invocation. Connection success and failure are announced through local broadcasts
     * so fragments can wait for the client instead of polling it; onDestroy disconnects it.
     */
    private void connectApiClient() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle arg0) {
                            AppLogger.logDebug("Main", "API CLIENT CONNECTED");

                            Intent intent = new Intent("EVENT_ON_API_CLIENT_CONNECTED");
                            LocalBroadcastManager.getInstance(Main.this).sendBroadcast(intent);
                        }

                        @Override
                        public void onConnectionSuspended(int arg0) {
                            AppLogger.logDebug("Main", "API CLIENT CONNECTION SUSPENDED");
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            AppLogger.logDebug("Main", "failed to connect with exception " + result.getErrorMessage());
                            Intent intent = new Intent("EVENT_ON_API_CLIENT_CONNECT_FAIL");
                            LocalBroadcastManager.getInstance(Main.this).sendBroadcast(intent);
                        }
                    })
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API).build();
        }

        apiClient.connect();
    }

    /**
     * The client may still be connecting; callers learn the outcome from the connected or
     * connect-fail broadcast.
     */
    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * True when the stored intro version is at least 16, which suppresses the intro dialog in
     * onCreate.
     */
    private boolean isJellyBeanOrNewer() {
        return SharedPreferenceHelper.getInstance().getIntroVersion() >= 16;
    }

    /**
     * Kept in a field and started with the application object rather than this activity.
     */
    private void initAppCache() {
        appInitializer = new AppCenterInitializer();
        appInitializer.start(getApplication());
    }

    /**
     * Replacing the stored intent makes the getIntent call in onResume, which follows onNewIntent,
     * hand the new deep link to DeepLinkHandler instead of the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.logDebug("Main", "New intent");
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLogger.logDebug("Main", "onResume");
        // Paired with the removal in onPause so the listener is never registered twice.
        addDrawerListener(drawerListener);
        refreshToolbar();

        // A dialog queued while the activity was in the background is shown once here and then
        // dropped.
        if (pendingDialog != null) {
            pendingDialog.show();
            pendingDialog = null;
        }

        // When a refresh is due, logged-in users with a EuroBonus number or travel pass reload
        // bookings from the server; everyone else only has outdated bookings pruned locally.
        if (BookingController.getInstance().isRefreshDue()) {
            if (UserController.getInstance().isLoggedIn()) {
                if (UserController.getInstance().hasEbNumber() || UserController.getInstance().hasTravelPass()) {
                    BookingController.getInstance().loadBookings();
                } else {
                    BookingController.getInstance().removeOldBookings();
                }
            } else {
                BookingController.getInstance().removeOldBookings();
            }
        }

        // Runs on every resume with the current intent, so the launch intent is passed again after
        // each pause and resume; DeepLinkHandler decides whether to act on it.
        DeepLinkHandler.handleIntent(getIntent(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeDrawerListener(drawerListener);
        // Cancelling keeps a version result from arriving while the activity is paused; the next
        // onCreate starts a new check unless a prompt was already shown.
        versionChecker.cancelVersionCheck();
        updateShortcuts();
    }

    /**
     * Both values must use the same keys that onCreate reads back, or restoration dereferences a
     * missing current tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("NAVIGATION_TABS_KEY", navigationTabs);
        outState.putParcelable("CURRENT_TAB_KEY", currentTab);
    }

    public String getRootFragmentTag() {
        return currentTab.getRootFragmentTag();
    }

    /**
     * Views are nulled after the receiver and API client are released; the static upgrade flag is
     * left alone so it still holds for the next instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        unregisterEventReceiver();
        if (apiClient != null) {
            apiClient.disconnect();
        }
        toolbarOverlay = null;
        drawerLayout = null;
    }

    /**
     * Fragments that declared their own options menu already get menu callbacks from the fragment
     * manager, so only fragments without one are called here by hand, which avoids calling them
     * twice.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getRootFragment() != null && !getRootFragment().hasOptionsMenu()) {
            getRootFragment().onCreateOptionsMenu(menu, getMenuInflater());
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button is swallowed on a public screen that has a side menu, and at a tab root it
     * toggles the drawer. Deeper in a tab it falls through to the fragment and the base class like
     * any other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            if (getRootFragment() != null && getRootFragment().hasSideMenu() && getRootFragment().isPublicScreen()) {
                return true;
            }

            if (currentTab.isAtRoot()) {
                toggleDrawer();
                return true;
            }
        }

        if (getRootFragment() != null && !getRootFragment().hasOptionsMenu()) {
            getRootFragment().onOptionsItemSelected(menuItem);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The hardware menu key opens or closes the drawer and is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleDrawer();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Hands the inflated toolbar to the base class overload that installs it as the action bar.
     */
    private void setupToolbar() {
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
    }

    /**
     * Adds the prompt only when no fragment with the same tag exists, so repeated checks never
     * stack dialogs. A non-forced prompt is cancelable with a cancel button and sets the static
     * flag; a forced one has no negative button and cannot be dismissed. commitAllowingStateLoss
     * lets the callback add it even after state has been saved.
     */
    private void showUpgradeDialog(String message, boolean forceUpgrade) {
        if (getSupportFragmentManager().findFragmentByTag("UpgradeWindow") == null) {
            AlertDialogFragment newFragment = AlertDialogFragment.newInstance()
                    .setMessage(message)
                    .setTitle(getString(R.string.invalid_version_alert_title))
                    .setPositiveButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            openPlayStore();
                        }
                    });

            if (!forceUpgrade) {
                newFragment.withCancelable(true);
                newFragment.setNegativeButton(getString(R.string.cancel), null);
                upgradeDialogShown = true;
            } else {
                newFragment.withCancelable(false);
                newFragment.setNegativeButton(null, null);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(newFragment, "UpgradeWindow");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Tries the store app's market URI first and falls back to the web store page when no activity
     * handles it; any other failure is reported to analytics. The activity finishes in every case,
     * after either prompt type.
     */
    private void openPlayStore() {
        try {
            String packageName = SASApplication.getInstance().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } catch (Exception e) {
            AnalyticsWrapper.getInstance().trackException(e);
        }

        finish();
    }

    /**
     * Logged-in users only. The dialog is skipped when no expiry date is stored, when the expiry
     * is more than 90 days away by DateUtils.getDaysBetween, or when the user opted out: an expiry
     * 60 days ahead shows it, one 120 days ahead does not. Update now opens tab 7
     * (PassportDetailsFragment); the neutral button stores the opt-out on the passport saved under
     * the current user name.
     */
    public void checkPassportExpiry() {
        if (UserController.getInstance().isLoggedIn()) {
            final PassportModel passport = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());
            if (passport.getExpireDate() == null) {
                return;
            }
            if (DateUtils.getDaysBetween(new Date(), passport.getExpireDate()) > 90) {
                return;
            }

            if (passport.shouldNotAskUserToUpdate()) {
                return;
            }

            SimpleDateFormat fmt = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
            String expiresDateFormatted = fmt.format(passport.getExpireDate());
            String message = "Just a hint, your passport will expire on " + expiresDateFormatted + ". Make sure to get a new one in time.";

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.your_passport))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectTab(7);
                        }
                    })
                    .setNeutralButton(getString(R.string.dont_remind_me), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            passport.setShouldNotAskUserToUpdate(true);
                            SharedPreferenceHelper.getInstance().setPassport(passport, UserController.getInstance().getUserName());
                        }
                    })
                    .setNegativeButton(getString(R.string.ok), null)
                    .create().show();
        }
    }

    /**
     * Only the first pass of each flight is examined. The window is measured in int milliseconds:
     * 22 h is 79,200,000 and 24 h is 86,400,000, both well within int range, so a pass leaving in
     * 23 h (82,800,000) qualifies. The next booking's next leg counts as departing soon when it
     * leaves in 79,200,000 ms or less; without such a leg the catalogs are invalidated, once per
     * qualifying flight.
     */
    private void checkBoardingPassReminder() {
        // Invalidate DM catalogs when a boarding pass departs in 22 to 24 hours
        // and no booked leg departs within 22 hours
        for (List<BoardingPass> passes : BoardingPassController.getInstance().getPassesByFlight().values()) {
            if (passes.isEmpty()) {
                continue;
            }
            BoardingPass boardingPass = passes.get(0);
            if (boardingPass != null) {
                long timeToDeparture = boardingPass.getDepartureTimestampMS() - System.currentTimeMillis();
                if (timeToDeparture >= 22 * 3600 * 1000 && timeToDeparture <= 24 * 3600 * 1000) {
                    Booking nextBookng = BookingController.getInstance().getNextBooking();
                    boolean soon = false;
                    if (nextBookng != null) {
                        Leg nextLeg = nextBookng.getNextLeg();
                        if (nextLeg != null) {
                            if (nextLeg.getDeparture_gmt_ts_milliseconds() - System.currentTimeMillis() <= 22 * 3600 * 1000) {
                                soon = true;
                            }
                        }
                    }

                    if (!soon) {
                        DmController.getInstance().invalidateCatalogs();
                    }
                }
            }
        }
    }

    /**
     * The toolbar up arrow shares all back handling with the system back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Checks run in order and the first match wins: visible overlay fades out, open drawer closes,
     * public screen swallows the press. Deeper in a tab, showLoginScreen pops one fragment with
     * animation. At a tab root, tab 0 finishes the activity and any other tab is discarded and tab
     * 0 is shown.
     */
    @Override
    public void onBackPressed() {
        if (toolbarOverlay != null && toolbarOverlay.isVisible()) {
            toolbarOverlay.fadeOut();
            return;
        }

        if (drawerLayout.isDrawerOpen(leftDrawerContainer)) {
            drawerLayout.closeDrawer(leftDrawerContainer);
            return;
        }

        BaseFragment f = getRootFragment();
        if (f != null && f.isPublicScreen()) {
            return;
        }

        if (!currentTab.isAtRoot()) {
            hideKeyboard();
            showLoginScreen();
        } else {
            if (currentTab.getId() == 0) {
                finish();
            } else {
                popTabFragments(currentTab);
                navigationTabs.remove(currentTab.getId());
                selectTab(0);
            }
        }
    }

    /**
     * The toolbar is refreshed because the on-screen fragment may have changed while loading was
     * displayed.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        refreshToolbar();
    }

    /**
     * Maps a tab id to a new fragment for that tab's root, creating a new instance on each call.
     * Ids without a case, including 2 and 23 which onMenuItemSelected sends to external links
     * instead, return null.
     */
    private BaseFragment createFragment(int tabId) {
        BaseFragment f;
        switch (tabId) {
            case 0:
                f = MySasFragment.newInstance();
                break;
            case 1:
                f = BookingSearchFragment.newInstance();
                break;
            case 3:
                f = new FlightStatusFragment();
                break;
            case 4:
                f = new NewspapersFragment();
                break;
            case 5:
                f = new InfoFragment();
                break;
            case 6:
                f = CreditCardsFragment.newInstance();
                break;
            case 7:
                f = new PassportDetailsFragment();
                break;
            case 8:
                f = new PassengerListFragment();
                break;
            case 9:
                f = new CurrencyFragment();
                break;
            case 10:
                f = new NotificationSettingsFragment();
                break;
            case 11:
                f = new BetaSettingsFragment();
                break;
            case 12:
                f = SmartPassFragment.newInstance();
                break;
            case 13:
                f = InspectionFormSearchFragment.newInstance();
                break;
            case 14:
                f = NativeFeedbackFragment.newInstance();
                break;
            case 15:
                f = MeFragment.newInstance();
                break;
            case 16:
                f = PandionSupportFragment.newInstance();
                break;
            case 17:
                f = ConciergeSettingFragment.newInstance();
                break;
            case 18:
                f = new GoogleCalendarSettingsFragment();
                break;
            case 19:
                f = LoungeBookingsFragment.newInstance();
                break;
            case 20:
                f = EurobonusSupportNumberCountryFragment.newInstance();
                break;
            case 21:
                f = new FingerprintSettingsFragment();
                break;
            case 22:
                f = new SubscriptionSettingsFragment();
                break;
            default:
                return null;
        }

        return f;
    }

    /**
     * The fragment is built only to read its screen name, which becomes the tab's root tag; the
     * tab is stored in the map before returning.
     */
    private NavigationTab createTab(int tabId) {
        BaseFragment f = createFragment(tabId);
        NavigationTab tab = new NavigationTab(f.getScreenName2(), tabId);
        navigationTabs.put(tabId, tab);
        return tab;
    }

    /**
     * Pops every tag above the root, removing each fragment that still exists, then shows the root
     * fragment again, all in one transaction. A stack of A, B, C ends with C and B removed and A
     * in the frame; a null tab does nothing.
     */
    private void popTabFragments(NavigationTab tab) {
        if (tab != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            while (!tab.isAtRoot()) {
                String tag = tab.popFragmentTag();
                Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                if (f != null) {
                    ft.remove(f);
                }
            }

            Fragment rootFragment = getSupportFragmentManager().findFragmentByTag(tab.getCurrentFragmentTag());

            if (rootFragment != null) {
                ft.replace(contentFrame.getId(), rootFragment, rootFragment.getTag()).addToBackStack(rootFragment.getTag());
            }

            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the fragment for the tag on top of the current tab's stack, which is the one on
     * screen; null before any tab is selected or when the fragment manager holds no fragment with
     * that tag.
     */
    @Override
    public BaseFragment getRootFragment() {
        if (currentTab != null) {
            String tag = currentTab.getCurrentFragmentTag();
            return (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        }

        return null;
    }

    /**
     * Keeps the attached overlay in step with the on-screen fragment: when the fragment supplies a
     * different overlay, the old one is removed and the new one is inserted at child index 1 with
     * a top margin of the action bar height, so the toolbar stays visible above it. A null overlay
     * from the fragment removes the old one and adds nothing.
     */
    private void updateToolbarOverlay() {
        BaseFragment f = getRootFragment();
        if (f != null) {
            FadeFrameLayout overlay = f.getOverlayView();
            if (toolbarOverlay != overlay) {
                if (toolbarOverlay != null) {
                    drawerLayout.removeView(toolbarOverlay);
                }

                toolbarOverlay = overlay;

                if (toolbarOverlay != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    int top = (int) getResources().getDimension(R.dimen.actionbar_height);
                    params.setMargins(0, top, 0, 0);
                    drawerLayout.addView(toolbarOverlay, 1, params);
                }
            }
        }
    }

    private void refreshToolbar() {
        BaseFragment f = getRootFragment();
        if (f != null) {
            AppLogger.logDebug("Main", "Current f: " + f.getClass().getSimpleName());
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // At the root of a tab whose fragment has no side menu the back-style icon is used;
            // everywhere else the navigation icon is.
            if (currentTab.isAtRoot() && (getRootFragment() == null || !getRootFragment().hasSideMenu())) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_back);
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation);
            }
        }

        // Invalidating makes onCreateOptionsMenu run again for whichever fragment is now on top.
        supportInvalidateOptionsMenu();
        updateToolbarOverlay();
    }

    /**
     * Every dialog uses the same tag so onNavigationClosed can find it later; a null dialog is
     * ignored.
     */
    @Override
    public void showDialogFragment(DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, "MAIN_DIALOG_FRAGMENT_TAG");
        ft.commitAllowingStateLoss();
    }

    /**
     * Dismisses the dialog added by showDialogFragment, if present, without requiring saved state
     * to be clean.
     */
    @Override
    public void onNavigationClosed() {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("MAIN_DIALOG_FRAGMENT_TAG");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Always an animated push onto the current tab.
     */
    @Override
    public void replaceFragment(BaseFragment f) {
        addFragment(f, true);
    }

    /**
     * The guard only compares with the top of the stack, so the same screen can still be pushed
     * when it sits lower down. The screen name serves as fragment tag, back stack name and tab
     * stack entry, which is what lets the other methods find fragments by the tags they pop.
     */
    @Override
    public void addFragment(BaseFragment f, boolean animate) {
        // Don't allow duplicate adds
        if (currentTab.getCurrentFragmentTag().equals(f.getScreenName2())) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (animate) {
            ft.setCustomAnimations(R.anim.slide_fragment_in_on_replace, R.anim.slide_fragment_out_on_replace);
        }

        currentTab.pushFragmentTag(f.getScreenName2());

        ft.replace(contentFrame.getId(), f, f.getScreenName2()).addToBackStack(f.getScreenName2()).commitAllowingStateLoss();

        hideKeyboard();
        refreshToolbar();
        trackCurrentFragment();
    }

    /**
     * Hides the keyboard and goes back one level. Deeper in a tab the top tag is popped and the
     * fragment under it, still held by the fragment manager, replaces the frame with the reverse
     * slide when animate is true. At a tab root the tab is discarded and tab 0 is shown, recreated
     * by selectTab if it is no longer in the map.
     */
    @Override
    public void setDrawerEnabled(boolean animate) {
        hideKeyboard();

        if (!currentTab.isAtRoot()) {
            // Restore last fragment from stack
            currentTab.popFragmentTag();
            String tag = currentTab.getCurrentFragmentTag();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (animate) {
                ft.setCustomAnimations(R.anim.slide_fragment_out_on_back, R.anim.slide_fragment_in_on_back);
            }
            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
            ft.replace(contentFrame.getId(), f, f.getTag()).commitAllowingStateLoss();
            trackCurrentFragment();
        } else {
            // Remove current tab and select the first tab (it will be re-added)
            popTabFragments(currentTab);
            navigationTabs.remove(currentTab.getId());
            selectTab(0);
        }

        refreshToolbar();
    }

    /**
     * Mode 1 (full-screen reading: PDF, newspapers edit mode) locks the drawer closed; mode 0
     * unlocks it again.
     */
    public void setNavigationMode(int mode) {
        // The null check covers calls after onDestroy has cleared drawerLayout; any mode other
        // than 1 unlocks.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(mode == 1 ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Delegates to setDrawerEnabled(true): an animated one-level pop, or a switch to tab 0 when
     * already at a tab root.
     */
    @Override
    public void showLoginScreen() {
        setDrawerEnabled(true);
    }

    /**
     * Resets the current tab to its root, shows the action bar and unlocks the drawer.
     */
    @Override
    public void setToolbarVisible(boolean visible) {
        resetTab(currentTab, visible);
    }

    /**
     * Undoes a drawer lock set through setNavigationMode(1) as part of returning to the root.
     */
    private void resetTab(NavigationTab tab, boolean animateBack) {
        if (!tab.isAtRoot()) {
            popTabFragments(tab);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        this.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Pops tags until the requested one is on top, removing each popped fragment, then shows that
     * fragment and stores args under "EXTRA_BUNDLE" in its arguments, creating the bundle when it
     * has none. With A, B, C, D and tag B, D and C are removed and B is shown. The loop ends only
     * when the tag reaches the top, so it must be in the stack, which canNavigateTo checks. At a
     * tab root nothing moves; loading is dismissed either way.
     */
    @Override
    public void navigateTo(String tag, boolean animate, Bundle args) {
        if (!currentTab.isAtRoot()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            while (!currentTab.getCurrentFragmentTag().equals(tag)) {
                String poppedTag = currentTab.popFragmentTag();
                Fragment f = getSupportFragmentManager().findFragmentByTag(poppedTag);
                if (f != null) {
                    ft.remove(f);
                }
            }

            if (animate) {
                ft.setCustomAnimations(R.anim.slide_fragment_out_on_back, R.anim.slide_fragment_in_on_back);
            }

            Fragment f = getSupportFragmentManager().findFragmentByTag(currentTab.getCurrentFragmentTag());
            if (f != null) {
                if (args != null) {
                    Bundle fragmentArgs = f.getArguments();
                    if (fragmentArgs != null) {
                        fragmentArgs.putBundle("EXTRA_BUNDLE", args);
                    } else {
                        fragmentArgs = new Bundle();
                        fragmentArgs.putBundle("EXTRA_BUNDLE", args);
                        f.setArguments(fragmentArgs);
                    }
                }
                ft.replace(contentFrame.getId(), f, f.getTag()).addToBackStack(f.getTag());
            }
            ft.commitAllowingStateLoss();
        }

        dismissLoading();
    }

    /**
     * On release of the menu key an attached overlay is faded out and the event consumed;
     * otherwise the base class handles it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (getRootFragment() != null) {
                if (toolbarOverlay != null) {
                    toolbarOverlay.fadeOut();
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Uses the on-screen fragment's window token, so nothing happens when there is no fragment, no
     * view, or the view is not attached.
     */
    private void hideKeyboard() {
        BaseFragment f = getRootFragment();
        if (f != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && f.getView() != null && f.getView().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(f.getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Reports the on-screen fragment as a screen view; skipped when none is found.
     */
    private void trackCurrentFragment() {
        BaseFragment f = getRootFragment();
        if (f != null) {
            AnalyticsWrapper.getInstance().trackScreen(f);
        }
    }


    /**
     * Null or empty titles are left unset; the indeterminate dialog stays up until hideProgress.
     */
    public void showProgress(String title, String description, boolean cancelable) {
        hideProgress();

        progressDialog = new MessageDialog(this);
        if (title != null && title.length() > 0) {
            progressDialog.setDialogTitle(title);
        }
        progressDialog.setDialogMessage(description);
        progressDialog.setCancelable(cancelable);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds the receiver once and registers it on the application's LocalBroadcastManager for
     * each action. The branches are separate ifs, so one action can run several: a removed
     * boarding pass also re-enables the rate-app prompt, and an added booking both syncs the
     * calendar and refreshes bookings.
     */
    private void registerEventReceiver() {
        if (eventReceiver == null) {
            eventReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String eventName = intent.getAction();
                    if (eventName == null) {
                        return;
                    }

                    AppLogger.logDebug("Main", "onReceive " + eventName);

                    // Logout wipes every tab's fragments and the whole map, so tab 0 is rebuilt
                    // from scratch for the logged-out state.
                    if (eventName.equals("EVENT_ON_USER_LOGGED_OUT")) {
                        // Go to MySas and clear all tabs
                        for (NavigationTab tab : navigationTabs.values()) {
                            popTabFragments(tab);
                        }

                        BookingController.getInstance().clearCepRequest();
                        BookingController.getInstance().registerPushPnrs();
                        UserController.getInstance().clearTpProfiles();

                        navigationTabs.clear();

                        selectTab(0);

                        navigationResetPending = false;
                        settingsResetPending = false;
                    }

                    // Login only discards the booking search tab (id 1) and rebuilds the main
                    // menu, whose role and login entries depend on the user.
                    if (eventName.equals("EVENT_ON_USER_LOGGED_IN")) {
                        // Clean bookings search
                        if (navigationTabs.containsKey(1)) {
                            popTabFragments(navigationTabs.get(1));
                            navigationTabs.remove(1);
                        }

                        BookingController.getInstance().clearCepRequest();
                        BookingController.getInstance().registerPushPnrs();
                        buildMainMenu();

                        navigationResetPending = false;
                        settingsResetPending = false;
                    }

                    if (eventName.equals("EVENT_ON_EUROBONUS_LOADED")) {
                        leftMenuAdapter.notifyDataSetChanged();
                    }

                    if (eventName.equals("EVENT_ON_BOARDING_PASSES_ADDED") || eventName.equals("EVENT_ON_BOARDING_PASS_REMOVED")) {
                        leftMenuAdapter.notifyDataSetChanged();
                        BoardingPassController.getInstance().onPassesChanged();
                        checkBoardingPassReminder();
                    }

                    if (eventName.equals("EVENT_ON_BOARDING_PASS_REMOVED")) {
                        AppPreferences.setShowRateAppDialog(true);
                    }

                    if (eventName.equals("EVENT_ON_BOOKING_ADDED") || eventName.equals("EVENT_ON_BOOKING_TIME_CHANGED")) {
                        String bookingPnr = intent.getStringExtra("pnr");
                        // Calendar sync needs a PNR in the intent and automatic updates switched
                        // on; its dialogs go through showDialogFragment so onNavigationClosed can
                        // dismiss them.
                        if (bookingPnr != null && SharedPreferenceHelper.getInstance().isGoogleCalendarAutomaticUpdateEnabled()) {
                            GoogleCalendarHelper.syncBooking(Main.this, dialog -> showDialogFragment(dialog), bookingPnr, intent.getBooleanExtra("EXTRA_BOOKING_CONTROLLER_IS_FETCHING", false));
                        }
                    }

                    if (eventName.equals("EVENT_ON_BOOKING_ADDED") || eventName.equals("EVENT_ON_BOOKING_REMOVED")) {
                        leftMenuAdapter.notifyDataSetChanged();
                        BookingController.getInstance().onBookingsChanged();
                    }

                    if (eventName.equals("EVENT_ON_IS_BETA_ENABLED_CHANGED")) {
                        buildMainMenu();
                    }

                    if (eventName.equals("EVENT_ON_BOARDING_PASSES_LOAD_END")) {
                        checkBoardingPassReminder();
                    }

                    if (eventName.equals("GCM_REGISTRATION_ERROR")) {
                        String error = intent.getStringExtra("GCM_REGISTRATION_ERROR");
                        showGcmError(error);
                    }
                }
            };

            LocalBroadcastManager registrar = LocalBroadcastManager.getInstance(getApplicationContext());
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_USER_LOGGED_OUT"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_USER_LOGGED_IN"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_EUROBONUS_LOADED"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_BOARDING_PASSES_ADDED"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_BOARDING_PASS_REMOVED"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_BOOKING_ADDED"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_BOOKING_REMOVED"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_BOARDING_PASSES_LOAD_END"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_IS_BETA_ENABLED_CHANGED"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("GCM_REGISTRATION_ERROR"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_BOOKING_LOAD_END"));
            registrar.registerReceiver(eventReceiver, new IntentFilter("EVENT_ON_BOOKING_TIME_CHANGED"));
        }
    }

    /**
     * Nulling the field lets registerEventReceiver build and register a new receiver later.
     */
    private void unregisterEventReceiver() {
        if (eventReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
    }

    /**
     * The drawer list starts on the main menu; both item lists are created empty here and refilled
     * in place by the menu builders.
     */
    private void setupLeftDrawer() {
        ListView list = (ListView) findViewById(R.id.left_drawer);
        leftDrawerContainer = findViewById(R.id.left_drawer_container);
        leftMenuAdapter = new LeftMenuAdapter();
        list.setAdapter(leftMenuAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                LeftMenuItem item = (LeftMenuItem) adapterView.getItemAtPosition(i);
                onMenuItemSelected(item);
            }
        });

        // Taps on the drawer background count only while the settings list is shown, via the
        // inverted settingsMenuShown flag.
        leftDrawerContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!settingsMenuShown) {
                    settingsTapCount++;
                    if (settingsTapCount >= 7) {
                        settingsTapCount = 0;

                        startActivity(FeedbackEmailHelper.createFeedbackIntent());
                    }
                }
            }
        });

        mainMenuItems = new ArrayList<>();
        settingsMenuItems = new ArrayList<>();

        buildMainMenu();
    }

    /**
     * Shows the settings list when the tab id matches an entry from the last settings build,
     * otherwise the main list: tab 9 stays in settings once that list has been built, while tab 3
     * returns to main. Before the first settings build the list is empty, so the main list is
     * chosen.
     */
    private void syncSettingsSelection(int tab) {
        for (LeftMenuItem leftMenuItem : settingsMenuItems) {
            if (tab == leftMenuItem.getId()) {
                buildSettingsMenu();
                return;
            }
        }

        buildMainMenu();
    }

    /**
     * The header entry has id -2, which onMenuItemSelected treats as the switch to the settings
     * list. The same divider object is added a second time for logged-in users, ahead of the beta
     * entry (tab 11); the smart pass entry also needs a beta user and NFC support.
     */
    private void buildMainMenu() {
        mainMenuItems.clear();

        // Header
        mainMenuItems.add(new LeftMenuItem("", -1, true, -2));
        LeftMenuItem itemMySas = new LeftMenuItem(getString(R.string.tab_my_sas), R.drawable.android_home, false, 0);
        itemMySas.setIsMySas(true);
        mainMenuItems.add(itemMySas);
        mainMenuItems.add(new LeftMenuItem(getString(R.string.tab_book), R.drawable.android_my_flights, false, 1));
        mainMenuItems.add(new LeftMenuItem(getString(R.string.me), R.drawable.android_my_smartpass, false, 15));
        LeftMenuItem divider1 = new LeftMenuItem(-3).setIsDivider(true);
        mainMenuItems.add(divider1);
        mainMenuItems.add(new LeftMenuItem(getString(R.string.more)).setIsHeaderItem(true));
        mainMenuItems.add(new LeftMenuItem(getString(R.string.tab_flight_status), 3));
        mainMenuItems.add(new LeftMenuItem(getString(R.string.tab_book_hotel), 2));
        mainMenuItems.add(new LeftMenuItem(getString(R.string.tab_rent_car), 23));
        mainMenuItems.add(new LeftMenuItem(getString(R.string.tab_newsstand), 4));
        mainMenuItems.add(new LeftMenuItem(getString(R.string.tab_info), 5));
        mainMenuItems.add(new LeftMenuItem(getString(R.string.feedback), 14));
        if (UserController.getInstance().hasRole("ROLE_INSPECTION_FORM_USER")) {
            mainMenuItems.add(new LeftMenuItem(getString(R.string.inspection_report), 13));
        }
        if (UserController.getInstance().hasRole("ROLE_MASSAGE_ADMIN")) {
            mainMenuItems.add(new LeftMenuItem(getString(R.string.oslo_lounge_lounge_bookings), 19));
        }

        if (UserController.getInstance().isLoggedIn()) {
            mainMenuItems.add(divider1);
            mainMenuItems.add(new LeftMenuItem(getString(R.string.tab_beta), R.drawable.ic_menu_beta, false, 11));

            if (UserController.getInstance().isBetaUser() && NfcUtils.isNfcSupported()) {
                mainMenuItems.add(new LeftMenuItem(getString(R.string.settings_menu_smart_pass), 12));
            }
        }

        settingsMenuShown = true;
        leftMenuAdapter.setItems(mainMenuItems);
        leftMenuAdapter.setShowIcons(true);
        leftMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the settings list, whose -2 header switches back to main and whose -1 entry asks to
     * log out. Payment details need a login and EuroBonus number, fingerprint needs API 23 and
     * available hardware. For logged-in users the profile's tier decides the support entries:
     * support-number data that accepts the tier adds entry 16, and for an eligible tier with a
     * stored support number model only the two tier codes compared below add entry 20, each with
     * its own label.
     */
    private void buildSettingsMenu() {
        settingsTapCount = 0;
        ProfileModel profile = UserController.getInstance().getProfile();

        settingsMenuItems.clear();

        // Header
        settingsMenuItems.add(new LeftMenuItem("", -1, true, -2));
        settingsMenuItems.add(new LeftMenuItem(getString(R.string.tab_settings_my_passengers), 8));

        if (UserController.getInstance().isLoggedIn() && UserController.getInstance().hasEbNumber()) {
            settingsMenuItems.add(new LeftMenuItem(getString(R.string.tab_settings_payment_details), 6));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isAvailable(this)) {
            settingsMenuItems.add(new LeftMenuItem(getString(R.string.tab_settings_fingerprint_identification), 21));
        }
        settingsMenuItems.add(new LeftMenuItem(getString(R.string.tab_settings_my_currency), 9));
        settingsMenuItems.add(new LeftMenuItem(getString(R.string.tab_settings_notifications), 10));
        if (UserController.getInstance().isLoggedIn()) {
            settingsMenuItems.add(new LeftMenuItem(getString(R.string.tab_settings_subscriptions), 22));
        }
        settingsMenuItems.add(new LeftMenuItem(getString(R.string.tab_settings_google_calendar_settings), 18));


        if (UserController.getInstance().isLoggedIn()) {

            EurobonusSupportNumbersInfo supportNumbers = SharedPreferenceHelper.getInstance().getSupportNumbers();
            ArrayList<String> eligibilities = SharedPreferenceHelper.getInstance().getSupportNumberEligibilities();
            String currentTier = profile.getCurrentTierLevel();

            if (supportNumbers != null && supportNumbers.isEligable(currentTier)) {
                settingsMenuItems.add(new LeftMenuItem(getString(R.string.pandion_support), 16));
            }

            if (eligibilities != null && eligibilities.contains(currentTier)) {
                if (SharedPreferenceHelper.getInstance().getEurobonusSupportNumberModel() != null) {
                    if ("EBG".equals(currentTier)) {
                        settingsMenuItems.add(new LeftMenuItem(getString(R.string.eb_gold_service), 20));
                    } else if ("EBD".equals(currentTier)) {
                        settingsMenuItems.add(new LeftMenuItem(getString(R.string.eb_diamond_service), 20));
                    }
                }
            }

            LeftMenuItem divider2 = new LeftMenuItem(-4).setIsDivider(true);
            settingsMenuItems.add(divider2);
            settingsMenuItems.add(new LeftMenuItem(getString(R.string.tab_settings_log_out), -1));
        }

        leftMenuAdapter.setItems(settingsMenuItems);

        settingsMenuShown = false;
        leftMenuAdapter.setShowIcons(false);
        leftMenuAdapter.notifyDataSetChanged();
    }

    /**
     * A drawer locked closed, for example by setNavigationMode(1), is never opened here.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(leftDrawerContainer)) {
            drawerLayout.closeDrawer(leftDrawerContainer);
        } else if (drawerLayout.getDrawerLockMode(leftDrawerContainer) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(leftDrawerContainer);
        }
    }

    @Override
    public void setDrawerLockMode(int mode) {
        drawerLayout.setDrawerLockMode(mode);
    }

    /**
     * Tolerates a null drawerLayout, which onDestroy sets.
     */
    public void addDrawerListener(DrawerLayout.DrawerListener listener) {
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(listener);
        }
    }

    public void removeDrawerListener(DrawerLayout.DrawerListener listener) {
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(listener);
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(leftDrawerContainer);
    }

    /**
     * Tapping the current tab only closes the drawer. Ids -1 and -2 are logout and list switching,
     * 2 and 23 open external booking links, and 6 (payment details) first starts InsertPinActivity
     * with request code 4; onActivityResult opens tab 6 only after a successful PIN. Every other
     * id becomes a tab.
     */
    private void onMenuItemSelected(LeftMenuItem menuItem) {
        if (currentTab.getId() == menuItem.getId()) {
            if (drawerLayout.isDrawerOpen(leftDrawerContainer)) {
                drawerLayout.closeDrawer(leftDrawerContainer);
            }
            return;
        }

        if (menuItem.getId() == -1) {
            promptLogout();
        } else if (menuItem.getId() == -2) {
            if (settingsMenuShown) {
                buildSettingsMenu();
            } else {
                buildMainMenu();
            }
        } else if (menuItem.getId() == 2) {
            openHotelBooking();
        } else if (menuItem.getId() == 23) {
            openCarRental();
        } else if (menuItem.getId() == 6) {
            Intent intent = new Intent(this, InsertPinActivity.class);
            startActivityForResult(intent, 4);
        } else {
            selectTab(menuItem.getId());
        }
    }

    /**
     * An existing tab resumes at its top tag, recreating its fragment only if the fragment manager
     * lost it; a new tab is created and its root fragment committed under its screen name. The
     * drawer list is re-synced before the selected id is set, so the highlight applies to the list
     * that ends up shown.
     */
    public void selectTab(int screenId) {
        if (navigationTabs.containsKey(screenId)) {
            currentTab = navigationTabs.get(screenId);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTab.getCurrentFragmentTag());
            if (fragment == null) {
                fragment = createFragment(screenId);
            }
            getSupportFragmentManager().beginTransaction().replace(contentFrame.getId(), fragment, fragment.getTag()).addToBackStack(fragment.getTag()).commitAllowingStateLoss();
        } else {
            currentTab = createTab(screenId);
            navigationTabs.put(screenId, currentTab);
            final BaseFragment fragment = createFragment(screenId);
            getSupportFragmentManager().beginTransaction().replace(contentFrame.getId(), fragment, fragment.getScreenName2()).addToBackStack(fragment.getTag()).commitAllowingStateLoss();
        }

        hideKeyboard();
        refreshToolbar();
        trackCurrentFragment();
        syncSettingsSelection(currentTab.getId());

        if (drawerLayout.isDrawerOpen(leftDrawerContainer)) {
            drawerLayout.closeDrawer(leftDrawerContainer);
        }

        leftMenuAdapter.setSelectedId(currentTab.getId());
        leftMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Confirming closes an open drawer first, then logs out.
     */
    public void promptLogout() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.logout_title))
                .setMessage(getString(R.string.logout_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (drawerLayout.isDrawerOpen(leftDrawerContainer)) {
                            drawerLayout.closeDrawer(leftDrawerContainer);
                        }
                        UserController.getInstance().logout();
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .create().show();
    }

    /**
     * The request carries the saved currency and, when one exists, the next booking. A
     * non-cancelable progress dialog covers the request; success asks for confirmation before
     * opening the URL in an external viewer, and failure shows an error. Both callbacks hide the
     * progress first.
     */
    private void openHotelBooking() {
        Booking booking = BookingController.getInstance().getNextBooking();

        HotelDeeplinkRequest request = new HotelDeeplinkRequest();
        request.setCurrency(SharedPreferenceHelper.getInstance().getCurrency());

        if (booking != null) {
            request.setBooking(new HotelDeeplinkBooking(booking));
        }

        showProgress(null, null, false);

        new HotelDeeplinkTask(request, new HotelDeeplinkTask.HotelDeeplinkListener() {

            @Override
            public void onUrlReady(final String url) {
                hideProgress();

                new AlertDialog.Builder(Main.this)
                        .setTitle(getString(R.string.book_hotel_alertdialog_title))
                        .setMessage(getString(R.string.book_hotel_alertdialog_message))
                        .setPositiveButton(getString(R.string.book_hotel_alertdialog_letsdoit), (dialogInterface, i) -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .create().show();
            }

            @Override
            public void onFailed(boolean needsUpdate) {
                hideProgress();

                new AlertDialog.Builder(Main.this)
                        .setTitle(getString(R.string.book_hotel_alertdialog_title_failure))
                        .setMessage(getString(R.string.book_hotel_alertdialog_message_failure))
                        .setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            }

        }).load();
    }

    /**
     * Only the saved currency is sent. Showing the confirmation, confirming and cancelling each
     * send an analytics event with the same category and action but a different label.
     */
    private void openCarRental() {
        showProgress(null, null, false);

        CarRentalDeeplinkRequestModel carRentalDeeplinkRequestModel = new CarRentalDeeplinkRequestModel(SharedPreferenceHelper.getInstance().getCurrency());
        new CarRentalDeeplinkTask(carRentalDeeplinkRequestModel, new CarRentalDeeplinkTask.CarRentalDeeplinkListener() {
            @Override
            public void onUrl(String url) {
                hideProgress();

                new AlertDialog.Builder(Main.this)
                        .setTitle(getString(R.string.car_rental_alertdialog_title))
                        .setMessage(getString(R.string.car_rental_alertdialog_message))
                        .setPositiveButton(getString(R.string.book_hotel_alertdialog_letsdoit), (dialogInterface, i) -> openExternalLink(url, dialogInterface, i))
                        .setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> trackCancelledExternal(dialogInterface, i))
                        .create().show();

                AnalyticsWrapper.getInstance().sendEvent(
                        getString(R.string.ga_category_external_link_confirmation_pop_up),
                        getString(R.string.ga_action_car_rental),
                        getString(R.string.ga_label_show_dialogue),
                        0);
            }

            // Helpers of the anonymous listener, reached through the dialog button lambdas above.
            private void openExternalLink(String url, DialogInterface dialogInterface, int i) {
                AnalyticsWrapper.getInstance().sendEvent(
                        getString(R.string.ga_category_external_link_confirmation_pop_up),
                        getString(R.string.ga_action_car_rental),
                        getString(R.string.ga_label_confirm_external),
                        0);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            private void trackCancelledExternal(DialogInterface dialogInterface, int i) {
                AnalyticsWrapper.getInstance().sendEvent(
                        getString(R.string.ga_category_external_link_confirmation_pop_up),
                        getString(R.string.ga_action_car_rental),
                        getString(R.string.ga_label_cancel_external),
                        0);
            }

            @Override
            public void onError(boolean needsUpdate) {
                hideProgress();

                new AlertDialog.Builder(Main.this)
                        .setTitle(getString(R.string.generic_error_title))
                        .setMessage(getString(R.string.car_rental_alertdialog_message_failure))
                        .setPositiveButton(getString(R.string.ok), null)
                        .create().show();
            }
        }).load();
    }

    /**
     * A new instance id is requested only when no registration id is stored, null or empty.
     */
    public void ensurePushRegistered() {
        if (TextUtils.isEmpty(SharedPreferenceHelper.getInstance().getGcmRegId())) {
            PushListenerService.fetchInstanceId();
        }
    }

    private void showGcmError(String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }

        // Only display the error message if the user has notifications toggled on
        if (ConnectivityHelper.isNetworkAvailable() && NotificationSettings.isAnyEnabled()) {
            // Push settings are switched off before the message, and an on-screen
            // NotificationSettingsFragment rebuilds its rows so its toggles show the change.
            // Without a network connection nothing happens and the settings stay on.
            NotificationSettings.disableAllPushSettings();

            if (!isFinishing()) {
                new AlertDialog.Builder(Main.this)
                        .setTitle(getString(R.string.gcm_register_error_title))
                        .setMessage(getString(R.string.gcm_register_error_message) + "\n(" + error + ")")
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
                BaseFragment fragment = getRootFragment();
                if (fragment != null && fragment instanceof NotificationSettingsFragment) {
                    ((NotificationSettingsFragment) fragment).buildSettingRows();
                }
            }
        }
    }

    public TileController getSessionStore() {
        return sessionStore;
    }

    /**
     * Subtracts the resolved action bar height from y so content-frame coordinates match the view
     * below the toolbar: if the attribute resolves to 168 px, y = 300 becomes 132.
     */
    public void revealView(final View view, int x, int y) {
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            y -= TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        revealViewCircular(view, x, y);

    }

    /**
     * The reveal grows from (x, y) to the distance to the view's top-left corner: x = 300, y = 400
     * gives a radius of 500. Below API 21 a fade-in is used instead.
     */
    private void revealViewCircular(View view, int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, x, y, 0, (float) Math.hypot(x, y));
            view.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(Main.this, R.anim.fade_in));
        }
    }

    /**
     * Same action bar offset as revealView before hiding.
     */
    public void hideView(View view, int x, int y) {
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            y -= TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        hideViewCircular(view, x, y);


    }

    /**
     * The circle shrinks from the same radius revealViewCircular grows to, and the view becomes
     * GONE only when the animation ends; below API 21 a fade-out ends the same way.
     */
    private void hideViewCircular(final View view, int x, int y) {
        float radius = (float) Math.hypot(x, y);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, x, y, radius, 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
            anim.start();
        } else {
            Animation animation = AnimationUtils.loadAnimation(Main.this, R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Lets callers check that a tag is in the current stack before calling navigateTo.
     */
    @Override
    public boolean canNavigateTo(String tag) {
        return currentTab.contains(tag);
    }

    /**
     * Result code 2 logs out whatever the request was; a successful PIN from request 4 opens tab 6
     * (CreditCardsFragment).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            UserController.getInstance().logout();
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            selectTab(6);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * False when there is no active network, or when it is not available or not connected.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }
}
