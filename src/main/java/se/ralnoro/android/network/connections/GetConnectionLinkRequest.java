/*
 * Fetches a connection link with a GET that has no parameters and hands the link string to a
 * GenericCallback. An error response, a missing member or a parse failure all end in
 * onFlag(false); only a transport failure gives onFlag(true).
 */
package se.ralnoro.android.network.connections;

import com.google.gson.JsonObject;

import java.io.IOException;

import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class GetConnectionLinkRequest extends HttpRequestTask {

  private final GenericCallback<String> callback;

  public GetConnectionLinkRequest(GenericCallback<String> callback) {
    this.callback = callback;

    request = new RequestBuilder("https://mgw.airline.example/mgw/connections/getConnectionLink").setMethod("GET");
  }

  @Override
  public void load() {
    addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
      @Override
      public void onSuccess(ResponseModel response) {
        try {
          // A non-object data payload, or a missing or non-string "link" member, throws and lands
          // in the catch below.
          final JsonObject responseObj = response.getResponseData().getAsJsonObject();

          callback.onValue(responseObj.get("link").getAsString());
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
