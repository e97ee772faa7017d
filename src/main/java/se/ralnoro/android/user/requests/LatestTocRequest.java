package se.ralnoro.android.user.requests;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.user.LatestTocModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Fetches the latest terms. Callers get the LatestTocModel, or an error with an optional message
 * from the service.
 */
public class LatestTocRequest extends HttpRequestTask {

    public interface LatestTocCallback {
        /**
         * On successful response from server
         *
         * @param latestTocModel model containing terms of condition
         */
        void onSuccess(LatestTocModel latestTocModel);

        /**
         * On unsuccessful response from server
         *
         * @param isNetworkError true if it was an network error, otherwise false
         * @param serviceErrorMessage error message from service, if available
         */
        void onError(boolean isNetworkError, String serviceErrorMessage);
    }

    private LatestTocCallback callback;

    /**
     * Contructs an LatestTocRequest.
     *
     * @param callback callback on response from server
     */
    public LatestTocRequest(final LatestTocCallback callback) {
        request = new RequestBuilder("https://gateway.airline.example/mgw/user/toc/latest").setMethod("GET");
        this.callback = callback;
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // onSuccess is inside the try as well. An exception of type u thrown by the
                // callback itself is therefore also reported as onError(false, null).
                try {
                    LatestTocModel latestTocModel = gson.fromJson(responseModel.getResponseJson(), LatestTocModel.class);
                    callback.onSuccess(latestTocModel);
                } catch (JsonSyntaxException e) {
                    callback.onError(false, null);
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                final NetworkErrorModel networkErrorModel = errorModel(responseModel);
                // A message is passed on only when the model exists and neither its message nor
                // its title is empty. Otherwise the caller gets null and must supply its own text.
                // The title itself is never passed.
                if (networkErrorModel == null || networkErrorModel.isEmptyMessage() || networkErrorModel.isEmptyMessageTitle()) {
                    callback.onError(false, null);
                } else {
                    callback.onError(false, networkErrorModel.getUserMessage());
                }
            }

            @Override
            public void onNetworkError(IOException e) {
                // Network errors never carry a service message.
                callback.onError(true, null);
            }
        });
    }
}
