/*
 * Turns an incoming Intent into navigation inside the Main activity. handleIntent first asks
 * parseDeepLinkParams to map the URI host, lowercased, and its query values to a small string map
 * keyed by "_method". It then switches on that value to select a tab, hide the toolbar and add or
 * replace fragments. When the parser gives no map, because it does not know the host or a required
 * query value failed its check, a second host-based switch handles booking details, booking list,
 * web check-in and booking search links. Connection links go through openConnect or
 * openConnectionEvent, which show a login dialog when no user is logged in; a static flag keeps
 * one call from running inside another.
 */
package se.ralnoro.android.helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.BoardingPassGroupAdapter;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.ArlandaExpressFragment;
import se.ralnoro.android.fragments.FlytogetFragment;
import se.ralnoro.android.fragments.RejseplanenFragment;
import se.ralnoro.android.fragments.UberFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassPagerFragment;
import se.ralnoro.android.fragments.bookings.BookingDetailsFragment;
import se.ralnoro.android.fragments.bookings.BookingsListFragment;
import se.ralnoro.android.fragments.cep.BookingSearchFragment;
import se.ralnoro.android.fragments.checkin.CheckInWebFragment;
import se.ralnoro.android.fragments.connection.ConnectionDetailFragment;
import se.ralnoro.android.fragments.connection.ConnectionsFragment;
import se.ralnoro.android.fragments.settings.LogInFragment;
import se.ralnoro.android.fragments.media.NewspapersFragment;
import se.ralnoro.android.fragments.eurobonus.EuroBonusFragment;
import se.ralnoro.android.fragments.eurobonus.ProfileDetailsFragment;
import se.ralnoro.android.fragments.passengerlist.PassengerListFragment;
import se.ralnoro.android.fragments.passengerlist.RateCrewFragment;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressPushAdditional;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.connection.RequestPersonalInformationDialogModel;
import se.ralnoro.android.models.flytoget.FlytogetModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenPushAdditional;
import se.ralnoro.android.ui.checkin.SpecialCheckinInformationFragment;

/**
 * All members are static, and the only state kept between calls is the shared handlingDeepLink
 * flag.
 */
public class DeepLinkHandler {

    /**
     * Shared by every Main instance because it is static. handleIntent sets it on entry and clears
     * it on both of its exits, so a call made while another is still running returns without
     * acting.
     */
    private static boolean handlingDeepLink = false;

    /**
     * Intent extra key for a boolean: when true, a booking-details link opens the deletion variant
     * of BookingDetailsFragment instead of the normal one.
     */
    private static final String DELETE_BOOKING_EXTRA = "DELETE_BOOKING_EXTRA";
    /**
     * Most DEEP_LINK_* values serve twice: as a URI host, matched ignoring case, and as the
     * "_method" value stored in the parameter map. The booking-details, booking-list and CEP
     * values are different. The parser has no case for them and returns null, so handleIntent
     * compares them as exact hosts in its fallback branch.
     */
    private static final String DEEP_LINK_UBER_METHOD = "DEEP_LINK_UBER_METHOD";
    private static final String DEEP_LINK_TO_BOOKING_DETAILS_METHOD = "DEEP_LINK_TO_BOOKING_DETAILS_METHOD";
    private static final String DEEP_LINK_TO_BOOKING_LIST_METHOD = "DEEP_LINK_TO_BOOKING_LIST_METHOD";
    private static final String DEEP_LINK_TO_CEP_METHOD = "DEEP_LINK_TO_CEP_METHOD";
    private static final String DEEP_LINK_FLYTOGET_METHOD = "DEEP_LINK_FLYTOGET_METHOD";
    private static final String DEEP_LINK_ARLANDA_EXPRESS_METHOD = "DEEP_LINK_ARLANDA_EXPRESS_METHOD";
    private static final String DEEP_LINK_REJSEPLANEN_METHOD = "DEEP_LINK_REJSEPLANEN_METHOD";

