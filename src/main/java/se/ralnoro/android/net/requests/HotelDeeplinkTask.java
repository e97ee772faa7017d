/*
 * Fetches a hotel deeplink by sending the given request model as a POST body and handing the "url"
 * string from the response data to the listener. load() passes a callback to the inherited
 * addDefaultHeaders. Its success, error-response and IOException routes each end in a listener
 * call, and onFailed's timeout flag is true only on the IOException route.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.hotels.HotelDeeplinkRequest;
import se.ralnoro.android.network.HttpRequestTask;

public class HotelDeeplinkTask extends HttpRequestTask {

    private HotelDeeplinkListener listener;

    public HotelDeeplinkTask(HotelDeeplinkRequest requestData, HotelDeeplinkListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/mgw/hotel/getDeeplink")
                .setMethod("POST")
                .setBody(requestData);
    }

    @Override
    public void load() {

        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // The chain throws if the response data is not a JSON object or has no usable
                    // "url" member. The catch reports that as onFailed(false), the same as an
                    // error response.
                    String url = responseModel.getResponseData().getAsJsonObject().get("url").getAsString();
                    listener.onUrlReady(url);
                } catch (Exception e) {
                    listener.onFailed(false);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                listener.onFailed(false);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailed(true);
            }
        });
    }

    public interface HotelDeeplinkListener {
        void onUrlReady(String url);
        void onFailed(boolean timeout);
    }
}
