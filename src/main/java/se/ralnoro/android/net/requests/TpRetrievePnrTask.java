/*
 * Looks up an existing booking by PNR and last name to start a rebook session. prepareRequest
 * identifies the traveller either by product and contact details or by the login ticket.
 * handleResponse maps data onto TpRebookSessionInfoModel, hands it to onRetrieved and returns its
 * session id; every other path reports through onError and returns null.
 */
package se.ralnoro.android.net.requests;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.tp.TpRebookInfoModel;
import se.ralnoro.android.models.tp.TpRebookSessionInfoModel;

public class TpRetrievePnrTask extends ThrottledTask {
    private final String TAG = "GetTpRetrievePnrTask";
    TpRetrievePnrListener listener;
    private TpRebookInfoModel rebookInfo;
    private ProfileModel profile;
    private String ticket;

    public interface TpRetrievePnrListener {
        void onRetrieved(TpRebookSessionInfoModel session);

        void onError(boolean hasNoResponse, String errorMessage);
    }

    public TpRetrievePnrTask(TpRebookInfoModel rebookInfo, ProfileModel profile, String ticket, TpRetrievePnrListener listener) {
        this.listener = listener;
        this.rebookInfo = rebookInfo;
        this.profile = profile;
        this.ticket = ticket;
    }

    @Override
    public String handleResponse(boolean handleOnlyErrors) {
        // Without a listener there is no parsing and no session id, even for a successful reply.
        if (listener == null) {
            return null;
        }

        try {
            if (isSuccess()) {
                TpRebookSessionInfoModel rebookSession = new Gson().fromJson(getJsonResponse().getAsJsonObject().get("data"), TpRebookSessionInfoModel.class);
                listener.onRetrieved(rebookSession);
                // The only non-null result of this method.
                return rebookSession.getSessionId();
            } else {
                JsonObject error = getErrorResponse();
                String errorMessage = "";
                if (error != null && error.has("error")) {
                    JsonObject errorObj = error.get("error").getAsJsonObject();
                    if (errorObj != null && errorObj.has("message")) {
                        errorMessage = errorObj.get("message").getAsString();
                    }
                }
                listener.onError(hasNoResponse(), errorMessage);
            }
        } catch (Exception e) {
            // Unlike the sibling tasks, this passes on the exception's own message, which may be
            // null.
            listener.onError(false, e.getMessage());
            logException(e);
        }

        return null;
    }

    @Override
    public String prepareRequest() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/retrievePnr");
        HashMap<String, String> params = new HashMap<>();

        params.put("pnr", rebookInfo.getPnr());
        // pnr and lastName are sent for both kinds of lookup. The last name comes from the profile
        // given to the constructor, not from rebookInfo.
        params.put("lastName", profile.getLastName());

        // Travel pass holders are identified by their product, others by their login ticket
        if (rebookInfo.getTpProduct() != null) {
            // tp is read from rebookInfo itself, while cff and typeCode come from its product.
            params.put("tp", rebookInfo.getTp());
            params.put("cff", rebookInfo.getTpProduct().getCff());
            params.put("codsId", String.valueOf(UserController.getInstance().getCodSid()));
            params.put("typeCode", rebookInfo.getTpProduct().getTypeCode());
            // cid and cmpCode are sent only when non-null; empty strings are still sent.
            if (rebookInfo.getCid() != null) {
                params.put("cid", rebookInfo.getCid());
            }
            if (rebookInfo.getCmpCode() != null) {
                params.put("cmpCode", rebookInfo.getCmpCode());
            }
            params.put("mobile", profile.getMobile());
            params.put("email", profile.getEmail());
            // The validity timestamps are turned into text by string concatenation.
            params.put("validFrom", rebookInfo.getTpProduct().getValidFromTimestamp() + "");
            params.put("validTo", rebookInfo.getTpProduct().getValidToTimestamp() + "");
        } else {
            // Without a product, only the login ticket is added beside pnr and lastName.
            params.put("ticket", ticket);
        }

        setParams(params);
        return null;
    }
}
