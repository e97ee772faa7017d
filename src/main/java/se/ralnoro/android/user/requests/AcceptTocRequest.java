package se.ralnoro.android.user.requests;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.user.AcceptTocModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Accept a terms of conditions item.
 */
public class AcceptTocRequest extends HttpRequestTask {

    /**
     * Each response branch in load() calls exactly one of these methods.
     */
    public interface AcceptTocCallback {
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

    private AcceptTocCallback callback;

    /**
     * Contructs an AcceptTocRequest.
     *
     * @param model model to send to server
     * @param callback callback when accepting is done or if an error occur
     */
    public AcceptTocRequest(AcceptTocModel model, final AcceptTocCallback callback) {
        this.callback = callback;
        // The model goes out as the POST body. The success response carries nothing the caller
        // gets, so onSuccess has no arguments.
        request = new RequestBuilder("https://gateway.airline.example/mgw/user/toc/accept").setMethod("POST").setBody(model);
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
                // A server failure always reports isNetworkError false, with the error model taken
                // from the response JSON.
                callback.onError(errorModel, false);
            }

            @Override
            public void onNetworkError(IOException e) {
                // No response exists on a network error, so the error model is always null here.
                callback.onError(null, true);
            }
        });
    }
}
