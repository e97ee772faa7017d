/*
 * Posts a decline of a personal-information request and reports the integer status of the reply
 * through a GenericCallback. The model goes to the builder as it is, unlike the accept request,
 * which serializes its body itself with a date format. load() gives addDefaultHeaders a handler
 * that maps success to onValue. Failures go to onFlag, false for server errors and true for
 * transport failures.
 */
package se.ralnoro.android.network.connections;

import java.io.IOException;

import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.connection.DeclinePersonalInformationRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class DeclinePersonalInformationRequest extends HttpRequestTask {

    private final GenericCallback<Integer> callback;

    public DeclinePersonalInformationRequest(DeclinePersonalInformationRequestModel requestModel, GenericCallback<Integer> callback) {
        this.callback = callback;

        request = new RequestBuilder("https://mgw.airline.example/mgw/connections/declinePersonalInformationRequest")
                .setMethod("POST")
                .setBody(requestModel);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // The status comes from the top-level "status" member of getResponseJson and is
                // passed on unchanged.
                final int status = response.getResponseJson().getAsJsonObject().get("status").getAsInt();
                callback.onValue(status);
            }

            @Override
            public void onErrorResponse(ResponseModel response) {
                callback.onFlag(false);
            }

            @Override
            public void onFailure(IOException error) {
                callback.onFlag(true);
            }
        });
    }
}
