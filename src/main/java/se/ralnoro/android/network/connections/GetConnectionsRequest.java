/*
 * Lists connections with a GET and passes the parsed GetConnectionsResponseModel to
 * ConnectionsCallback. A connection secret is added as a query parameter only when one is given.
 * Failures carry no model: onFailure(false) for a server error and onFailure(true) for a transport
 * failure.
 */
package se.ralnoro.android.network.connections;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.connection.GetConnectionsResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class GetConnectionsRequest extends HttpRequestTask {

  public interface ConnectionsCallback {

    void onSuccess(GetConnectionsResponseModel response);

    void onFailure(boolean error);

  }

  private final ConnectionsCallback callback;

  public GetConnectionsRequest(String connectionSecret, ConnectionsCallback callback) {
    this.callback = callback;

    request = new RequestBuilder("https://mgw.airline.example/mgw/connections/getConnections").setMethod("GET");

    // A null or empty secret leaves the parameter out entirely rather than sending an empty value.
    if (connectionSecret != null && connectionSecret.length() > 0) {
      request.addParam("connectionSecret", connectionSecret);
    }
  }

  @Override
  public void load() {
    addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
      @Override
      public void onSuccess(ResponseModel response) {
        // The data payload is mapped as a whole onto the response model with the inherited gson.
        final GetConnectionsResponseModel connections = gson.fromJson(response.getResponseData(), GetConnectionsResponseModel.class);
        callback.onSuccess(connections);
      }

      @Override
      public void onErrorResponse(ResponseModel response) {
        callback.onFailure(false);
      }

      @Override
      public void onFailure(IOException error) {
        callback.onFailure(true);
      }
    });
  }

}
