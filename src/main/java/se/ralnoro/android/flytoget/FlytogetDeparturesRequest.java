/*
 * Asks for the next departures between an origin code and a destination code and reports a parsed
 * FlytogetDeparturesList or a NetworkErrorModel to the listener. Errors carry a model rather than
 * a flag. An error response is turned into a model by the inherited errorModel. An IOException, a
 * failed parse or a failing listener call passes null.
 */
package se.ralnoro.android.flytoget;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.flytoget.FlytogetDeparturesList;
import se.ralnoro.android.models.flytoget.FlytogetRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class FlytogetDeparturesRequest extends HttpRequestTask {

    private final FlytogetDeparturesListener listener;

    public interface FlytogetDeparturesListener {

        void onDepartures(FlytogetDeparturesList departures);

        /**
         * error is null for an IOException and for any exception caught in onSuccess; otherwise it
         * is what errorModel built from the response.
         */
        void onError(NetworkErrorModel error);
    }

    public FlytogetDeparturesRequest(FlytogetRequestModel requestModel, FlytogetDeparturesListener listener) {
        this.listener = listener;
        // GET is set explicitly, and both codes are read from the request model at construction.
        request = new RequestBuilder("https://api.example/mgw/flytoget/nextDepartures").setMethod("GET")
                .addParam("originCode", requestModel.getOriginCode())
                .addParam("destinationCode", requestModel.getDestinationCode());
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The catch covers both the Gson parse and onDepartures, so an exception thrown
                // inside the listener's onDepartures also ends in onError(null).
                try {
                    FlytogetDeparturesList departuresList = gson.fromJson(responseModel.getResponseData(), FlytogetDeparturesList.class);
                    listener.onDepartures(departuresList);
                } catch (Exception e) {
                    listener.onError(null);
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                NetworkErrorModel networkError = errorModel(responseModel);
                listener.onError(networkError);
            }

            @Override
            public void onException(IOException e) {
                listener.onError(null);
            }
        });
    }
}
