/*
 * Requests the next departures from one station, taken from the request model's getStation() as a
 * query parameter, and maps the response data onto ArlandaExpressResponseModel. The listener has a
 * single error method with no timeout flag. An error response passes whatever errorModel builds
 * from the body, while a parse failure or an IOException passes null.
 */
package se.ralnoro.android.net.requests.arlanda;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressRequestModel;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class ArlandaExpressTask extends HttpRequestTask {

    private final ArlandaExpressListener listener;

    public ArlandaExpressTask(ArlandaExpressRequestModel requestData, ArlandaExpressListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/mgw/arlandaexpress/nextDeparturesFromStation")
                .setMethod("GET")
                .addParam("station", requestData.getStation());
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    ArlandaExpressResponseModel responseObject = gson.fromJson(responseModel.getResponseData(), ArlandaExpressResponseModel.class);
                    listener.onDeparturesReceived(responseObject);
                } catch (Exception e) {
                    // A null argument here marks a failure on the client side, so a listener must
                    // null-check networkError before reading it.
                    listener.onError(null);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                NetworkErrorModel object = errorModel(responseModel);
                listener.onError(object);
            }

            @Override
            public void onFailure(IOException e) {
                // The IOException itself is dropped; the listener only receives null, the same as
                // for a parse failure.
                listener.onError(null);
            }
        });
    }

    public interface ArlandaExpressListener {

        void onError(NetworkErrorModel networkError);

        void onDeparturesReceived(ArlandaExpressResponseModel arlandaExpressResponseModel);

    }
}
