package se.ralnoro.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.LogInOrRegisterItem;
import se.ralnoro.android.fragments.bookings.BookingsListFragment;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.eurobonus.TestSession;

/**
 * The home screen: its tiles for a visitor and the bookings entry that opens the booking list;
 * the terms prompt: a member who has not accepted the latest terms is asked on the home screen
 * and reviews them; one who has accepted them is not asked.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    /** Logs in and opens the app again with the session kept, on the home screen. */
    private static Main homeOf(String user, String password) throws Exception {
        AppStart.launch();
        TestSession.logIn(user, password);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof MySasFragment);
        AppStart.idle();
        AppStart.idle();
        return main;
    }

    @Test
    public void visitorsTilesAndTheBookingsEntry() throws Exception {
        Main main = AppStart.launch();
        ListView tiles = main.findViewById(R.id.my_sas_list_view);
        assertEquals(3, tiles.getAdapter().getCount());
        assertTrue(tiles.getAdapter().getItem(1) instanceof LogInOrRegisterItem);
        View bookings = tiles.getAdapter().getView(2, null, tiles);
        LinearLayout rows = bookings.findViewById(R.id.root);
        assertEquals("check in, see all bookings, add a booking", 3, rows.getChildCount());
        rows.getChildAt(1).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof BookingsListFragment);
    }

    @Test
    public void newTermsArePromptedAndReviewed() throws Exception {
        Main main = homeOf("erik@example.com", "secret2");
        TestSession.awaitMain(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateToc") != null);
        AlertDialog prompt = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateToc")).getDialog();
        assertEquals("Log out", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().length() > 0);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof AcceptTocFragment);
    }

    @Test
    public void acceptedTermsAreNotPrompted() throws Exception {
        Main main = homeOf("anna@example.com", "secret1");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateToc"));
    }
}
