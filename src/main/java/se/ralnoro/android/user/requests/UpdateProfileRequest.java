package se.ralnoro.android.user.requests;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.user.UpdateProfileModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Update profile with new user data
 */
public class UpdateProfileRequest extends HttpRequestTask {

    /**
     * Each response branch in load() calls exactly one of these methods. Only success carries
     * data.
     */
    public interface UpdateProfileCallback {
        /**
         * Called on success
         */
        void onSuccess(ProfileModel profileModel);

        /**
         * Called on error
         *
         * @param errorModel error model if an error occurred
         * @param isNetworkError true if it was an network error, otherwise false
         */
        void onError(NetworkErrorModel errorModel, boolean isNetworkError);
    }

    private final UpdateProfileCallback callback;

    /**
     * Constructs an UpdateProfileRequest.
     *
     * @param model model with profile data
     * @param callback callback when updating is done or if an error occur
     */
    public UpdateProfileRequest(UpdateProfileModel model, final UpdateProfileCallback callback) {
        this.callback = callback;
        // The update model goes out as the POST body.
        request = new RequestBuilder("https://gateway.airline.example/mgw/v2/user/updateProfile").setMethod("POST").setBody(model);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The ProfileModel comes from the data part of the response, while errors use the
                // full response JSON.
                ProfileModel profileModel = gson.fromJson(responseModel.getResponseData(),
                                                                        ProfileModel.class);
                callback.onSuccess(profileModel);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                NetworkErrorModel errorModel = errorModel(responseModel);
                // Server failures always pass isNetworkError false.
                callback.onError(errorModel, false);
            }

            @Override
            public void onNetworkError(IOException e) {
                // No response exists on a network error, so the error model is always null.
                callback.onError(null, true);
            }
        });
    }
}