    // Connections
    private static final String DEEP_LINK_CONNECTION_DISCONNECTED_METHOD = "DEEP_LINK_CONNECTION_DISCONNECTED_METHOD";
    private static final String DEEP_LINK_CONNECTION_ACCEPTED_METHOD = "DEEP_LINK_CONNECTION_ACCEPTED_METHOD";
    /**
     * This value and DEEP_LINK_CONNECTION_DISCONNECTED_METHOD both open the same connections list
     * with a null secret, while the accepted and flight-event values both go to
     * openConnectionEvent.
     */
    private static final String DEEP_LINK_CONNECTIONS_METHOD = "DEEP_LINK_CONNECTIONS_METHOD";
    private static final String DEEP_LINK_CONNECTION_FLIGHT_EVENT = "DEEP_LINK_CONNECTION_FLIGHT_EVENT";

    /**
     * Handle intents from push notifications and app links and open the matching screen.
     * @param intent the starting intent
     * @param activity the main activity which can handle the deep links
     */
    public static void handleIntent(Intent intent, Main activity) {
        // Re-entry guard: a call that arrives while another is in progress is dropped, not queued.
        if(handlingDeepLink) return;
        handlingDeepLink = true;

        // A null intent changes nothing on screen, and the flag is still reset at the end.
        if(intent != null) {

            int flags = intent.getFlags();
            // An activity relaunched from the recent-apps list gets its original intent back with
            // this flag set, and returning here keeps that old link from reopening its screen. The
            // flag has to be cleared before this early return, or every later call would be
            // skipped.
            if((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                handlingDeepLink = false;
                return;
            }

            // Read once per call; in each check-in case below it picks between replacing with
            // SpecialCheckinInformationFragment and adding CheckInWebFragment.
            boolean isSpecialCheckinEnabled = SharedPreferenceHelper.getInstance().isSpecialCheckinEnabled();

            // Each recognised case sets this to true and the final else resets it to false; when
            // it ends true, the activity's intent is cleared.
            boolean cancelNotificationMessage = false;
            // A null map means the parser did not recognise the host or a required value failed
            // its check, for example a check-in link whose pnr is not six characters long.
            HashMap<String, String> params = parseDeepLinkParams(intent);

            if(params == null) {
                Uri deepLinkUri = intent.getData();
                if(deepLinkUri != null) {
                    // The raw host is used here without lowercasing, so these equals checks are
                    // case-sensitive, unlike the parser's.
                    String scheme = deepLinkUri.getHost();
                    if(DEEP_LINK_TO_BOOKING_DETAILS_METHOD.equals(scheme)) {
                        // Each fallback case selects tab 0 and hides the toolbar before changing
                        // fragments, and most cases in the map branch begin the same way.
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        // pnr and LASTNAME are read from intent extras, not from the URI query.
                        if(intent.getBooleanExtra(DELETE_BOOKING_EXTRA, false)) {
                            activity.replaceFragment(BookingDetailsFragment.newInstanceForDeletion(intent.getStringExtra("pnr"), intent.getStringExtra("LASTNAME")));
                        } else {
                            activity.replaceFragment(BookingDetailsFragment.newInstance(intent.getStringExtra("pnr"), intent.getStringExtra("LASTNAME")));
                        }
                        cancelNotificationMessage = true;
                    } else if(DEEP_LINK_TO_BOOKING_LIST_METHOD.equals(scheme)) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        activity.replaceFragment(BookingsListFragment.newInstance());
                        cancelNotificationMessage = true;
                    } else if(scheme != null && scheme.contains("airline.example") && deepLinkUri.getPath() != null && deepLinkUri.getPath().contains("cki")) {
                        String idKey = intent.getData().getQueryParameter("id");
                        if(idKey != null) {
                            activity.selectTab(0);
                            activity.setToolbarVisible(false);
                            if(isSpecialCheckinEnabled) {
                                activity.replaceFragment(SpecialCheckinInformationFragment.newInstanceWithId(idKey));
                            } else {
                                activity.addFragment(CheckInWebFragment.newInstanceWithId(idKey), false);
                            }
                        }
                        // Without an id nothing opens, yet the link still counts as handled and
                        // the intent is cleared.
                        cancelNotificationMessage = true;
                    } else if(DEEP_LINK_TO_CEP_METHOD.equals(scheme)) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        activity.replaceFragment(BookingSearchFragment.newInstance());
                        cancelNotificationMessage = true;
                    }
                }
                // Runs for every intent that reaches this branch, whether or not a case matched;
                // an intent without a notificationId extra passes -1.
                NotificationHelper.cancel(activity.getApplicationContext(), intent.getIntExtra("notificationId", -1));
            } else {
                // A map from parseConnectParams with an empty id has no "_method" key, so such a
                // link opens nothing and leaves the intent in place.
                if (params.containsKey("_method")) {
                    cancelNotificationMessage = true;

                    // Uses case-sensitive equals, unlike the other cases; the parser always stores
                    // lowercase "checkin", so the comparison holds.
                    if(params.get("_method").equals("checkin")) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        if (params.containsKey("lastnames")) {
                            boolean checkinNotFound = true;

                            // Names are comma separated, after the parser turned '+' into spaces.
                            // For "DOE,SMITH" the two names are looked up together with the pnr.
                            String[] names = params.get("lastnames").split(",");
                            if (names.length > 0) {
                                ArrayList<BoardingPass> list = BoardingPassController.getInstance().getPassesByPnrAndNames(params.get("pnr"), names);
                                // Stored passes are shown only when one exists for every name, for
                                // example two passes for two names; the list fragment is added
                                // first, then the pager. Any shortfall opens web check-in with the
                                // pnr and names instead.
                                if (list.size() == names.length) {
                                    checkinNotFound = false;

                                    activity.addFragment(BoardingPassListFragment.newInstance(), false);
                                    activity.addFragment(BoardingPassPagerFragment.newInstance(list), false);
                                }
                            }
                            if(checkinNotFound) {
                                String pnr = params.get("pnr");
                                String lastnames = params.get("lastnames");
                                boolean fromNotification = false;
                                // The parser stores "fromNotification" whenever the query has that
                                // parameter, whatever its value, so its presence alone marks a
                                // notification tap and sends the analytics event.
                                if(params.containsKey("fromNotification")) {
                                    fromNotification = true;
                                    AppLogger.logDebug("Main", "Ga action: Clicked notification label: Clicked check-in notification");
                                    AnalyticsWrapper.getInstance().sendEvent("Push notifications", "Clicked notification", "Clicked check-in notification", 0L);
                                }

                                activity.addFragment(CheckInWebFragment.newInstance(pnr, lastnames, true, fromNotification), false);
                            }
                        } else if (params.containsKey("openCheckin")) {
                            if(isSpecialCheckinEnabled) {
                                activity.replaceFragment(SpecialCheckinInformationFragment.newEmptyInstance());
                            } else {
                                activity.addFragment(CheckInWebFragment.newInstance(), false);
                            }
                        }
                    } else if(params.get("_method").equalsIgnoreCase("checkin_shortcut")) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        if(params.containsKey("lastnames")) {
                            if(isSpecialCheckinEnabled) {
                                activity.replaceFragment(SpecialCheckinInformationFragment.newInstance(params.get("pnr"), params.get("lastnames"), true, false));
                            } else {
                                activity.addFragment(CheckInWebFragment.newInstance(params.get("pnr"), params.get("lastnames"), true, false), false);
                            }
                        } else {
                            if(isSpecialCheckinEnabled) {
                                activity.replaceFragment(SpecialCheckinInformationFragment.newEmptyInstance());
                            } else {
                                activity.addFragment(CheckInWebFragment.newInstance(), false);
                            }
                        }
                    } else if(params.get("_method").equalsIgnoreCase("checkin_sms")) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        // "b" holds either the token or, when the token was empty, the raw "c"
                        // value from the link, and both pass through TokenDecoder.decodeToken.
                        String pnr = TokenDecoder.decodeToken(params.get("b"));
                        String passengerName = null;

                        // Passenger names come only from a booking already stored locally; if none
                        // is found, check-in opens with a null name.
                        Booking booking = BookingController.getInstance().getBooking(pnr);

                        if(booking != null) {
                            passengerName = booking.getTravellersLastnames();
                        }

                        if(isSpecialCheckinEnabled) {
                            activity.replaceFragment(SpecialCheckinInformationFragment.newInstance(pnr, passengerName, true, false));
                        } else {
                            activity.addFragment(CheckInWebFragment.newInstance(pnr, passengerName, true), false);
                        }
                    } else if(params.get("_method").equalsIgnoreCase("booking")) {
                        // Only switches tabs: no fragment is added and the toolbar is left as it
                        // is.
                        activity.selectTab(1);
                    } else if(params.get("_method").equalsIgnoreCase("bookingPnr")) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);

                        // If the link had no pnr query, the lookup gets null; when no booking is
                        // found, only the tab and toolbar change.
                        Booking booking = BookingController.getInstance().getBooking(params.get("pnr"));

                        if(booking != null) {
                            activity.addFragment(BookingDetailsFragment.newInstanceFor(booking), false);
                        }
                    } else if(params.get("_method").equalsIgnoreCase("boardingpass")) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        String nameKey = params.get("nameKey");
                        String flightkey = params.get("flightKey");
                        String uniqueKey = params.get("uniquekey");
                        String name = params.get("list");

                        // The first non-empty key wins, in this order: nameKey, flightKey,
                        // uniquekey, list. A link carrying both nameKey and flightKey opens only
                        // the passes for that name.
                        if(nameKey != null && nameKey.length() > 0) {
                            activity.addFragment(BoardingPassPagerFragment.newInstance(BoardingPassController.getInstance().getNamePasses(nameKey)), false);
                        } else if(flightkey != null && flightkey.length() > 0) {
                            // The flight-grouped list is added even when no passes match; the
                            // pager follows only when the lookup returns at least one pass.
                            activity.addFragment(BoardingPassListFragment.newInstance(BoardingPassGroupAdapter.GroupingMode.FLIGHTS), false);
                            ArrayList<BoardingPass> pass = BoardingPassController.getInstance().getFlightPasses(flightkey);
                            if(pass != null && !pass.isEmpty()) {
                                activity.addFragment(BoardingPassPagerFragment.newInstance(pass), false);
                            }
                        } else if(uniqueKey != null && uniqueKey.length() > 0) {
                            activity.addFragment(BoardingPassPagerFragment.newInstance(BoardingPassController.getInstance().getPassAsList(uniqueKey)), false);
                        } else if(name != null && name.length() > 0) {
                            // The content of the list value is not used; any non-empty value opens
                            // the plain pass list.
                            activity.addFragment(BoardingPassListFragment.newInstance(), false);
                        }
                    } else if(params.get("_method").equalsIgnoreCase("digitalmedia")) {
                        // The tab must be selected, and its transaction carried out, first so that
                        // getRootFragmentTag resolves to that tab's fragment, also on a new Main. If
                        // the fragment is not a NewspapersFragment, or is null, only the reset happens.
                        activity.selectTab(4);
                        activity.getSupportFragmentManager().executePendingTransactions();

                        String tag = activity.getRootFragmentTag();
                        BaseFragment f = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                        if(f instanceof NewspapersFragment) {
                            // The parser sets "deleteMode" only for the /deleteAll path, which
                            // opens the downloads view with true; other links select the
                            // newspapers tab of the fragment.
                            if(params.containsKey("deleteMode")) {
                                ((NewspapersFragment)f).openDownloads(true);
                            } else {
                                ((NewspapersFragment)f).onOptionSelected(NewspapersFragment.Tab.NEWSPAPERS);
                            }
                        }
                        activity.setToolbarVisible(false);
                    } else if(params.get("_method").equalsIgnoreCase("eurobonus")) {
                        activity.selectTab(0);
                        // Needs a logged-in user for whom hasEbNumber() is true; otherwise only
                        // tab 0 is selected and the toolbar stays visible.
                        if (UserController.getInstance().isLoggedIn() && UserController.getInstance().hasEbNumber()) {
                            activity.setToolbarVisible(false);
                            activity.addFragment(EuroBonusFragment.newInstanceWithDeepLink(true), false);
                        }
                    } else if(params.get("_method").equalsIgnoreCase("passport")) {
                        // When no user is logged in nothing changes on screen, though the link
                        // still counts as handled.
                        if(UserController.getInstance().isLoggedIn()) {
                            activity.selectTab(7);
                        }
                    } else if(params.get("_method").equalsIgnoreCase("login")) {
                        // A user who is already logged in gets nothing opened; the login screen
                        // appears only when needed.
                        if(!UserController.getInstance().isLoggedIn()) {
                            activity.selectTab(0);
                            activity.setToolbarVisible(false);
                            activity.addFragment(new LogInFragment(), false);
                        }
                    } else if("ratecrew".equalsIgnoreCase(params.get("_method"))) {
                        RateCrewFragment fragment = RateCrewFragment.newInstance(params.get("flightNo"), params.get("departureDate"));
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        activity.addFragment(fragment, false);
                    } else if(params.get("_method").equalsIgnoreCase("mysas")) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                    } else if(params.get("_method").equalsIgnoreCase("connect")) {
                        // openConnect reads the secret from "id" and shows a login dialog instead
                        // when no user is logged in.
                        openConnect(params, activity);
                    } else if (params.get("_method").equalsIgnoreCase("requestPersonalInformation")) {
                        activity.selectTab(15);
                        activity.setToolbarVisible(false);
                        // Token and message are both non-empty here, because the parser returns
                        // null otherwise.
                        activity.addFragment(ProfileDetailsFragment.newInstance(new RequestPersonalInformationDialogModel(params.get("token"), params.get("message"))), false);
                    } else if(params.get("_method").equalsIgnoreCase(DEEP_LINK_CONNECTION_DISCONNECTED_METHOD) || params.get("_method").equalsIgnoreCase(DEEP_LINK_CONNECTIONS_METHOD)) {
                        activity.selectTab(15);
                        activity.setToolbarVisible(false);
                        activity.addFragment(ConnectionsFragment.newInstanceWithSecret(null), false);
                    } else if(params.get("_method").equalsIgnoreCase(DEEP_LINK_CONNECTION_ACCEPTED_METHOD)) {
                        openConnectionEvent(params, activity);
                    } else if(params.get("_method").equalsIgnoreCase(DEEP_LINK_CONNECTION_FLIGHT_EVENT)) {
                        openConnectionEvent(params, activity);
                    } else if(params.get("_method").equalsIgnoreCase("requestPersonalInformationAccepted") || params.get("_method").equalsIgnoreCase("requestPersonalInformationDeclined")) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        activity.addFragment(PassengerListFragment.newInstance(), false);
                    } else if(params.get("_method").equalsIgnoreCase(DEEP_LINK_UBER_METHOD)) {

                        String airportCode = params.get("airportCode");
                        String direction   = params.get("direction");

                        // The parser stores both values even when the query lacks them, so they
                        // are checked here; if either is missing or empty, the screen is left
                        // unchanged.
                        if(!TextUtils.isEmpty(airportCode) && !TextUtils.isEmpty(direction)) {
                            activity.selectTab(0);
                            activity.setToolbarVisible(false);

                            AnalyticsWrapper.getInstance().sendEvent(
                                    activity.getString(R.string.ga_category_uber), activity.getString(R.string.ga_action_uber_picker_view),
                                    activity.getString(R.string.ga_label_uber_from_notification), 0L);

                            // "from" selects the from-airport mode; any other non-empty direction,
                            // such as "to", passes false.
                            activity.replaceFragment(UberFragment.newInstance(airportCode, direction.equals("from")));
                        }
                    } else if(params.get("_method").equalsIgnoreCase(DEEP_LINK_FLYTOGET_METHOD)) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);
                        // The travel data comes from a Parcelable extra under "item", not from the
                        // URI; without extras only the tab and toolbar change. The next case reads
                        // its extra under "ITEM".
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            FlytogetModel flytogetModel = bundle.getParcelable("item");
                            activity.replaceFragment(FlytogetFragment.newInstance(flytogetModel));
                            // Cancels a fixed notification id, not the notificationId carried in
                            // the intent.
                            NotificationHelper.cancel(SASApplication.getAppContext(), 13);
                        }
                    } else if(params.get("_method").equalsIgnoreCase(DEEP_LINK_ARLANDA_EXPRESS_METHOD)) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);

                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            ArlandaExpressPushAdditional additional = bundle.getParcelable("ITEM");
                            NotificationHelper.cancel(SASApplication.getAppContext(), 14);
                            activity.replaceFragment(ArlandaExpressFragment.newInstance(additional));
                        }
                    } else if(params.get("_method").equalsIgnoreCase(DEEP_LINK_REJSEPLANEN_METHOD)) {
                        activity.selectTab(0);
                        activity.setToolbarVisible(false);

                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            RejseplanenPushAdditional additional = bundle.getParcelable("item");
                            NotificationHelper.cancel(SASApplication.getAppContext(), 15);
                            activity.replaceFragment(RejseplanenFragment.newInstance(additional));
                        }
                    } else {
                        // An unrecognised "_method" leaves the intent in place.
                        cancelNotificationMessage = false;
                    }
                }
            }
            if (cancelNotificationMessage) {
                // After this, getIntent() on the activity returns null instead of this link.
                activity.setIntent(null);
            }
        }
        // Reached on every path except the history early return, which resets the flag itself.
        handlingDeepLink = false;
    }

    /**
     * Parse the deep link in the intent's data into a parameter map.
     * @param intent the starting intent
     * @return the contained parameters, or null if the link is not recognised
     */
    private static HashMap<String, String> parseDeepLinkParams(Intent intent) {
        HashMap<String, String> params = null;

        if (intent != null) {
            Uri data = intent.getData();
            if (data != null && data.getHost() != null) {
                // Lowercased with a fixed locale so that matching does not depend on the device
                // language. The comparisons below still ignore case, so mixed-case constants such
                // as "bookingPnr" and the DEEP_LINK_* values still match.
                String method = data.getHost().toLowerCase(Locale.ENGLISH);
                Uri uri = data;
                AppLogger.logDebug("Main", "getDeepLinkParams " + data.toString() + ", method:" + method + ", path:" + data.getPath());
                // Accepts the custom checkin host, or the web host with one exact check-in path,
                // compared ignoring case.
                if ("checkin".equalsIgnoreCase(method) || ("www.airline.example".equalsIgnoreCase(method) && "/en/uk/Generic/Services/Checkin".equalsIgnoreCase(data.getPath()))) {
                    String pnr = uri.getQueryParameter("pnr");
                    String lastnames = uri.getQueryParameter("lastnames");
                    String fromNotification = uri.getQueryParameter("fromNotification");
                    AppLogger.logDebug("getDeepLinkParams", "getDeepLinkParams: " + pnr + " " + lastnames + " " + fromNotification);
                    if (lastnames != null) {
                        // Any '+' left in the value becomes a space, so "DOE+ANN" ends up as "DOE
                        // ANN".
                        lastnames = lastnames.replace("+", " ");
                    }
                    // A pnr of any length other than six, or missing lastnames, leaves params
                    // null, so handleIntent falls back to its host-based checks.
                    if (pnr != null && pnr.length() == 6 && lastnames != null) {
                        params = new HashMap<>();
                        params.put("_method", "checkin");
                        params.put("pnr", pnr);
                        params.put("lastnames", lastnames);
                        if (fromNotification != null) {
                            params.put("fromNotification", "1");
                        }
                    }
                } else if ("checkin_shortcut".equalsIgnoreCase(method)) {
                    String pnr = uri.getQueryParameter("pnr");
                    String lastnames = uri.getQueryParameter("lastnames");
                    AppLogger.logDebug("getDeepLinkParams", "getDeepLinkParams: " + pnr + " " + lastnames);
                    if (lastnames != null) {
                        lastnames = lastnames.replace("+", " ");
                    }
                    // Unlike the check-in case, a failed check still gives a map holding just
                    // "_method", and handleIntent then opens an empty check-in screen.
                    if(pnr != null && pnr.length() == 6 && lastnames != null) {
                        params = new HashMap<>();
                        params.put("_method", "checkin_shortcut");
                        params.put("pnr", pnr);
                        params.put("lastnames", lastnames);
                    } else {
                        params = new HashMap<>();
                        params.put("_method", "checkin_shortcut");
                    }
                } else if ("ci.airline-mobile.example".equalsIgnoreCase(method)) {
                    // Takes the first non-empty of the token "b" and the pnr "c" and stores either
                    // one under "b"; with neither, the link becomes a plain check-in without
                    // names. Any other path on this host leaves params null.
                    if ("/ci/".equalsIgnoreCase(data.getPath())) {
                        String airport = uri.getQueryParameter("a");
                        String token = uri.getQueryParameter("b");
                        String pnr = uri.getQueryParameter("c");
                        params = new HashMap<>();
                        if (!TextUtils.isEmpty(token)) {
                            params.put("_method", "checkin_sms");
                            params.put("a", airport);
                            params.put("b", token);
                        } else if (!TextUtils.isEmpty(pnr)) {
                            params.put("_method", "checkin_sms");
                            params.put("a", airport);
                            params.put("b", pnr);
                        } else {
                            params.put("_method", "checkin");
                        }
                    } else if ("/ci/default.aspx".equalsIgnoreCase(data.getPath())) {
                        params = new HashMap<>();
                        params.put("_method", "checkin");
                    }
                } else if("booking".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "booking");
                } else if("bookingPnr".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "bookingPnr");

                    if(uri.getQueryParameter("pnr") != null) {
                        params.put("pnr", uri.getQueryParameter("pnr"));
                    }
                } else if("boardingpass".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "boardingpass");
                    // Each key is copied only when present, so absent keys read back as null in
                    // handleIntent.
                    if(uri.getQueryParameter("nameKey") != null)
                        params.put("nameKey", uri.getQueryParameter("nameKey"));
                    if(uri.getQueryParameter("uniquekey") != null)
                        params.put("uniquekey", uri.getQueryParameter("uniquekey"));
                    if(uri.getQueryParameter("flightKey") != null)
                        params.put("flightKey", uri.getQueryParameter("flightKey"));
                    if(uri.getQueryParameter("list") != null)
                        params.put("list", uri.getQueryParameter("list"));
                } else if("digitalmedia".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "digitalmedia");
                    if("/deleteAll".equalsIgnoreCase(data.getPath())) {
                        params.put("deleteMode", "1");
                    }
                } else if("eurobonus".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "eurobonus");
                } else if("passport".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "passport");
                } else if("login".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "login");
                } else if("connect".equalsIgnoreCase(method)) {
                    // parseConnectParams never returns null; with no id it returns an empty map.
                    params = parseConnectParams(uri);
                } else if("sales.airline.example".equalsIgnoreCase(method) && data.getPath() != null) {
                    // Case-insensitive prefix test, so "/Connect" and "/connect/abc" both qualify;
                    // other paths on that host return null.
                    if(data.getPath().toLowerCase(Locale.US).startsWith("/connect".toLowerCase(Locale.US))) {
                        params = parseConnectParams(uri);
                    }
                } else if("ratecrew".equals(method)) {
                    String flightNumber = uri.getQueryParameter("flightNo");
                    String departureDate = uri.getQueryParameter("departureDate");
                    if(!TextUtils.isEmpty(flightNumber) && !TextUtils.isEmpty(departureDate)) {
                        params = new HashMap<>();
                        params.put("_method", "ratecrew");
                        params.put("flightNo", flightNumber);
                        params.put("departureDate", departureDate);
                    }
                } else if("mysas".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "mysas");
                } else if ("requestPersonalInformation".equalsIgnoreCase(method)) {
                    String message = uri.getQueryParameter("message");
                    String token = uri.getQueryParameter("token");
                    if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(token)) {
                        params = new HashMap<>();
                        params.put("_method", "requestPersonalInformation");
                        params.put("message", message);
                        params.put("token", token);
                    }
                } else if(DEEP_LINK_CONNECTION_DISCONNECTED_METHOD.equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", DEEP_LINK_CONNECTION_DISCONNECTED_METHOD);
                } else if(DEEP_LINK_CONNECTION_ACCEPTED_METHOD.equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", DEEP_LINK_CONNECTION_ACCEPTED_METHOD);
                    // mgwUserId is stored even when the query lacks it, as null;
                    // openConnectionEvent then stops right after selecting its tab.
                    params.put("mgwUserId", uri.getQueryParameter("mgwUserId"));
                } else if(DEEP_LINK_CONNECTIONS_METHOD.equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", DEEP_LINK_CONNECTIONS_METHOD);
                } else if("requestPersonalInformationDeclined".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "requestPersonalInformationDeclined");
                } else if("requestPersonalInformationAccepted".equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", "requestPersonalInformationAccepted");
                } else if(DEEP_LINK_CONNECTION_FLIGHT_EVENT.equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", DEEP_LINK_CONNECTION_FLIGHT_EVENT);
                    params.put("mgwUserId", uri.getQueryParameter("mgwUserId"));
                } else if(DEEP_LINK_UBER_METHOD.equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", DEEP_LINK_UBER_METHOD);
                    params.put("airportCode",uri.getQueryParameter("airportCode"));
                    params.put("direction",uri.getQueryParameter("direction"));
                } else if(DEEP_LINK_FLYTOGET_METHOD.equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", DEEP_LINK_FLYTOGET_METHOD);
                } else if(DEEP_LINK_ARLANDA_EXPRESS_METHOD.equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", DEEP_LINK_ARLANDA_EXPRESS_METHOD);
                } else if(DEEP_LINK_REJSEPLANEN_METHOD.equalsIgnoreCase(method)) {
                    params = new HashMap<>();
                    params.put("_method", DEEP_LINK_REJSEPLANEN_METHOD);
                }
            }
        }
        // Null when the intent, its data or its host is null, when the host is unknown, and after
        // the failed checks above.
        return params;
    }

    /**
     * Builds the map for both connect link forms. Only a non-empty id gives it "_method" and "id",
     * so "?id=" yields an empty map that handleIntent ignores.
     */
    private static HashMap<String, String> parseConnectParams(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        String id = uri.getQueryParameter("id");

        if (!TextUtils.isEmpty(id)) {
            params.put("_method", "connect");
            params.put("id", id);
        }

        return params;
    }

    private static void openConnectionEvent(HashMap<String, String> params, Main activity) {
        // The tab and toolbar change before the null check, so a link without mgwUserId still
        // lands on this tab.
        activity.selectTab(15);
        activity.setToolbarVisible(false);

        if(params.get("mgwUserId") == null) return;
        Integer mgwUserId = Integer.parseInt(params.get("mgwUserId"));
        ConnectionsFragment listFragment = ConnectionsFragment.newInstance();
        // The connection may not be stored locally; the detail fragment then gets null first and
        // last names.
        ConnectionModel connection = ConnectionsController.getInstance().getConnection(mgwUserId.intValue());
        String  firstName = connection != null ? connection.getFirstName() : null;
        String lastName = connection != null ? connection.getLastName() : null;
        ConnectionDetailFragment detailFragment = ConnectionDetailFragment.newInstance(mgwUserId, firstName, lastName);
        // Both fragments are built before the login check. When no user is logged in, neither is
        // added and a login dialog is shown instead.
        if(UserController.getInstance().isLoggedIn()) {
            activity.addFragment(listFragment, false);
            activity.addFragment(detailFragment, false);
        } else {
            showLoginDialog(activity);
        }
    }

    private static void openConnect(HashMap<String, String> params, Main activity) {

        // The "id" value is passed to ConnectionsFragment as its secret. This path selects tab 0
        // and passes true to addFragment, unlike openConnectionEvent.
        String secret = params.get("id");

        activity.selectTab(0);
        activity.setToolbarVisible(false);
        if(UserController.getInstance().isLoggedIn()) {
            activity.addFragment(ConnectionsFragment.newInstanceWithSecret(secret), true);
        } else {
            showLoginDialog(activity);
        }
    }

    /**
     * The positive button opens the login screen through onLoginConfirmed; the negative button has
     * no listener and only closes the dialog.
     */
    private static void showLoginDialog(final Main activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.login));
        builder.setMessage(R.string.sas_connections_need_to_be_logged_in);
        builder.setPositiveButton(activity.getString(R.string.login), (dialog, which) -> onLoginConfirmed(activity, dialog, which));
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.show();
    }

    private static void onLoginConfirmed(final Main activity, DialogInterface dialog, int whichButton) {
        // Replaces the current fragment with the login screen directly, without changing the tab;
        // the dialog and button arguments are there only to fit the click-listener shape.
        activity.replaceFragment(new LogInFragment());
    }
}
