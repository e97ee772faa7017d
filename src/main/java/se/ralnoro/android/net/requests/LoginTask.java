/*
 * Logs a user in by POSTing the user name and password as a body map, then passes the LoginModel
 * decoded from the response data to the listener. Failure responses give the parsed
 * NetworkErrorModel with hasNoResponse false. I/O exceptions give a null error with true. The
 * listener is called without a null check, so it must be set.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;
import java.util.HashMap;

import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class LoginTask extends HttpRequestTask {

    private LoginListener listener;

    public interface LoginListener {
        void onLoggedIn(LoginModel session);
        void onError(NetworkErrorModel error, boolean hasNoResponse);
    }

    public LoginTask(String username, String password, LoginListener listener) {
        this.listener = listener;

        HashMap<String, String> body = new HashMap<>();
        // "userName" and "password" are the exact keys the body carries.
        body.put("userName", username);
        body.put("password", password);

        request = new RequestBuilder("https://mgw.airline.example/mgw/v2/user/login")
                .setMethod("POST")
                .setBody(body);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Decoding is not guarded, so malformed response data throws here instead of
                // calling onError.
                LoginModel result = gson.fromJson(responseModel
                        .getResponseData(), LoginModel.class);
                listener.onLoggedIn(result);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                NetworkErrorModel errorModel = errorModel(responseModel);
                listener.onError(errorModel, false);
            }

            @Override
            public void onException(IOException e) {
                listener.onError(null, true);
            }
        });
    }
}
