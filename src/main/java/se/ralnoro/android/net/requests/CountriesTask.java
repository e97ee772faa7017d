/*
 * Loads the country list with a conditional request based on an ETag, stores it in
 * SharedPreferenceHelper and hands it to CountriesListener. The constructor adds If-None-Match
 * from the ETag cached by an earlier call. On success, both the parsed countries and the new ETag
 * are written back, so the next task instance sends the fresh tag. Error responses are passed on
 * as the NetworkErrorModel from errorModel, and an IOException as a null model with
 * isNetworkFailure true.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.profile.CountriesResponse;
import se.ralnoro.android.network.HttpRequestTask;

public class CountriesTask extends HttpRequestTask {
    public interface CountriesListener{
        void onCountries(CountriesResponse countries);
        void onError(NetworkErrorModel error, boolean isNetworkFailure);
    }

    private CountriesListener callback;
    private final String taskName = "GetCountriesTask";

    public CountriesTask(CountriesListener callback) {
        this.request = new RequestBuilder("https://mgw.airline.example/mgw/user/getCountries");
        this.callback = callback;

        // Send the cached ETag so the server can answer with "not modified"
        String previousEtag = SharedPreferenceHelper.getInstance().getCachedAirportsEtag();
        AppLogger.logDebug(taskName, "Countries previous etag: " + previousEtag);
        // No header is sent when no tag is cached, for example after a response without an ETag
        // cleared it below.
        if (previousEtag != null){
            request.addHeader("If-None-Match", previousEtag);
        }
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        // The stored countries and the stored ETag are both written in this method
                        // before the listener runs, so the tag sent next time describes this list.
                        CountriesResponse countries = gson.fromJson(response.getResponseData(), CountriesResponse.class);

                        SharedPreferenceHelper.getInstance().setCountries(countries);

                        // The header map is looked up with the exact key "ETag". When that key is
                        // absent, the cached tag is cleared to null, so the next constructor adds
                        // no If-None-Match header.
                        if (response.getResponseHeaders().get("ETag") != null){
                            String newEtag = response.getResponseHeaders().get("ETag");
                            SharedPreferenceHelper.getInstance().setCachedAirportsEtag(newEtag);
                            AppLogger.logDebug(taskName, "New countries etag: " + newEtag);
                        } else {
                            SharedPreferenceHelper.getInstance().setCachedAirportsEtag(null);
                            AppLogger.logDebug(taskName, "No countries etag");
                        }

                        callback.onCountries(countries);
                    }

                    @Override
                    public void onErrorResponse(ResponseModel responseModel) {
                        callback.onError(errorModel(responseModel), false);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onError(null, true);
                    }
                }
        );

    }
}
