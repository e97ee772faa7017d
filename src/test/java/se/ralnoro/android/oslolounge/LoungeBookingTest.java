/*
 * Plays the member's flow through Robolectric-built Main activities. The first Main checks in from
 * the home trip card and waits for boarding passes. A second Main's home list then shows the
 * lounge tile, leading to the lounge view and its massage booking list. rows(), row() and mine()
 * force a measure and layout of the RecyclerView so its view holders exist. They then pick free
 * time slot rows (OsloLoungeTimeSlotViewHolder) or the member's own booked row
 * (OsloLoungeBookedByMeViewHolder). Each step waits with TestSession.awaitMain or AppStart.idle,
 * because requests and fragment changes finish on the main looper.
 */
package se.ralnoro.android.oslolounge;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.adapteritems.OsloLoungeItem;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.databinding2.LoungeBookingsTimeSlotBinding;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.ui.checkin.CheckinConfirmFragment;
import se.ralnoro.android.ui.checkin.CheckinSelectTravelersFragment;
import se.ralnoro.android.ui.checkin.YourFlightPlanFragment;
import se.ralnoro.android.ui.checkin.views.CheckinTravelerCardView;

/**
 * A member's lounge booking: checked in on the home trip card for a flight from the lounge's
 * airport leaving within a day, the member opens the lounge tile, books the last massage slot of
 * the flight's day with the terms accepted and cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoungeBookingTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void checkedInMemberBooksAndCancelsAMassage() throws Exception {
        AppStart.launch();
        TestSession.logIn("ingrid@example.com", "secret3");
        Main first = Robolectric.buildActivity(Main.class).setup().get();
        // Waits until the member's next booking has loaded, so the home list includes the trip
        // card.
        TestSession.awaitMain(() -> BookingController.getInstance().getNextBooking() != null);
        AppStart.idle();
        ListView tiles = first.findViewById(R.id.my_sas_list_view);
        // getView builds a fresh row for position 1, the trip card here, and its check-in button
        // is clicked without the row being attached.
        tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.checkin_button).performClick();
        TestSession.awaitMain(() -> AppStart.shown(first) instanceof CheckinSelectTravelersFragment);
        CheckinSelectTravelersFragment select = (CheckinSelectTravelersFragment) AppStart.shown(first);
        ((CheckinTravelerCardView) select.binding.checkinTravelers.getChildAt(0)).getBinding().checkBox.setChecked(true);
        select.binding.continueButton.performClick();
        TestSession.awaitMain(() -> AppStart.shown(first) instanceof YourFlightPlanFragment);
        YourFlightPlanFragment plan = (YourFlightPlanFragment) AppStart.shown(first);
        plan.binding.checkbox.setChecked(true);
        plan.binding.checkinButton.performClick();
        TestSession.awaitMain(() -> AppStart.shown(first) instanceof CheckinConfirmFragment);
        ((CheckinConfirmFragment) AppStart.shown(first)).binding.boardingPassButton.performClick();
        // Check-in has finished once boarding passes are stored.
        TestSession.awaitMain(() -> !BoardingPassController.getInstance().getSortedPasses().isEmpty());

        // The app opened again: home asks for the lounge card and shows the lounge tile
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListView home = main.findViewById(R.id.my_sas_list_view);
        // loungeTile returns -1 until the lounge card has arrived and the home list holds an
        // OsloLoungeItem.
        TestSession.awaitMain(() -> loungeTile(home) >= 0);
        home.getAdapter().getView(loungeTile(home), null, home).performClick();
        AppStart.idle();
        View lounge = AppStart.shown(main).getView();
        // The "book now" text appears only once the lounge view's data has loaded.
        TestSession.awaitMain(() -> AppStart.withText(lounge, main.getString(R.string.book_now)) != null);
        View massage = AppStart.withText(lounge, "Massage");
        // Climbs from the "Massage" text to its nearest ancestor that has a click listener, since
        // that ancestor opens the booking list.
        while (!massage.hasOnClickListeners()) {
            massage = (View) massage.getParent();
        }
        massage.performClick();
        AppStart.idle();

        RecyclerView slots = (RecyclerView) AppStart.shown(main).getView();
        TestSession.awaitMain(() -> slots.getAdapter().getItemCount() > 2);
        List<LoungeBookingsTimeSlotBinding> free = rows(slots);
        // Takes the time of the last free slot shown.
        String time = free.get(free.size() - 1).timeText.getText().toString();
        // Each step looks the row up again by its time, because clicks and idling can rebind the
        // holders to other items.
        row(slots, time).titleRow.performClick();
        AppStart.idle();
        row(slots, time).bookButton.performClick();
        AppStart.idle();
        // Finds the confirmation dialog by its title text.
        AlertDialog confirm = (AlertDialog) AppStart.dialog(main.getString(R.string.confirm_booking_question));
        ((CheckBox) confirm.findViewById(R.id.terms_and_conditions_check_box)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.awaitMain(() -> mine(slots) != null);
        // The booked row shows the slot as a range that starts with the chosen time followed by "
        // - ".
        assertTrue(mine(slots).timeText.getText().toString().startsWith(time + " - "));

        mine(slots).cancelButton.performClick();
        // After cancelling, the member's own row is gone and the slot at that time is offered
        // again.
        TestSession.awaitMain(() -> mine(slots) == null && row(slots, time) != null);
    }

    /**
     * Returns the first adapter position holding an OsloLoungeItem, or -1 when there is none.
     */
    private static int loungeTile(ListView tiles) {
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (tiles.getAdapter().getItem(i) instanceof OsloLoungeItem) {
                return i;
            }
        }
        return -1;
    }

    /** The time slot rows of the booking list as the list shows them now. */
    private static List<LoungeBookingsTimeSlotBinding> rows(RecyclerView slots) {
        // A 480 × 4000 px layout makes the RecyclerView create holders for every item that fits in
        // 4000 px. Items beyond that have no holder and are skipped.
        slots.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        slots.layout(0, 0, 480, 4000);
        List<LoungeBookingsTimeSlotBinding> rows = new ArrayList<>();
        for (int i = 0; i < slots.getAdapter().getItemCount(); i++) {
            // Only time slot holders are collected, so other kinds of rows are left out.
            if (slots.findViewHolderForAdapterPosition(i) instanceof OsloLoungeTimeSlotViewHolder) {
                rows.add(((OsloLoungeTimeSlotViewHolder) slots.findViewHolderForAdapterPosition(i)).binding);
            }
        }
        return rows;
    }

    private static LoungeBookingsTimeSlotBinding row(RecyclerView slots, String time) {
        for (LoungeBookingsTimeSlotBinding row : rows(slots)) {
            // contentEquals compares against the CharSequence without converting it to a String.
            if (time.contentEquals(row.timeText.getText())) {
                return row;
            }
        }
        return null;
    }

    /** The first row of the member's own booking, or null. */
    private static LoungeBookingsTimeSlotBinding mine(RecyclerView slots) {
        // Called only so that the layout pass creates the holders.
        rows(slots);
        for (int i = 0; i < slots.getAdapter().getItemCount(); i++) {
            if (slots.findViewHolderForAdapterPosition(i) instanceof OsloLoungeBookedByMeViewHolder) {
                // The booked row's slot binding belongs to the first child of its rootLayout.
                // getBinding gives null if that child has no binding.
                return DataBindingUtil.getBinding(((OsloLoungeBookedByMeViewHolder) slots.findViewHolderForAdapterPosition(i)).binding.rootLayout.getChildAt(0));
            }
        }
        return null;
    }
}
