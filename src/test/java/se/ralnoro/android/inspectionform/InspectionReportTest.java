/*
 * Walks the inspection report flow through the Main activity: log in, open drawer items 0 and then
 * 13, pick ARN in the airport list, confirm the date dialog, enter a flight number and open the
 * form. The test then goes back and counts the search list's rows. The list has no real window
 * here, so row forces a measure and layout before asking for a view holder. AppStart handles
 * launching, idling and stopping, and stop runs after each test to end what launch started.
 */
package se.ralnoro.android.inspectionform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.databinding2.SearchReportHeaderBinding;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.inspectionform.InspectionFormFragment;
import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment;
import se.ralnoro.android.models.AirportModel;

/**
 * The crew's inspection report (drawer item 13, shown for the inspection role): pick the airport,
 * today's date and the flight, open the report, and leave it unsubmitted: it is kept and listed on
 * the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionReportTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * Measures the list at exactly 480 by 4000 pixels and lays it out, so the adapter binds
     * holders for the first positions. Without a layout, findViewHolderForAdapterPosition would
     * return null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The header's airport row: the clickable row besides the date row. */
    private static View airportRow(View view, View dateRow) {
        // Depth-first search where the first match wins: a clickable RelativeLayout other than the
        // date row. Returns null if the tree has none.
        if (view instanceof android.widget.RelativeLayout && view != dateRow && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = airportRow(((android.view.ViewGroup) view).getChildAt(i), dateRow);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void reportIsFoundFilledInAndKeptUnsubmitted() throws Exception {
        AppStart.launch();
        TestSession.logIn("erik@example.com", "secret2");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        AppStart.tapMenu(main, 0);
        AppStart.tapMenu(main, 13);
        assertTrue(AppStart.shown(main) instanceof InspectionFormSearchFragment);
        RecyclerView search = main.findViewById(R.id.recyclerView);
        // Position 0 is the search header. Its binding exposes the date container, the flight
        // field and the search button.
        SearchReportHeaderBinding header = DataBindingUtil.getBinding(row(search, 0).itemView);
        header.executePendingBindings();

        airportRow(header.getRoot(), header.container).performClick();
        AppStart.idle();
        EditText filter = main.findViewById(R.id.filter_text_input);
        // The airport list fills asynchronously after filtering, so the test waits until it is
        // non-empty and then clicks the entry whose code is ARN.
        filter.setText("Stockholm");
        ListView airports = main.findViewById(R.id.booking_airport_list_view);
        TestSession.awaitMain(() -> airports.getCount() > 0);
        for (int i = 0; i < airports.getCount(); i++) {
            Object item = airports.getItemAtPosition(i);
            if (item instanceof AirportModel && "ARN".equals(((AirportModel) item).getCode())) {
                airports.performItemClick(null, i, i);
                break;
            }
        }
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof InspectionFormSearchFragment);

        // The header is read again from the current recycler view, now that the airport picker has
        // closed and ARN is chosen.
        header = DataBindingUtil.getBinding(row(main.findViewById(R.id.recyclerView), 0).itemView);
        header.executePendingBindings();
        header.container.performClick();
        AppStart.idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        header.infoWidget.getText().setText("XA1453");
        header.button.performClick();
        // Opening the form waits on its load, so the test polls until the form fragment is shown.
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof InspectionFormFragment);

        // Backing out without submitting returns to the search screen, where the unsubmitted
        // report is now listed.
        main.onBackPressed();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof InspectionFormSearchFragment);
        RecyclerView listed = main.findViewById(R.id.recyclerView);
        assertEquals("search, heading and the kept report", 3, listed.getAdapter().getItemCount());
    }
}
