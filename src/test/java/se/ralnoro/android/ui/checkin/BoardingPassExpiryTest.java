/*
 * Writes a stored boarding passes file before the app starts, then checks what the start does with
 * it. Each pass gets a departure timestamp relative to now, so the cut-off is tested without a
 * fixed clock. The carousel on the home tab and the boarding pass list are checked from the user's
 * side. The file itself is read back to confirm the expired pass was also removed from storage.
 */
package se.ralnoro.android.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.BoardingPassPagerAdapter;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;

/**
 * Stored passes by their departure: one more than 36 hours past it leaves the stored passes when the
 * app starts; of the others, the home carousel turns to the first one still to depart. (Its own
 * class: the passes file is read once, by the first start in the process.)
 */
@RunWith(RobolectricTestRunner.class)
public class BoardingPassExpiryTest {
    /**
     * Stops the app after each test so process-wide state does not carry into the next one.
     */
    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * departureTs is in epoch seconds: hours -48 gives now minus 172800. flight_date adds hours /
     * 24 days with integer division, so -48 gives two days back, -2 gives today and 24 gives
     * tomorrow.
     */
    private static String pass(String pnr, String flight, int hours) {
        long departure = System.currentTimeMillis() / 1000 + hours * 3600L;
        return "{\"pnr\":\"" + pnr + "\",\"firstname\":\"ANNA\",\"lastname\":\"LIND\",\"flight_no\":\"" + flight
                + "\",\"carrier\":\"XA\",\"org\":\"ARN\",\"dest\":\"OSL\",\"flight_date\":\"" + LocalDate.now().plusDays(hours / 24)
                + "\",\"departure_time\":\"07:05\",\"departureTs\":" + departure + "}";
    }

    @Test
    public void passLongDepartedLeavesAndTheCarouselShowsTheNextDeparture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The file has to exist before launch, because the stored passes are read only on the
        // first start in the process.
        try (FileOutputStream file = app.openFileOutput("boarding_passes2.json", Context.MODE_PRIVATE)) {
            file.write(("[" + pass("OLD111", "XA1401", -48) + "," + pass("WAS333", "XA1405", -2) + ","
                    + pass("NEW222", "XA1453", 24) + "]").getBytes(StandardCharsets.UTF_8));
        }
        Main main = AppStart.launch();
        CheckinSteps.scrollHomeTo(main, "ANNA LIND");
        ViewPager carousel = CheckinSteps.first(AppStart.shown(main).getView(), ViewPager.class);
        assertTrue(carousel.getAdapter() instanceof BoardingPassPagerAdapter);
        // OLD111 departed 48 hours ago, past the 36-hour limit, and is dropped. WAS333 (2 hours
        // past) and NEW222 (24 hours ahead) stay, which gives two pages.
        assertEquals(2, carousel.getAdapter().getCount());
        // Page 1 is NEW222, the first kept pass that has not departed yet, so the carousel opens
        // there rather than on WAS333.
        assertEquals(1, carousel.getCurrentItem());

        CheckinSteps.tapHomeRow(main, "Boarding passes");
        Fragment list = CheckinSteps.await(main, BoardingPassListFragment.class);
        assertTrue(CheckinSteps.shows(list.getView(), "XA1453"));
        assertFalse(CheckinSteps.shows(list.getView(), "XA1401"));
        // Runs pending work so the rewrite of the passes file has completed before it is read
        // back.
        AppStart.idle();
        assertFalse(new String(Files.readAllBytes(app.getFileStreamPath("boarding_passes2.json").toPath()), StandardCharsets.UTF_8).contains("OLD111"));
    }
}
