/*
 * Fetches credit cards for a given currency with a GET and returns them through
 * CreditCardsListener. load gives addDefaultHeaders a callback that parses the response data into
 * CreditCardsResponseModel. A parse exception is reported as onError with a null model and
 * isNetworkFailure false. Error responses carry the NetworkErrorModel from errorModel, and an
 * IOException passes null with isNetworkFailure true.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.CreditCardsResponseModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class CreditCardsTask extends HttpRequestTask {

    public interface CreditCardsListener{
        void onCards(CreditCardsResponseModel cards);
        void onError(NetworkErrorModel error, boolean isNetworkFailure);
    }

    private CreditCardsListener callback;

    public CreditCardsTask(String currency, CreditCardsListener callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/mgw/user/cards")
                .setMethod("GET")
                .addParam("currency", currency);
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        CreditCardsResponseModel codeShares = null;
                        // Only the parsing is guarded. onCards is called after the try, so an
                        // exception it throws is not turned into onError. A parse failure returns
                        // early, so onError and onCards never both run.
                        try {
                            codeShares = gson.fromJson(response.getResponseData(), CreditCardsResponseModel.class);
                        } catch (Exception e){
                            callback.onError(null, false);
                            return;
                        }

                        callback.onCards(codeShares);
                    }

                    @Override
                    public void onErrorResponse(ResponseModel resposeModel) {
                        NetworkErrorModel errorModel = errorModel(resposeModel);
                        callback.onError(errorModel, false);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onError(null, true);
                    }
                }
        );

    }
}
