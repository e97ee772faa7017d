package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.beta.ToggleBetaModel;
import se.ralnoro.android.network.HttpRequestTask;

public class ToggleBetaTask extends HttpRequestTask {

    private final GenericCallback<Integer> listener;

    public ToggleBetaTask(ToggleBetaModel toggleBetaModel, GenericCallback<Integer> listener) {
        this.listener = listener;

        request = new RequestBuilder("https://mgw.airline.example/mgw/user/toggleBeta")
                .setMethod("POST")
                .setBody(toggleBetaModel);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Reads "status" from getResponseJson rather than from getResponseData, which the
                // other tasks use.
                int status = responseModel
                        .getResponseJson()
                        .getAsJsonObject()
                        .get("status")
                        .getAsInt();
                listener.onValue(status);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // onFlag carries the no-response flag: false for a server failure, true for an
                // IOException.
                listener.onFlag(false);
            }

            @Override
            public void onException(IOException e) {
                listener.onFlag(true);
            }
        });
    }
}
