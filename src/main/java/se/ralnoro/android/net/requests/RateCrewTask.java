/*
 * Holds a POST request with the crew rating model as body; it overrides no load, so handling of
 * the response is left to HttpRequestTask.
 */
package se.ralnoro.android.net.requests;

import se.ralnoro.android.models.RateCrewRequestModel;
import se.ralnoro.android.network.HttpRequestTask;

public class RateCrewTask extends HttpRequestTask {

    public RateCrewTask(RateCrewRequestModel rateCrewRequestModel) {
        request = new RequestBuilder("https://mgw.airline.example/mgw/rateCrew/rate")
                .setMethod("POST")
                .setBody(rateCrewRequestModel);
    }
}
