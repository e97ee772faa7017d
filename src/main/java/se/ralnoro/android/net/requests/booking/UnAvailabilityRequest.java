/*
 * Sends a POST with an un-rebook availability request body and reports the result through
 * UnAvailabilityCallback. The constructor builds the request with explicit read and connect
 * timeouts. load() hands an anonymous handler to the inherited addDefaultHeaders. The handler maps
 * a parsed body to onSuccess and every failure to onNetworkError, and the boolean flag tells a
 * transport failure apart from a server error.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.UnAvailabilityModel;
import se.ralnoro.android.models.booking.UnAvailabilityRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Request for checking available un-rebook the ticket
 */
public class UnAvailabilityRequest extends HttpRequestTask {

    public interface UnAvailabilityCallback {
        void onSuccess(UnAvailabilityModel response);

        void onNetworkError(NetworkErrorModel response, boolean connectError);
    }

    private final UnAvailabilityCallback callback;

    public UnAvailabilityRequest(UnAvailabilityRequestModel requestBody, UnAvailabilityCallback callback) {
        this.callback = callback;
        // Read timeout 25000 and connect timeout 10000 go to the builder; PayRequest and
        // UnSelectFlightRequest set neither.
        this.request = new RequestBuilder("https://mgw.airline.example/mgw/booking/unRebookAvailability")
                .setMethod("POST")
                .setReadTimeout(25000)
                .setConnectTimeout(10000)
                .setBody(requestBody);
    }


    @Override
    public void load() {

        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // Success is parsed from getResponseData, while the error branch reads
                // getResponseJson, so changing one accessor does not affect the other.
                UnAvailabilityModel responseBody = gson.fromJson(response.getResponseData(), UnAvailabilityModel.class);
                callback.onSuccess(responseBody);
            }

            @Override
            public void onErrorResponse(ResponseModel response) {
                // The error body is parsed here with gson rather than the inherited errorModel
                // helper. If parsing throws, onNetworkError still runs with a null model, so
                // callers must accept null for both server and connection errors.
                try {
                    NetworkErrorModel error = gson.fromJson(response.getResponseJson(), NetworkErrorModel.class);
                    callback.onNetworkError(error, false);
                } catch (Exception ex) {
                    callback.onNetworkError(null, false);
                }
            }

            @Override
            public void onFailure(IOException error) {
                // Every IOException, timeouts included, is reported as a connection error with no
                // model.
                callback.onNetworkError(null, true);
            }
        });
    }
}
