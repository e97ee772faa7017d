/*
 * Sends a ChangePasswordModel as a POST to the change-password endpoint and reports the result
 * through ChangePasswordCallback. The constructor only builds the request; load attaches the
 * default headers and routes success, server failure and network failure to the callback.
 */
package se.ralnoro.android.user.requests;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.user.AuthenticationModel;
import se.ralnoro.android.models.user.ChangePasswordModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Update password on server.
 */
public class ChangePasswordRequest extends HttpRequestTask {

    /**
     * Both kinds of failure arrive at onError. A network error passes a null model, so the
     * argument can't be used without a null check.
     */
    public interface ChangePasswordCallback {
        /**
         * Password successfully changed.
         */
        void onSuccess(AuthenticationModel authenticationModel);

        /**
         * Error occurred.
         *
         * @param errorModel error model
         */
        void onError(NetworkErrorModel errorModel);
    }

    private final ChangePasswordCallback callback;

    /**
     * Constructs a ChangePasswordRequest.
     *
     * @param model    model to send to service
     * @param callback callback when service is done
     */
    public ChangePasswordRequest(ChangePasswordModel model, final ChangePasswordCallback callback) {
        request = new RequestBuilder("https://gateway.airline.example/mgw/user/changePassword").setBody(model).setMethod("POST");
        this.callback = callback;
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The response data is parsed with the inherited gson into an AuthenticationModel
                // before onSuccess is called.
                AuthenticationModel authenticationModel = gson.fromJson(responseModel.getResponseData(),
                                                                                  AuthenticationModel.class);
                callback.onSuccess(authenticationModel);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // Server failures pass on the error model that errorModel builds from the
                // response.
                NetworkErrorModel errorModel = errorModel(responseModel);
                callback.onError(errorModel);
            }

            @Override
            public void onNetworkError(IOException e) {
                callback.onError(null);
            }
        });
    }
}
