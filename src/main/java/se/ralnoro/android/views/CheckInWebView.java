/*
 * Hosts the web-based check-in flow in a WebView and turns app-scheme URLs requested by the page
 * into calls on a MainScreenListener. A caller starts the flow with loadCheckinUrl or postCheckin.
 * Both store the listener that later callbacks report to; until one of them runs, the null-guarded
 * UI hooks do nothing. The inner client hides the view while a page loads and shows a loading or
 * offline message in its place. It also routes navigation through handleUrl, which either
 * dispatches a sasmobileappapi path to a handler or reloads the URL in this view. On the
 * check-in-complete callback it parses passenger data, sends analytics and probes the page with
 * JavaScript; the probe's answer decides whether a boarding pass is stored and which booking
 * fetches follow.
 */
package se.ralnoro.android.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import se.ralnoro.android.R;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.callbacks.MainScreenListener;
import se.ralnoro.android.helpers.BoardingPassRepository;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.GroupBookingRequestModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.bp.BoardingPassInfo;
import se.ralnoro.android.views.webviews.SasWebView;

public class CheckInWebView extends SasWebView {
    /**
     * Wall-clock millis of the first progress event of the current page; 0 means not yet started.
     * onPageStarted resets it so each page gets its own 50-second budget.
     */
    private long loadStartTime = 0; // Before loading
    /**
     * Receives every UI event from this view; assigned only by loadCheckinUrl and postCheckin.
     */
    private MainScreenListener checkInFragment;
    /**
     * True only when the latest URL seen by handleUrl was an /infomodal callback; handleUrl clears
     * it before dispatching each URL.
     */
    private boolean checkinInfo = false;
    /**
     * When set, a completed check-in sends an extra analytics event under the notification
     * category.
     */
    private boolean fromNotification = false;

    /**
     * Last dialog built by showErrorDialog; kept so a second error while it is still showing does
     * not stack another dialog.
     */
    AlertDialog alertDialog;

    /**
     * Configures the view for the check-in pages: transparent background, uncached loads, and
     * JavaScript and DOM storage on (evaluateJavascript in saveBoardingPassData relies on
     * JavaScript). It then installs the navigation client and a chrome client that enforces the
     * load timeout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public CheckInWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVisibility(View.VISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        final WebSettings webSettings = getSettings();
        // LOAD_NO_CACHE sends every load to the network instead of reusing cached pages.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        requestFocus(FOCUS_DOWN);

        setWebViewClient(new CheckInWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                AppLogger.logDebug("CheckInWebView", "progressChanged: " + progress);
                // The first progress event after onPageStarted has reset the timer starts the
                // clock for this page.
                if (loadStartTime == 0) {
                    loadStartTime = System.currentTimeMillis();
                }
                // Whole elapsed seconds; integer division truncates, so 50 999 ms gives 50, which
                // does not yet pass the > 50 check below.
                long timeOut = (System.currentTimeMillis() - loadStartTime) / 1000;  // get now - load start
                if (progress < 100) {
                    AppLogger.logDebug("CheckInWebView", "seconds since start: " + timeOut);
                    // Only unfinished loads time out. From 51 whole seconds with progress below
                    // 100, loading stops, the loading message goes, the view is hidden and the
                    // error dialog is offered.
                    if (timeOut > 50) { // 50 sec
                        view.stopLoading();
                        AppLogger.logDebug("CheckInWebView", "TIMEOUT -> Stopped.");
                        dismissLoadingMessage();
                        setVisibility(View.GONE);
                        showErrorDialog();
                    }
                } else {

                    AppLogger.logDebug("CheckInWebView", Integer.toString(progress) + "% completed in: " + timeOut + " seconds");
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // A JavaScript error whose text mentions appBtn_Back closes the check-in screen,
                // but only while the listener reports it visible.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    if (consoleMessage.message().contains("appBtn_Back")
                            && checkInFragment != null && checkInFragment.isCheckinVisible()) {
                        AppLogger.logDebug("CheckInWebView", "Popping CheckInFragment since appBtn_Back is missing.");
                        checkInFragment.closeCheckin();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }


    /**
     * Forwards to the listener and does nothing before a listener is set.
     */
    private void showLoadingMessage() {
        if (checkInFragment != null)
            checkInFragment.showLoadingMessage();
    }

