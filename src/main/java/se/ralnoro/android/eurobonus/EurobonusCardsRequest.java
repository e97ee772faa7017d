/*
 * Requests the credit cards for one image size and reports the parsed EurobonusCreditCardsModel or
 * an error to the listener. load hands the inherited addDefaultHeaders a callback. A success
 * parses the body with the inherited gson, while an error response or an IOException both call
 * onError, with the flag true only for the exception.
 */
package se.ralnoro.android.eurobonus;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EurobonusCreditCardsModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class EurobonusCardsRequest extends HttpRequestTask {

    private CardsListener listener;

    public interface CardsListener {
        void onCards(EurobonusCreditCardsModel cards);

        void onError(boolean hadException);
    }

    /**
     * imageSize must be non-null, because toString is called on it while the request is built; a
     * size of 200 is sent as the parameter "200".
     */
    public EurobonusCardsRequest(Integer imageSize, CardsListener listener) {
        this.listener = listener;

        request = new RequestBuilder("https://api.example/mgw/eurobonus/getEurobonusCards").addParam("imageSize", imageSize.toString());
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                EurobonusCreditCardsModel cards = gson.fromJson(responseModel.getResponseData(), EurobonusCreditCardsModel.class);
                listener.onCards(cards);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                listener.onError(false);
            }

            @Override
            public void onException(IOException e) {
                listener.onError(true);
            }
        });
    }
}
