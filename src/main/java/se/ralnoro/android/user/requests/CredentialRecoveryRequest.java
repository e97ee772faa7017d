package se.ralnoro.android.user.requests;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Starts credential recovery for an account. Callers get only success or an error, never data from
 * the response.
 */
public class CredentialRecoveryRequest extends HttpRequestTask {

    public interface CredentialRecoveryCallback {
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

    private final CredentialRecoveryCallback callback;

    /**
     * Contructs an CredentialRecoveryRequest.
     *
     * @param identifier value identifying the account to recover credentials for
     * @param callback callback when request is done or if an error occur
     */
    public CredentialRecoveryRequest(final String identifier, final CredentialRecoveryCallback callback) {
        this.callback = callback;
        Map<String,String> content = new HashMap<>();
        // The identifier is the only body entry, under the key criteriaValue. HashMap accepts a
        // null identifier and stores it as is.
        content.put("criteriaValue", identifier);
        request = new RequestBuilder("https://gateway.airline.example/mgw/user/credentialRecovery").setMethod("POST").setBody(content);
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
                // No response exists here, so the error model is always null and the flag is true.
                callback.onError(null, true);
            }
        });
    }
}
