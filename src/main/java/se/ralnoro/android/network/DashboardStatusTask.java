/*
 * Single-use GET request for the status dashboard: the constructor fixes the URL and method,
 * load() sends it through the default-header path, and the outcome reaches the StatusCallback on
 * the main looper, at most once per call and not at all after cancel().
 */
package se.ralnoro.android.network;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.StatusModelList;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Fetches the backend status dashboard shown by StatusDialogFragment: one row per service with
 * its status, error rate and timings.
 */
public class DashboardStatusTask extends HttpRequestTask {
    private final StatusCallback callback;

    public interface StatusCallback {
        void onSuccess(StatusModelList list);

        void onFailure();
    }

    public DashboardStatusTask(StatusCallback callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/mgw/dashboard/status").setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                StatusModelList list;
                try {
                    // Any parse error from Gson is caught here, so a malformed body turns into
                    // onFailure rather than an exception thrown on the main thread.
                    list = gson.fromJson(responseModel.getResponseData(), StatusModelList.class);
                } catch (Exception e) {
                    callback.onFailure();
                    return;
                }
                // fromJson can return null, for example on a JSON null body; an empty list is
                // passed then, so onSuccess never receives null.
                callback.onSuccess(list != null ? list : new StatusModelList());
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                callback.onFailure();
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure();
            }
        });
    }
}
