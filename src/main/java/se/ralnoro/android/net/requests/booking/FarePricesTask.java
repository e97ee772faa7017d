/*
 * Fetches fare prices for one offerId with a GET and parses the whole response JSON into
 * D360FarePricesResponseModel. Failures collapse into onFailed(boolean): false for an error
 * response or a failed parse, true for an IOException. No server error details reach the listener.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.D360FarePricesResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class FarePricesTask extends HttpRequestTask {

    private FarePricesListener listener;

    public FarePricesTask(String offerId, FarePricesListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/reserve/farePrices")
                .setMethod("GET")
                .addParam("offerId", offerId);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // The whole body is mapped here, not the data element. Any exception in this
                    // block, including one thrown by onFarePricesReceived, becomes
                    // onFailed(false).
                    D360FarePricesResponseModel responseObject = gson.fromJson(responseModel.getResponseJson(), D360FarePricesResponseModel.class);
                    listener.onFarePricesReceived(responseObject);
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

    public interface FarePricesListener {
        void onFarePricesReceived(D360FarePricesResponseModel D360FarePricesResponseModel);
        void onFailed(boolean timeout);
    }
}
