/*
 * Exercises the ground-transport screens from their pushes. tapPush launches the app, hands a push
 * bundle to PushListenerService.handleMessage, finds the posted notification by id and builds Main
 * from the intent its tap would send, storing it in main. The tests then read the fragment Main
 * shows: trainRows counts train rows, row lays out RecyclerViews, rides reads ride texts and
 * suggestions searches places. OneAddressGeocoder is installed only in the last test, where it
 * records the thread that asked for an address.
 */
package se.ralnoro.android.flytoget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.ArlandaExpressScheduleItem;
import se.ralnoro.android.fragments.ArlandaExpressFragment;
import se.ralnoro.android.fragments.FlytogetFragment;
import se.ralnoro.android.fragments.GooglePlacesFragment;
import se.ralnoro.android.fragments.RejseplanenFragment;
import se.ralnoro.android.fragments.UberFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.misc.gcm.PushListenerService;
import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;
import se.ralnoro.android.views.recyclerview.FlytogetDepartureViewHolder;
import se.ralnoro.android.views.recyclerview.RejseplanenDepartureViewHolder;

/**
 * The airport trains' pushes: the push service shows the notification, tapping it opens Main on
 * the train's screen, and the screen lists the next departures from the backend's timetable.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundTransportPushTest {
    /**
     * Set by tapPush; every test calls tapPush before reading the screen.
     */
    private Main main;

    @After
    public void stop() {
        AppStart.stop();
    }

    /** Receives the push (with these further extras) as the push service does and taps its notification. */
    private void tapPush(String type, String message, int notificationId, String... extras) throws Exception {
        AppStart.launch();
        Bundle push = new Bundle();
        push.putString("type", type);
        push.putString("tag", "train");
        push.putString("message", message);
        // extras alternate key and value: "airportCode", "ARN" adds one entry, and an odd count
        // fails on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            push.putString(extras[i], extras[i + 1]);
        }
        // handleMessage is called directly with the sender string and the bundle, with no
        // messaging transport involved.
        Robolectric.setupService(PushListenerService.class).handleMessage("YOUR_GCM_SENDER_ID", push);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Keeps the last active notification with the wanted id; with no match, shown stays null
        // and the test stops with a NullPointerException below.
        Notification shown = null;
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            shown = posted.getId() == notificationId ? posted.getNotification() : shown;
        }
        // The shadow of the content PendingIntent gives the intent it wraps, which becomes Main's
        // launching intent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        main = Robolectric.buildActivity(Main.class, tap).setup().get();
        AppStart.idle();
    }

    /** The list's row at this position once the list is laid out on the screen. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 480 by 4000 px; before that, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Counts ArlandaExpressScheduleItem views anywhere in the tree, recursing into every
     * ViewGroup, including items nested inside other items.
     */
    private static int trainRows(View view) {
        int rows = view instanceof ArlandaExpressScheduleItem ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += trainRows(((ViewGroup) view).getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void arlandaExpressPushShowsTheNextTrains() throws Exception {
        tapPush("arlandaexpress", "{\"title\":\"Arlanda Express\",\"message\":\"Your train\",\"additional\":"
                + "{\"departureStation\":\"Arlanda Airport\",\"arrivalStation\":\"Stockholm Central\",\"departureStationCode\":\"ARN\"}}", 14);
        assertTrue(AppStart.shown(main) instanceof ArlandaExpressFragment);
        View screen = AppStart.shown(main).getView();
        // Waits until the first rows appear, then requires exactly six, so a list that is only
        // partly filled fails rather than passes.
        TestSession.awaitMain(() -> trainRows(screen) > 0);
        assertEquals(6, trainRows(screen));
        assertTrue(((TextView) main.findViewById(R.id.message_text)).getText().toString().startsWith("Trains to Stockholm Central"));
    }

    @Test
    public void flytogetPushShowsTheNextTrains() throws Exception {
        tapPush("flytoget", "{\"title\":\"Flytoget\",\"message\":\"Your train\",\"additional\":{\"depStation\":\"Oslo Airport\","
                + "\"arrStation\":\"Oslo Central\",\"depStationCode\":\"OSL\",\"arrStationCode\":\"STO\"}}", 13);
        assertTrue(AppStart.shown(main) instanceof FlytogetFragment);
        RecyclerView list = main.findViewById(R.id.flytoget_list);
        TestSession.awaitMain(() -> list.getAdapter().getItemCount() > 1);
        // Seven items: position 0 is the header and positions 1 to 6 are the departures, so row 1
        // is the first departure.
        assertEquals("header and six departures", 7, list.getAdapter().getItemCount());
        assertTrue(row(list, 1) instanceof FlytogetDepartureViewHolder);
    }

    @Test
    public void rejseplanenPushShowsTheNextTrains() throws Exception {
        tapPush("rejseplanen", "{\"title\":\"Trains\",\"message\":\"Your train\",\"additional\":{\"departureStation\":\"Copenhagen Airport\","
                + "\"arrivalStation\":\"Copenhagen Central\",\"departureStationCode\":\"CPH\",\"arrivalStationCode\":\"KH\"}}", 15);
        assertTrue(AppStart.shown(main) instanceof RejseplanenFragment);
        RecyclerView list = main.findViewById(R.id.rejseplanen_list);
        // More than two items are awaited without pinning the count; position 1 must be a
        // departure row.
        TestSession.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        assertTrue(row(list, 1) instanceof RejseplanenDepartureViewHolder);
    }

    /** The rides the list shows, in order: each row's product and its price. */
    private static List<String> rides(ListView list) {
        // the rows are laid out and bound with the next frames
        AppStart.idle();
        List<String> rides = new ArrayList<>();
        // Starts after the header rows; only rows that are laid out exist as children.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // A row is read as its first and last text: "X" with no price gives "X ", trimmed to
            // "X", while a priced row gives "X 329-421 kr".
            rides.add((((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(row.getChildCount() - 1)).getText()).trim());
        }
        return rides;
    }

    /** Types in the place search and waits for this many suggestions in its drop-down. */
    private static ListView suggestions(Main main, String typed, int count) throws InterruptedException {
        ((EditText) main.findViewById(R.id.search_places)).setText(typed);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits for the latest popup with exactly count entries, so a count of 0 waits for an
        // emptied drop-down.
        TestSession.awaitMain(() -> app.getLatestPopupWindow() != null && ((ListView) app.getLatestPopupWindow().getContentView()).getCount() == count);
        return (ListView) app.getLatestPopupWindow().getContentView();
    }

    /**
     * The tall screen lets every ride row be laid out as a child, which rides needs.
     */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void uberPushListsRidesToAPickedPlace() throws Exception {
        AppStart.placeDevice(59.6498, 17.9238);
        tapPush("uber", "Need a ride from the airport?", 11, "airportCode", "ARN");
        assertTrue(AppStart.shown(main) instanceof UberFragment);
        ListView list = main.findViewById(R.id.uber_list_view);
        // once Play services' client has connected: from the airport, no destination yet, the rides without prices
        TestSession.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, main.findViewById(R.id.google_play_services_error_text).getVisibility());
        assertEquals(Arrays.asList("Pool", "X", "Black"), rides(list));
        // the "to" row opens the place search, which suggests the places near the airport that match
        main.findViewById(R.id.root_to).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof GooglePlacesFragment);
        ListView places = suggestions(main, "central", 2);
        assertEquals("Stockholm Central Station, Centralplan, Stockholm, Sweden", ((GooglePlaceModel) places.getItemAtPosition(1)).getFullText());
        // An unmatched query must empty the drop-down, so the next wait sees a fresh list and not
        // the previous suggestions.
        suggestions(main, "Zzyzx", 0);
        places = suggestions(main, "uppsala cent", 1);
        // Clicks the single suggestion at position 0; the view argument is null because no row
        // view is needed for the click.
        places.performItemClick(null, 0, 0);
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof UberFragment);
        // the prices to the picked place, cheapest first; the header's two sort buttons order them by price and by waiting time
        ListView prices = main.findViewById(R.id.uber_list_view);
        TestSession.awaitMain(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 4);
        // Cheapest first, by the low end of each range: 246, 329, then 550 kr.
        List<String> byPrice = Arrays.asList("Pool 246-314 kr", "X 329-421 kr", "Black 550-703 kr");
        assertEquals(byPrice, rides(prices));
        // the "to" row shows where the ride goes
        assertTrue(AppStart.withText(main.findViewById(R.id.root_to), "Your destination") != null);
        main.findViewById(R.id.sorting_price_container).performClick();
        List<String> oneWay = rides(prices);
        main.findViewById(R.id.sorting_time_container).performClick();
        // Compared as sets, so it does not matter which click produced which order; both orders
        // must appear, since two equal lists would make a one-element set.
        assertEquals(new HashSet<>(Arrays.asList(byPrice, Arrays.asList("X 329-421 kr", "Pool 246-314 kr", "Black 550-703 kr"))),
                new HashSet<>(Arrays.asList(oneWay, rides(prices))));
    }

    /** The device's geocoder: one address for any position; notes the thread that asked for it. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static so that the test can read what the shadow instance wrote; it holds whatever
         * thread called getFromLocation last.
         */
        static Thread askedOn;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOn = Thread.currentThread();
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Storgatan 1");
            address.setAddressLine(1, "Stockholm");
            // The two address lines come back as the lookup result; the test below expects them
            // joined as "Storgatan 1 Stockholm ", each followed by a space.
            return Collections.singletonList(address);
        }
    }

    /**
     * The shadow replaces Geocoder for this test only.
     */
    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void currentPositionFillsInTheAddressLookedUpOffTheMainThread() throws Exception {
        AppStart.placeDevice(59.6498, 17.9238);
        tapPush("uber", "Need a ride from the airport?", 11, "airportCode", "ARN");
        ListView list = main.findViewById(R.id.uber_list_view);
        TestSession.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        main.findViewById(R.id.root_to).performClick();
        AppStart.idle();
        // Asks for the device's position; the wait below ends once the looked-up address fills the
        // search field.
        main.findViewById(R.id.current_position_widget).performClick();
        EditText search = main.findViewById(R.id.search_places);
        TestSession.awaitMain(() -> search.getText().length() > 0);
        assertEquals("Storgatan 1 Stockholm ", search.getText().toString());
        // The lookup must not have run on the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), OneAddressGeocoder.askedOn);
    }
}
