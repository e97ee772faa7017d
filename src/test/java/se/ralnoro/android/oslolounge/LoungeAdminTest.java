package se.ralnoro.android.oslolounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.databinding2.LoungeBookingsTimeSlotBinding;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.oslolounge.LoungeBookingsFragment;
import se.ralnoro.android.fragments.oslolounge.OsloLoungeBookingsFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

/**
 * The lounge staff's day view (drawer item 19, shown for the massage admin role): pick tomorrow,
 * open the massage booking list with tomorrow's slots from the lounge's hours, book the first one
 * with the terms accepted, and see the booking in the refreshed day view.
 */
@RunWith(RobolectricTestRunner.class)
public class LoungeAdminTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void adminBooksTomorrowsFirstMassageSlot() throws Exception {
        AppStart.launch();
        TestSession.logIn("erik@example.com", "secret2");
        // the app opened again with the session kept: its start loads the member's roles
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        AppStart.tapMenu(main, 0);
        AppStart.tapMenu(main, 19);
        assertTrue(AppStart.shown(main) instanceof LoungeBookingsFragment);

        bookTomorrow(main);
        assertTrue(AppStart.shown(main) instanceof OsloLoungeBookingsFragment);
        RecyclerView slots = (RecyclerView) AppStart.shown(main).getView();
        TestSession.awaitMain(() -> slots.getAdapter().getItemCount() > 2);
        assertEquals("08:00", slot(slots).timeText.getText().toString());

        slot(slots).titleRow.performClick();
        AppStart.idle();
        slot(slots).bookButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.terms_and_conditions_check_box)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // booked: the list is loaded again and 08:00 is no longer offered
        TestSession.awaitMain(() -> {
            LoungeBookingsTimeSlotBinding first = slot(slots);
            return first == null || !"08:00".equals(first.timeText.getText().toString());
        });

        main.onBackPressed();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof LoungeBookingsFragment);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        ListView massage = main.findViewById(R.id.list_view);
        TestSession.awaitMain(() -> massage.getCount() > 0);
        assertEquals(1, massage.getCount());
    }

    @Test
    public void bookingAnsweredAfterTheAppIsClosedReachesTheLoungeCard() throws Exception {
        AppStart.launch();
        TestSession.logIn("erik@example.com", "secret2");
        ActivityController<Main> app = Robolectric.buildActivity(Main.class).setup();
        Main main = app.get();
        AppStart.idle();
        AppStart.tapMenu(main, 0);
        AppStart.tapMenu(main, 19);
        bookTomorrow(main);
        RecyclerView slots = (RecyclerView) AppStart.shown(main).getView();
        TestSession.awaitMain(() -> slot(slots) != null);
        slot(slots).titleRow.performClick();
        AppStart.idle();
        slot(slots).bookButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.terms_and_conditions_check_box)).setChecked(true);
        // no card stored yet (an earlier test's card is not the member's of this backend)
        SharedPreferenceHelper.getInstance().setOsloLoungeCard(null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the app is closed before the booking is answered: the answer still fetches the member's card anew
        app.pause().stop().destroy();
        TestSession.awaitMain(() -> SharedPreferenceHelper.getInstance().getOsloLoungeCard() != null
                && SharedPreferenceHelper.getInstance().getOsloLoungeCard().getBookings().get("massage") != null);
    }

    /** Picks tomorrow in the day view and opens its booking list. */
    private static void bookTomorrow(Main main) {
        shadowOf(main).clickMenuItem(R.id.action_pick_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        main.findViewById(R.id.floating_book_button).performClick();
        AppStart.idle();
    }

    /** The first free time slot row of the booking list as the list shows it now, or null. */
    private static LoungeBookingsTimeSlotBinding slot(RecyclerView slots) {
        slots.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        slots.layout(0, 0, 480, 4000);
        for (int i = 0; i < slots.getAdapter().getItemCount(); i++) {
            if (slots.findViewHolderForAdapterPosition(i) instanceof OsloLoungeTimeSlotViewHolder) {
                return ((OsloLoungeTimeSlotViewHolder) slots.findViewHolderForAdapterPosition(i)).binding;
            }
        }
        return null;
    }
}
