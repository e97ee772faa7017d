/*
 * Posts an AcceptConnectionModel built from the given secret and reports the accepted connection
 * through a GenericCallback. onValue receives the parsed connection, and onFlag signals failure.
 * The flag is false for a server error or a reply that cannot be parsed, and true for a transport
 * failure.
 */
package se.ralnoro.android.network.connections;

import java.io.IOException;

import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.connection.AcceptConnectionModel;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class AcceptConnectionRequest extends HttpRequestTask {

  private final GenericCallback<ConnectionModel> callback;

  public AcceptConnectionRequest(String secret, GenericCallback<ConnectionModel> callback) {
    this.callback = callback;

    // The secret string is wrapped in a model so the builder sends it as the body.
    final AcceptConnectionModel acceptConnectionModel = new AcceptConnectionModel(secret);
    request = new RequestBuilder("https://mgw.airline.example/mgw/connections/acceptConnection")
        .setMethod("POST")
        .setBody(acceptConnectionModel);
  }

  @Override
  public void load() {
    addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
      @Override
      public void onSuccess(ResponseModel response) {
        try {
          // The connection is read from the "connection" member of the data object. A non-object
          // payload or a parse failure throws, and the catch turns that into onFlag(false) so it
          // does not escape the handler.
          final ConnectionModel connection = gson.fromJson(response.getResponseData().getAsJsonObject().get("connection"), ConnectionModel.class);
          callback.onValue(connection);
        } catch (Exception ex) {
          callback.onFlag(false);
        }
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
