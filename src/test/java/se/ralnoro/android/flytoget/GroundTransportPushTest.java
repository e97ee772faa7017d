package se.ralnoro.android.flytoget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.ArlandaExpressScheduleItem;
import se.ralnoro.android.fragments.ArlandaExpressFragment;
import se.ralnoro.android.fragments.FlytogetFragment;
import se.ralnoro.android.fragments.RejseplanenFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.misc.gcm.PushListenerService;
import se.ralnoro.android.views.recyclerview.FlytogetDepartureViewHolder;
import se.ralnoro.android.views.recyclerview.RejseplanenDepartureViewHolder;

/**
 * The airport trains' pushes: the push service shows the notification, tapping it opens Main on
 * the train's screen, and the screen lists the next departures from the backend's timetable.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundTransportPushTest {
    private Main main;

    @After
    public void stop() {
        AppStart.stop();
    }

    /** Receives the push as the push service does and taps its notification. */
    private void tapPush(String type, String message, int notificationId) throws Exception {
        AppStart.launch();
        Bundle push = new Bundle();
        push.putString("type", type);
        push.putString("tag", "train");
        push.putString("message", message);
        Robolectric.setupService(PushListenerService.class).handleMessage("YOUR_GCM_SENDER_ID", push);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(notificationId);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        main = Robolectric.buildActivity(Main.class, tap).setup().get();
        AppStart.idle();
    }

    /** The list's row at this position once the list is laid out on the screen. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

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
        assertEquals("header and six departures", 7, list.getAdapter().getItemCount());
        assertTrue(row(list, 1) instanceof FlytogetDepartureViewHolder);
    }

    @Test
    public void rejseplanenPushShowsTheNextTrains() throws Exception {
        tapPush("rejseplanen", "{\"title\":\"Trains\",\"message\":\"Your train\",\"additional\":{\"departureStation\":\"Copenhagen Airport\","
                + "\"arrivalStation\":\"Copenhagen Central\",\"departureStationCode\":\"CPH\",\"arrivalStationCode\":\"KH\"}}", 15);
        assertTrue(AppStart.shown(main) instanceof RejseplanenFragment);
        RecyclerView list = main.findViewById(R.id.rejseplanen_list);
        TestSession.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        assertTrue(row(list, 1) instanceof RejseplanenDepartureViewHolder);
    }
}
