/*
 * Confirms a rebooking with only the session id and trip type as parameters, and reuses
 * TpConfirmBookingTask's response handling and listener.
 */
package se.ralnoro.android.net.requests;

import java.util.HashMap;

import se.ralnoro.android.models.tp.TpCepRequestModel;

public class TpRebookConfirmBookingTask extends TpConfirmBookingTask {
    private final String TAG = "GetTpRebookConfirmBookingTask";

    public TpRebookConfirmBookingTask(TpCepRequestModel request, TpConfirmBookingListener listener) {
        // contactInfo stays null. Of the parent's code, only prepareRequest reads it, and that
        // method is replaced here.
        super(request, null, listener);
    }

    @Override
    public String prepareRequest() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/rebookConfirmBooking");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", getRequest().getSessionId());
        params.put("tripType", getRequest().hasReturnTrip() ? "R" : "O");
        setParams(params);
        return getRequest().getSessionId();
    }
}
