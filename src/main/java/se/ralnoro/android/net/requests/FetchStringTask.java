/*
 * Fetches any given URL with GET and hands the response data, decoded by Gson as a single JSON
 * string, to the listener. Every failure path ends in the same argument-less onError.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class FetchStringTask extends HttpRequestTask  {

    private final StringListener listener;

    public interface StringListener {
        void onSuccess(String result);
        void onError();
    }

    public FetchStringTask(StringListener listener, String url) {
        this.listener = listener;

        request = new RequestBuilder(url)
                .setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // Gson decodes a JSON string primitive to its text. An object or array makes
                    // fromJson throw, and the catch then reports an error. The catch also covers
                    // exceptions thrown by the listener's own onSuccess.
                    String result = gson.fromJson(responseModel.getResponseData(), String.class);
                    listener.onSuccess(result);
                } catch (Exception e) {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                listener.onError();
            }

            @Override
            public void onException(IOException e) {
                listener.onError();
            }
        });
    }
}
