/*
 * Sends screen views, events, errors and e-commerce transactions to Google Analytics through one
 * lazily created Tracker held by a shared instance. getInstance creates that instance on first
 * use. Its constructor immediately builds the tracker and installs an ExceptionReporter as the
 * default uncaught-exception handler, so uncaught crashes are reported from then on. Every send
 * method goes through getTracker, so the tracker is built from the application context and the
 * global tracker key the first time any of them runs. Values stored with setUserId and the
 * setCustomDimension methods stay on the tracker and go out with the hits sent after them.
 */
package se.ralnoro.android.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.misc.AppLogger;

public class AnalyticsWrapper {

    /**
     * Shared instance returned by getInstance; it is created on the first call and never cleared.
     */
    private static AnalyticsWrapper mInstance;
    private Tracker tracker;

    /**
     * Builds the tracker on the first call and reuses it afterwards. The method is synchronized so
     * two threads cannot each create one, and exception reporting is switched on as the tracker is
     * made.
     */
    private synchronized Tracker getTracker() {
        if (tracker == null) {
            Context context = SASApplication.getInstance();
            GoogleAnalytics analyticsContext = GoogleAnalytics.getInstance(context.getApplicationContext());
            tracker = analyticsContext.newTracker(AppConfig.TrackerKeys.global_tracker);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    /**
     * The first call runs the constructor, which registers the crash handler; later calls return
     * the same object.
     */
    public static AnalyticsWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsWrapper();
        }
        return mInstance;
    }

    public AnalyticsWrapper() {
        // Register UncaughtExceptionHandler, to send crash reports to Analytics backend
        ExceptionReporter exceptionReporter = new ExceptionReporter(
                getTracker(),
                Thread.getDefaultUncaughtExceptionHandler(),
                SASApplication.getInstance().getApplicationContext());
        // The reporter keeps the previous default handler and passes crashes on to it after
        // reporting, so normal crash handling still runs. Each new instance wraps whatever handler
        // is current at that moment.
        Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
    }

    /**
     * Track a screen
     *
     * @param screenNameProvider Object implementing getScreenName()
     */

    public void trackScreen(final ScreenNameProvider screenNameProvider) {
        // A missing provider or a null screen name sends nothing, so screens without a name are
        // skipped silently.
        if (screenNameProvider == null) {
            return;
        }

        String screenName = screenNameProvider.getScreenName();
        if (screenName == null) {
            return;
        }

        Tracker tr = getTracker();
        tr.setScreenName(screenNameProvider.getScreenName());
        // The screen name stays set on the tracker, so this view and any later hits carry it until
        // it is changed.
        tr.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Upper-cases only the first character and leaves the rest unchanged, e.g. "flight" becomes
     * "Flight". An empty string throws StringIndexOutOfBoundsException and null throws
     * NullPointerException.
     */
    public static String capitalize(String line) {
        return line.substring(0, 1).toUpperCase() + line.substring(1);
    }

    /**
     * Track an exception
     *
     * @param ex Exception to report
     */

    public void trackException(final Exception ex) {
        // Writes the full stack trace into a string so it can travel as the event label.
        StringWriter writer = new StringWriter();
        PrintWriter print = new PrintWriter(writer);
        ex.printStackTrace(print);

        // The message becomes the event action; it is null for exceptions created without one.
        sendError(ex.getMessage(), writer.toString());
    }

    public void sendError(String errorName, String errorDescription) {
        // Stays "0" when the package lookup fails, so the error is still sent without a real
        // version.
        String versionCode = "0";
        try {
            PackageInfo pInfo = SASApplication.getInstance().getPackageManager().getPackageInfo(SASApplication.getInstance().getPackageName(), 0);
            versionCode = "" + pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.logDebug("GaWrapper", "Sending error: " + errorDescription);
        // Sent as an event in category "Android error" with value 0 and the label "description |
        // version"; e.g. a trace with version code 42 gives "trace | 42".
        sendEvent("Android error", errorName, String.format("%s | %s", errorDescription, versionCode), 0);
    }

    /**
     * Track an Event
     *
     * @param category Category of the event
     * @param action   Action of the event
     * @param label    Label of the event
     * @param value    Value of the event, pass 0 for no value
     */
    public void sendEvent(final String category, final String action, final String label, long value) {
        Tracker tr = getTracker();
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build();
        tr.send(event);
    }

    public void sendHit(Map<String, String> params) {
        // Logs the raw map, then passes it unchanged to the tracker, so callers must supply the
        // hit keys themselves.
        Log.d("GaWrapper", params.toString());
        getTracker().send(params);
    }

    public void trackTransaction(
            String orderId,
            double price,
            double tax,
            double deliveryCost,
            String items,
            String currentCountryCode) {

        Tracker tr = getTracker();
        // Sends two hits for one order: a transaction with the totals, then a single item line.
        // Both carry orderId, which links them.
        Map<String, String> transaction = new HitBuilders.TransactionBuilder()
                .setTransactionId(orderId)
                .setAffiliation("Core app - Android")
                .setRevenue(price)
                .setTax(tax)
                .setShipping(deliveryCost)
                .setCurrencyCode(currentCountryCode)
                .build();
        tr.send(transaction);

        // The item uses items as both name and SKU, and the country code argument as both category
        // and currency. It carries the full price with quantity 1.
        Map<String, String> booking = new HitBuilders.ItemBuilder()
                .setTransactionId(orderId)
                .setName(items)
                .setSku(items)
                .setCategory(currentCountryCode)
                .setPrice(price)
                .setQuantity(1).setCurrencyCode(currentCountryCode).build();
        tr.send(booking);
    }

    /**
     * Track user id
     *
     * @param uid User id
     */

    public void setUserId(String uid) {
        // "&uid" is the tracker's user id key. Set here, it is attached to later hits rather than
        // sent on its own.
        getTracker().set("&uid", uid);
    }

    /**
     * Each of these setters stores a value under a numbered custom dimension key, such as "&cd4",
     * for the hits that follow.
     */
    public void setCustomDimension4(String value) {
        getTracker().set("&cd4", value);
    }

    public void setCustomDimension50(String value) {
        getTracker().set("&cd50", value);
    }

    public void setCustomDimension1(String value) {
        getTracker().set("&cd1", value);
    }

    /**
     * Track a screen view by name
     */

    public void sendScreen(String screenName) {
        // Unlike trackScreen, this has no null check, and the name stays on the tracker for later
        // hits.
        getTracker().setScreenName(screenName);
        Map<String, String> screen = new HitBuilders.ScreenViewBuilder().build();
        getTracker().send(screen);
    }

}
