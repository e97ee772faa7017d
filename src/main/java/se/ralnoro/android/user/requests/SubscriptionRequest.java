package se.ralnoro.android.user.requests;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.subscriptions.SubscriptionRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Update subscription for profile
 */
public class SubscriptionRequest extends HttpRequestTask {

    /**
     * Title and message are either both null or both taken from the error model, never mixed.
     */
    public interface SubscriptionCallback {
        /**
         * Called on success
         */
        void onSuccess();

        /**
         * Called on error
         *
         * @param isNetworkError     true if it was a network error, otherwise false
         * @param userMessageTitle   error message title
         * @param userMessageMessage error message message
         */
        void onError(boolean isNetworkError, String userMessageTitle, String userMessageMessage);
    }

    private SubscriptionCallback callback;

    /**
     * Contructs an SubsriptionRequest.
     *
     * @param model    model with the subscription category and data to send
     * @param callback callback when requesting is done or if an error occur
     */
    public SubscriptionRequest(SubscriptionRequestModel model, final SubscriptionCallback callback) {
        this.callback = callback;
        // The category becomes the last path segment exactly as given. A null category yields the
        // segment "null".
        request = new RequestBuilder("https://gateway.airline.example/mgw/user/subscriptions/" + model.getCategory()).setMethod("POST").setBody(model);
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
                // Both strings are passed only when the model exists and neither message nor title
                // is empty. Otherwise both are null and the caller must supply its own text.
                if (errorModel == null || errorModel.isEmptyMessage() || errorModel.isEmptyMessageTitle()) {
                    callback.onError(false, null, null);
                } else {
                    callback.onError(false, errorModel.getUserMessageTitle(), errorModel.getUserMessage());
                }
            }

            @Override
            public void onNetworkError(IOException e) {
                // Network errors never carry a title or message.
                callback.onError(true, null, null);
            }
        });
    }
}
