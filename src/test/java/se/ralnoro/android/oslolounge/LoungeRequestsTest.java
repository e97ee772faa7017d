package se.ralnoro.android.oslolounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeTimeSlotModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeTimeTableModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.net.requests.lounge.LoungeInfoRequest;
import se.ralnoro.android.net.requests.lounge.TimeTableRequest;

/**
 * The lounge landing and booking screens' requests against the backend replacement: the lounge's
 * services, a day's time table with the slots one can book, and the errors of a place without a
 * lounge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoungeRequestsTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
    }

    @After
    public void stopBackend() {
        RequestBuilder.backendUrl = null;
        backend.stop();
    }

    private static void awaitMain(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static List<Object> info(String airport) throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        new LoungeInfoRequest(airport, new LoungeInfoRequest.LoungeInfoCallback() {
            @Override
            public void onInfoLoaded(OsloLoungeInfoModel response) {
                results.add(response);
            }

            @Override
            public void onError(boolean isNetworkError) {
                results.add(isNetworkError);
            }
        }).load();
        awaitMain(() -> !results.isEmpty());
        return results;
    }

    private static List<Object> timeTable(String airport, String date, String type) throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        new TimeTableRequest(airport, date, type, new TimeTableRequest.TimeTableCallback() {
            @Override
            public void onTimeTableLoaded(OsloLoungeTimeTableModel response) {
                results.add(response);
            }

            @Override
            public void onError(boolean isNetworkError) {
                results.add(isNetworkError);
            }
        }).load();
        awaitMain(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void loungeOffersMassageAndGym() throws Exception {
        OsloLoungeInfoModel lounge = (OsloLoungeInfoModel) info("OSL").get(0);
        assertEquals("The lounge at Oslo Airport", lounge.getHeader().getTitle());
        assertEquals("08:00-12:00", lounge.getMassage().getOpenHours());
        assertNotNull(lounge.getGym());

        assertEquals("no lounge there: a server error, not a network error", false, info("XXX").get(0));
    }

    @Test
    public void tomorrowsMassageSlotsAreBookable() throws Exception {
        String tomorrow = LocalDate.now().plusDays(1).toString();
        OsloLoungeTimeTableModel table = (OsloLoungeTimeTableModel) timeTable("OSL", tomorrow, "massage").get(0);
        assertEquals("massage", table.getPurpose());
        assertEquals("08:00", table.getTimeInfo().get(0).getFromTime());
        for (OsloLoungeTimeSlotModel slot : table.getTimeInfo()) {
            assertTrue(slot.getFromTime() + " is free", slot.isBookable());
        }
        assertFalse(table.getHasBookingsByMe());
        assertEquals("Massage", table.getHeader().getLeftColumn());

        assertEquals(false, timeTable("XXX", tomorrow, "massage").get(0));
    }
}
