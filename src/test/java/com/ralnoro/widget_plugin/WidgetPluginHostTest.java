/*
 * Drives the widget plugin with no Flutter engine: a DartExecutor plays the Dart side, answering
 * the plugin's fetchEurobonus question with the card JSON and every other question with the trips
 * JSON. The helper call sends one method-channel call, idles the main looper, and hands each
 * broadcast aimed at SasWidgetProvider to a fresh provider, as the launcher would. The first test
 * checks storage and the widget's views after update, clearTrips and clear, then
 * background-callback registration and the not-implemented answer. The second test puts an engine
 * into WidgetBroadcastReceiver's static flutterEngine field by reflection, so broadcasts made
 * before backgroundInitialized can be counted on the background channel.
 */
package com.ralnoro.widget_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.WidgetStorage;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import se.ralnoro.android.R;

/**
 * The host's part for the widget plugin (no Flutter engine here): the test registers the plugin on
 * a messenger, plays the Dart side that answers the plugin's questions, and sends the method-channel
 * calls the Dart app sends. With a widget placed, "update" stores the EuroBonus card and the trips
 * and the widget shows the next flight; "clearTrips" brings back the card, "clear" the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetPluginHostTest {

    /**
     * The card the Dart side returns for fetchEurobonus; its tierName is later read back from
     * storage as "Gold", and its eurobonusNumber appears on the widget as "EBG 123456789".
     */
    private static final String EUROBONUS = "{\"eurobonusNumber\":\"123456789\",\"tierCode\":\"G\",\"tierName\":\"Gold\",\"pointsForUse\":\"42000\"}";
    /**
     * The trips returned for every other question: one reservation with one connection of one
     * segment, whose pnr, arrivalCode, flightStatus and seat are what the update is checked
     * against, with "ON TIME" shown on the widget as "On time" and seat "7C" as "Seat 7C".
     */
    private static final String TRIPS = "[{\"reservationId\":\"R-7\",\"pnr\":\"ABC123\",\"securityQuestionIds\":[],\"connections\":[{\"segments\":[{"
            + "\"segmentId\":\"S1\",\"flightId\":\"F1\",\"flightNumber\":\"XA1453\",\"flightStatus\":\"ON TIME\",\"gate\":\"12\",\"seat\":\"7C\","
            + "\"departureCityName\":\"Stockholm\",\"departureCode\":\"ARN\",\"arrivalCityName\":\"Oslo\",\"arrivalCode\":\"OSL\","
            + "\"departureTime\":{\"scheduledTime\":\"2099-01-02T07:05:00\",\"timeUtc\":\"2099-01-02T06:05:00\"},"
            + "\"arrivalTime\":{\"scheduledTime\":\"2099-01-02T08:10:00\",\"timeUtc\":\"2099-01-02T07:10:00\"},"
            + "\"flightDuration\":\"1h 05m\",\"terminal\":\"5\",\"flightStatusIndicator\":\"#2E7D32\"}]}]}]";

    /**
     * Each call's outcome in the order the calls were made: a success value as given (null
     * included), an error's code, or the string "notImplemented"; assertions read it by position.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Plays one Dart-side method-channel call and then does the launcher's share synchronously, so
     * when it returns the widget's views already reflect the call.
     */
    private void call(DartExecutor dart, String method, Object arguments) {
        dart.sendToNative("widget_plugin", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add(errorCode);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
        // Runs what the plugin posted to the main looper before the sent broadcasts are collected
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // the launcher's part: the plugin's update broadcasts reach the widget provider
        Application app = RuntimeEnvironment.getApplication();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Only explicit broadcasts addressed to SasWidgetProvider are delivered, each to a new
            // provider instance; intents with no component are skipped by the null check.
            if (sent.getComponent() != null && SasWidgetProvider.class.getName().equals(sent.getComponent().getClassName())) {
                new SasWidgetProvider().onReceive(app, sent);
            }
        }
        // Forgets the handled broadcasts so the next call does not deliver them a second time.
        shadowOf(app).clearBroadcastIntents();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void dartAppFillsAndClearsTheWidget() {
        Application app = RuntimeEnvironment.getApplication();
        DartExecutor dart = new DartExecutor();
        // the Dart side answers the plugin's questions with the signed-in user's card and trips
        dart.setDartListener("widget_plugin", new DartExecutor.DartListener() {
            @Override
            public void onMessage(Object message) {
            }

            @Override
            public void onMessage(Object message, MethodChannel.Result reply) {
                String method = ((MethodCall) message).method;
                // Any question other than fetchEurobonus, whatever its name, gets the trips.
                reply.success("fetchEurobonus".equals(method) ? EUROBONUS : TRIPS);
            }
        });
        // Attaching registers the plugin's channel on this executor, where call sends its messages
        // and where the plugin's questions reach the listener above.
        new WidgetPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, null, dart));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Places one widget of the provider with the background layout; its id is how the views
        // are read after each call.
        int widgetId = widgets.createWidget(SasWidgetProvider.class, R.layout.widget_background);

        call(dart, "update", null);
        // update answers success with null, the first entry in answers.
        assertNull(answers.get(0));
        WidgetStorage storage = WidgetStorage.Companion.get(app);
        assertEquals("Gold", storage.eurobonus().getTierName());
        assertEquals("ABC123", storage.booking().getPnr());

        View shown = widgets.getViewFor(widgetId);
        assertEquals("OSL", text(shown, R.id.widget_arrival_code_text));
        assertEquals("On time", text(shown, R.id.widget_flight_status_text));
        assertEquals("Seat 7C", text(shown, R.id.widget_seat_text));

        // After clearTrips the booking is gone but the card stays, so the widget switches to the
        // card layout.
        call(dart, "clearTrips", null);
        assertNull(storage.booking());
        shown = widgets.getViewFor(widgetId);
        assertNotNull("the card is shown instead", shown.findViewById(R.id.widget_eurobonus_number_text));
        assertEquals("EBG 123456789", text(shown, R.id.widget_eurobonus_number_text));

        // clear removes the card too, leaving the launcher container on the widget.
        call(dart, "clear", null);
        assertNull(storage.eurobonus());
        assertNotNull(widgets.getViewFor(widgetId).findViewById(R.id.widget_app_launch_container));

        // Of the two handles passed, 11 is the one read back as the dispatcher handle, and the
        // registration answers true.
        call(dart, "registerBackgroundCallback", Arrays.asList(11L, 22L));
        assertEquals(true, answers.get(answers.size() - 1));
        assertEquals(11L, WidgetPlugin.Companion.getDispatcherHandle(app));
        call(dart, "unknown", null);
        assertEquals("notImplemented", answers.get(answers.size() - 1));
    }

    @Test
    public void broadcastsBeforeTheIsolateIsReadyAllReachIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the background engine the first broadcast would start (no Dart VM here resolves the handle)
        FlutterEngine engine = new FlutterEngine(app);
        // WidgetBroadcastReceiver keeps its engine in a static field; setting it by reflection
        // makes the receivers use this engine instead of starting one, and the finally block
        // clears it so later tests do not inherit it.
        Field shared = WidgetBroadcastReceiver.class.getDeclaredField("flutterEngine");
        shared.setAccessible(true);
        shared.set(null, engine);
        DartExecutor dart = engine.getDartExecutor();
        List<Object> received = new ArrayList<>();
        // The one-argument listener records the arguments of each message the native side sends on
        // the background channel.
        dart.setDartListener("widget_plugin/background", message -> received.add(((MethodCall) message).arguments));
        try {
            // two taps, each broadcast to a new receiver, before the isolate reports it is ready
            new WidgetBroadcastReceiver().onReceive(app, new Intent(app, WidgetBroadcastReceiver.class));
            new WidgetBroadcastReceiver().onReceive(app, new Intent(app, WidgetBroadcastReceiver.class)
                    .putExtra("EXTRA_IS_WIDGET_UPDATING", true));
            // The isolate's ready report; its answer is not checked.
            dart.sendToNative("widget_plugin/background", new MethodCall("HomeWidget.backgroundInitialized", null), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                }

                @Override
                public void notImplemented() {
                }
            });
            // Both broadcasts made before the report arrive, none lost and neither sent twice.
            assertEquals(2, received.size());
        } finally {
            shared.set(null, null);
        }
    }
}
