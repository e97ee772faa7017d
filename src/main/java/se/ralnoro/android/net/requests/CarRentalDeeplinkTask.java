/*
 * Posts a CarRentalDeeplinkRequestModel as the request body and returns the "url" string from the
 * response data through CarRentalDeeplinkListener. load gives addDefaultHeaders a callback whose
 * success path extracts the URL inside a try. A missing data object or url member is reported as
 * onError(false), the same as an error response. Only an IOException gives onError(true).
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.CarRentalDeeplinkRequestModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class CarRentalDeeplinkTask extends HttpRequestTask {

    public interface CarRentalDeeplinkListener{
        void onUrl(String url);
        void onError(boolean isNetworkFailure);
    }

    private CarRentalDeeplinkListener callback;

    public CarRentalDeeplinkTask(CarRentalDeeplinkRequestModel requestModel, CarRentalDeeplinkListener callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/mgw/carRental/getDeeplink")
                .setMethod("POST")
                .setBody(requestModel);
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        try {
                            // Any step here can throw: non-object data, an absent url member (get
                            // returns null) or a non-string value all end in the catch. An
                            // exception from onUrl itself is caught too and followed by
                            // onError(false).
                            String url = response.getResponseData().getAsJsonObject().get("url").getAsString();
                            callback.onUrl(url);
                        } catch (Exception e){
                            callback.onError(false);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseModel responseModel) {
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
