/*
 * Runs a web-based check-in flow inside a CheckInWebView and links it to native screen parts.
 * onViewCreated binds the view and calls loadContent. loadContent either restores the saved
 * WebView state or posts the check-in form through postCheckin, first fetching a booking when only
 * a booking code is known. The page reports progress through the MainScreenListener callbacks,
 * which update the shared title, currentPage, firstPage, infoItem and doneItem fields. Those
 * fields drive the action bar, the back handling and the prefill scripts. Native buttons, dialogs
 * and back presses answer the page by loading javascript: URLs that call its appBtn_ or SasApp
 * functions.
 */
package se.ralnoro.android.fragments.checkin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.MainScreenListener;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ActionBarItem;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.views.CheckInWebView;

public class CheckInWebFragment extends BaseFragment implements MainScreenListener {

    /**
     * Booking code and comma-separated traveller last names for the form; set through the setters
     * before the fragment is shown.
     */
    private String pnr;
    private String lastNames;
    /**
     * Comes only from the arguments bundle written by newInstanceWithId and read in onCreate,
     * unlike the setter-backed fields above.
     */
    private String argumentId;
    private boolean showFlightInfo;
    private boolean fromNotification;

    /**
     * Rebuilt on each page or info-panel callback and added to the menu by onCreateOptionsMenu;
     * null means no button.
     */
    private ActionBarItem infoItem;
    private ActionBarItem doneItem;

    private String title;
    /**
     * The first non-empty page name the web flow reports; back presses never navigate the web view
     * behind it.
     */
    private String firstPage = null;
    /**
     * Name of the page currently shown, as reported by onPageChanged; empty until the first
     * report.
     */
    private String currentPage = "";
    private CheckInWebView webView;

    public static CheckInWebFragment newInstance() {
        return newInstance(null, null, false);
    }

    public static CheckInWebFragment newInstance(String pnr, String lastNames, boolean showFlightInfo) {
        return newInstance(pnr, lastNames, showFlightInfo, false);
    }


    /**
     * Values go into plain fields through the setters rather than into the arguments bundle.
     */
    public static CheckInWebFragment newInstance(String pnr, String lastNames, boolean showFlightInfo, boolean fromNotification) {
        CheckInWebFragment fragment = new CheckInWebFragment();
        fragment.setPnr(pnr);
        fragment.setLastNames(lastNames);
        fragment.setShowFlightInfo(showFlightInfo);
        fragment.setFromNotification(fromNotification);
        return fragment;
    }

