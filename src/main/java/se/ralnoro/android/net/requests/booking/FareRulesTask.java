/*
 * Fetches the fare rules for one productCode with a GET and parses the whole response JSON into
 * D360FareRulesModel. The listener gets either the model or onFailed. onFailed's flag is true for
 * an IOException and false for an error response or a body that fails to parse.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.D360FareRulesModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class FareRulesTask extends HttpRequestTask {

    private FareRulesListener listener;

    public FareRulesTask(String productCode, FareRulesListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/reserve/fareRules")
                .setMethod("GET")
                .addParam("productCode", productCode);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // The try also encloses the listener call, so an exception thrown inside
                    // onFareRulesReceived comes back to the same listener as onFailed(false).
                    D360FareRulesModel responseObject = gson.fromJson(responseModel.getResponseJson(), D360FareRulesModel.class);
                    listener.onFareRulesReceived(responseObject);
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

    public interface FareRulesListener {
        void onFareRulesReceived(D360FareRulesModel requestModel);
        void onFailed(boolean timeout);
    }
}
