/*
 * Posts an acceptance of a personal-information request and passes the integer status from the
 * reply to a GenericCallback. Unlike the sibling requests, the body is a JSON string built in the
 * constructor by a Gson set up with a date pattern. Any Date fields in the model are therefore
 * written in that format. Server errors reach onFlag(false) and transport failures onFlag(true).
 */
package se.ralnoro.android.network.connections;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.connection.AcceptPersonalInformationRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class AcceptPersonalInformationRequest extends HttpRequestTask {

    private final GenericCallback<Integer> callback;

    public AcceptPersonalInformationRequest(AcceptPersonalInformationRequestModel requestModel, GenericCallback<Integer> callback) {
        this.callback = callback;

        // The request model is converted with a local instance built from this pattern, not the
        // shared gson field, and the result is the body sent.
        String DATE_FORMAT = "MMM dd, yyyy hh:mm:ss a";

        // setDateFormat controls how java.util.Date values are written; this local instance
        // shadows the inherited gson field only inside the constructor.
        final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

        request = new RequestBuilder("https://mgw.airline.example/mgw/connections/acceptPersonalInformationRequest")
                .setMethod("POST")
                .setBody(gson.toJson(requestModel));
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // The status is the integer in the top-level "status" member of the whole response
                // JSON, not of getResponseData.
                final int status = response.getResponseJson().getAsJsonObject().get("status").getAsInt();
                callback.onValue(status);
            }

            @Override
            public void onErrorResponse(ResponseModel response) {
                callback.onFlag(false);
            }

            @Override
            public void onFailure(IOException error) {
                callback.onFlag(true);
            }
        });
    }
}
