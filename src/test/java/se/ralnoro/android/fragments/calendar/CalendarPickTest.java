/*
 * Checks in Robolectric that the booking search's when row opens the calendar fragment with its
 * weeks list filled and the trip type buttons laid out.
 */
package se.ralnoro.android.fragments.calendar;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;

/**
 * The date picker opens from the booking search's "when" row with the weeks of the months one can
 * book in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPickTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void whenRowOpensTheWeeksToPickFrom() throws Exception {
        Main main = AppStart.launch();
        AppStart.tapMenu(main, 1);
        main.findViewById(R.id.when_row).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof CalendarFragment);
        ListView weeks = main.findViewById(R.id.calendar_fragment_list_view);
        // More than eight adapter rows means more than one month of weeks, since a single month
        // spans at most six week rows.
        assertTrue("weeks of several months", weeks.getAdapter().getCount() > 8);
        // A width above zero shows the round trip button was measured and laid out rather than
        // left gone.
        assertTrue("round trip shown beside one way", main.findViewById(R.id.round_trip_button).getWidth() > 0);
    }
}
