/*
 * Shared base for the app's screens. It logs lifecycle events and keeps the host activity's
 * action-bar title in step with which screen is shown. Navigation, drawer, toolbar, login and
 * profile requests go to the activity through FragmentHost. Messages go to SASFragmentActivity's
 * loading-message area only when the named screen equals the root fragment's getScreenName2(), and
 * onPause clears this screen's message. onResume checks a pending-login flag and, if a login
 * listener was set, registers a local broadcast receiver that onPause removes. It also provides
 * dialogs, fullscreen and orientation switching, permission requests, network checks and external
 * links.
 */
package se.ralnoro.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.activities.SASFragmentActivity;
import se.ralnoro.android.analytics.ScreenNameProvider;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ProfileModel;

/**
 * Base {@link Fragment} of the app. Each subclass must implement {@link #getScreenName2()}.
 */
public abstract class BaseFragment extends Fragment implements TitledScreen, ScreenNameProvider {
    /**
     * Receives true or false from the login and logout broadcasts, but only while the receiver
     * registered in onResume() is active.
     */
    public interface OnLoggedInStatusListener {
        void onLoggedInStatusChanged(boolean isLoggedIn);
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the fragment;
     * it runs the delayed message hides.
     */
    private final Handler handler = new Handler();
    /**
     * Only setPendingLoginCheck writes this flag; onResume reads it without clearing it, so the
     * login check repeats on every resume while it stays true.
     */
    private boolean pendingLoginCheck = false;
    private OnLoggedInStatusListener loggedInListener;
    /**
     * Non-null exactly while the receiver is registered, between onResume and onPause; the null
     * checks make register and unregister idempotent.
     */
    private BroadcastReceiver loggedInReceiver;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a shown screen runs onScreenHidden; showing it again runs onScreenReady and then
        // sets the uppercased title.
        if (hidden) {
            AppLogger.logDebug("SASFragment", "onHide: " + getTitle2());
            onScreenHidden();
        } else {
            AppLogger.logDebug("SASFragment", "onShow: " + getTitle2());
            onScreenReady();
            showUppercaseTitle();
        }
    }

