/*
 * Confirms a booking for the session held in a TpCepRequestModel. prepareRequest merges the
 * session id, the trip type, the stored currency and every contact and invoice entry into one
 * parameter map. It adds a single-traveller JSON list with the product's tp and, when one exists,
 * the user's bonus number. handleResponse maps data onto TpBookingConfirmModel for onConfirmed, or
 * reports onError together with the API status code. TpRebookConfirmBookingTask reuses the
 * response handling with fewer parameters.
 */
package se.ralnoro.android.net.requests;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.tp.TpBookingConfirmModel;
import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpContactAndInvoiceModel;

public class TpConfirmBookingTask extends ThrottledTask {
    private final String TAG = "GetTpConfirmBookingTask";
    TpConfirmBookingListener listener;
    private TpCepRequestModel request;
    /**
     * Merged into the parameters with putAll, so it is used as a map of strings. HashMap.putAll
     * throws on null, so null is only possible where prepareRequest is overridden.
     */
    private TpContactAndInvoiceModel contactInfo;

    public interface TpConfirmBookingListener {
        void onConfirmed(TpBookingConfirmModel confirmation);

        void onError(boolean hasNoResponse, String errorMessage, boolean keepLoading, int apiStatusCode);
    }

    public TpConfirmBookingTask(TpCepRequestModel request, TpContactAndInvoiceModel contactInfo, TpConfirmBookingListener listener) {
        this.listener = listener;
        this.request = request;
        this.contactInfo = contactInfo;
    }

    public TpCepRequestModel getRequest() {
        return request;
    }

    @Override
    public String handleResponse(boolean handleOnlyErrors) {
        // Without a listener nothing is parsed and null is returned.
        if (listener == null) {
            return null;
        }

        if (handleOnlyErrors) {
            // Error-only mode sends an empty message, keepLoading true and the status code the
            // base task currently holds.
            listener.onError(false, "", true, getApiStatusCode());
            return null;
        }

        try {
            if (isSuccess()) {
                // data must be present. Its fields are mapped onto TpBookingConfirmModel and
                // handed on as they are.
                TpBookingConfirmModel confirmationData = new Gson().fromJson(getJsonResponse().getAsJsonObject().get("data"), TpBookingConfirmModel.class);
                listener.onConfirmed(confirmationData);
            } else {
                JsonObject error = getErrorResponse();
                String errorMessage = "";
                if (error != null && error.has("error")) {
                    JsonObject errorObj = error.get("error").getAsJsonObject();
                    if (errorObj != null && errorObj.has("message")) {
                        errorMessage = errorObj.get("message").getAsString();
                    }
                }
                listener.onError(hasNoResponse(), errorMessage, false, getApiStatusCode());
            }
        } catch (Exception e) {
            listener.onError(false, "", false, getApiStatusCode());
            logException(e);
        }

        // Returns null on every path; the session id is only returned from prepareRequest.
        return null;
    }

    @Override
    public String prepareRequest() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/confirmBooking");

        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", request.getSessionId());
        params.put("tripType", request.hasReturnTrip() ? "R" : "O");
        // The currency comes from SharedPreferenceHelper, not from the request as in the
        // availability call.
        params.put("currency", SharedPreferenceHelper.getInstance().getCurrency());

        // Added after the three fixed keys, so a contact entry named sessionId, tripType or
        // currency replaces that value.
        params.putAll(contactInfo);

        HashMap<String, String> traveller = new HashMap<>();

        // Bonus program fields are sent only when the user has a number, and the program type is
        // always SK.
        if (UserController.getInstance().hasEbNumber()) {
            traveller.put("bonusProgramType", "SK");
            traveller.put("bonusProgramNumber", UserController.getInstance().getEbNumber());
        }
        // The product's tp is sent as foidNumber on every confirmation.
        traveller.put("foidNumber", request.getTpProduct().getTp());

        ArrayList<HashMap<String, String>> travellers = new ArrayList<>();
        travellers.add(traveller);

        Gson gson = new Gson();

        params.put("travellers", gson.toJson(travellers, new TypeToken<Collection<Map<String, String>>>() {
        }.getType()));

        setParams(params);

        return request.getSessionId();
    }
}
