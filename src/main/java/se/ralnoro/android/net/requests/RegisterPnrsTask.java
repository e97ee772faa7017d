/*
 * Registers a PushClient with the server by POSTing it as the body, and reports only success or
 * failure. A failure response and an I/O exception both end in the same onError.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.push.PushClient;
import se.ralnoro.android.network.HttpRequestTask;

public class RegisterPnrsTask extends HttpRequestTask {

    /**
     * The field is package-private, and no callback checks it for null, so a listener must be
     * given.
     */
    RegisterPnrsListener listener;

    public interface RegisterPnrsListener {
        void onSuccess();
        void onError();
    }

    public RegisterPnrsTask(PushClient pushClient, RegisterPnrsListener listener) {
        this.listener = listener;

        request = new RequestBuilder("https://mgw.airline.example/mgw/v2/registerPnrs")
                .setMethod("POST")
                .setBody(pushClient);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                listener.onError();
            }

            @Override
            public void onException(IOException e) {
                listener.onError();
            }
        });
    }
}
