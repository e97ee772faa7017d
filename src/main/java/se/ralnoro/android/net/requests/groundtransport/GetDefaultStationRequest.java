/*
 * Fetches the saved default station for one direction and hands either the parsed model or an
 * error flag to a callback supplied at construction. The constructor builds a GET request whose
 * query carries the direction and a registration token from SharedPreferenceHelper. load() sends
 * it through the inherited send(), and the anonymous handler maps each outcome to the callback.
 */
package se.ralnoro.android.net.requests.groundtransport;

import java.io.IOException;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.notifications.DefaultNotificationsStationResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class GetDefaultStationRequest extends HttpRequestTask {
    /**
     * Must be non-null, because every handler below calls it without a check.
     */
    private DefaultStationCallback callback;

    public GetDefaultStationRequest(String direction, DefaultStationCallback callback) {
        this.callback = callback;
        // The token is read once, here, so an instance built before the stored registration id
        // changes still sends the old value.
        request = new RequestBuilder("https://mgw.airline.example/mgw/groundTransport/getDefaultStation")
                .setMethod("GET")
                .addParam("type", direction)
                .addParam("token", SharedPreferenceHelper.getInstance().getGcmRegId());

    }

    @Override
    public void load() {
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // Parsed with the inherited gson. A malformed body lands in the catch, and so
                    // does any exception thrown by onStationLoaded itself, and both end as
                    // onError(false).
                    DefaultNotificationsStationResponseModel response = gson.fromJson(responseModel.getResponseData(), DefaultNotificationsStationResponseModel.class);
                    callback.onStationLoaded(response);
                }
                catch (Exception e) {
                    callback.onError(false);
                }
            }

            @Override
            public void onServerError(ResponseModel responseModel) {
                callback.onError(false);
            }

            @Override
            public void onNetworkError(IOException error) {
                callback.onError(true);
            }
        });
    }

    public interface DefaultStationCallback {
        void onStationLoaded(DefaultNotificationsStationResponseModel response);
        /**
         * True only when the transport raised an IOException. Server errors and unparseable bodies
         * both report false.
         */
        void onError(boolean isNetworkError);
    }
}
