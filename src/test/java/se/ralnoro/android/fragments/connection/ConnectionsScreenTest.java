/*
 * Exercises the travel companion flows across two members' sessions in one Robolectric process,
 * checking each step both on screen and in the backend data map from AppStart.backendData.
 * erikOpensAnna builds the starting point every test uses: share the link, open it through the
 * splash screen, accept it, then open the connection's detail screen. Alerts are found by their
 * message text because several may be open together. Each test waits on lists, switches and
 * backend records with Screens.await. After each test, stop settles the screens and clears the
 * connections and local broadcast singletons.
 */
package se.ralnoro.android.fragments.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.account.LogInTest;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SplashActivity;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.fragments.NativeFeedbackFragment;
import se.ralnoro.android.fragments.eurobonus.ProfileDetailsFragment;
import se.ralnoro.android.fragments.eurobonus.Screens;
import se.ralnoro.android.misc.connection.NotificationButtonReceiver;
import se.ralnoro.android.misc.gcm.PushListenerService;
import se.ralnoro.android.models.connection.ConnectionModel;

/**
 * Travel companions: Anna shares a link from Me > Travel companions, Erik opens it, accepts, and
 * then sees Anna in his list and on her detail screen, where he shares his flights or disconnects;
 * a request for his personal information reaches him as a push he accepts or declines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ConnectionsScreenTest {
    @After
    public void after() throws Exception {
        stop();
    }

    /** Ends a test: the backend stops and the app's connections singleton is dropped. */
    static void stop() throws Exception {
        // Screens are settled before the fields are cleared. Clearing goes through reflection on
        // private static fields, so renaming either field makes getDeclaredField throw
        // NoSuchFieldException; with mInstance null, LocalBroadcastManager.getInstance builds a
        // fresh manager with no receivers.
        Screens.settle();
        // the app's connections (and a pending invitation) live in a singleton for the process, and
        // so do the broadcast receivers of the screens left open, which would answer the next test's invitation
        Field instance = ConnectionsController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** Taps a button of the shown alert whose message holds the text (others, e.g. a password notice, may show too). */
    static void answer(String text, int button) throws InterruptedException {
        // Polls until a matching alert is showing, then looks it up again to click it; several
        // alerts may be open, so the match is by message text rather than by taking the latest
        // dialog.
        Screens.await(() -> alert(text) != null);
        alert(text).getButton(button).performClick();
        AppStart.idle();
    }

    static void confirm(String text) throws InterruptedException {
        answer(text, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Returns the first shown AlertDialog that is still showing and whose message contains the
     * text as a substring, or null; dialogs without a standard message view are skipped.
     */
    private static AlertDialog alert(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog instanceof AlertDialog && dialog.isShowing() && message != null && message.getText().toString().contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Gives the position of the first list item that is a connection with the sought first name,
     * or -1 when the connections screen is not shown, has no view or adapter yet, or has no such
     * row; callers poll it with >= 0.
     */
    private static int anna(Main main) {
        if (!(AppStart.shown(main) instanceof ConnectionsFragment) || AppStart.shown(main).getView() == null) {
            return -1;
        }
        ListView list = AppStart.shown(main).getView().findViewById(R.id.connections_list_view);
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ConnectionModel && "Anna".equals(((ConnectionModel) list.getItemAtPosition(i)).getFirstName())) {
                return i;
            }
        }
        return -1;
    }

    /** Anna shares her link, Erik opens it, accepts and taps Anna in his list: her detail screen. */
    static Main erikOpensAnna() throws Exception {
        Main main = Screens.meTab("anna@example.com", "secret1");
        Screens.tap(main, "Travel companions");
        assertTrue(AppStart.shown(main) instanceof ConnectionsFragment);
        // The share button asks first; after confirming, the app starts a chooser whose wrapped
        // send intent carries the message with the invitation link.
        AppStart.shown(main).getView().findViewById(R.id.fragment_sas_connections_button).performClick();
        confirm("Send a link to the person");
        Screens.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("https://"));
        // Anna's app leaves the front (her phone): her list stops listening for invitations
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);

        // The second member logs in, and the link is opened as a VIEW intent through the splash
        // activity, the way an opened link enters the app.
        Screens.logIn("erik@example.com", "secret2");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        AppStart.idle();
        // The splash activity starts Main; building Main from that started intent carries the link
        // on, and this Main is the one the rest of the flow uses.
        Main linked = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Screens.await(() -> AppStart.shown(linked) instanceof ConnectionsFragment);
        // Accepting the invitation alert adds the first member to the list, which the following
        // wait polls for.
        confirm("Anna Lind wants to share flights with you");
        Screens.await(() -> anna(linked) >= 0);
        ListView list = AppStart.shown(linked).getView().findViewById(R.id.connections_list_view);
        int row = anna(linked);
        // The click passes the row's child view, position and id as a real tap does; the child
        // index matches the position only while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        AppStart.idle();
        assertTrue(AppStart.shown(linked) instanceof ConnectionDetailFragment);
        // her details have come (the screen's menu acts on them)
        Screens.await(() -> ConnectionsController.getInstance().getConnection(1001) != null);
        return linked;
    }

    @Test
    public void sharedLinkOpenedByTheOtherMemberConnectsThem() throws Exception {
        Main linked = erikOpensAnna();
        assertEquals("Anna Lind", ((ConnectionDetailFragment) AppStart.shown(linked)).getTitle2());
    }

    @Test
    public void shareToggleSharesTheMembersFlightsWithTheConnection() throws Exception {
        Main linked = erikOpensAnna();
        // The switch is enabled only once the connection's details have loaded, so the wait guards
        // the click; it must start unchecked.
        CompoundButton share = AppStart.shown(linked).getView().findViewById(R.id.sharing_flight_status_to_switch);
        Screens.await(() -> share.isEnabled());
        assertFalse(share.isChecked());
        share.performClick();
        // The first connection record in the backend data is read live; its shared field is polled
        // until it records flight events shared from the second member to the first, and then the
        // switch and the controller's outgoing FlightEvent direction must both show it.
        Map<?, ?> link = (Map<?, ?>) ((List<?>) AppStart.backendData().get("connections")).get(0);
        Screens.await(() -> String.valueOf(link.get("shared")).contains("erik@example.com>anna@example.com={FlightEvent=true}"));
        Screens.await(() -> share.isChecked()
                && ConnectionsController.getInstance().getConnection(1001).getOutgoingConnectionDirectionModel("FlightEvent").isEnabled());
    }

    @Test
    public void meTabAsksAMemberWithCompanionsWhetherHeLikesTheApp() throws Exception {
        Main linked = erikOpensAnna();
        // After menu entry 15 is tapped, the rating prompt must appear; answering no opens the
        // feedback fragment.
        AppStart.tapMenu(linked, 15);
        Screens.await(() -> AppStart.dialog("Do you like the app?") != null);
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppStart.shown(linked) instanceof NativeFeedbackFragment);
    }

    @Test
    public void deletingTheConnectionDisconnectsBothMembers() throws Exception {
        Main linked = erikOpensAnna();
        // The delete item asks first and then reports the result; both alerts are confirmed before
        // checking that the backend list and the controller's list are empty.
        shadowOf(linked).clickMenuItem(R.id.action_delete);
        confirm("Stop sharing with Anna Lind?");
        confirm("You are no longer connected to Anna Lind.");
        assertTrue(((List<?>) AppStart.backendData().get("connections")).isEmpty());
        assertTrue(ConnectionsController.getInstance().getConnectionList().isEmpty());
    }

    /** Anna asks for Erik's details as the passenger list does; the backend's request reaches Erik as a push. */
    private static Notification requestReachesErik(Map<String, Object> backend, String tag) throws Exception {
        Screens.logIn("anna@example.com", "secret1");
        // computeIfAbsent creates an insertion-ordered map when the backend has none yet, and the
        // size taken before asking marks the position the new request's key will take.
        Map<?, ?> requests = (Map<?, ?>) backend.computeIfAbsent("personalInformationRequests", k -> new java.util.LinkedHashMap<>());
        int before = requests.size();
        // Anna asks from her saved passengers: the companion picker names Erik
        Main anna = Robolectric.buildActivity(Main.class).setup().get();
        // Menu entries -2 and 8 lead to the saved passengers screen; its add button opens a menu
        // whose first floating action button starts the companion picker.
        AppStart.tapMenu(anna, -2);
        AppStart.tapMenu(anna, 8);
        android.view.View passengers = AppStart.shown(anna).getView();
        passengers.findViewById(R.id.passenger_list_fragment_add_button).performClick();
        AppStart.idle();
        LogInTest.first(passengers.findViewById(R.id.fab_passengers_menu_2), FloatingActionButton.class).performClick();
        Screens.await(() -> AppStart.dialog("Choose a travel companion") != null);
        ListView picker = AppStart.dialog("Choose a travel companion").findViewById(R.id.pick_list);
        assertEquals("Erik Berg", picker.getItemAtPosition(0));
        picker.performItemClick(null, 0, 0);
        AppStart.idle();
        confirm("Ask Erik Berg to share their travel details with you?");
        // The wait ends once the backend has stored one more request than before the ask.
        Screens.await(() -> requests.size() > before);
        // The push is then built by hand, carrying the new request's token taken at position
        // before in the key order, and handed to the push service while the second member is
        // logged in.
        Screens.logIn("erik@example.com", "secret2");
        Bundle push = new Bundle();
        push.putString("type", "personal_information_request");
        push.putString("tag", tag);
        push.putString("message", "Anna asks for your travel details");
        push.putString("token", (String) requests.keySet().toArray()[before]);
        Robolectric.setupService(PushListenerService.class).handleMessage("YOUR_GCM_SENDER_ID", push);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification is looked up by the given tag and id 8; distinct tags keep the two
        // requests' notifications apart.
        return shadowOf(manager).getNotification(tag, 8);
    }

    /**
     * Reads the status of the request at that index in the backend map's iteration order, so with
     * insertion order index 0 is the first request made and 1 the second.
     */
    private static Object status(Map<String, Object> backend, int index) {
        return ((Map<?, ?>) ((Map<?, ?>) backend.get("personalInformationRequests")).values().toArray()[index]).get("status");
    }

    @Test
    public void personalInformationRequestIsAcceptedOnThePushAndDeclinedInTheApp() throws Exception {
        erikOpensAnna();
        Map<String, Object> backend = AppStart.backendData();

        Notification accepting = requestReachesErik(backend, "p1");
        // Action 1 must be titled Accept; its PendingIntent's saved intent is given straight to
        // the button receiver, as tapping the action would deliver it.
        assertEquals("Accept", accepting.actions[1].title.toString());
        new NotificationButtonReceiver().onReceive(RuntimeEnvironment.getApplication(),
                shadowOf(accepting.actions[1].actionIntent).getSavedIntent());
        Screens.await(() -> "accepted".equals(status(backend, 0)));

        Notification opening = requestReachesErik(backend, "p2");
        // The second request is opened through the notification's content intent, which must land
        // on the profile details screen with the request's alert; declining there sets the second
        // record's status.
        Main main = Robolectric.buildActivity(Main.class, shadowOf(opening.contentIntent).getSavedIntent()).setup().get();
        Screens.await(() -> AppStart.shown(main) instanceof ProfileDetailsFragment);
        answer("Anna asks for your travel details", DialogInterface.BUTTON_NEGATIVE);
        Screens.await(() -> "declined".equals(status(backend, 1)));
    }

}
