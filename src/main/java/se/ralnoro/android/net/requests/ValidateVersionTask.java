/*
 * Checks the running app version with a GET that carries the version and the fixed device value
 * "android" as parameters. It decodes the response data into a VersionInfoModel. A failure
 * response or unreadable JSON reports hasNoResponse false, and an I/O exception reports true.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.VersionInfoModel;
import se.ralnoro.android.network.HttpRequestTask;

public class ValidateVersionTask extends HttpRequestTask {

    private VersionListener listener;

    public interface VersionListener {
        void onSuccess(VersionInfoModel versionInfo);
        void onError(boolean hasNoResponse);
    }

    public ValidateVersionTask(String appVersion, VersionListener listener) {
        request = new RequestBuilder("https://mgw.airline.example/mgw/version/validateVersion")
                .setMethod("GET")
                .addParam("version", appVersion)
                .addParam("device", "android");

        // The listener is stored after the request is built; this order is harmless because only
        // load's callbacks read it.
        this.listener = listener;
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    VersionInfoModel versionInfoModel = gson.fromJson(responseModel
                            .getResponseData(), VersionInfoModel.class);
                    listener.onSuccess(versionInfoModel);
                } catch (com.google.gson.JsonSyntaxException e) {
                    listener.onError(false);
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                listener.onError(false);
            }

            @Override
            public void onException(IOException e) {
                listener.onError(true);
            }
        });
    }
}
