/*
 * Builds a request for the coordinates of one city and, in load, hands the inherited
 * addDefaultHeaders a callback that turns each outcome into a listener call. A success body is
 * parsed with the inherited gson into a CoordinatesModel. An error response and an IOException
 * both end in onError, told apart by its flag.
 */
package se.ralnoro.android.eurobonus;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.CoordinatesModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class CoordinatesRequest extends HttpRequestTask {

    private CoordinatesListener listener;

    /**
     * Callers implement this; onError gets true only when an IOException was raised, and false for
     * an error response.
     */
    public interface CoordinatesListener {
        void onCoordinates(CoordinatesModel coordinatesModel);

        void onError(boolean hadException);
    }

    public CoordinatesRequest(String cityCode, CoordinatesListener coordinatesListener) {
        listener = coordinatesListener;

        // The city code is sent as the cityCode query parameter, and the builder is kept in the
        // inherited request field.
        request = new RequestBuilder("https://api.example/mgw/earnPoints/getCoordinatesForCity").addParam("cityCode", cityCode);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                CoordinatesModel coordinatesModel = gson.fromJson(responseModel.getResponseData(), CoordinatesModel.class);
                listener.onCoordinates(coordinatesModel);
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
