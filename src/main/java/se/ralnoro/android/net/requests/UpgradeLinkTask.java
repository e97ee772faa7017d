/*
 * POSTs a booking reference, last name and currency code to create an upgrade link. It decodes the
 * response data into an EligibilityModel for the listener. A failure response and an I/O exception
 * both end in the same argument-less onError, and the listener is called without a null check.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;
import java.util.HashMap;

import se.ralnoro.android.models.EligibilityModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class UpgradeLinkTask extends HttpRequestTask {

    private final UpgradeListener listener;

    public interface UpgradeListener {
        void onError();
        void onSuccess(EligibilityModel eligibilityModel);
    }

    public UpgradeLinkTask(String pnr, String lastName, String currency, UpgradeListener listener) {
        this.listener = listener;

        HashMap<String, String> body = new HashMap<>();
        // The body keys are "pnr", "lastName" and "currencyCode"; the currency argument is sent
        // under the last of these.
        body.put("pnr", pnr);
        body.put("lastName", lastName);
        body.put("currencyCode", currency);

        request = new RequestBuilder("https://mgw.airline.example/mgw/booking/createUpgradeLink")
                .setMethod("POST")
                .setBody(body);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Decoding is not guarded, so malformed data throws here instead of reaching
                // onError.
                EligibilityModel eligibilityModel = gson.fromJson(responseModel
                        .getResponseData(), EligibilityModel.class);
                listener.onSuccess(eligibilityModel);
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
