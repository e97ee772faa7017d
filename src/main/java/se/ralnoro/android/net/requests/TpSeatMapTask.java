/*
 * Fetches seat maps for a booking that is being rebooked. The listener is fixed at construction,
 * and a rebook session or plain rebook info can be set afterwards; prepareRequest reads whichever
 * is usable. prepareRequest adds contact data from the profile stored in AppPreferences and
 * booking details from the chosen source. handleResponse hands the data's seatMaps list and
 * session id to onSeatMaps and returns that session id, or reports onError and returns null.
 */
package se.ralnoro.android.net.requests;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.tp.TPLegSeatsModel;
import se.ralnoro.android.models.tp.TpRebookInfoModel;
import se.ralnoro.android.models.tp.TpRebookSessionInfoModel;

public class TpSeatMapTask extends ThrottledTask {
    /**
     * Both sources are optional. With neither usable, or with no stored profile, no booking fields
     * are sent.
     */
    private TpRebookSessionInfoModel sessionInfo;
    private TpRebookInfoModel rebookInfo;
    private TpSeatMapListener listener;

    public interface TpSeatMapListener {
        void onSeatMaps(List<TPLegSeatsModel> seatMaps, String sessionId);
        void onError(boolean hasNoResponse, String errorMessage);
    }

    public TpSeatMapTask(TpSeatMapListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only if called before prepareRequest runs.
     */
    public void setSessionInfo(TpRebookSessionInfoModel sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setRebookInfo(TpRebookInfoModel rebookInfo) {
        this.rebookInfo = rebookInfo;
    }

    @Override
    public String handleResponse(boolean handleOnlyErrors) {
        try {
            if (isSuccess()) {
                Type type = new TypeToken<ArrayList<TPLegSeatsModel>>() {}.getType();
                // A missing seatMaps field yields a null list. A missing sessionId throws and ends
                // in the catch, which reports an empty message.
                List<TPLegSeatsModel> seatMaps = new Gson().fromJson(getJsonResponse().getAsJsonObject().get("data").getAsJsonObject().get("seatMaps"), type);
                String sessionId = getJsonResponse().getAsJsonObject().get("data").getAsJsonObject().get("sessionId").getAsString();
                if (listener != null) {
                    listener.onSeatMaps(seatMaps, sessionId);
                }
                // The reply's session id is returned even when no listener is set.
                return sessionId;
            } else {
                JsonObject error = getErrorResponse();
                String errorMessage = "";
                if (error != null && error.has("error")) {
                    JsonObject errorObj = error.get("error").getAsJsonObject();
                    if (errorObj != null && errorObj.has("message")) {
                        errorMessage = errorObj.get("message").getAsString();
                    }
                }

                if (listener != null) {
                    listener.onError(hasNoResponse(), errorMessage);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(false, "");
            }
            logException(e);
        }
        // Reached only on failure paths, which all return null.
        return null;
    }

    @Override
    public String prepareRequest() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/seatMap");
        HashMap<String, String> params = new HashMap<>();

        // With no stored profile, neither contact nor booking fields are added, so the parameter
        // map stays empty.
        ProfileModel profile = AppPreferences.getProfile();
        if (profile != null) {
            params.put("email", profile.getEmail());
            params.put("mobile", profile.getMobile());
            // codsId is sent as the decimal text of getCodSid.
            params.put("codsId", String.valueOf(UserController.getInstance().getCodSid()));
        }

        // A retrieved rebook session takes precedence over the plain rebook info
        if (sessionInfo != null && sessionInfo.getProduct() != null && profile != null) {
            params.put("pnr", sessionInfo.getPnr());
            params.put("lastName", sessionInfo.getLastName());
            params.put("tp", sessionInfo.getTp());
            params.put("cff", sessionInfo.getProduct().getCff());
            params.put("typeCode", sessionInfo.getProduct().getTypeCode());
            // legsInfoJson is sent as the text the model holds, without being re-encoded here.
            params.put("legsInfoJson", sessionInfo.getLegsInfoJson());
            // cmpCode and cid are optional and are sent only when non-null.
            if (sessionInfo.getCmpCode() != null) {
                params.put("cmpCode", sessionInfo.getCmpCode());
            }
            if (sessionInfo.getCid() != null) {
                params.put("cid", sessionInfo.getCid());
            }
        } else if (rebookInfo != null && rebookInfo.getTpProduct() != null && profile != null) {
            // Same fields as the session branch, taken from rebookInfo and its product.
            params.put("pnr", rebookInfo.getPnr());
            params.put("lastName", rebookInfo.getLastName());
            params.put("tp", rebookInfo.getTp());
            params.put("cff", rebookInfo.getTpProduct().getCff());
            params.put("typeCode", rebookInfo.getTpProduct().getTypeCode());
            params.put("legsInfoJson", rebookInfo.getLegsInfoJson());
            if (rebookInfo.getCmpCode() != null) {
                params.put("cmpCode", rebookInfo.getCmpCode());
            }
            if (rebookInfo.getCid() != null) {
                params.put("cid", rebookInfo.getCid());
            }
        }

        setParams(params);
        return null;
    }
}
