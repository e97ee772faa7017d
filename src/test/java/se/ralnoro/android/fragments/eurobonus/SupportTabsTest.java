/*
 * Drives a logged-in member's support settings through the real app and checks what those settings
 * store. Before each test, meTab logs Erik in on the Me tab, the test waits for the member service
 * tile, and then it leaves through menu entry -2. After each test, Screens.settle waits for the
 * account request and stops the app. One test fills in the personal support form and reads the
 * saved values back with a new SupportInfoRequest. The other picks a country and then checks the
 * number that the Me tab's member service tile dials.
 */
package se.ralnoro.android.fragments.eurobonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.eurobonus.SupportInfoRequest;
import se.ralnoro.android.models.eurobonus.EurobonusSupportInfoResponseModel;

/** A gold member's support settings in the settings list: personal support (16) and the country for member service (20). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SupportTabsTest {
    /**
     * The activity that meTab started in logIn; every test drives its screens through this one
     * instance.
     */
    private Main main;

    @Before
    public void logIn() throws Exception {
        // the Me tab fetches the member service numbers of the member's level
        main = Screens.meTab("erik@example.com", "secret2");
        // Waiting for this text makes sure the requests behind the Me tab have answered before the
        // test moves to another menu entry.
        Screens.await(main, "Member service");
        AppStart.tapMenu(main, -2);
    }

    @After
    public void stop() throws InterruptedException {
        Screens.settle();
    }

    /**
     * Taps an entry in the most recently shown dialog, which a spinner's click has just opened.
     * The item matches only when the adapter's item is a String equal to the given text. If no
     * entry matches, it throws an AssertionError naming the item.
     */
    private static void pick(String item) {
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < list.getListView().getCount(); i++) {
            if (item.equals(list.getListView().getItemAtPosition(i))) {
                // A null view is enough for performItemClick, and the row position doubles as the
                // id.
                list.getListView().performItemClick(null, i, i);
                // Runs the work the selection posted, so the screen shows the pick before the test
                // goes on.
                AppStart.idle();
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void personalSupportSavesLanguageAndCallBackPhone() throws Exception {
        AppStart.tapMenu(main, 16);
        assertTrue(AppStart.shown(main) instanceof PandionSupportFragment);
        // the phone field sits in its input layout
        ((com.google.android.material.textfield.TextInputLayout) AppStart.shown(main).getView()
                .findViewById(R.id.phone_number_input_layout)).getEditText().setText("+4791234567");
        AppStart.shown(main).getView().findViewById(R.id.language_spinner).performClick();
        pick("Norwegian");
        AppStart.shown(main).getView().findViewById(R.id.save_button).performClick();

        final List<EurobonusSupportInfoResponseModel> saved = new ArrayList<>();
        // Saving closes the support screen, so a different shown fragment marks the save as
        // finished before the settings are read back.
        Screens.await(() -> !(AppStart.shown(main) instanceof PandionSupportFragment));
        // A separate request reads the stored settings from the backend, so the assertions check
        // what was saved and not what the form still holds. onError throws instead of leaving the
        // list empty until the await times out.
        new SupportInfoRequest(new SupportInfoRequest.SupportInfoListener() {
            @Override
            public void onSupportInfo(EurobonusSupportInfoResponseModel info) {
                saved.add(info);
            }

            @Override
            public void onError(boolean hadException) {
                throw new AssertionError("support info failed");
            }
        }).load();
        Screens.await(() -> !saved.isEmpty());
        // The picked entry "Norwegian" comes back from the backend as the language code "no".
        assertEquals("no", saved.get(0).getLanguage());
        assertEquals("+4791234567", saved.get(0).getPhone());
    }

    @Test
    public void chosenCountryGivesTheMemberServiceNumber() throws Exception {
        AppStart.tapMenu(main, 20);
        assertTrue(AppStart.shown(main) instanceof EurobonusSupportNumberCountryFragment);
        AppStart.shown(main).getView().findViewById(R.id.country_spinner).performClick();
        pick("Denmark");

        // Leaving and reopening the Me tab rebuilds it, so its member service tile uses the newly
        // chosen country.
        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, 15);
        Screens.tap(main, "Member service");
        // Other activities may be started before the dial intent, so they are skipped. If no dial
        // intent was started, getNextStartedActivity returns null and the loop ends with a
        // NullPointerException.
        Intent dial = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("tel:+45 70 000 200", dial.getData().toString());
    }
}
