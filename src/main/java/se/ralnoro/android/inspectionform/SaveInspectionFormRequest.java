/*
 * Posts a filled-in inspection report and tells the listener whether it was saved. The request
 * sets both timeouts to 10000, unlike the other requests here, which leave them at the
 * RequestBuilder defaults. On success the response data is ignored. An error response gives the
 * errorModel result with false, and an IOException gives null with true.
 */
package se.ralnoro.android.inspectionform;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.inspectionform.SaveInspectionFormModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class SaveInspectionFormRequest extends HttpRequestTask {

    /**
     * Same onError shape as InspectionFormListener: exception is true only for an IOException.
     */
    public interface SaveInspectionFormListener {

        void onSaved();

        void onError(NetworkErrorModel error, boolean exception);
    }

    private SaveInspectionFormListener listener;

    public SaveInspectionFormRequest(SaveInspectionFormModel model, SaveInspectionFormListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.example/mgw/inspectionform/saveReport").setMethod("POST").setBody(model).setReadTimeout(10000).setConnectTimeout(10000);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // If onSaved throws, the listener also receives onError(null, false).
                try {
                    listener.onSaved();
                } catch (Exception e) {
                    listener.onError(null, false);
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // errorModel comes from HttpRequestTask and turns the failed response into the
                // NetworkErrorModel handed to the listener.
                NetworkErrorModel error = errorModel(responseModel);
                listener.onError(error, false);
            }

            @Override
            public void onException(IOException e) {
                listener.onError(null, true);
            }
        });
    }
}