    private void showUppercaseTitle() {
        // The title is changed only while the fragment is visible, so a hidden fragment never
        // overwrites the shown screen's title.
        if (isVisible()) {

            String title = getTitle2();
            // Locale.ENGLISH keeps the case mapping the same whatever the device language is; for
            // example, "My trips" becomes "MY TRIPS", and a null title stays null.
            String upperTitle = (title != null) ? title.toUpperCase(Locale.ENGLISH) : title;

            ((SASFragmentActivity) getActivity()).setActionBarTitle(upperTitle);
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The orientation is requested before super.onViewCreated; subclasses change it by overriding
        // getRequestedOrientation().
        getActivity().setRequestedOrientation(getRequestedOrientation());
        super.onViewCreated(view, savedInstanceState);
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is emptied before the new view is created, so views left there by an
        // earlier screen do not stay underneath this one.
        if (container != null) {
            container.removeAllViews();
        }
        // By default the base Fragment returns null here unless it was built with a layout
        // resource, so subclasses supply their view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showDialogFragment(androidx.fragment.app.DialogFragment dialog) {
        // Nothing is shown once getActivity() is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        ((FragmentHost) getActivity()).showDialogFragment(dialog);
    }

    public void closeNavigation() {
        // This is the same finishing-activity guard as showDialogFragment: no navigation callback
        // reaches an activity that is closing.
        if (getActivity().isFinishing()) {
            return;
        }
        ((FragmentHost) getActivity()).onNavigationClosed();

    }

    /**
     * Each FragmentHost call casts getActivity(), so the fragment must be attached to an activity
     * that implements FragmentHost.
     */
    public void addFragment(BaseFragment fragment, boolean addToBackStack) {
        ((FragmentHost) getActivity()).addFragment(fragment, addToBackStack);
    }

    public void replaceFragment(BaseFragment fragment) {
        ((FragmentHost) getActivity()).replaceFragment(fragment);
    }

    /**
     * A screen asks for another one: a dialog is shown, a screen is pushed on the tab's stack.
     */
    public void onFragmentRequested(BaseFragment fragment) {
        // The screen goes on the back stack, so pressing back returns to this screen.
        addFragment(fragment, true);
    }

    public void onFragmentRequested(androidx.fragment.app.DialogFragment dialog) {
        showDialogFragment(dialog);
    }

    public void showLoginScreen() {
        ((FragmentHost) getActivity()).showLoginScreen();
    }

    public void setDrawerEnabled(boolean enabled) {
        ((FragmentHost) getActivity()).setDrawerEnabled(enabled);
    }

    public void setToolbarVisible(boolean visible) {
        ((FragmentHost) getActivity()).setToolbarVisible(visible);
    }

    public void navigateTo(String screenName, boolean addToBackStack, Bundle extras) {
        ((FragmentHost) getActivity()).navigateTo(screenName, addToBackStack, extras);
    }

    public void navigateTo(String screenName, boolean addToBackStack) {
        // Navigates with no extras.
        navigateTo(screenName, addToBackStack, null);
    }

    public boolean canNavigateTo(String screenName) {
        return ((FragmentHost) getActivity()).canNavigateTo(screenName);
    }

    /**
     * Unlike onHiddenChanged(false), this sets the title without uppercasing it.
     */
    public void refreshActionBar() {
        // Hosts other than SASFragmentActivity are left untouched. The loading indicator is
        // dismissed before the title is set, and the title is not uppercased.
        if (getActivity() instanceof SASFragmentActivity) {
            ((SASFragmentActivity) getActivity()).dismissLoading();
            ((SASFragmentActivity) getActivity()).setActionBarTitle(getTitle2());
        }
    }

    /**
     * Does nothing when the host is not a SASFragmentActivity or has no support action bar.
     */
    public void hideActionBar() {
        if (getActivity() instanceof SASFragmentActivity) {
            ActionBar actionBar = ((SASFragmentActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    public void showActionBar() {
        if (getActivity() instanceof SASFragmentActivity) {
            ActionBar actionBar = ((SASFragmentActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    }

    public void goBack() {
        // Goes through the activity's own back handling, so it behaves like the system back
        // button.
        getActivity().onBackPressed();
    }

    /**
     * onViewCreated applies this value; subclasses return another ActivityInfo orientation to
     * change it.
     */
    public int getRequestedOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    /**
     * Implementers should return the screen name; it is used to look up the analytics screen name and to match
     * screen messages to the current screen.
     *
     * @return the screen name
     */
    public abstract String getScreenName2();

    /**
     * Analytics screen name read from the string resource {@code "GA_" + getScreenName2()}.
     *
     * @return the screen name, or null if no such resource exists
     */
    @Override
    public String getScreenName() {
        // Example: if getScreenName2() returns "Home", this looks up the string resource GA_Home
        // in the app package. getIdentifier gives 0 when no such resource exists, and the method
        // then returns null.
        Application app = SASApplication.getInstance();

        int resourceId = app.getResources().getIdentifier("GA_" + getScreenName2(), "string", app.getPackageName());

        if (resourceId != 0) {
            return app.getString(resourceId);
        }

        return null;
    }

    protected BaseFragment getParentScreen() {
        return ((FragmentHost) getActivity()).getRootFragment();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logDebug("SASFragment", "onResume: " + getTitle2());

        // isVisible() is false for a fragment that is hidden or has no attached view, so only the
        // shown screen can trigger the login prompt.
        if (isVisible()) {

            // Needs both isVisible() and pendingLoginCheck.
            if (pendingLoginCheck && !UserController.getInstance().isLoggedIn()) {
                showLoginScreen();
            }
        }

        // The title is reset on every resume, without uppercasing.
        refreshActionBar();
        // A listener set after this resume takes effect only from the next onResume.
        if (loggedInListener != null) registerLoggedInReceiver();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // Clears this screen's message and unregisters the login receiver, undoing what onResume() set
        // up.
        dismissMessage(getScreenName2());
        unregisterLoggedInReceiver();

        AppLogger.logDebug("SASFragment", "onPause " + getTitle2());
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logDebug("SASFragment", "onDestroy " + getTitle2());
    }

    /**
     * Example: with the root screen named "Home", a call with "Home" replaces that screen's
     * message, and a call with "Profile" shows nothing. Any exception is printed and swallowed.
     */
    public void showScreenMessage(int messageId, String screenName) {
        try {
            String currentScreen = getCurrentScreenName();
            if (getActivity() instanceof SASFragmentActivity && currentScreen.equals(screenName)) {
                ((SASFragmentActivity) getActivity()).hideLoadingMessage(screenName);
                ((SASFragmentActivity) getActivity()).showLoadingMessage(screenName, messageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same as showScreenMessage but takes the message text directly instead of a
     * resource id.
     */
    public void showTitledMessage(String message, String screenName) {
        try {
            String currentScreen = getCurrentScreenName();
            if (getActivity() instanceof SASFragmentActivity && currentScreen.equals(screenName)) {
                ((SASFragmentActivity) getActivity()).hideLoadingMessage(screenName);
                ((SASFragmentActivity) getActivity()).showLoadingMessage(screenName, message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created only for SASFragmentActivity hosts. Because it is cancelable, back or
     * an outside tap closes it without calling onClickListener.
     */
    public void showAlertDialog(String title, String message, String buttonText, DialogInterface.OnClickListener onClickListener) {
        if (getActivity() instanceof SASFragmentActivity) {

            final AlertDialog alert = new AlertDialog.Builder(getActivity())
                    .setTitle(title).setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(buttonText, onClickListener)
                    .create();

            alert.show();
        }
    }

    /**
     * It works like showAlertDialog with a second, negative button; canceling the dialog calls
     * neither listener.
     */
    public void showConfirmDialog(String title, String message, String positiveButton, String negativeButton,
                                  DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        if (getActivity() instanceof SASFragmentActivity) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);

            builder.setPositiveButton(positiveButton, yesListener);
            builder.setNegativeButton(negativeButton, noListener);

            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void showNetworkErrorDialog(String title, String message, String postiveButton, NetworkErrorModel error, List<Integer> showMessageStatusCodes, DialogInterface.OnClickListener yesListener) {

        // A non-empty title or message from the error replaces the caller's default.
        if (!error.isEmptyMessageTitle()) {
            title = error.getUserMessageTitle();
        }

        if (!error.isEmptyMessage()) {
            message = error.getUserMessage();
        }

        DialogInterface.OnClickListener okListener = yesListener;

        boolean found = false;
        // Linear scan of the status codes; an empty list never matches, so yesListener is dropped.
        for (int statusCode : showMessageStatusCodes) {
            if (error.getStatusCode() == statusCode) {
                found = true;
                break;
            }
        }
        if (!found) {
            // Example: with codes [401, 403], an error with status 401 keeps yesListener, while
            // status 500 leaves a button that only closes the dialog.
            okListener = null;
        }

        showAlertDialog(title, message, postiveButton, okListener);
    }

    /**
     * Same as showScreenMessage, but the message comes from a string resource and tapping it runs
     * clickListener.
     */
    public void showActionMessage(int messageId, String screenName, View.OnClickListener clickListener) {
        try {
            String currentScreen = getCurrentScreenName();
            if (getActivity() instanceof SASFragmentActivity && currentScreen.equals(screenName)) {
                ((SASFragmentActivity) getActivity()).hideLoadingMessage(screenName);
                ((SASFragmentActivity) getActivity()).showLoadingMessageWithAction(screenName, getString(messageId), clickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same as showActionMessage, but with the message text passed in directly.
     */
    public void showMessageWithAction(String message, String screenName, View.OnClickListener clickListener) {
        try {
            String currentScreen = getCurrentScreenName();
            if (getActivity() instanceof SASFragmentActivity && currentScreen.equals(screenName)) {
                ((SASFragmentActivity) getActivity()).hideLoadingMessage(screenName);
                ((SASFragmentActivity) getActivity()).showLoadingMessageWithAction(screenName, message, clickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a label message with the possibility to execute some action if clicked
     * This message will be displayed until some other message is displayed or until
     * seconds pass
     *
     * @param message       The label to display
     * @param screenName    the message screen identifier
     * @param clickListener the action to execute
     * @param seconds       how many seconds to show message
     */
    public void showDelayedActionMessage(final String message, final String screenName, View.OnClickListener clickListener, int seconds) {
        try {
            String currentScreen = getCurrentScreenName();
            // Only the display depends on the screen match; the hide below is scheduled either
            // way.
            if (getActivity() instanceof SASFragmentActivity && currentScreen.equals(screenName)) {
                ((SASFragmentActivity) getActivity()).hideLoadingMessage(screenName);
                ((SASFragmentActivity) getActivity()).showLoadingMessageWithAction(screenName, message, clickListener);
            }

            // Example: seconds = 5 posts the hide 5000 ms later. When it runs, it hides whatever
            // message is then showing for screenName.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getActivity() is null once the fragment has been detached, and in that case
                    // the hide is skipped.
                    if (getActivity() != null) {
                        ((SASFragmentActivity) getActivity()).hideLoadingMessage(screenName);
                    }
                }
            }, seconds * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurrentScreenName() {
        // The root fragment comes from the host; when there is none, the result is the empty
        // string.
        if (getParentScreen() != null) {
            return getParentScreen().getScreenName2();
        }

        return "";
    }

    public void dismissMessage(String screenName) {
        try {
            // Unlike the show methods, this does not compare screenName with the current screen.
            if (getActivity() instanceof SASFragmentActivity) {
                ((SASFragmentActivity) getActivity()).hideLoadingMessage(screenName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // The window token is null while the view is not attached, and then there is nothing
            // to hide the keyboard from.
            if (imm != null && getView() != null && getView().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Forces landscape and locks the drawer closed; exitFullscreen() leaves the orientation as it is.
     */
    public void enterFullscreen() {
        if (getActivity() != null) {
            // FLAG_FULLSCREEN hides the status bar for the activity window.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ((FragmentHost) getActivity()).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void exitFullscreen() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Only the fullscreen flag is cleared and the action bar is shown; the orientation and
            // drawer lock stay as they were.
            showActionBar();
        }
    }

    /**
     * Also undoes fullscreen, then restores portrait and unlocks the drawer.
     */
    public void unlockOrientation() {
        if (getActivity() != null) {
            exitFullscreen();
            // This returns to portrait, which is the default orientation from
            // getRequestedOrientation().
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((FragmentHost) getActivity()).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public boolean isPublicScreen() {
        // With the default false, ensureLoggedIn always opens the login screen; public screens
        // override this to return true.
        return false;
    }

    @Nullable
    public FadeFrameLayout getOverlayView() {
        // By default there is no overlay; subclasses that have one return it.
        return null;
    }

    /**
     * Hook run each time onHiddenChanged(false) shows this fragment again.
     */
    public void onScreenReady() {
    }

    /**
     * Hook run when onHiddenChanged(true) hides this fragment.
     */
    public void onScreenHidden() {
    }

    public void setPendingLoginCheck(boolean pending) {
        this.pendingLoginCheck = pending;
    }

    public void setLoggedInListener(OnLoggedInStatusListener listener) {
        // The receiver reads this field when each broadcast arrives, so replacing or clearing the
        // listener takes effect at once.
        loggedInListener = listener;
    }

    protected void updateProfile(ProfileModel profile) {
        // isAdded() guards the cast, because getActivity() would be null after the fragment is
        // detached.
        if (isAdded()) {
            ((FragmentHost) getActivity()).updateProfile(profile);
        }
    }

    private void registerLoggedInReceiver() {
        // Registered at most once per resume. One receiver handles both actions and is removed by
        // unregisterLoggedInReceiver() in onPause().
        if (loggedInReceiver == null) {
            loggedInReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is matched against the same two strings that the filters below
                    // register.
                    String action = intent.getAction();

                    if (action.equals("EVENT_ON_USER_LOGGED_OUT")) {
                        if (loggedInListener != null) {
                            AppLogger.logDebug("sasfragment", "OnLoggedInStatusListener OnLoggedInStatusChanged");
                            loggedInListener.onLoggedInStatusChanged(false);
                        }
                    } else if (action.equals("EVENT_ON_USER_LOGGED_IN")) {
                        if (loggedInListener != null) {
                            loggedInListener.onLoggedInStatusChanged(true);
                        }
                    }
                }
            };

            // The one receiver is registered under two filters.
            // LocalBroadcastManager.unregisterReceiver removes it from both at once.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loggedInReceiver, new IntentFilter("EVENT_ON_USER_LOGGED_OUT"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loggedInReceiver, new IntentFilter("EVENT_ON_USER_LOGGED_IN"));
        }
    }

    private void unregisterLoggedInReceiver() {
        if (loggedInReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loggedInReceiver);
            // Clearing the field lets the next onResume register a fresh receiver.
            loggedInReceiver = null;
        }
    }

    public void ensureLoggedIn() {
        // This does not check the login state; every non-public screen opens the login screen and
        // hides the keyboard first.
        if (!this.isPublicScreen()) {
            hideKeyboard();

            showLoginScreen();
        }
    }

    public boolean requestPermissions(int requestCode, String... permissions) {
        // Below API 23, permissions are granted at install time, so nothing is requested and the
        // method returns false.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            addIfNotGranted(missingPermissions, permission);
        }

        // It returns true only when a request was sent. Example: if CAMERA is granted and
        // ACCESS_FINE_LOCATION is not, only location is requested. The result comes back through
        // onRequestPermissionsResult with requestCode.
        if (missingPermissions.size() > 0) {
            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return true;
        } else {
            return false;
        }
    }

    public boolean isNetworkAvailable() {
        // The application context is used, so this works even when the fragment is detached.
        ConnectivityManager connectivityManager = (ConnectivityManager) SASApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available; no active network gives
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void addIfNotGranted(List<String> missingPermissions, String permission) {
        // checkSelfPermission exists only from API 23 (M), so the version test comes before the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(permission);
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // When super provides no animation, the nextAnim resource is loaded directly; 0 means no
        // animation was requested.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        return animation;
    }

    public boolean hasSideMenu() {
        // Screens return false by default; subclasses that have a side menu override this.
        return false;
    }

    public void openExternalUrl(String url) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no installed app can handle the URL, and then a dialog
        // says it could not be opened.
        if (urlIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(urlIntent);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(AppConfig.Strings.not_possible_to_open_external))
                    .setPositiveButton(getResources().getString(AppConfig.Strings.ok), null)
                    .create()
                    .show();
        }
    }
}
