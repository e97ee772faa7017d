/*
 * Saves the user's default station for a direction by POSTing a body model holding the direction,
 * station code and registration token. load() sends it and maps success to onSaved, while server
 * and network failures both go to onSaveFailed with no reason attached. The callback may be null,
 * since each handler checks it, so a save can be fired without anyone listening for the result.
 */
package se.ralnoro.android.net.requests.groundtransport;

import java.io.IOException;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.notifications.DefaultNotificationsStationRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class SaveDefaultStationRequest extends HttpRequestTask {
    private SaveDefaultStationCallback callback;

    public SaveDefaultStationRequest(String direction, String stationCode, SaveDefaultStationCallback callback) {
        this.callback = callback;
        // This local is named request and shadows the inherited field, which is why the builder
        // assignment below must go through this.request.
        DefaultNotificationsStationRequestModel request = new DefaultNotificationsStationRequestModel();
        request.setType(direction);
        request.setStationCode(stationCode);
        request.setToken(SharedPreferenceHelper.getInstance().getGcmRegId());

        this.request = new RequestBuilder("https://mgw.airline.example/mgw/groundTransport/saveDefaultStation")
                .setMethod("POST")
                .setBody(request);
    }

    @Override
    public void load() {
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The response body is not read, so any response routed to onSuccess counts as
                // saved.
                if(callback != null)
                    callback.onSaved();
            }

            @Override
            public void onServerError(ResponseModel responseModel) {
                // The server's error body is ignored, so the caller only learns that saving
                // failed, not why.
                if(callback != null)
                    try {
                        callback.onSaveFailed();
                    }
                    catch (Exception e) {
                        callback.onSaveFailed();
                    }
            }

            @Override
            public void onNetworkError(IOException error) {
                if(callback != null)
                    callback.onSaveFailed();
            }
        });
    }

    public interface SaveDefaultStationCallback {
        void onSaved();
        void onSaveFailed();
    }
}
