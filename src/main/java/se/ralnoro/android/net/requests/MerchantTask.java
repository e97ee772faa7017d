/*
 * Fetches one earn-points merchant by id with a GET and returns it through MerchantListener. load
 * gives addDefaultHeaders a callback that parses the response data into EuroBonusMerchantModel and
 * calls onMerchant. Error responses give onError(false), and an IOException gives onError(true).
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantModel;
import se.ralnoro.android.network.HttpRequestTask;

public class MerchantTask extends HttpRequestTask {

    public interface MerchantListener{
        void onMerchant(EuroBonusMerchantModel merchantModel);
        void onError(boolean isNetworkFailure);
    }

    private MerchantListener callback;

    public MerchantTask(String id, MerchantListener callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/mgw/earnPoints/getMerchant")
        .setMethod("GET")
        .addParam("id", id);
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        // A null response data element gives a null model, which reaches
                        // onMerchant unchanged.
                        EuroBonusMerchantModel merchantModel = gson.fromJson(response.getResponseData(), EuroBonusMerchantModel.class);
                        callback.onMerchant(merchantModel);
                    }

                    @Override
                    public void onErrorResponse(ResponseModel resposeModel) {
                        callback.onError(false);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onError(true);
                    }
                }
        );

    }
}
