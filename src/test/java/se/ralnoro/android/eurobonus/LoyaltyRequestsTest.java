/*
 * Requests city positions through CoordinatesRequest against the BackendRule server. One listener
 * appends each outcome in order to results, either the model or the error flag, so each wait only
 * watches the list grow by one.
 */
package se.ralnoro.android.eurobonus;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.eurobonus.CoordinatesModel;

/**
 * A city's position for the loyalty partner map, and an error for a city the server doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyRequestsTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void cityCodeGivesPositionAndUnknownCityAnError() throws Exception {
        final List<Object> results = new ArrayList<>();
        CoordinatesRequest.CoordinatesListener listener = new CoordinatesRequest.CoordinatesListener() {
            @Override
            public void onCoordinates(CoordinatesModel coordinatesModel) {
                results.add(coordinatesModel);
            }

            @Override
            public void onError(boolean hadException) {
                results.add(hadException);
            }
        };
        new CoordinatesRequest("CPH", listener).load();
        TestSession.awaitMain(() -> results.size() == 1);
        CoordinatesModel copenhagen = (CoordinatesModel) results.get(0);
        // Compared with a tolerance of 0.01, so any latitude from 55.67 to 55.69 passes.
        assertEquals(55.68, copenhagen.getLatitude(), 0.01);
        assertEquals(12.57, copenhagen.getLongitude(), 0.01);

        new CoordinatesRequest("XXX", listener).load();
        TestSession.awaitMain(() -> results.size() == 2);
        // An unknown city arrives through onError with false, an error without an exception.
        assertEquals(false, results.get(1));
    }
}
