/*
 * Posts a CreditCardFeesRequestModel and reports the card fees for it through
 * CreditCardFeesListener. load gives addDefaultHeaders a callback that separates three outcomes: a
 * 204 success means onNoFees, any other success is parsed into CreditCardFeesResponseModel for
 * onFees, and failures go to onError. Error responses carry the NetworkErrorModel built by
 * errorModel, while an IOException passes null with isNetworkFailure true.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.CreditCardFeesRequestModel;
import se.ralnoro.android.models.CreditCardFeesResponseModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class CreditCardFeesTask extends HttpRequestTask {

    /**
     * Each response path calls one method. The error passed to onError is null whenever
     * isNetworkFailure is true.
     */
    public interface CreditCardFeesListener {
        void onNoFees();
        void onFees(CreditCardFeesResponseModel creditCardFeesResponseModel);
        void onError(NetworkErrorModel error, boolean isNetworkFailure);
    }

    private CreditCardFeesListener callback;

    public CreditCardFeesTask(CreditCardFeesRequestModel requestModel, CreditCardFeesListener callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/reserve/payment/creditCardFees")
                .setMethod("POST")
                .setBody(requestModel);
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        // 204 No Content carries no fee data
                        if (204 == response.getHttpStatusCode()) {
                            callback.onNoFees();
                        } else {
                            // This reads getResponseJson rather than getResponseData, which most
                            // tasks here use, so the model must match that shape.
                            CreditCardFeesResponseModel creditCardFeesResponseModel = gson.fromJson(response.getResponseJson(), CreditCardFeesResponseModel.class);
                            callback.onFees(creditCardFeesResponseModel);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseModel response) {
                        NetworkErrorModel error = errorModel(response);
                        callback.onError(error, false);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onError(null, true);
                    }
                }
        );

    }
}
