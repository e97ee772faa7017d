package se.ralnoro.android.user.requests;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.user.SignUpModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Sign up a user.
 */
public class SignUpRequest extends HttpRequestTask {

    /**
     * Each response branch in load() calls exactly one of these methods.
     */
    public interface SignUpCallback {
        /**
         * Called on success
         */
        void onSuccess();

        /**
         * Called on error
         *
         * @param errorModel error model if an error occurred
         * @param isNetworkError true if it was an network error, otherwise false
         */
        void onError(NetworkErrorModel errorModel, boolean isNetworkError);
    }

    private SignUpCallback callback;

    /**
     * Contructs an SignUpRequest.
     *
     * @param model model to send to server
     * @param callback callback when sign up is done or if an error occur
     */
    public SignUpRequest(SignUpModel model, final SignUpCallback callback) {
        this.callback = callback;
        // The sign-up model goes out as the POST body. The success response carries nothing the
        // caller gets.
        request = new RequestBuilder("https://gateway.airline.example/mgw/user/signUp").setMethod("POST").setBody(model);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                NetworkErrorModel errorModel = errorModel(responseModel);
                // Server failures always pass isNetworkError false, with the model taken from the
                // response JSON.
                callback.onError(errorModel, false);
            }

            @Override
            public void onNetworkError(IOException e) {
                // No response exists on a network error, so the error model is always null.
                callback.onError(null, true);
            }
        });
    }
}
