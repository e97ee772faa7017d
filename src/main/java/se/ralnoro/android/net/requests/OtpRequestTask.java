/*
 * Calls the user one-time-password endpoint with GET and a notificationType parameter taken from
 * the given type. Success carries no data. A failure response passes the parsed error with
 * hasNoResponse false, and an I/O exception passes null with true. The listener is called without
 * a null check.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class OtpRequestTask extends HttpRequestTask {

    private final OtpListener listener;

    public interface OtpListener {
        void onSuccess();
        void onError(NetworkErrorModel error, boolean hasNoResponse);
    }

    public OtpRequestTask(String type, OtpListener listener) {
        this.listener = listener;

        request = new RequestBuilder("https://mgw.airline.example/mgw/user/otp")
                .addParam("notificationType", type)
                .setMethod("GET");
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
                NetworkErrorModel error = errorModel(responseModel);
                listener.onError(error, false);
            }

            @Override
            public void onException(IOException e) {
                listener.onError(null, true);
            }
        });
    }
}
