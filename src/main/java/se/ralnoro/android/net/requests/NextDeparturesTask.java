/*
 * Requests the next departures between an origin code and a destination code, and returns the
 * parsed response model to the listener. The listener's onError takes only an error model. A
 * failure response passes the error parsed from the response. A decode failure and an I/O
 * exception both pass null, so a null error means no usable server error was received.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenNextDeparturesResponseModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenRequestModel;
import se.ralnoro.android.network.HttpRequestTask;

public class NextDeparturesTask extends HttpRequestTask {

    private final NextDeparturesListener listener;

    public interface NextDeparturesListener {
        void onSuccess(RejseplanenNextDeparturesResponseModel response);
        void onError(NetworkErrorModel error);
    }

    public NextDeparturesTask(RejseplanenRequestModel requestModel, NextDeparturesListener listener) {
        this.listener = listener;

        // Both codes are read from the request model once, here at construction, and sent as GET
        // parameters.
        request = new RequestBuilder("https://mgw.airline.example/mgw/rejseplanen/nextDepartures")
                .setMethod("GET")
                .addParam("originCode", requestModel.getOriginCode())
                .addParam("destinationCode", requestModel.getDestinationCode());
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // Decoding sits inside the try, so malformed data becomes onError(null)
                    // instead of an uncaught exception. An exception thrown by the listener's
                    // onSuccess is also caught, and the listener then also gets onError.
                    RejseplanenNextDeparturesResponseModel rejseplanenDepartures = gson.fromJson(responseModel
                        .getResponseData(), RejseplanenNextDeparturesResponseModel.class);

                    listener.onSuccess(rejseplanenDepartures);

                } catch (Exception e) {
                    listener.onError(null);
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // The error model is parsed from the failure response and passed on unchanged, so
                // it can carry the server's error details.
                NetworkErrorModel errorModel = errorModel(responseModel);
                listener.onError(errorModel);
            }

            @Override
            public void onException(IOException e) {
                listener.onError(null);
            }
        });
    }
}
