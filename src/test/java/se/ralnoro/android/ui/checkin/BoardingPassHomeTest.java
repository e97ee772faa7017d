/*
 * Goes through a full check-in and then follows the issued pass around the home tab. The pass must
 * appear on the home widget, open a barcode dialog at full brightness and be listed under Boarding
 * passes. Removing it from the pager must empty the shared BoardingPassController. An app widget
 * is created through Robolectric's AppWidgetManager shadow before check-in, so its text can be
 * compared before and after the pass is issued.
 */
package se.ralnoro.android.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.appwidget.SASAppWidgetProvider;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.fragments.BoardingPassDialogFragment;
import se.ralnoro.android.fragments.MySasFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassPagerFragment;

/**
 * The boarding passes a check-in issued, as the home tab then shows them: the pass carousel, the
 * barcode dialog at full brightness and the list of passes; and the app widget reloaded with the pass.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardingPassHomeTest {
    /**
     * The controller and the app persist across tests in the process, so the app is stopped after
     * each one.
     */
    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void issuedPassShowsOnTheHomeTabWithItsBarcodeAndList() throws Exception {
        Main main = AppStart.launch();
        // passes other tests issued stay in the process-wide controller; this test starts without
        BoardingPassController.getInstance().clearAll();
        // The shadow lets the test create a widget instance and read back the views the provider
        // last pushed to it.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        int widget = widgets.createWidget(SASAppWidgetProvider.class, R.layout.sas_widget);
        // Before any pass exists the widget does not show the pass's airport.
        assertFalse(CheckinSteps.textOf(widgets.getViewFor(widget)).contains("CPH"));
        CheckinSteps.enterBooking(main, "CHK123", "Berg");
        // Checks in the traveller at index 1 of the selection list, the passenger whose name the
        // home row shows.
        CheckinSteps.checkIn(main, 1);
        CheckinSteps.await(main, CheckinConfirmFragment.class).binding.boardingPassButton.performClick();
        CheckinSteps.await(main, BoardingPassPagerFragment.class);
        // the app widget was reloaded with the new pass
        assertTrue(CheckinSteps.textOf(widgets.getViewFor(widget)).contains("CPH"));
        // Backs out one screen at a time, running pending work after each press, until the home
        // tab is shown again.
        while (!(AppStart.shown(main) instanceof MySasFragment)) {
            main.onBackPressed();
            AppStart.idle();
        }

        CheckinSteps.tapHomeRow(main, "OLA BERG");
        BoardingPassDialogFragment barcode = (BoardingPassDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("MAIN_DIALOG_FRAGMENT_TAG");
        // The barcode dialog sets its window brightness to 1.0, the maximum, so the code can be
        // scanned.
        assertEquals(1.0f, barcode.getDialog().getWindow().getAttributes().screenBrightness, 0f);
        barcode.dismiss();
        // Lets the dismissal complete before the next home row is tapped.
        AppStart.idle();

        CheckinSteps.tapHomeRow(main, "Boarding passes");
        Fragment list = CheckinSteps.await(main, BoardingPassListFragment.class);
        // The list groups passes by flight first; tapping "Passengers" switches it to show
        // passenger names.
        assertTrue(CheckinSteps.shows(list.getView(), "XA1415 - Tue, "));
        CheckinSteps.tapText(list.getView(), "Passengers");
        assertTrue(CheckinSteps.shows(list.getView(), "OLA BERG"));

        // his pass, opened from the list, is removed from the pager's menu
        ListView rows = list.getView().findViewById(R.id.boarding_passes_list_view);
        // Opens the list entry at position 1, with id 1, which leads to the pager for that pass.
        rows.performItemClick(null, 1, 1);
        CheckinSteps.await(main, BoardingPassPagerFragment.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove));
        // Removal waits for the confirmation dialog; tapping OK carries it out.
        CheckinSteps.tapDialogButton(main.getString(R.string.ok));
        assertFalse(CheckinSteps.shows(CheckinSteps.await(main, BoardingPassListFragment.class).getView(), "OLA BERG"));
        // Besides leaving the list, the pass is gone from the controller's by-name store, which
        // was emptied when the test began.
        assertTrue(BoardingPassController.getInstance().getPassesByName().isEmpty());
    }
}
