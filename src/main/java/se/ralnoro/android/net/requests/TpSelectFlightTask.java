/*
 * Selects an outbound flight and an optional inbound flight within a session, on top of the
 * throttling base class. prepareRequest picks the rebook or the normal endpoint, builds the form
 * parameters and returns the session id as the throttling key. handleResponse either parses the
 * "data" member into a confirm model or pulls an error message out of the error response. On every
 * path the listener gets the status code from getApiStatusCode.
 */
package se.ralnoro.android.net.requests;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;

import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpFlightConfirmModel;
import se.ralnoro.android.models.tp.TpFlightSelectModel;

public class TpSelectFlightTask extends ThrottledTask {

    TpSelectFlightListener listener;

    private final String taskName = "GetTpSelectFlightTask";
    /**
     * Defaults to a normal selection. setRebook has effect only if it is called before the task
     * starts, since prepareRequest reads the flag at start.
     */
    private boolean rebook = false;
    private TpCepRequestModel request;

    public TpSelectFlightTask(TpCepRequestModel request, TpSelectFlightListener listener) {
        this.listener = listener;
        this.request = request;
    }

    public TpSelectFlightTask setRebook(boolean rebook) {
        this.rebook = rebook;
        return this;
    }

    @Override
    public String handleResponse(boolean wasCancelled) {
        if (listener == null)
            return request.getSessionId();

        if (wasCancelled) {
            // A throttled run reports an empty message with wasCancelled true.
            listener.onError(false, "", true, getApiStatusCode());
            return request.getSessionId();
        }

        try {
            if (isSuccess()) {
                com.google.gson.JsonObject jsonResponse = getJsonResponse().getAsJsonObject();
                TpFlightConfirmModel model = new Gson().fromJson(jsonResponse.get("data"), TpFlightConfirmModel.class);
                listener.onConfirmed(model);
            } else {
                com.google.gson.JsonObject errorResponse = getErrorResponse();
                // The message stays "" unless the error response holds an "error" object with a
                // "message" member.
                String error = "";

                if (errorResponse != null && errorResponse.has("error")) {
                    // getAsJsonObject throws if "error" is not an object; the outer catch then
                    // reports a generic error.
                    com.google.gson.JsonObject errorObj = errorResponse.get("error").getAsJsonObject();

                    if (errorObj != null && errorObj.has("message")) {
                        error = errorObj.get("message").getAsString();
                    }
                }

                listener.onError(hasNoResponse(), error, false, getApiStatusCode());
            }
        } catch (Exception e) {
            // Any exception, whether from parsing the data or the error, becomes an error with an
            // empty message and is logged.
            listener.onError(false, "", false, getApiStatusCode());
            logException(e);
        }

        return request.getSessionId();
    }

    @Override
    public String prepareRequest() {
        if (rebook) {
            setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/rebookSelectFlights");
        } else {
            setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/selectFlights");
        }

        TpFlightSelectModel outFlight = request.getOutBoundFlight();
        TpFlightSelectModel inFlight = request.getInBoundFlight();

        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", request.getSessionId());
        params.put("currency", request.getCurrencyCode());
        params.put("outFlightId", outFlight.getFlightId());
        params.put("outFareType", outFlight.getFareType());
        // Reco ids are joined with commas, e.g. ids A and B are sent as "A,B".
        params.put("outRecoId", TextUtils.join(",", outFlight.getRecoIds()));

        // A price is sent only for fares where isTpc is true. The outbound price is computed with
        // the inbound flight's reco ids, or with null on a one-way trip.
        if (outFlight.getFare().isTpc()) {
            params.put("outPrice", outFlight.getFare().getPrice(inFlight != null ? inFlight.getRecoIds() : null));
        }

        // hasReturnTrip decides the trip type; when it is true, inFlight must be non-null or the
        // next lines throw.
        if (request.hasReturnTrip()) {
            params.put("tripType", "R");
            params.put("inFlightId", inFlight.getFlightId());
            params.put("inFareType", inFlight.getFareType());
            params.put("inRecoId", TextUtils.join(",", inFlight.getRecoIds()));

            // The inbound price uses the outbound fare's reco ids, not the outbound flight's.
            if (inFlight.getFare().isTpc())
                params.put("inPrice", inFlight.getFare().getPrice(outFlight.getFare().getRecoIds()));
        } else {
            // "O" is sent when there is no return trip, and "R" when there is one.
            params.put("tripType", "O");
        }

        setParams(params);
        return request.getSessionId();
    }

    public interface TpSelectFlightListener {
        void onConfirmed(TpFlightConfirmModel confirmModel);
        void onError(boolean noResponse, String message, boolean wasCancelled, int apiResponseCode);
    }
}
