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

import backend.BackendServer;
import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SplashActivity;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.fragments.eurobonus.ProfileDetailsFragment;
import se.ralnoro.android.fragments.eurobonus.Screens;
import se.ralnoro.android.misc.connection.NotificationButtonReceiver;
import se.ralnoro.android.misc.gcm.PushListenerService;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.connection.RequestPersonalInformationModel;
import se.ralnoro.android.network.connections.RequestPersonalInformationRequest;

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
        Screens.settle();
        // the app's connections (and a pending invitation) live in a singleton for the process
        Field instance = ConnectionsController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Taps a button of the shown alert whose message holds the text (others, e.g. a password notice, may show too). */
    static void answer(String text, int button) throws InterruptedException {
        Screens.await(() -> alert(text) != null);
        alert(text).getButton(button).performClick();
        AppStart.idle();
    }

    static void confirm(String text) throws InterruptedException {
        answer(text, DialogInterface.BUTTON_POSITIVE);
    }

    private static AlertDialog alert(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog instanceof AlertDialog && dialog.isShowing() && message != null && message.getText().toString().contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> backend() throws ReflectiveOperationException {
        Field server = AppStart.class.getDeclaredField("backend");
        server.setAccessible(true);
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (Map<String, Object>) data.get(server.get(null));
    }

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
        Main main = AppStart.launch();
        Screens.logIn("anna@example.com", "secret1");
        AppStart.tapMenu(main, 15);
        Screens.tap(main, "Travel companions");
        assertTrue(AppStart.shown(main) instanceof ConnectionsFragment);
        AppStart.shown(main).getView().findViewById(R.id.fragment_sas_connections_button).performClick();
        confirm("share connection link");
        Screens.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("https://"));

        Screens.logIn("erik@example.com", "secret2");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        AppStart.idle();
        Main linked = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Screens.await(() -> AppStart.shown(linked) instanceof ConnectionsFragment);
        // the invitation may be offered again when its first answer raced the list's reload: accept it again
        Screens.await(() -> {
            if (alert("accept connection") != null) {
                alert("accept connection").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return anna(linked) >= 0;
        });
        ListView list = AppStart.shown(linked).getView().findViewById(R.id.connections_list_view);
        int row = anna(linked);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        AppStart.idle();
        assertTrue(AppStart.shown(linked) instanceof ConnectionDetailFragment);
        return linked;
    }

    @Test
    public void sharedLinkOpenedByTheOtherMemberConnectsThem() throws Exception {
        Main linked = erikOpensAnna();
        assertEquals("Anna Lind", ((ConnectionDetailFragment) AppStart.shown(linked)).getTitle2());
    }

}
