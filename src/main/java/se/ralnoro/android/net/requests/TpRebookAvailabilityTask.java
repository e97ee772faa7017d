/*
 * Asks for availability when rebooking. It keeps TpAvailabilityTask's response handling and
 * replaces only prepareRequest, which reads the PNR, product and legs from the request's rebook
 * session info instead of from the user profile. Unlike the parent, it returns the request's
 * session id from prepareRequest.
 */
package se.ralnoro.android.net.requests;

import android.text.TextUtils;

import java.util.HashMap;

import se.ralnoro.android.models.tp.TpCepRequestModel;

public class TpRebookAvailabilityTask extends TpAvailabilityTask {
    private final String TAG = "GetTpRebookAvailabilityTask";

    public TpRebookAvailabilityTask(TpCepRequestModel request, TpAvailabilityListener listener) {
        super(request, listener);
    }

    @Override
    public String prepareRequest() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/rebookAvailability");

        HashMap<String, String> params = new HashMap<>();

        // The rebook session info, its product and its out leg must all be set. The in leg,
        // currency, cid and booking bound are optional.
        params.put("pnr", getRequest().getRebookSessionInfo().getPnr());

        // Currency and cid are left out when null or empty, since TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(getRequest().getRebookSessionInfo().getCurrency())) {
            params.put("currency", getRequest().getRebookSessionInfo().getCurrency());
        }

        if (!TextUtils.isEmpty(getRequest().getRebookSessionInfo().getCid())) {
            params.put("cid", getRequest().getRebookSessionInfo().getCid());
        }

        params.put("cff", getRequest().getRebookSessionInfo().getProduct().getCff());
        params.put("typeCode", getRequest().getRebookSessionInfo().getProduct().getTypeCode());
        params.put("sessionId", getRequest().getSessionId());

        // The presence of an in leg decides whether inOrg and inDest are sent. hasReturnTrip
        // separately decides tripType and inDate.
        if (getRequest().getRebookSessionInfo().getIn() != null) {
            params.put("inOrg", getRequest().getRebookSessionInfo().getIn().getOrg());
            params.put("inDest", getRequest().getRebookSessionInfo().getIn().getDest());
        }

        params.put("outOrg", getRequest().getRebookSessionInfo().getOut().getOrg());
        params.put("outDest", getRequest().getRebookSessionInfo().getOut().getDest());

        params.put("tripType", getRequest().hasReturnTrip() ? "R" : "O");
        // bound is always present, sent as an empty string when the request has none.
        if (getRequest().getBookingBound() != null) {
            params.put("bound", getRequest().getBookingBound());
        } else {
            params.put("bound", "");
        }

        params.put("outDate", getRequest().getOutDate().toRequestString());

        if (getRequest().hasReturnTrip()) {
            params.put("inDate", getRequest().getInDate().toRequestString());
        }

        setParams(params);

        return getRequest().getSessionId();
    }
}
