/*
 * Fetches the country list used at sign-up. The constructor fixes the request target, and load
 * registers a callback through addDefaultHeaders that maps each of its three outcomes onto one
 * listener call.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.profile.SignUpCountriesResponse;
import se.ralnoro.android.network.HttpRequestTask;

public class SignUpCountriesTask extends HttpRequestTask {

    private SignUpCountriesListener listener;

    public interface SignUpCountriesListener {
        void onSuccess(SignUpCountriesResponse response);

        void onError(NetworkErrorModel error, boolean hasNoResponse);
    }

    public SignUpCountriesTask(SignUpCountriesListener listener) {
        request = new RequestBuilder("https://mgw.airline.example/mgw/user/getCountriesForSignUp");
        this.listener = listener;
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(final ResponseModel model) {
                // The body is mapped straight onto SignUpCountriesResponse with the inherited
                // gson. The listener is called without a null check, so it must be supplied.
                SignUpCountriesResponse response = gson.fromJson(model.getResponseData(), SignUpCountriesResponse.class);
                listener.onSuccess(response);
            }

            @Override
            public void onErrorResponse(ResponseModel model) {
                NetworkErrorModel error = errorModel(model);
                // A server error body is turned into a NetworkErrorModel, and hasNoResponse is
                // false.
                listener.onError(error, false);
            }

            @Override
            public void onNetworkError(IOException e) {
                // A transport failure has no body, so the error model is null and hasNoResponse is
                // true.
                listener.onError(null, true);
            }
        });
    }
}
