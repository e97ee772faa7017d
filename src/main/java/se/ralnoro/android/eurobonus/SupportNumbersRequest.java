/*
 * Fetches support phone numbers for a tier level, throttled through static fields so that all
 * instances share one clock. loadIfDue is the throttled entry; load itself has no such check and
 * runs on every call. Only a successful parse reaches the listener.
 */
package se.ralnoro.android.eurobonus;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class SupportNumbersRequest extends HttpRequestTask {

    private SupportNumbersListener listener;

    public interface SupportNumbersListener {
        /**
         * Has no error method, so a caller waiting on this listener hears nothing when the request
         * fails.
         */
        void onSupportNumbers(EurobonusSupportNumbersModel supportNumbers);
    }

    public SupportNumbersRequest(String tierLevel, SupportNumbersListener listener) {
        this.listener = listener;

        this.request = new RequestBuilder("https://api.example/mgw/eurobonus/getSupportNumbers").addParam("tierLevel", tierLevel);
    }

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static long minInterval = 5 * 60 * 1000;
    /**
     * Starts at 0, so the first loadIfDue call loads.
     */
    private static long lastRequestTime = 0;

    // Loads at most once per minInterval, shared across all instances
    public void loadIfDue() {

        // The comparison is strictly greater: a load at 1,000,000 ms blocks every call until the
        // clock passes 1,300,000 ms.
        if(System.currentTimeMillis() > lastRequestTime + minInterval) {
            // The time is stored before load runs, so a request that fails still blocks the next
            // one for the full interval.
            lastRequestTime = System.currentTimeMillis();
            load();
        }
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                EurobonusSupportNumbersModel supportNumbers = gson.fromJson(responseModel.getResponseData(), EurobonusSupportNumbersModel.class);
                listener.onSupportNumbers(supportNumbers);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // Errors not reported for support numbers
            }

            @Override
            public void onException(IOException e) {
                // Errors not reported for support numbers
            }
        });
    }
}
