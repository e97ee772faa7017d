package se.ralnoro.android.flytoget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.uber.UberRequestModel;
import se.ralnoro.android.models.uber.UberResponseModel;
import se.ralnoro.android.net.requests.uber.UberFareEstimatesRequest;

/**
 * Ride prices to the airport from the backend replacement (the Uber screen needs Play services'
 * location, which does not run here): without a position the request fails, with one it gives
 * price ranges and the place names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UberPricesRequestTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private final List<Object> results = new ArrayList<>();

    private Object next() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (results.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return results.remove(0);
    }

    @Test
    public void ridePricesNeedThePosition() throws Exception {
        UberFareEstimatesRequest.UberFareCallback callback = new UberFareEstimatesRequest.UberFareCallback() {
            @Override
            public void onFareEstimates(UberResponseModel response) {
                results.add(response);
            }

            @Override
            public void onError(NetworkErrorModel error) {
                results.add(error);
            }
        };
        UberRequestModel request = new UberRequestModel();
        request.setDirection("to");
        request.setAirportCode("ARN");
        new UberFareEstimatesRequest(request, callback).load();
        assertEquals(400, ((NetworkErrorModel) next()).getStatusCode());

        request.setLocationLatitude(59.33);
        request.setLocationLongitude(18.06);
        new UberFareEstimatesRequest(request, callback).load();
        UberResponseModel prices = (UberResponseModel) next();
        assertTrue(prices.getEstimates().size() > 0);
        assertTrue(prices.getEstimates().get(0).getPriceLowEstimate() < prices.getEstimates().get(0).getPriceHighEstimate());
        assertEquals("Your position", prices.getOriginName());
        assertTrue(prices.getSignUpUrl().startsWith("https://"));
    }
}
