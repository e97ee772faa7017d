package se.ralnoro.android.flytoget;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressRequestModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressResponseModel;
import se.ralnoro.android.models.flytoget.FlytogetDepartureModel;
import se.ralnoro.android.models.flytoget.FlytogetDeparturesList;
import se.ralnoro.android.models.flytoget.FlytogetRequestModel;
import se.ralnoro.android.models.uber.UberRequestModel;
import se.ralnoro.android.models.uber.UberResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.net.requests.arlanda.ArlandaExpressTask;
import se.ralnoro.android.net.requests.uber.UberFareEstimatesRequest;

/**
 * The ground transport screens' requests against the backend replacement: the airport train's next
 * departures (Flytoget, Arlanda Express) and ride prices to the airport, with the errors for a
 * route without trains and a ride without a position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroundTransportRequestsTest {

    private BackendServer backend;
    private final List<Object> results = new ArrayList<>();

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

    private final FlytogetDeparturesRequest.FlytogetDeparturesListener flytoget = new FlytogetDeparturesRequest.FlytogetDeparturesListener() {
        @Override
        public void onDepartures(FlytogetDeparturesList departures) {
            results.add(departures);
        }

        @Override
        public void onError(NetworkErrorModel error) {
            results.add(error);
        }
    };

    @Test
    public void airportTrainDeparturesBetweenItsStations() throws Exception {
        new FlytogetDeparturesRequest(new FlytogetRequestModel("OSL", "STO"), flytoget).load();
        FlytogetDeparturesList list = (FlytogetDeparturesList) next();
        assertEquals(6, list.getDepartures().size());
        FlytogetDepartureModel first = list.getDepartures().get(0);
        assertEquals("Oslo Central", first.getDirection());
        assertEquals(19, java.time.Duration.between(java.time.LocalTime.parse(first.getJourneyStartTime()),
                java.time.LocalTime.parse(first.getJourneyEndTime())).plusDays(1).toMinutes() % (24 * 60));

        new FlytogetDeparturesRequest(new FlytogetRequestModel("OSL", "XXX"), flytoget).load();
        assertEquals(404, ((NetworkErrorModel) next()).getStatusCode());

        new ArlandaExpressTask(new ArlandaExpressRequestModel("ARN"), new ArlandaExpressTask.ArlandaExpressListener() {
            @Override
            public void onError(NetworkErrorModel networkError) {
                results.add(networkError);
            }

            @Override
            public void onDeparturesReceived(ArlandaExpressResponseModel model) {
                results.add(model);
            }
        }).load();
        ArlandaExpressResponseModel arlanda = (ArlandaExpressResponseModel) next();
        assertEquals(6, arlanda.getDepartures().size());
        assertTrue(arlanda.getMessage().startsWith("Trains to Stockholm Central"));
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
