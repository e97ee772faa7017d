/*
 * Sends only the login ticket in onRequestStart. onRequestFinished reads the reply and calls
 * exactly one listener method, or none when no listener is set.
 */
package se.ralnoro.android.net.requests;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import se.ralnoro.android.network.ApiRequestTask;

/**
 * Fetches the PNRs of travel pass bookings for a login ticket and hands them to a
 * PnrListTask.PnrListListener.
 */
public class TpBookingsTask extends ApiRequestTask {
    private String ticket;
    private PnrListTask.PnrListListener listener;

    public TpBookingsTask(String ticket, PnrListTask.PnrListListener listener) {
        this.ticket = ticket;
        this.listener = listener;
    }

    @Override
    protected void onRequestStart() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/bookings");
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        setParams(params);
    }

    @Override
    protected void onRequestFinished() {
        if (listener == null) {
            return;
        }

        try {
            if (isSuccess()) {
                ArrayList<String> pnrList = new ArrayList<>();

                JsonObject data = getJsonResponse().getAsJsonObject().get("data").getAsJsonObject();

                // A reply without a pnr array still yields a list, which is empty and delivered
                // through onPnrListReceived. For example, pnr ["ABC123","DEF456"] gives a
                // two-element list in the same order.
                if (data.has("pnr")) {
                    JsonArray pnrs = data.get("pnr").getAsJsonArray();
                    for (int i = 0; i < pnrs.size(); i++) {
                        pnrList.add(pnrs.get(i).getAsString());
                    }
                }

                listener.onPnrListReceived(pnrList);
            } else {
                String errorMessage = "";

                JsonObject error = getErrorResponse();
                if (error != null && error.has("error")) {
                    JsonObject errorObj = error.get("error").getAsJsonObject();
                    if (errorObj != null && errorObj.has("message")) {
                        errorMessage = errorObj.get("message").getAsString();
                    }
                }

                // Only the hasNoResponse flag reaches the listener on this path.
                listener.onFailed(hasNoResponse());
            }
        } catch (Exception e) {
            // A parse exception counts as a reply that did arrive, so hasNoResponse is false.
            listener.onFailed(false);
            logException(e);
        }
    }
}
