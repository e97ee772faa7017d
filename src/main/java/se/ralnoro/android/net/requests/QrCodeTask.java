/*
 * Requests a QR code for a given eurobonusLevel and returns it as a base64 string through
 * QrCodeListener. The request has no explicit method. load gives addDefaultHeaders a callback that
 * reads the "base64" member of the response data object for onSuccess. Error responses and
 * IOExceptions both call the argument-free onError, so a listener cannot tell them apart.
 */
package se.ralnoro.android.net.requests;

import com.google.gson.JsonObject;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class QrCodeTask extends HttpRequestTask {

    public interface QrCodeListener {
        void onSuccess(String qrCodeBase64);
        void onError();
    }

    /**
     * The listener is set once and is reached from the inner callback through QrCodeTask.this.
     */
    private final QrCodeListener callback;

    private final String url = "https://mgw.airline.example/mgw/eurobonus/generateQr";

    public QrCodeTask(String eurobonusLevel, QrCodeListener callback) {
        this.callback = callback;
        request = new RequestBuilder(url)
                .addParam("eurobonusLevel", eurobonusLevel);
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpRequestTask.HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel responseModel) {
                        // The data must be a JSON object with a string base64 member, and the
                        // string is passed on without decoding.
                        JsonObject jsonObject = responseModel.getResponseData().getAsJsonObject();
                        String base64 = jsonObject.get("base64").getAsString();
                        QrCodeTask.this.callback.onSuccess(base64);
                    }

                    @Override
                    public void onErrorResponse(ResponseModel responseModel) {
                        QrCodeTask.this.callback.onError();
                    }

                    @Override
                    public void onFailure(IOException error) {
                        QrCodeTask.this.callback.onError();
                    }
                }
        );
    }


}
