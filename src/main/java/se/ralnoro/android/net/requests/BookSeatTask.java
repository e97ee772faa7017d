/*
 * Books the seats chosen for one session. prepareRequest sends the session id and a JSON object
 * that maps each key of the seats map to that seat's label. handleResponse turns the reply into
 * either onSeatsBooked, with the booked seats and an optional warning, or onBookingFailed. Both
 * overrides return the session id given to the constructor, whatever the outcome, so a caller
 * keeps the same session across success and failure.
 */
package se.ralnoro.android.net.requests;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import se.ralnoro.android.models.tp.TPLegSeatsModel;
import se.ralnoro.android.models.tp.TpBookedSeat;

public class BookSeatTask extends ThrottledTask {
    private BookSeatListener listener;
    private String sessionId;
    private HashMap<String, TPLegSeatsModel.TPSeat> seats;

    public BookSeatTask(BookSeatListener listener, String sessionId, HashMap<String, TPLegSeatsModel.TPSeat> seats) {
        this.listener = listener;
        this.sessionId = sessionId;
        this.seats = seats;
    }

    @Override
    public String handleResponse(boolean handleOnlyErrors) {
        // Without a listener nothing is parsed, but the session id is still returned.
        if (listener == null) {
            return sessionId;
        }

        // Error-only mode reports a failure with an empty message and keepLoading true. This is
        // the only path in this class that passes true.
        if (handleOnlyErrors) {
            listener.onBookingFailed(false, "", true);
            return sessionId;
        }

        try {
            if (isSuccess()) {
                Type type = new TypeToken<ArrayList<TpBookedSeat>>() {
                }.getType();
                // data.bookedSeats must be a JSON array under a data object. If either is missing
                // or has another shape, the exception lands in the catch below and is reported as
                // a plain failure.
                ArrayList<TpBookedSeat> bookedSeats = new Gson().fromJson(getJsonResponse().getAsJsonObject().get("data").getAsJsonObject().get("bookedSeats"), type);

                // The warning stays an empty string unless data carries a warning field, so
                // listeners receive an empty string rather than null.
                String warning = "";
                if (getJsonResponse().getAsJsonObject().get("data").getAsJsonObject().has("warning")) {
                    warning = getJsonResponse().getAsJsonObject().get("data").getAsJsonObject().get("warning").getAsString();
                }
                listener.onSeatsBooked(bookedSeats, warning);
            } else {
                JsonObject error = getErrorResponse();
                // The message is read from error.message in the error body. If the body, the error
                // object or its message is absent, the listener gets an empty string.
                String errorMessage = "";
                if (error != null && error.has("error")) {
                    JsonObject errorObj = error.get("error").getAsJsonObject();
                    if (errorObj != null && errorObj.has("message")) {
                        errorMessage = errorObj.get("message").getAsString();
                    }
                }

                listener.onBookingFailed(hasNoResponse(), errorMessage, false);
            }
        } catch (Exception e) {
            // A parse failure is reported as a reply that did arrive (hasNoResponse false), with
            // no message and keepLoading false, and is then logged.
            listener.onBookingFailed(false, "", false);
            logException(e);
        }

        return sessionId;
    }

    @Override
    public String prepareRequest() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/bookSeat");
        HashMap<String, String> params = new HashMap<>();

        // With no session or no seats, the URL is still set and an empty parameter map is handed
        // to setParams.
        if (sessionId == null || seats == null) {
            setParams(params);
            return sessionId;
        }

        params.put("sessionId", sessionId);

        // Seat labels keyed by the entries of the selected seats map
        JSONObject json = new JSONObject();
        for (Map.Entry<String, TPLegSeatsModel.TPSeat> seat : seats.entrySet()) {
            try {
                // For example, an entry keyed k1 whose seat is labelled 12A adds {"k1":"12A"}. A
                // JSONException drops only that entry, and the loop goes on with the rest.
                json.put(seat.getKey(), seat.getValue().getLabel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        params.put("selectedSeats", json.toString());
        params.put("newApi", "true");

        setParams(params);

        return sessionId;
    }

    public interface BookSeatListener {
        void onSeatsBooked(ArrayList<TpBookedSeat> bookedSeats, String warning);

        void onBookingFailed(boolean hasNoResponse, String errorMessage, boolean keepLoading);
    }
}
