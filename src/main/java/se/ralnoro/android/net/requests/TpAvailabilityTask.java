/*
 * Asks for flight availability for one traveller described by a TpCepRequestModel. prepareRequest
 * takes the route, dates and currency from the request, takes company and personal data from the
 * UserController singleton, and serialises a one-element traveller list into JSON. handleResponse
 * maps data onto TpAvailabilityModel and fills every outbound and inbound fare with its label and
 * the request's currency. It then passes the model to the listener and returns its session id;
 * every failure path returns null. TpRebookAvailabilityTask keeps this response handling and
 * replaces only the request parameters.
 */
package se.ralnoro.android.net.requests;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.tp.TpAvailabilityModel;
import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpCompanyModel;
import se.ralnoro.android.models.tp.TpFareModel;
import se.ralnoro.android.models.tp.TpFlightModel;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.models.tp.TpProfileModel;

public class TpAvailabilityTask extends ThrottledTask {
    private final String TAG = "GetTpAvailabilityTask";
    TpAvailabilityListener listener;
    /**
     * Read in both phases. prepareRequest builds the query from it, and applyCurrency copies its
     * currency code onto fares; subclasses reach it through getRequest.
     */
    private TpCepRequestModel request;

    public interface TpAvailabilityListener {
        void onAvailability(TpAvailabilityModel availability);

        void onError(boolean hasNoResponse, String errorMessage, int apiStatusCode, boolean keepLoading);
    }

    public TpAvailabilityTask(TpCepRequestModel request, TpAvailabilityListener listener) {
        this.listener = listener;
        this.request = request;
    }

    public TpCepRequestModel getRequest() {
        return request;
    }

    /**
     * Looks up each fare's type in the labels map and stores the result on the fare, so a type
     * missing from the map gets a null label. For example, a fare of type X with labels {X: Flex}
     * gets the label Flex. A null flight list is skipped, and so is a flight without fares. A null
     * map throws once a fare is reached, which handleResponse catches.
     */
    private void applyFareLabels(List<TpFlightModel> flights, Map<String, String> fareLabels) {
        if (flights == null) {
            return;
        }

        for (TpFlightModel model : flights) {
            if (model.getFares() != null) {
                for (TpFareModel fare : model.getFares()) {
                    fare.setFareLabel(fareLabels.get(fare.getType()));
                }
            }
        }
    }

    /**
     * Stamps every fare with the currency code of the request, not of the reply. The labels map
     * passed in is not read.
     */
    private void applyCurrency(List<TpFlightModel> flights, Map<String, String> fareLabels) {
        if (flights == null) {
            return;
        }

        for (TpFlightModel model : flights) {
            if (model.getFares() != null) {
                for (TpFareModel fare : model.getFares()) {
                    fare.setCurrencyCode(request.getCurrencyCode());
                }
            }
        }
    }

    @Override
    public String handleResponse(boolean handleOnlyErrors) {
        // Error-only mode reports status code 0 with keepLoading true and returns null without
        // touching the response.
        if (handleOnlyErrors) {
            if (listener != null) {
                listener.onError(false, "", 0, true);
            }
            return null;
        }

        try {
            if (isSuccess()) {
                // Labels and currency are filled in before the listener is called, so
                // onAvailability receives fares that have already been updated.
                TpAvailabilityModel availabilityData = new Gson().fromJson(getJsonResponse().getAsJsonObject().get("data"), TpAvailabilityModel.class);
                applyFareLabels(availabilityData.getOut(), availabilityData.getFareLabels());
                applyFareLabels(availabilityData.getIn(), availabilityData.getFareLabels());
                applyCurrency(availabilityData.getOut(), availabilityData.getFareLabels());
                applyCurrency(availabilityData.getIn(), availabilityData.getFareLabels());

                if (listener != null) {
                    listener.onAvailability(availabilityData);
                }

                // The reply's session id is the result on success, and it is returned even when no
                // listener is set.
                return availabilityData.getSessionId();
            } else {
                JsonObject error = getErrorResponse();
                // On this path the message is an empty string when absent, never null.
                String errorMessage = "";
                if (error != null && error.has("error")) {
                    JsonObject errorObj = error.get("error").getAsJsonObject();
                    if (errorObj != null && errorObj.has("message")) {
                        errorMessage = errorObj.get("message").getAsString();
                    }
                }
                if (listener != null) {
                    listener.onError(hasNoResponse(), errorMessage, getApiStatusCode(), false);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                // Exceptions report a null message, where the non-success path above uses an empty
                // string.
                listener.onError(false, null, getApiStatusCode(), false);
            }
            logException(e);
        }

        return null;
    }

    @Override
    public String prepareRequest() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/availability");
        TpProductModel tpProduct = request.getTpProduct();
        // findTpProfile must return a profile for the product's tp, or getCompany throws before
        // any parameter is set. Only the company itself may be missing, in which case cid and
        // cmpCode are left out.
        TpProfileModel tpProfile = UserController.getInstance().findTpProfile(tpProduct.getTp());
        TpCompanyModel tpCompany = tpProfile.getCompany();
        ProfileModel personalInfo = UserController.getInstance().getProfile();

        HashMap<String, String> params = new HashMap<>();
        params.put("currency", request.getCurrencyCode());
        if (tpCompany != null) {
            params.put("cid", tpCompany.getCid());
            params.put("cmpCode", tpCompany.getCmpCode());
        }

        // R for a return trip and O otherwise. The same hasReturnTrip check below decides whether
        // inDate is sent.
        params.put("tripType", request.hasReturnTrip() ? "R" : "O");

        params.put("org", request.getFromAirport().getCode());
        params.put("dest", request.getToAirport().getCode());
        params.put("outDate", request.getOutDate().toRequestString());

        if (request.hasReturnTrip()) {
            params.put("inDate", request.getInDate().toRequestString());
        }

        params.put("email", personalInfo.getEmail());

        // codsId is sent as the decimal text of getCodSid.
        params.put("codsId", String.valueOf(UserController.getInstance().getCodSid()));
        params.put("cff", tpProduct.getCff());
        params.put("typeCode", tpProduct.getTypeCode());
        params.put("userTravelling", "1");

        HashMap<String, String> traveller = new HashMap<>();
        traveller.put("title", personalInfo.getTitle());
        traveller.put("firstName", personalInfo.getFirstName());
        traveller.put("lastName", personalInfo.getLastName());

        // The birth date is parsed from dd/MM/yyyy and sent as yyyy-MM-dd. An empty date or a
        // parse failure leaves dateOfBirth out and only logs, so the request still goes out.
        if (!TextUtils.isEmpty(personalInfo.getBirthDate())) {
            SimpleDateFormat serverFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                traveller.put("dateOfBirth", iso8601Format.format(serverFormat.parse(personalInfo.getBirthDate())));
            } catch (ParseException e) {
                AppLogger.logDebug(TAG, "Unable to parse date of birth from: " + personalInfo.getBirthDate());
            }
        }

        traveller.put("tp", tpProfile.getTp());

        ArrayList<HashMap<String, String>> travellers = new ArrayList<>();
        travellers.add(traveller);

        Gson gson = new Gson();

        // The list always holds exactly this one traveller and is sent as a JSON array string in
        // the travellers field.
        params.put("travellers", gson.toJson(travellers, new TypeToken<Collection<Map<String, String>>>() {
        }.getType()));

        setParams(params);
        // Returns null, whereas the rebook subclass returns the request's session id from this
        // step.
        return null;
    }
}
