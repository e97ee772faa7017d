/*
 * Fetches a single ticket string and reports it through AuthTicketListener. The constructor builds
 * the request with no explicit method or parameters, and load passes addDefaultHeaders a callback
 * that reads the ticket from the "data" member of the response JSON. A success response without a
 * usable ticket is reported the same way as an error response, as onError(false), while an
 * IOException gives onError(true).
 */
package se.ralnoro.android.net.requests;

import com.google.gson.JsonObject;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class AuthTicketTask extends HttpRequestTask {

    /**
     * Each response path calls one method. onTicket always gets a non-null ticket, and
     * isNetworkFailure is true only for an IOException.
     */
    public interface AuthTicketListener{
        void onTicket(String ticket);

        void onError(boolean isNetworkFailure);
    }

    AuthTicketListener callback;
    private final String taskName = "GetAuthTicketTask";

    public AuthTicketTask(AuthTicketListener callback) {
        request = new RequestBuilder("https://mgw.airline.example/mgw/user/getSsoTicket");
        this.callback = callback;
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        // The body is read as a JSON object. The ticket stays null when "data" is
                        // absent or JSON null, which routes to onError(false) below.
                        JsonObject json = (JsonObject) response.getResponseJson();

                        String ticket = null;

                        if (json.has("data") && !json.get("data").isJsonNull()) {
                            ticket = json.get("data").getAsString();
                        }

                        if( ticket != null )
                            callback.onTicket(ticket);
                        else
                            callback.onError(false);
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
