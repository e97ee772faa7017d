/*
 * Fetches one page of the user's profile activity list. The constructor puts the page number into
 * a parameter map and leaves the method at the builder default, GET. load sends the request and
 * parses the response data into a ProfileActivityPageModel. Failure responses report hasNoResponse
 * false, and I/O exceptions report true.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;
import java.util.HashMap;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.ProfileActivityPageModel;
import se.ralnoro.android.network.HttpRequestTask;

public class EurobonusActivitiesTask extends HttpRequestTask {

    private ActivityPageListener listener;

    public interface ActivityPageListener {
        void onActivityPage(ProfileActivityPageModel activityPage);
        void onError(boolean hasNoResponse);
    }

    public EurobonusActivitiesTask(int pageNumber, ActivityPageListener listener) {
        this.listener = listener;

        HashMap<String, String> params = new HashMap<>();
        // The page number is sent as a decimal string, e.g. 3 becomes "3"; no range check is made.
        params.put("pageNumber", String.valueOf(pageNumber));

        request = new RequestBuilder("https://mgw.airline.example/mgw/eurobonus/getActivites")
                .setParams(params);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // This parse is not wrapped in a try, so a malformed page throws out of this
                // callback instead of reaching onError.
                ProfileActivityPageModel page = gson.fromJson(response
                        .getResponseData(), ProfileActivityPageModel.class);
                listener.onActivityPage(page);
            }

            @Override
            public void onFailure(ResponseModel response) {
                listener.onError(false);
            }

            @Override
            public void onException(IOException e) {
                listener.onError(true);
            }
        });
    }
}
