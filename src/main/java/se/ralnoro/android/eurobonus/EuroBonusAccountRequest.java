/*
 * Requests the account data with a fixed portrait flag for the card image, and reports the parsed
 * EuroBonusModel or an error to the listener. load passes a callback to the inherited
 * addDefaultHeaders, and its three branches map success, error response and IOException onto the
 * two listener methods.
 */
package se.ralnoro.android.eurobonus;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class EuroBonusAccountRequest extends HttpRequestTask {

    private AccountListener listener;

    public interface AccountListener {
        void onAccount(EuroBonusModel account);

        void onError(boolean hadException);
    }

    public EuroBonusAccountRequest(AccountListener listener) {
        this.listener = listener;

        // The creditCardImageIsPortrait parameter is always sent as the string "true"; callers
        // cannot change it.
        request = new RequestBuilder("https://api.example/mgw/eurobonus/getAccount").addParam("creditCardImageIsPortrait", "true");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                EuroBonusModel account = gson.fromJson(responseModel.getResponseData(), EuroBonusModel.class);
                // The parsed model goes to the listener as it is, with no check of its fields.
                listener.onAccount(account);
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
