/*
 * Requests one connection by the connected user's id and returns a ConnectionModel through
 * ConnectionCallback. The id travels as the "connectedUserId" query parameter of a GET. The
 * handler given to addDefaultHeaders in load() reports a server error with the model from the
 * inherited errorModel and connectError false. A transport failure comes with a null model and
 * connectError true.
 */
package se.ralnoro.android.network.connections;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class GetConnectionRequest extends HttpRequestTask {

    public interface ConnectionCallback {

        void onSuccess(ConnectionModel connection);

        void onNetworkError(NetworkErrorModel response, boolean connectError);

    }

    private final ConnectionCallback callback;

    public GetConnectionRequest(int connectedUserId, ConnectionCallback callback) {
        this.callback = callback;

        request = new RequestBuilder("https://mgw.airline.example/mgw/v2/connections/getConnection")
                .setMethod("GET")
                .addParam("connectedUserId", "" + connectedUserId);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // The connection is the whole data payload, not a nested "connection" member as in
                // the accept request.
                final ConnectionModel connection = gson.fromJson(response.getResponseData(), ConnectionModel.class);

                callback.onSuccess(connection);
            }

            @Override
            public void onErrorResponse(ResponseModel response) {
                final NetworkErrorModel error = errorModel(response);

                callback.onNetworkError(error, false);
            }

            @Override
            public void onFailure(IOException error) {
                callback.onNetworkError(null, true);
            }
        });
    }

}
