/*
 * Fetches information about the lounge at one airport with a GET carrying the airport code, then
 * delivers the parsed info model or an error flag. load() must be called to send the request. A
 * body that cannot be parsed is reported the same way as a server error, and only transport
 * failures set the network flag.
 */
package se.ralnoro.android.net.requests.lounge;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class LoungeInfoRequest extends HttpRequestTask {

    private LoungeInfoCallback callback;

    public LoungeInfoRequest(String airportCode, LoungeInfoCallback callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/mgw/activity/booking/getLoungeInfo")
                .addParam("airportCode", airportCode)
                .setMethod("GET");
    }

    @Override
    public void load(){
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // If onInfoLoaded throws, the catch below also calls onError(false), so the
                    // callback can see both methods for one response.
                    OsloLoungeInfoModel response = gson.fromJson(responseModel.getResponseData(), OsloLoungeInfoModel.class);
                    callback.onInfoLoaded(response);
                }
                catch (Exception e) {
                    callback.onError(false);
                }
            }
            @Override
            public void onServerError(ResponseModel responseModel) {
                callback.onError(false);
            }

            @Override
            public void onNetworkError(IOException error) {
                // An IOException means the request never got a usable response, which is the only
                // case that reports true.
                callback.onError(true);
            }
        });
    }

    public interface LoungeInfoCallback {
        void onInfoLoaded(OsloLoungeInfoModel response);
        void onError(boolean isNetworkError);
    }
}
