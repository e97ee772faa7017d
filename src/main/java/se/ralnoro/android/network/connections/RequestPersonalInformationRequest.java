/*
 * Posts a RequestPersonalInformationModel and tells RequestPersonalInformationCallback only
 * whether it worked, since onSuccess takes no arguments and the reply body is ignored. Errors go
 * to onNetworkError with the model built by the inherited errorModel and connectError false. When
 * the request fails with an IOException, the model is null and connectError is true.
 */
package se.ralnoro.android.network.connections;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.connection.RequestPersonalInformationModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class RequestPersonalInformationRequest extends HttpRequestTask {

    public interface RequestPersonalInformationCallback {
        void onSuccess();

        void onNetworkError(NetworkErrorModel response, boolean connectError);
    }

    private RequestPersonalInformationCallback callback;

    public RequestPersonalInformationRequest(RequestPersonalInformationModel requestModel, RequestPersonalInformationCallback callback) {
        this.callback = callback;

        request = new RequestBuilder("https://mgw.airline.example/mgw/connections/requestPersonalInformation")
                .setMethod("POST")
                .setBody(requestModel);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // Nothing from the response is parsed; reaching this method is the whole result.
                callback.onSuccess();
            }

            @Override
            public void onErrorResponse(ResponseModel response) {
                final NetworkErrorModel error = errorModel(response);
                callback.onNetworkError(error, false);
            }

            @Override
            public void onFailure(IOException error) {
                callback.onNetworkError(null, true);
            }
        });
    }
}
