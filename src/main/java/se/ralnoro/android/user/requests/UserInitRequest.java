package se.ralnoro.android.user.requests;

import com.google.gson.JsonParseException;

import java.io.IOException;

import se.ralnoro.android.misc.ProfileFieldListDeserializer;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.user.ProfileFieldList;
import se.ralnoro.android.models.user.UserInitModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Fetch the initial user data.
 */
public class UserInitRequest extends HttpRequestTask {

    /**
     * Errors carry no service message. Callers only learn whether the error came from the network.
     */
    public interface UserInitCallback {
        /**
         * Called on success
         *
         * @param userInitModel model with initial user data
         */
        void onSuccess(UserInitModel userInitModel);

        /**
         * Called on error
         *
         * @param isNetworkError true if it was an network error, otherwise false
         */
        void onError(boolean isNetworkError);
    }

    private UserInitCallback callback;

    /**
     * Constructs an UserInitRequest.
     *
     * @param callback callback when request is done or if an error occur
     */
    public UserInitRequest(final UserInitCallback callback) {
        this.callback = callback;
        request = new RequestBuilder("https://gateway.airline.example/mgw/v2/user/init").setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // ProfileFieldListDeserializer is supplied for ProfileFieldList in a chain
                    // built anew for each successful response, rather than through the shared gson
                    // field.
                    UserInitModel userInitModel = new com.google.gson.GsonBuilder().registerTypeAdapter(ProfileFieldList.class, new ProfileFieldListDeserializer())
                                                                    .create().fromJson(responseModel.getResponseData(),
                                                                                      UserInitModel.class);
                    callback.onSuccess(userInitModel);
                } catch (JsonParseException e) {
                    callback.onError(false);
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // The failure body is ignored. Any server failure looks the same to the caller.
                callback.onError(false);
            }

            @Override
            public void onNetworkError(IOException e) {
                callback.onError(true);
            }
        });
    }
}
