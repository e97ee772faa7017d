/*
 * Sends a GET that releases the product for one offerId, with connect and read timeouts of 60 *
 * 1000 each. The response body is never read. Any success calls onReleased, an error response
 * calls onError with errorModel's result and false, and an IOException calls onError(null, true).
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class ReleaseProductTask extends HttpRequestTask {
    private ReleaseProductListener listener;

    public ReleaseProductTask(String offerId, ReleaseProductListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/reserve/releaseProduct").setMethod("GET");
        request.addParam("offerId", offerId);
        request.setConnectTimeout(60 * 1000);
        request.setReadTimeout(60 * 1000);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Nothing is read from the response, so an empty or unexpected success body still
                // counts as released.
                listener.onReleased();
            }

            @Override
            public void onError(ResponseModel responseModel) {
                NetworkErrorModel networkErrorModel = errorModel(responseModel);
                listener.onError(networkErrorModel, false);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(null, true);
            }
        });
    }

    public interface ReleaseProductListener {
        void onReleased();
        void onError(NetworkErrorModel networkErrorModel, boolean timeout);
    }
}
