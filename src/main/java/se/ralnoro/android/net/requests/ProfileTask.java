/*
 * Fetches the profile with a GET that has no parameters and maps the response data onto
 * ProfileModel. The success, error-response and IOException routes each end in a listener
 * callback, and onFailed's flag is true only for the IOException route.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class ProfileTask extends HttpRequestTask {
    private ProfileListener listener;

    public ProfileTask(ProfileListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/mgw/v2/user/getProfile")
                .setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // Any exception from the mapping is reported as onFailed(false), so the caller
                    // sees it the same way as a server error response. Because onProfileReceived
                    // sits inside the same try, an exception it throws is reported that way too.
                    ProfileModel responseObject = gson.fromJson(responseModel.getResponseData(), ProfileModel.class);
                    listener.onProfileReceived(responseObject);
                } catch (Exception e) {
                    listener.onFailed(false);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                listener.onFailed(false);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailed(true);
            }
        });
    }

    public interface ProfileListener {
        void onProfileReceived(ProfileModel model);
        void onFailed(boolean timeout);
    }
}
