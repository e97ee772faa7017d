/*
 * Requests a redeem URL with the stored currency and the device's default language as parameters.
 * It passes the "url" string from the response data to the listener's onUrl. Failure responses,
 * I/O exceptions and an empty URL all end in onError.
 */
package se.ralnoro.android.net.requests;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class ReadlyRedeemTask extends HttpRequestTask {

    private RedeemListener listener;

    public interface RedeemListener {
        void onError();
        void onUrl(String url);
    }

    public ReadlyRedeemTask(RedeemListener listener) {

        this.listener = listener;

        // The currency is read from the SharedPreferenceHelper singleton at construction, so a
        // later currency change needs a new task. Locale.getLanguage gives a lowercase code such
        // as "en".
        request = new RequestBuilder("https://sales.airline.example/mobilegateway/index.php/digitalmedia/readlyRedeemUrl")
                .setMethod("GET")
                .addParam("currency", SharedPreferenceHelper.getInstance().getCurrency())
                .addParam("language", Locale.getDefault().getLanguage());
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // This chain throws if the data is not an object, lacks "url", or holds a
                // non-string value there; nothing here catches that.
                String url = responseModel
                        .getResponseData()
                        .getAsJsonObject()
                        .get("url")
                        .getAsString();

                // TextUtils.isEmpty treats null and "" alike, so both lead to onError.
                if (!TextUtils.isEmpty(url)) {
                    listener.onUrl(url);
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                listener.onError();
            }

            @Override
            public void onException(IOException e) {
                listener.onError();
            }
        });
    }
}
