package se.ralnoro.android.fragments.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SplashActivity;
import se.ralnoro.android.fragments.eurobonus.Screens;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.connection.ConnectionModel;

/**
 * Travel companions: Anna shares a link from Me > Travel companions, Erik opens it, accepts, and
 * then sees Anna in his list and on her detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ConnectionsScreenTest {
    @After
    public void stop() throws InterruptedException {
        Screens.settle();
    }

    private static void confirm() throws InterruptedException {
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void sharedLinkOpenedByTheOtherMemberConnectsThem() throws Exception {
        Main main = AppStart.launch();
        Screens.logIn("anna@example.com", "secret1");
        AppStart.tapMenu(main, 15);
        Screens.tap(main, "Travel companions");
        assertTrue(AppStart.shown(main) instanceof ConnectionsFragment);
        AppStart.shown(main).getView().findViewById(R.id.fragment_sas_connections_button).performClick();
        confirm();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("https://"));

        Screens.logIn("erik@example.com", "secret2");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        AppStart.idle();
        Main linked = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Screens.await(() -> AppStart.shown(linked) instanceof ConnectionsFragment);
        confirm();
        ListView list = AppStart.shown(linked).getView().findViewById(R.id.connections_list_view);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Anna", ((ConnectionModel) list.getItemAtPosition(1)).getFirstName());

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        AppStart.idle();
        assertTrue(AppStart.shown(linked) instanceof ConnectionDetailFragment);
    }
}
