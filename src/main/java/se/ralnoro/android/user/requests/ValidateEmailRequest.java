package se.ralnoro.android.user.requests;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.user.ValidateEmailModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Check if given email address is valid.
 */
public class ValidateEmailRequest extends HttpRequestTask {

    /**
     * Failure bodies and network errors both end in the argument-less onError, so callers cannot
     * tell them apart.
     */
    public interface ValidateEmailCallback {
        /**
         * Request was successful and a response was received
         *
         * @param validateEmailModel an object describing if the email is valid or not
         */
        void onSuccess(ValidateEmailModel validateEmailModel);

        /**
         * Any error occurred. Response from server is not important in this case.
         */
        void onError();
    }

    private final ValidateEmailCallback callback;

    /**
     * Constructs a ValidateEmailRequest.
     *
     * @param email email address to validate
     * @param callback callback when validation is done
     */
    public ValidateEmailRequest(final String email, final ValidateEmailCallback callback) {
        this.callback = callback;
        // The email travels as a query parameter of a GET. Connect and read are each limited to
        // 4000 ms, so a stalled check fails instead of holding up the caller.
        request = new RequestBuilder("https://gateway.airline.example/mgw/user/validateEmail")
                .setMethod("GET")
                .addParam("email", email)
                .setConnectTimeout(4000)
                .setReadTimeout(4000);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Unlike the failure branches, success hands the model from the data part of the
                // response to the caller.
                ValidateEmailModel emailModel = gson.fromJson(responseModel.getResponseData(),
                                                                                 ValidateEmailModel.class);
                callback.onSuccess(emailModel);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // The failure body is ignored, as the callback contract says.
                callback.onError();
            }

            @Override
            public void onNetworkError(IOException e) {
                callback.onError();
            }
        });
    }
}
