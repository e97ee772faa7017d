/*
 * Posts an un-select-flight model and delivers either an UnBookingRecapModel or an error model to
 * UnSelectFlightCallback. The callback's error method has no connection flag. The handler passed
 * to addDefaultHeaders in load() reports server errors with the model built by the inherited
 * errorModel, and transport failures with null. That null is the only way a caller can tell the
 * two apart.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.UnBookingRecapModel;
import se.ralnoro.android.models.booking.UnSelectFlightModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Request for un-selecting an un-rebooking solution
 */
public class UnSelectFlightRequest extends HttpRequestTask {

    public interface UnSelectFlightCallback {
        void onSuccess(UnBookingRecapModel response);

        void onNetworkError(NetworkErrorModel response);
    }

    private UnSelectFlightCallback callback;

    public UnSelectFlightRequest(UnSelectFlightModel requestModel, UnSelectFlightCallback callback) {
        this.callback = callback;
        this.request = new RequestBuilder("https://mgw.airline.example/mgw/booking/unSelectFlight")
                .setMethod("POST")
                .setBody(requestModel);
    }


    @Override
    public void load() {

        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // The recap is parsed from getResponseData with the inherited gson.
                UnBookingRecapModel responseModel = gson.fromJson(response.getResponseData(), UnBookingRecapModel.class);
                callback.onSuccess(responseModel);
            }

            @Override
            public void onErrorResponse(ResponseModel response) {
                NetworkErrorModel error = errorModel(response);
                callback.onNetworkError(error);
            }

            @Override
            public void onFailure(IOException error) {
                // The IOException itself is dropped; null alone marks a transport failure.
                callback.onNetworkError(null);
            }
        });
    }

}