    /**
     * Same null-guarded forwarding as showLoadingMessage.
     */
    private void dismissLoadingMessage() {
        if (checkInFragment != null)
            checkInFragment.dismissLoadingMessage();
    }

    /**
     * Shows a non-cancelable error dialog whose OK button closes check-in. It appears only while
     * the listener reports check-in visible, and only if no dialog from an earlier call is still
     * showing. With network it uses the generic failure strings; without network it uses the
     * error-dialog strings. Any exception while building or showing it is reported to analytics
     * instead of being thrown.
     */
    public void showErrorDialog() {
        if (checkInFragment != null && checkInFragment.isCheckinVisible()) {
            try {

                if (alertDialog == null || !alertDialog.isShowing()) {

                    // This local builder shadows the field of the same name; the field is assigned
                    // below through CheckInWebView.this.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            getContext());

                    String errorTitle;
                    String errorText;
                    if (ConnectivityHelper.isNetworkAvailable()) {
                        errorTitle = getContext().getString(R.string.we_failed);
                        errorText = getContext().getString(R.string.general_error);
                    } else {
                        errorTitle = getContext().getString(R.string.error_dialog_title);
                        errorText = getContext().getString(R.string.error_dialog_body_text);
                    }
                    // set title
                    alertDialog.setTitle(errorTitle);

                    // set dialog message
                    alertDialog
                            .setMessage(errorText)
                            .setCancelable(false)
                            .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // setCancelable(false) leaves this button as the only way out
                                    // of the dialog, and pressing it closes the check-in screen.
                                    if (checkInFragment != null)
                                        checkInFragment.closeCheckin();
                                }
                            });

                    // create alert dialog
                    CheckInWebView.this.alertDialog = alertDialog.create();

                    // show it
                    CheckInWebView.this.alertDialog.show();
                }
            } catch (Exception e) {
                AnalyticsWrapper.getInstance().trackException(e);
            }
        }
    }

    /**
     * Stores the listener before loading, so the client callbacks triggered by this load can
     * already reach it. handleUrl also calls this to load ordinary links inside the view.
     */
    public void loadCheckinUrl(String url, MainScreenListener checkinInfoListener) {
        checkInFragment = checkinInfoListener;
        loadUrl(url);
    }

    // Posts the check-in parameters as a form to the given URL.
    public void postCheckin(String url, String pnr, String hashedLastname, String[] lastnames, String language, boolean isModal, MainScreenListener checkinInfoListener) {
        // Builds a form body of key=value pairs joined by &, with values URL-encoded as UTF-8 and
        // keys left raw. Pair order follows HashMap iteration, so it is unspecified. For example,
        // pnr ABC123 and lastnames {Doe} add pnr=ABC123 and lastname_1=Doe next to mode=android,
        // design=2 and lng. Any exception is printed and no request is sent.
        try {
            checkInFragment = checkinInfoListener;
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("mode", "android");
            // Language code comes from stored preferences; the language argument goes separately
            // under id.
            postParams.put("lng", SharedPreferenceHelper.getInstance().getLanguageCode());
            if (pnr != null) {
                postParams.put("pnr", pnr);
            }
            postParams.put("design", "2");
            // isModal adds requirename=1 to the form.
            if (isModal)
                postParams.put("requirename", "1");
            if (hashedLastname != null && hashedLastname.length() > 0) {
                postParams.put("loggedin_lastname", hashedLastname);
            }

            if (lastnames != null) {
                // Last names are numbered from 1: lastname_1, lastname_2 and so on.
                for (int i = 0; i < lastnames.length; i++) {
                    postParams.put("lastname_" + (i + 1), lastnames[i]);
                }
            }

            if (language != null) {
                postParams.put("id", language);
            }

            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                if (entry != null) {
                    builder.append(entry.getKey());
                    builder.append("=");
                    // String.valueOf turns a null value into the text null before it is encoded.
                    builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    builder.append("&");
                }
            }
            // Drops the trailing &; the map always holds mode and design, so the builder is never
            // empty here.
            String postData = builder.deleteCharAt(builder.length() - 1).toString();

            byte[] postDataBytes = postData.getBytes("UTF-8");
            AppLogger.logDebug("CheckInWebView", "Checkin web fragment: " + postData);
            // postUrl sends these bytes as the body of a POST to the URL.
            postUrl(url, postDataBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by saveBoardingPassData to decide on the extra notification analytics event.
     */
    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    /**
     * Expects exactly two &-separated pairs and keeps only each value after =, ignoring the keys.
     * For example, title=Seats&subtitle=Step 2 passes (Seats, Step 2) to onPageChanged. Any other
     * pair count makes no call. A pair that does not split into exactly two parts, such as one
     * whose value contains =, gives an empty string.
     */
    private void setTitle(String query) {
        String title = "", subtitle = "";
        String[] splitinfo = query.split("&");
        if (splitinfo.length == 2) {
            String[] titlepair = splitinfo[0].split("=");
            if (titlepair.length == 2) {
                title = titlepair[1];
            }
            String[] subtitlepair = splitinfo[1].split("=");
            if (subtitlepair.length == 2) {
                subtitle = subtitlepair[1];
            }
            checkInFragment.onPageChanged(title, subtitle);
        }
    }

    /**
     * True when the latest intercepted URL was an info-modal callback.
     */
    public boolean isCheckinInfo() {
        return checkinInfo;
    }

    public void setIsCheckinInfo(boolean value) {
        checkinInfo = value;
    }

    /**
     * Handles page lifecycle, errors and navigation. It shares loadStartTime, checkinInfo,
     * fromNotification and the listener with the outer view.
     */
    private class CheckInWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Restarts the timeout clock; the first progress event of this page sets it again.
            loadStartTime = 0;

            // The view stays hidden while a page loads; the offline or loading message is shown in
            // its place.
            setVisibility(View.GONE);
            if (checkInFragment != null) {
                if (checkInFragment.isOffline()) {
                    checkInFragment.showNoConnectionMessage();
                } else {
                    showLoadingMessage();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Finishing a page only re-checks connectivity. The loading message is dismissed
            // elsewhere: by the /title callback, the timeout or an error.
            if (checkInFragment != null) {
                if (checkInFragment.isOffline()) {
                    checkInFragment.showNoConnectionMessage();
                } else {
                    AppLogger.logDebug("CheckInWebView", "OnPageFinished: "+ url);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is also called for failing subresource requests, so any such failure
            // takes this path.
            super.onReceivedError(view, request, error);
            AppLogger.logDebug("CheckInWebView", "on ReceivedError" + error.getErrorCode() + " " + error.getDescription() + " " + request.getUrl());
            setVisibility(View.GONE);
            if (checkInFragment != null) {
                if (checkInFragment.isOffline()) {
                    checkInFragment.showNoConnectionMessage();
                } else {
                    dismissLoadingMessage();
                    // Connection errors should not display a dialog-popup.
                    if (error.getErrorCode() != -6 && error.getErrorCode() != -15)
                        showErrorDialog();
                }

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Older callback signature with the same hiding and dialog logic.
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLogger.logDebug("CheckInWebView", "on ReceivedError" + errorCode + " " + description + " " + failingUrl);
            setVisibility(View.GONE);
            if (checkInFragment != null) {
                if (checkInFragment.isOffline()) {
                    checkInFragment.showNoConnectionMessage();
                } else {
                    // Analytics label has the form description | code, sent under the
                    // checkin-error category with the failing URL as action.
                    String label = String.format("%s | %s", description, errorCode);
                    AnalyticsWrapper.getInstance().sendEvent(getResources().getString(R.string.GA_CheckinErrorEventCatergory),
                            failingUrl, label, 0L);
                    dismissLoadingMessage();
                    // Connection errors should not display a dialog-popup.
                    if (errorCode != WebViewClient.ERROR_CONNECT)
                        showErrorDialog();
                }

            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            // API 24+ entry point; the request's URL goes straight to handleUrl.
            Uri url = request.getUrl();
            return handleUrl(url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older entry point: spaces are replaced by %20 before parsing into a Uri, and other
            // characters are left as they are.
            String escapeValues = url.replace(" ", "%20");
            AppLogger.logDebug("CheckInWebView", escapeValues);
            Uri uri = Uri.parse(escapeValues);
            return handleUrl(uri);
        }

        /**
         * Returns true, so the WebView skips its own load, for any sasmobileappapi URL, whether or
         * not its path matches a handler. Any other URL is passed to loadCheckinUrl and false is
         * returned. An exception in a handler is reported to analytics and also yields false,
         * because res is set only after the dispatch.
         */
        private boolean handleUrl(Uri url) {
            boolean res = false;
            try {
                // Cleared for every URL so the flag reflects only the latest one.
                checkinInfo = false;
                if (isAppCallback(url)) {
                    AppLogger.logDebug("CheckInWebView", url.toString());
                    AppLogger.logDebug("CheckInWebView", "----------------------------------------");
                    if (matchesPath(url, "/title")) {
                        if (url.getQuery() != null) {
                            setTitle(url.getQuery());
                        }
                        dismissLoadingMessage();
                    } else if (matchesPath(url, "/infomodal")) {
                        checkinInfo = true;
                        if (url.getQuery() != null) {
                            showInfoModal(url.getQuery());
                        }
                    } else if (matchesPath(url, "/flightplandangerous")) {
                        if (url.getQuery() != null) {
                            showDangerousFlightPlan(url.getQuery());
                        }
                    } else if (matchesPath(url, "/confirmationconfirm")) {
                        showConfirmation(url, true, false, false);
                    } else if (matchesPath(url, "/changeflightconfirm")) {
                        showConfirmation(url, false, true, false);
                    } else if (matchesPath(url, "/checkincomplete")) {
                        // This means checkin done!
                        saveBoardingPassData(url);
                        // onCheckinComplete runs as soon as saveBoardingPassData returns; the
                        // JavaScript probe started there answers asynchronously later.
                        checkInFragment.onCheckinComplete();
                    } else if (matchesPath(url, "/getview")) {
                        handleGetView();
                    } else if (matchesPath(url, "/roundtripconfirm")) {
                        showConfirmation(url, false, false, true);
                    }
                    res = true;
                } else {
                    // All other urls are loaded through the checkInFragment.
                    loadCheckinUrl(url.toString(), checkInFragment);
                }
            } catch (Exception exception) {
                AnalyticsWrapper.getInstance().trackException(exception);
            }
            return res;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Defers to the default WebViewClient handling, which cancels the load on an SSL
            // error.
            super.onReceivedSslError(view, handler, error);
        }

        private void handleGetView() {
            checkInFragment.checkBoardingPassButton();
        }

        /**
         * Parses the /checkincomplete query into a BoardingPassInfo, reports check-in analytics,
         * then probes the page for the boarding-pass button. handleBoardingPassResult uses the
         * probe's answer to decide what is stored and fetched. Without a query, none of this
         * happens.
         */
        private void saveBoardingPassData(Uri url) {
            String query = url.getQuery();
            if (query == null) {
                return;
            }
            final BoardingPassInfo boardingPassInfo = new BoardingPassInfo();
            AppLogger.logDebug("CheckInWebView", "saveBoardingPassData uri: " + url.toString());
            String[] parsedQuery = query.split("&");
            // Only pairs that split into exactly two parts are used; unknown keys are skipped and
            // a repeated key overwrites the earlier value. Several passengers arrive
            // comma-separated within firstNames and lastNames, which handleBoardingPassResult
            // later splits on commas.
            for (int ix = 0; ix <= parsedQuery.length - 1; ix++) {
                AppLogger.logDebug(CheckInWebView.class.getName(), parsedQuery[ix]);
                String[] splitinfo = parsedQuery[ix].split("=");
                if (splitinfo.length == 2) {
                    switch (splitinfo[0]) {
                        case "pnr":
                            String pnr = splitinfo[1];
                            AppLogger.logDebug(CheckInWebView.class.getName(), pnr);
                            boardingPassInfo.setPnr(pnr);
                            break;
                        case "firstNames":
                            String firstName = splitinfo[1];
                            AppLogger.logDebug(CheckInWebView.class.getName(), firstName);
                            boardingPassInfo.setFirstName(firstName);
                            break;
                        case "lastNames":
                            String lastName = splitinfo[1];
                            AppLogger.logDebug(CheckInWebView.class.getName(), lastName);
                            boardingPassInfo.setLastName(lastName);
                            break;
                        case "flightnumbers":
                            String flightNum = splitinfo[1];
                            AppLogger.logDebug(CheckInWebView.class.getName(), flightNum);
                            boardingPassInfo.setFlightNum(flightNum);
                            break;
                    }
                }
            }

            // Analytics part
            final Booking booking = BookingController.getInstance().getBooking(boardingPassInfo.getPnr());
            // Cutoff is now plus 22 hours. A stored booking whose next leg departs after it gets
            // the before-22-hours label; otherwise, including when no booking is stored, it gets
            // the after label. Departure is in epoch seconds, hence the * 1000; a departure 30
            // hours from now gives the before label.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR, 22);
            String checkinTypeLabel;
            if (booking != null && new Date(booking.getNextLeg().getDeparture_gmt_ts() * 1000L).after(cal.getTime())) {
                checkinTypeLabel = getResources().getString(R.string.ga_label_check_in_before_22_hrs);
            } else {
                checkinTypeLabel = getResources().getString(R.string.ga_label_check_in_after_22_hrs);
            }

            // Label combines the type with the number of query pairs, e.g. label | 4 for four
            // pairs; it counts pairs, not passengers.
            String gaLabel = String.format("%s | %s", checkinTypeLabel, parsedQuery.length);

            AppLogger.logDebug("CheckInWebView", "Ga action: Passengers checked in label: " + checkinTypeLabel);

            AnalyticsWrapper.getInstance().sendEvent(
                    getResources().getString(R.string.ga_category_check_in),
                    getResources().getString(R.string.ga_action_check_in),
                    gaLabel, 0L);

            if (fromNotification) {
                AppLogger.logDebug("CheckInWebView", "Ga action: Checked-in from notification label: " + checkinTypeLabel);

                // Same label as the main event, sent under the notification category and action.
                gaLabel = String.format("%s | %s", checkinTypeLabel, parsedQuery.length);
                AnalyticsWrapper.getInstance().sendEvent(
                        getResources().getString(R.string.ga_category_check_in_from_notification),
                        getResources().getString(R.string.ga_action_check_in_from_notification),
                        gaLabel, 0L);
            }

            // Evaluates to true or false depending on whether the page's jQuery finds the
            // boarding-pass button element.
            String boardingPassCheckWebViewScript = "(function() { return ($('#ctl00_ContentLeftRegion_CIConfirmation_btnBoardingPass').length == 0) ? false : true;})();";
            // The response string arrives later on the callback. Any response other than false,
            // including one from a failed script, takes the has-boarding-pass branch.
            evaluateJavascript(boardingPassCheckWebViewScript, response -> handleBoardingPassResult(booking, boardingPassInfo, response));
        }

        /**
         * With no boarding-pass button, the booking's next fetch is set to 48 hours after its last
         * leg arrives; the booking is fetched first if it is not stored. With a button, the pass
         * is saved if absent. If the booking is missing or has no unchecked departing legs, it is
         * fetched and its next fetch is set to ten minutes from now. Both branches end by starting
         * BoardingPassController's fetch before any async booking fetch returns.
         */
        private void handleBoardingPassResult(Booking booking, BoardingPassInfo boardingPassInfo, String response) {
            if ("false".equalsIgnoreCase(response)) {
                if (booking == null) {
                    String lastName = null;
                    if (boardingPassInfo.getLastName() != null) {
                        // Only the first of the comma-separated last names is used for the
                        // single-booking lookup.
                        lastName = boardingPassInfo.getLastName().split(",")[0];
                    }
                    boolean flightInfoMode = false;
                    BookingController.getInstance().fetchSingleBooking(boardingPassInfo.getPnr(), lastName, flightInfoMode, new BookingController.BookingCallback() {
                        @Override
                        public void onError(ApiStatusModel statusModel, String url) {
                            // A GROUP_BOOKING status retries as a group request listing every
                            // traveler, with names paired by position; unequal list lengths or a
                            // missing name list fetch nothing. For example, Ann,Bo and Lind,Berg
                            // give travelers (Ann, Lind) and (Bo, Berg).
                            if (statusModel == ApiStatusModel.GROUP_BOOKING) {
                                if (boardingPassInfo.getLastName() == null || boardingPassInfo.getFirstName() == null) {
                                        return;
                                }
                                String[] lastNames = boardingPassInfo.getLastName().split(",");
                                String[] firstNames = boardingPassInfo.getFirstName().split(",");
                                if (lastNames.length != firstNames.length) {
                                    return;
                                }
                                GroupBookingRequestModel request = new GroupBookingRequestModel();
                                // The callback's second argument is what goes into the request's
                                // pnr.
                                request.setPnr(url);
                                int ix = 0;
                                while (ix < lastNames.length) {
                                    request.getTravelers().add(new GroupBookingRequestModel.Travelers(firstNames[ix], lastNames[ix]));
                                    ix +=1;
                                }
                                BookingController.getInstance().fetchGroupBookingRequest(request, new BookingController.BookingCallback() {
                                    @Override
                                    public void onError(ApiStatusModel statusModel, String message) {
                                        Log.d("CheckInWebView", "Fetch booking failed");
                                    }
                                    @Override
                                    public void onLoaded(Booking booking) {
                                        // 600000 ms sets the next boarding-pass fetch ten minutes
                                        // from now.
                                        booking.setNextBoardingPassFetch(new Date(System.currentTimeMillis() + 600000L));
                                    }
                                });
                            } else {
                                Log.d("CheckInWebView", "Fetch booking failed");
                            }
                        }
                        @Override
                        public void onLoaded(Booking booking) {
                            // Arrival is in epoch seconds; adding 172800 s (48 hours) before
                            // converting to millis puts the next fetch two days after the last leg
                            // lands.
                            booking.setNextBoardingPassFetch(new Date((booking.getLastLeg().getArrival_gmt_ts() + 172800) * 1000L));
                        }
                    });
                } else {
                    booking.setNextBoardingPassFetch(new Date((booking.getLastLeg().getArrival_gmt_ts() + 172800) * 1000L));
                }
            } else {
                //Has BP
                BoardingPassRepository boardingPassRepository = new BoardingPassRepository();
                AppLogger.logDebug(CheckInWebView.class.getName(), ""+ boardingPassRepository.contains(boardingPassInfo));
                // Saving is skipped when the repository already reports this pass as stored.
                if (!boardingPassRepository.contains(boardingPassInfo)) {
                    boardingPassRepository.save(boardingPassInfo);
                }
                // The booking is refreshed only when it is not stored locally or has no unchecked
                // departing legs left; otherwise it is left unchanged.
                if (booking == null || !booking.hasUncheckedDepartingLegs()) {
                    String lastName = null;
                    if (boardingPassInfo.getLastName() != null) {
                        lastName = boardingPassInfo.getLastName().split(",")[0];
                    }
                    boolean flightInfoMode = false;
                    BookingController.getInstance().fetchSingleBooking(boardingPassInfo.getPnr(), lastName, flightInfoMode, new BookingController.BookingCallback() {
                        @Override
                        public void onError(ApiStatusModel statusModel, String url) {
                            // Same group-booking fallback as in the no-boarding-pass branch.
                            if (statusModel == ApiStatusModel.GROUP_BOOKING) {
                                if (boardingPassInfo.getLastName() == null || boardingPassInfo.getFirstName() == null) {
                                    return;
                                }
                                String[] lastNames = boardingPassInfo.getLastName().split(",");
                                String[] firstNames = boardingPassInfo.getFirstName().split(",");

                                if (lastNames.length != firstNames.length) {
                                    return;
                                }

                                GroupBookingRequestModel request = new GroupBookingRequestModel();
                                request.setPnr(url);
                                int ix = 0;
                                while (ix < lastNames.length) {
                                    request.getTravelers().add(new GroupBookingRequestModel.Travelers(firstNames[ix], lastNames[ix]));
                                    ix +=1;
                                }
                                BookingController.getInstance().fetchGroupBookingRequest(request, new BookingController.BookingCallback() {
                                    @Override
                                    public void onError(ApiStatusModel statusModel, String message) {
                                      Log.d("CheckInWebView", "Fetch booking failed");
                                    }
                                    @Override
                                    public void onLoaded(Booking booking) {
                                        booking.setNextBoardingPassFetch(new Date(System.currentTimeMillis() + 600000L));
                                    }
                                });
                            } else {
                                Log.d("CheckInWebView", "Fetch booking failed");
                            }
                        }
                        @Override
                        public void onLoaded(Booking booking) {
                             // Ten minutes from now, unlike the 48 hours after arrival used when
                             // no boarding-pass button was found.
                             booking.setNextBoardingPassFetch(new Date(System.currentTimeMillis() + 600000L));
                        }
                    });
                }
            }
            // Runs for every probe result and does not wait for the asynchronous booking fetches
            // above.
            BoardingPassController.getInstance().startFetch();
        }

        private boolean isAppCallback(Uri url) {
            // Intercepted callbacks are recognised by URL scheme alone.
            return "sasmobileappapi".equals(url.getScheme());
        }

        /**
         * True only for an app-callback URL whose Uri path equals the text exactly,
         * case-sensitive; authority and query play no part. Exceptions are logged and count as no
         * match.
         */
        private boolean matchesPath(Uri url, String text) {
            AppLogger.logDebug("CheckInWebView", "Path "+url.getPath()+" matches "+text);
            try {
                if (isAppCallback(url) && text.equals(url.getPath())) {
                    return true;
                }
            } catch (Exception ex) {
                AppLogger.logError("CheckInWebView", "Failed to match callback string", ex);
            }

            return false;
        }

        /**
         * sasmobileappapi://infomodal?header=header&content=content
         */
        private void showInfoModal(String query) {
            // Two pairs: the first value is the header and the second the content, passed as
            // (content, header), so header=Bags&content=Two allowed gives ("Two allowed", "Bags").
            // One pair passes an empty first argument and its value second. Any other pair count
            // does nothing.
            String[] parsedQuery = query.split("&");
            String content = "", header = "";
            if (parsedQuery.length == 2) {
                String[] headerinfo = parsedQuery[0].split("=");
                if (headerinfo.length == 2) {
                    header = headerinfo[1];
                }
                String[] contentinfo = parsedQuery[1].split("=");
                if (contentinfo.length == 2) {
                    content = contentinfo[1];
                }

                checkInFragment.onInfoStateChanged(content, header);
            } else if (parsedQuery.length == 1) {
                String[] contentinfo = parsedQuery[0].split("=");
                if (contentinfo.length == 2) {
                    content = contentinfo[1];
                    checkInFragment.onInfoStateChanged("", content);
                }
            }
        }

        /**
         * Reads the title, text, confirmBtn and cancelBtn query parameters, trimmed, with missing
         * ones as empty strings. With linkButtons the two button labels are passed in swapped
         * order. For example, confirmBtn=Yes&cancelBtn=No passes (No, Yes) for
         * /confirmationconfirm and (Yes, No) for the change-flight and round-trip paths.
         */
        private void showConfirmation(Uri url, boolean linkButtons, boolean isChangeFlight, boolean isRoundTrip) {
            String title = url.getQueryParameter("title");
            if (title != null) {
                title = title.trim();
            } else {
                title = "";
            }

            String text = url.getQueryParameter("text");
            if (text != null) {
                text = text.trim();
            } else {
                text = "";
            }

            String confirmBtn = url.getQueryParameter("confirmBtn");
            if (confirmBtn != null) {
                confirmBtn = confirmBtn.trim();
            } else {
                confirmBtn = "";
            }

            String cancelBtn = url.getQueryParameter("cancelBtn");
            if (cancelBtn != null) {
                cancelBtn = cancelBtn.trim();
            } else {
                cancelBtn = "";
            }

            checkInFragment.showConfirmationDialog(linkButtons, isChangeFlight, isRoundTrip, title, text, linkButtons ? cancelBtn : confirmBtn, linkButtons ? confirmBtn : cancelBtn);
        }

        /**
         * Shows the danger page.
         */
        private void showDangerousFlightPlan(String query) {
            // Splits the whole query on =, so only a single key=value whose value holds no further
            // = reaches the listener. For example, page=info.html passes info.html.
            String[] parsedQuery = query.split("=");
            if (parsedQuery.length == 2) {
                String url = parsedQuery[1];
                checkInFragment.onDangerousGoodsInfoStateChanged(url);
            }
        }
    }
}