    public static CheckInWebFragment newInstanceWithId(String id) {
        CheckInWebFragment fragment = new CheckInWebFragment();
        Bundle args = new Bundle();
        args.putString("ARGUMENT_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argumentId = getArguments().getString("ARGUMENT_ID", null);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_checkin_web, container, false);
    }

    @Override
    public void onScreenReady() {
        // Passing null forces a fresh load each time the screen becomes ready, instead of
        // restoring saved state.
        loadContent(null);
    }

    @Override
    public void onScreenHidden() {
        // Stops any page load in progress and removes the loading or no-connection message tied to
        // this screen's name.
        webView.stopLoading();
        dismissMessage(getScreenName());
    }

    @Override
    public String getScreenName2() {
        return "CheckInWebFragment";
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (CheckInWebView) view.findViewById(R.id.webview);
        webView.setWebChromeClient(new CheckInWebChromeClient());
        // fromNotification is read only here, so setFromNotification must be called before the
        // view is created.
        webView.setFromNotification(fromNotification);

        // A non-null savedInstanceState restores the WebView history instead of posting the form
        // again.
        loadContent(savedInstanceState);
    }

    private void loadContent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            showLoadingMessage();
            // With a booking code but no last names, the booking is fetched to obtain them. The
            // form is still posted if the fetch fails, just without names.
            if (this.pnr != null && TextUtils.isEmpty(this.lastNames)) {
                BookingController.getInstance().fetchSingleBooking(this.pnr, null, false, new BookingController.BookingCallback() {
                    @Override
                    public void onLoaded(Booking booking) {
                        // Leaves lastNames unchanged when the booking has no traveller names.
                        if (booking.getTravellersLastnames() != null) {
                            CheckInWebFragment.this.lastNames = booking.getTravellersLastnames();
                        }
                        loadCheckInPage();
                    }

                    @Override
                    public void onError(ApiStatusModel statusModel, String errorMessage) {
                        loadCheckInPage();
                    }
                });
            } else {
                loadCheckInPage();
            }
        }
    }

    /**
     * Posts the check-in form with the booking code, the logged-in user's last name (empty when no
     * profile), the split traveller names, the argument id and the flight-info flag, passing this
     * fragment as the listener for page callbacks.
     */
    private void loadCheckInPage() {
        String loggedInUser = "";
        ProfileModel profile = UserController.getInstance().getProfile();
        if (profile != null) {
            loggedInUser = profile.getLastName();
        }
        String[] splttedLastName = null;
        // Names are sent only when no argument id is set. For example, "Smith,Doe" becomes
        // ["Smith", "Doe"]; an empty or null string leaves the array null.
        if (argumentId == null && lastNames != null && lastNames.length() > 0)
            splttedLastName = lastNames.split(",");


        webView.postCheckin("https://mgw.checkin.example/reservation/checkin/view", pnr, loggedInUser, splttedLastName, argumentId, showFlightInfo, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing reuses the hidden-screen cleanup, so a load left in progress is stopped when the
        // fragment leaves the foreground.
        onScreenHidden();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // doneItem is added before infoItem, which fixes their order in the action bar.
        if (doneItem != null) {
            addMenuItem(menu, doneItem);
        }
        if (infoItem != null) {
            addMenuItem(menu, infoItem);
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    private void addMenuItem(Menu menu, final ActionBarItem actionBarItem) {
        // The item has a null title and shows only its icon. The click listener returns true so
        // the menu treats the click as handled.
        MenuItem item = menu.add(null).setIcon(actionBarItem.getDrawableRes()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                actionBarItem.click();
                return true;
            }
        });
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public String getTitle2() {
        // title holds the last non-empty route name or info title from the page. Before either
        // arrives, the localized check-in string is used.
        if (title != null) {
            return title;
        }
        return SASApplication.getAppContext().getString(R.string.checkin);
    }


    // Navigates back inside the check-in web flow when possible; the back press is always consumed.
    @Override
    public boolean isPublicScreen() {
        AppLogger.logDebug(getScreenName(), "First: " + firstPage + " cur: " + currentPage);
        // The back press goes into the web flow only when the view has history, the current page
        // is known, it is not the first page, and it is none of flightplan, confirmation or
        // findreservation. For example, with firstPage "findreservation" and currentPage "apis",
        // the page receives appBtn_Back('apis').
        if (webView != null && webView.canGoBack() && !TextUtils.isEmpty(currentPage) && !currentPage.equals(firstPage) && !"flightplan".equals(currentPage) && !"confirmation".equals(currentPage) && !"findreservation".equals(currentPage)) {
            AppLogger.logDebug(getScreenName(), "canGoBack");

            // An open info panel is closed instead of going back a page, and the flag is reset so
            // the next back press navigates.
            if (webView.isCheckinInfo()) {
                webView.setIsCheckinInfo(false);
                webView.loadUrl("javascript:appBtn_Info_Close()");
            } else {
                webView.loadUrl("javascript:appBtn_Back('" + currentPage + "')");
            }
            return true;
        }
        // When the web flow cannot go back, the toolbar is made visible again and the press is
        // still reported as handled.
        setToolbarVisible(true);
        return true;
    }


    /**
     * Clearing both items and refreshing removes buttons left over from the previous page or panel
     * state before new ones are built.
     */
    private void clearActionItems() {
        infoItem = null;
        doneItem = null;
        refreshActionBar();
    }

    /**
     * The script is loaded into the web view when the button is tapped, so it runs against
     * whichever page is shown at that moment.
     */
    private ActionBarItem createActionItem(int resource, final String script) {
        return new ActionBarItem(resource, new ActionBarItem.OnActionBarItemClickListener() {
            @Override
            public void onActionBarItemClicked() {
                webView.loadUrl(script);
            }
        });
    }

    @Override
    public void onPageChanged(String routeName, String pageName) {
        // firstPage is assigned only while it is still empty, so later page changes never move the
        // back-navigation boundary.
        if (TextUtils.isEmpty(firstPage)) {
            firstPage = pageName;
        }
        currentPage = pageName;
        clearActionItems();
        // An empty route name keeps the previous title rather than clearing it.
        if (!TextUtils.isEmpty(routeName))
            title = routeName;
        // Every page gets an info button. String.valueOf turns a null routeName into the text
        // "null" so that escapeJs never receives null.
        infoItem = createActionItem(R.drawable.info_icon_action_btn, "javascript:appBtn_Info_Open('" + escapeJs(String.valueOf(routeName)) + "')");
        AppLogger.logDebug(getScreenName(), "Checkin pageName: " + pageName);
        // Only these two pages get a done button, and each has its own completion function in the
        // page.
        if (pageName.equals("frequentflyer")) {
            doneItem = createActionItem(2131230951, "javascript:appBtn_FrequentFlyer_Done()");
        } else if (pageName.equals("changeseat")) {
            doneItem = createActionItem(2131230951, "javascript:appBtn_ChangeSeat_Done()");
        }
        // On the two pages that receive prefill scripts, the view becomes visible after a 1000 ms
        // delay; every other page is made visible at once.
        switch (pageName) {
            case "findreservation":
                prefillFindReservation();
                webView.postDelayed(new Runnable() {
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                break;
            case "apis":
                prefillPassports();
                webView.postDelayed(new Runnable() {
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                break;
            default:
                webView.setVisibility(View.VISIBLE);
        }
        // clearActionItems has already refreshed once. This second refresh picks up the new items
        // and happens only while isCheckinVisible() is true.
        if (isCheckinVisible()) {
            refreshActionBar();
        }
    }

    @Override
    public void onInfoStateChanged(String title, String state) {
        // Unlike onDangerousGoodsInfoStateChanged, this clears both items first, so any done
        // button disappears while the info panel is toggled.
        clearActionItems();
        if (!TextUtils.isEmpty(title))
            this.title = title;
        // A state other than "open" or "close" leaves infoItem null after the clear, so the action
        // bar shows no info button.
        if (state.equals("open")) {
            infoItem = createActionItem(2131230951, "javascript:appBtn_Info_Close()");
        } else if (state.equals("close")) {
            // getTitle2 supplies the fallback check-in text when no title has been set yet.
            infoItem = createActionItem(R.drawable.info_icon_action_btn, "javascript:appBtn_Info_Open('" + escapeJs(getTitle2()) + "')");
        }

        refreshActionBar();
    }

    @Override
    public void onDangerousGoodsInfoStateChanged(String state) {
        // doneItem is kept as is here, and a state other than "open" or "close" leaves the
        // existing infoItem in place.
        if (state.equals("open")) {
            infoItem = createActionItem(2131230951, "javascript:appBtn_Flightplan_DangerousGoods_Close()");
        } else if (state.equals("close")) {
            // Reads the title field directly rather than getTitle2, so the localized fallback is
            // not applied.
            infoItem = createActionItem(R.drawable.info_icon_action_btn, "javascript:appBtn_Info_Open('" + escapeJs(String.valueOf(title)) + "')");
        }

        refreshActionBar();
    }

    @Override
    public void showConfirmationDialog(final boolean confirmation, final boolean changeFlight, final boolean roundTrip, String title, String message, String positiveButton, String negativeButton) {
        // When getActivity() is null no dialog is shown, and neither callback reaches the page.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, so the dialog can only be closed through one of its two buttons.
            builder.setTitle(title).setMessage(message).setCancelable(false);
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flags are checked in the order changeFlight, confirmation, roundTrip,
                    // and only the first true one gets a callback. If all are false, either button
                    // just closes the dialog without calling the page.
                    if (changeFlight) {
                        webView.loadUrl("javascript:appBtn_ChangeFlight_CallbackCancel()");
                    } else if (confirmation) {
                        webView.loadUrl("javascript:appBtn_Confirmation_CallbackCancel()");
                    } else if (roundTrip) {
                        webView.loadUrl("javascript:appBtn_Roundtrip_CallbackCancel()");
                    }
                }
            });

            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (changeFlight) {
                        webView.loadUrl("javascript:appBtn_ChangeFlight_CallbackConfirm()");
                    } else if (confirmation) {
                        webView.loadUrl("javascript:appBtn_Confirmation_CallbackConfirm()");
                    } else if (roundTrip) {
                        webView.loadUrl("javascript:appBtn_Roundtrip_CallbackConfirm()");
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onCheckinComplete() {
        // The drawer is disabled before switching to the boarding pass list that replaces the
        // check-in screen.
        setDrawerEnabled(false);
        onFragmentRequested(BoardingPassListFragment.newInstance());
    }

    @Override
    public void closeCheckin() {
        showLoginScreen();
    }

    @Override
    public void showLoadingMessage() {
        showScreenMessage(R.string.loading, getScreenName());
    }

    @Override
    public void dismissLoadingMessage() {
        dismissMessage(getScreenName());
    }

    @Override
    public boolean isOffline() {
        return !ConnectivityHelper.isNetworkAvailable();
    }

    @Override
    public void showNoConnectionMessage() {
        // The retry action removes the message, waits 500 ms on a Handler bound to the current
        // thread's looper, then starts a fresh load without saved state.
        showActionMessage(R.string.no_connection, getScreenName(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMessage(getScreenName());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadContent(null);
                    }
                }, 500);
            }
        });
    }

    @Override
    public boolean isCheckinVisible() {
        // Uses the fragment's own visibility, which gates the second action bar refresh in
        // onPageChanged.
        return isVisible();
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // Backslashes are replaced first so the backslashes added for quotes and line breaks are
        // not doubled. For example, O'Neil becomes O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void prefillFindReservation() {
        // The asset's lines are joined without separators, so a line comment in prefill.js would
        // swallow everything after it. The script is loaded first because the later SasApp calls
        // come after it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(SASApplication.getAppContext().getApplicationContext().getAssets().open("app_js/prefill.js"), "UTF-8"))) {

            String mLine;
            StringBuilder builder = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                builder.append(mLine);
            }
            final String preFillRequest = "javascript:" + builder.toString();
            webView.loadUrl(preFillRequest);
            // The last name is filled in only for a logged-in user with a non-empty profile last
            // name. The booking code is filled in independently whenever it is present.
            if (UserController.getInstance().isLoggedIn()) {
                String lastName = "";

                ProfileModel profile = UserController.getInstance().getProfile();
                if (profile != null) {
                    lastName = profile.getLastName();
                }
                if (!TextUtils.isEmpty(lastName)) {
                    final String lnRequest = "javascript:SasApp.prefillFindReservationLastname('" + escapeJs(lastName) + "')";
                    webView.loadUrl(lnRequest);
                }
            }
            if (!TextUtils.isEmpty(pnr)) {
                final String pnRequest = "javascript:SasApp.prefillFindReservationPnr('" + escapeJs(pnr) + "')";
                webView.loadUrl(pnRequest);
            }

        } catch (Exception ex) {
            AnalyticsWrapper.getInstance().trackException(ex);
        }
    }


    private void prefillPassports() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(SASApplication.getAppContext().getApplicationContext().getAssets().open("app_js/prefill.js"), "UTF-8"))) {

            String mLine;
            StringBuilder builder = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                builder.append(mLine);
            }
            final String preFillRequest = "javascript:" + builder.toString();
            webView.loadUrl(preFillRequest);
            ArrayList<PassportModel> passportsLoad = new ArrayList<>();

            // The logged-in user's stored passport goes first, followed by one passport per saved
            // passenger of that user.
            PassportModel loggedInPassport = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());

            passportsLoad.add(loggedInPassport);

            PassengerDbHelper helper = new PassengerDbHelper();

            Passenger[] passengers = helper.findPassengers(UserController.getInstance().getUserName());

            if (passengers != null) {
                for (Passenger pass : passengers) {
                    passportsLoad.add(pass.getPassport());
                }
            }

            // Each passport becomes one prefillPassport call. Null fields become empty strings,
            // and dates are formatted as dd-MM-yyyy in Locale.US, so 5 March 2030 becomes
            // 05-03-2030.
            for (PassportModel passport : passportsLoad) {
                String passportNumber = "";
                String expireDate = "";
                String issuedBy = "";
                String nationality = "";
                String firstName = "";
                String lastName = "";
                String middleName = "";
                String gender = "";
                String dateOfBirth = "";
                if (passport.getPassportNumber() != null) {
                    passportNumber = passport.getPassportNumber();
                }
                if (passport.getExpireDate() != null) {
                    expireDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(passport.getExpireDate());
                }
                if (passport.getIssuedBy() != null) {
                    issuedBy = passport.getIssuedBy();
                }

                if (passport.getNationality() != null) {
                    nationality = passport.getNationality();
                }
                if (passport.getMiddlename() != null) {
                    middleName = passport.getMiddlename();
                }
                if (passport.getFirstname() != null) {
                    firstName = passport.getFirstname();
                }
                if (passport.getLastname() != null) {
                    lastName = passport.getLastname();
                }
                if (passport.getGender() != null) {
                    gender = passport.getGender();
                }
                if (passport.getBirthDate() != null) {
                    dateOfBirth = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(passport.getBirthDate());
                }


                String addPassport = "javascript:SasApp.prefillPassport('" + escapeJs(passportNumber) + "','" + expireDate + "','" + escapeJs(issuedBy) + "','" + escapeJs(nationality) + "','" + escapeJs(firstName) + "','" + escapeJs(lastName) + "','" + escapeJs(middleName) + "','" + escapeJs(gender) + "','" + dateOfBirth + "')";
                webView.loadUrl(addPassport);
            }
        } catch (Exception ex) {
            AnalyticsWrapper.getInstance().trackException(ex);
        }
    }


    @Override
    public void checkBoardingPassButton() {
        // The injected script uses the page's $ function to test for the boarding pass button and
        // raises an alert with the localized message when it is missing. CheckInWebChromeClient
        // turns that exact text into a native dialog, so both places must use the same string
        // resource.
        final String errorMessage = "javascript:if($('#ctl00_ContentLeftRegion_CIConfirmation_btnBoardingPass').length == 0){alert('" + escapeJs(SASApplication.getInstance().getString(R.string.no_boardingpass_btn_message)) + "');}";
        webView.loadUrl(errorMessage);
    }

    final class CheckInWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming first lets the page's alert call return, so its script continues whether
            // or not a native dialog is shown.
            result.confirm();
            // Returning true below suppresses the WebView's own dialog. Only the alert raised by
            // checkBoardingPassButton, matched by its exact text, becomes a native dialog; every other alert is
            // dropped.
            if (getActivity() != null && message != null && message.equals(SASApplication.getInstance().getString(R.string.no_boardingpass_btn_message))) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(SASApplication.getInstance().getString(R.string.no_boardingpass_btn_title)).setMessage(message).setCancelable(true).setPositiveButton(SASApplication.getInstance().getString(R.string.ok), null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            return true;
        }
    }

    /**
     * Only applied to the web view in onViewCreated, so later calls have no effect on an already
     * created view.
     */
    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setLastNames(String lastNames) {
        this.lastNames = lastNames;
    }

    public void setShowFlightInfo(boolean showFlightInfo) {
        this.showFlightInfo = showFlightInfo;
    }
}
