/*
 * Sends a cancel-booking request for a booking reference within a session, on top of the
 * throttling base class. prepareRequest sets the URL and the form parameters and returns the
 * session id, which ThrottledTask uses as its throttling key. handleResponse then turns the
 * outcome into exactly one listener call and returns the same id, so the base class can record the
 * time of a successful call.
 */
package se.ralnoro.android.net.requests;

import com.google.gson.Gson;

import java.util.HashMap;

import se.ralnoro.android.models.tp.TpCancelBookingResponseModel;
import se.ralnoro.android.models.tp.TpCepRequestModel;

public class CancelTpBookingTask extends ThrottledTask {

    CancelBookingListener listener;

    private final String taskName = "CancelTpBookingTask";
    private String pnr;
    private String sessionId;
    private String bound;

    public CancelTpBookingTask(String pnr, String sessionId, String bound, CancelBookingListener listener) {
        this.listener = listener;
        this.pnr = pnr;
        this.sessionId = sessionId;
        this.bound = bound;
    }

    @Override
    public String handleResponse(boolean wasCancelled) {
        // With no listener there is nothing to report, but the session id is still returned so the
        // base class can record a successful call.
        if (listener == null)
            return sessionId;

        if (wasCancelled) {
            // A request stopped by the throttle check reports noResponse false and wasCancelled
            // true.
            listener.onError(false, true);
            return sessionId;
        }

        try {
            if (isSuccess()) {
                com.google.gson.JsonObject jsonResponse = getJsonResponse().getAsJsonObject();
                // Only the "data" member of the response object is parsed into the model.
                TpCancelBookingResponseModel model = new Gson().fromJson(jsonResponse.get("data"), TpCancelBookingResponseModel.class);
                listener.onSuccess(model);
            } else {
                listener.onError(hasNoResponse(), false);
            }
        } catch (Exception e) {
            // Any exception here, such as a response that is not a JSON object, is reported with
            // both flags false and then logged.
            listener.onError(false, false);
            logException(e);
        }

        return sessionId;
    }

    @Override
    public String prepareRequest() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/cancelBooking");
        HashMap<String, String> params = new HashMap<>();
        params.put("pnr", pnr);
        params.put("sessionId", sessionId);

        // bound must be non-null here, or equals throws; the parameter is left out whenever bound
        // equals TpCepRequestModel.BOTH_BOUND.
        if (!bound.equals(TpCepRequestModel.BOTH_BOUND))
            params.put("bound", bound);

        setParams(params);

        return sessionId;
    }

    public interface CancelBookingListener {
        void onSuccess(TpCancelBookingResponseModel cancelBookingModel);
        void onError(boolean noResponse, boolean wasCancelled);
    }
}
