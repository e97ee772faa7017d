package se.ralnoro.android.net.requests.booking;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.AncillariesCardModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

/**
 * Fetches the ancillaries card for a currency, at most once per five minutes.
 */
public class AncillariesCardTask extends HttpRequestTask {

    /**
     * This is static, so the window is shared by all instances. A call inside the window does
     * nothing, and its listener is never called.
     */
    private static long lastFetchTime;

    private AncillariesCardListener listener;

    public AncillariesCardTask( String currencyCode, AncillariesCardListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/mgw/booking/getAncillariesCard")
                .setMethod("GET")
                .addParam("currencyCode", currencyCode);
    }

    /**
     * The window is 5 * 60 * 1000 = 300000 ms, measured from the last stamped start.
     */
    public void loadIfDue() {
        // Only fetch again once five minutes have passed since the last fetch
        if (System.currentTimeMillis() > lastFetchTime + 5 * 60 * 1000) {
            // The time is stamped before load(), so even if load() throws, the next call waits out
            // the full window unless resetFetchTime() resets it.
            lastFetchTime = System.currentTimeMillis();
            load();
        }
    }

    // Resets the last fetch time so the next loadIfDue() call loads again
    public static void resetFetchTime() {
        lastFetchTime = 0;
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    AncillariesCardModel response = gson.fromJson(responseModel.getResponseData(), AncillariesCardModel.class);
                    listener.onCardReceived(response);
                } catch (JsonSyntaxException e) {
                    listener.onFailed();
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                listener.onFailed();
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailed();
            }
        });
    }

    public interface AncillariesCardListener {

        void onFailed();

        void onCardReceived(AncillariesCardModel ancillariesCardModel);

    }

}
