/*
 * Requests ride fare estimates for travel to or from an airport, optionally measured from the
 * user's position. The constructor always sends the direction and airport code and adds the
 * coordinates only when both are present. On success load() delivers the parsed response. Server
 * errors pass on whatever the inherited errorModel() builds from the response, while parse
 * failures and network errors pass null, so the callback must handle a null error.
 */
package se.ralnoro.android.net.requests.uber;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.uber.UberRequestModel;
import se.ralnoro.android.models.uber.UberResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class UberFareEstimatesRequest extends HttpRequestTask {
    private final UberFareCallback callback;

    public UberFareEstimatesRequest(UberRequestModel model, UberFareCallback callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/mgw/uber/fareEstimates")
                .setMethod("GET")
                .addParam("direction", model.getDirection())
                .addParam("airportCode", model.getAirportCode());

        // Coordinates are sent only as a pair. A latitude without a longitude, for example, means
        // neither is sent and the estimate uses only the direction and airport.
        if(model.getLocationLatitude() != null && model.getLocationLongitude() != null)
            request.addParam("locationLatitude", model.getLocationLatitude().toString())
                .addParam("locationLongitude", model.getLocationLongitude().toString());
    }

    @Override
    public void load() {
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    UberResponseModel response = gson.fromJson(responseModel.getResponseData(), UberResponseModel.class);
                    callback.onFareEstimates(response);
                }
                catch (Exception e) {
                    // Parse failures, and any exception thrown by onFareEstimates, give a null
                    // error, the same as a network failure.
                    callback.onError(null);
                }
            }

            @Override
            public void onServerError(ResponseModel responseModel) {
                // The error model goes to the callback unchanged. It is the only path that can
                // carry server-supplied error details.
                NetworkErrorModel response = errorModel(responseModel);
                callback.onError(response);
            }

            @Override
            public void onNetworkError(IOException error) {
                callback.onError(null);
            }
        });
    }

    public interface UberFareCallback {
        void onFareEstimates(UberResponseModel response);
        /**
         * error is null for network and parse failures, so callers must check it before reading
         * any message.
         */
        void onError(NetworkErrorModel error);
    }
}
