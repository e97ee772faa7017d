/*
 * Books a lounge slot by POSTing the caller's request model, and turns every failure into a title
 * and message pair ready to show the user. For server errors it uses the user-facing title and
 * message from the error body when both are present. Otherwise, and for unreadable error bodies
 * and network errors, it falls back to the localized failed and something_went_wrong strings taken
 * from the application context.
 */
package se.ralnoro.android.net.requests.lounge;

import java.io.IOException;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeBookRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class MakeBookingRequest extends HttpRequestTask {

    private MakeBookingCallback callback;

    public MakeBookingRequest(OsloLoungeBookRequestModel model, MakeBookingCallback callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/mgw/activity/booking/makeBooking")
                .setMethod("POST")
                .setBody(model);
    }

    @Override
    public void load(){
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The response body is not read, so success always passes true.
                callback.onBookingSucceeded(true);
            }
            @Override
            public void onServerError(ResponseModel responseModel) {
                try {
                    // The error body is read with getResponseJson, not the getResponseData used on
                    // the success paths, and is parsed as a NetworkErrorModel.
                    NetworkErrorModel response = gson.fromJson(responseModel.getResponseJson(), NetworkErrorModel.class);
                    // Both parts must be non-empty to be shown. A message that comes without a
                    // title, for example, falls back to the generic pair, so the two strings shown
                    // always come from the same source.
                    if(!response.isEmptyMessage() && !response.isEmptyMessageTitle())
                        callback.onBookingFailed(response.getUserMessageTitle(), response.getUserMessage());
                    else
                        callback.onBookingFailed(SASApplication.getAppContext().getString(R.string.failed), SASApplication.getAppContext().getString(R.string.something_went_wrong));
                } catch (Exception e) {
                    // gson returns null for an empty body, and the resulting NullPointerException
                    // on the null check above also ends here with the generic pair.
                    callback.onBookingFailed(SASApplication.getAppContext().getString(R.string.failed), SASApplication.getAppContext().getString(R.string.something_went_wrong));
                }
            }
            @Override
            public void onNetworkError(IOException error) {
                // Network errors get the same generic pair, so the caller cannot tell them apart
                // from server errors.
                callback.onBookingFailed(SASApplication.getAppContext().getString(R.string.failed), SASApplication.getAppContext().getString(R.string.something_went_wrong));
            }
        });
    }

    public interface MakeBookingCallback {
        void onBookingSucceeded(boolean bookingSucceeded);
        void onBookingFailed(String title, String message);
    }
}
