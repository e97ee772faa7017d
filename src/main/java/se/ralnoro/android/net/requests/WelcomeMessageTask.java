/*
 * POSTs a WelcomeMessageRequestModel and decodes the response data into an MgwWelcomeMessageModel
 * for the listener. A failure response and an I/O exception both end in the same argument-less
 * onError.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.MgwWelcomeMessageModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.WelcomeMessageRequestModel;
import se.ralnoro.android.network.HttpRequestTask;

public class WelcomeMessageTask extends HttpRequestTask {

    /**
     * The field is package-private, and no callback checks it for null, so a listener must be
     * given.
     */
    WelcomeMessageListener listener;

    public interface WelcomeMessageListener {
        void onSuccess(MgwWelcomeMessageModel message);
        void onError();
    }

    public WelcomeMessageTask(WelcomeMessageRequestModel requestModel, WelcomeMessageListener listener) {
            request = new RequestBuilder("https://mgw.airline.example/mgw/greeting/getWelcomeMessage")
                    .setMethod("POST")
                    .setBody(requestModel);

            this.listener = listener;
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Decoding is not guarded, so malformed data throws here instead of calling
                // onError.
                MgwWelcomeMessageModel messageModel = gson.fromJson(responseModel
                        .getResponseData(), MgwWelcomeMessageModel.class);
                listener.onSuccess(messageModel);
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
