/*
 * Loads the profiles tied to a login ticket. onRequestStart posts the ticket, and
 * onRequestFinished maps the data array onto TpProfileModel objects and passes them to onProfiles.
 * It then stores the first profile's preferred seat in AppPreferences, so the listener runs before
 * that preference changes.
 */
package se.ralnoro.android.net.requests;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.models.tp.TpProfileModel;
import se.ralnoro.android.network.ApiRequestTask;

public class TpProfilesTask extends ApiRequestTask {
    private final String TAG = "GetTpProfilesTask";
    TpProfilesListener listener;
    private String ticket;

    public interface TpProfilesListener {
        void onProfiles(ArrayList<TpProfileModel> profiles);

        void onError(boolean hasNoResponse);
    }

    public TpProfilesTask(String ticket, TpProfilesListener listener) {
        this.listener = listener;
        this.ticket = ticket;
    }

    @Override
    protected void onRequestStart() {
        setUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/products");
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        setParams(params);
    }

    @Override
    protected void onRequestFinished() {
        // With no listener the reply is not parsed, so the preferred seat is not stored either.
        if (listener == null) {
            return;
        }

        try {
            if (isSuccess()) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<TpProfileModel>>() {
                }.getType();
                // A missing or null data value gives a null list, which is still passed to
                // onProfiles.
                ArrayList<TpProfileModel> profiles = gson.fromJson(getJsonResponse().getAsJsonObject().get("data"), type);

                listener.onProfiles(profiles);
                if (profiles != null && profiles.size() > 0) {
                    // Only the first profile's seat is kept. A null or empty list leaves the
                    // stored preference as it was.
                    AppPreferences.setPreferredSeat(profiles.get(0).getPreferredSeat());
                }
            } else {
                listener.onError(hasNoResponse());
            }
        } catch (Exception e) {
            // A parse exception reports hasNoResponse false and is logged.
            listener.onError(false);
            logException(e);
        }
    }
}
