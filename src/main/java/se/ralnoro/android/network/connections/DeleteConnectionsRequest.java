/*
 * Posts a DeleteConnectionsModel and reports the integer status of the reply through a
 * GenericCallback. load() registers a handler with the inherited addDefaultHeaders. onSuccess
 * passes the status to onValue, an error response calls onFlag(false), and an IOException calls
 * onFlag(true), so the flag tells a caller whether the server answered at all.
 */
package se.ralnoro.android.network.connections;

import java.io.IOException;

import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.connection.DeleteConnectionsModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class DeleteConnectionsRequest extends HttpRequestTask {

    private final GenericCallback<Integer> callback;

    public DeleteConnectionsRequest(DeleteConnectionsModel requestModel, GenericCallback<Integer> callback) {
        this.callback = callback;

        request = new RequestBuilder("https://mgw.airline.example/mgw/connections/deleteConnections")
                .setMethod("POST")
                .setBody(requestModel);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // This reads getResponseJson, not getResponseData, so "status" is looked up on the
                // outermost object.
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
