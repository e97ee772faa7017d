/*
 * Requests the lounge card for one airport and passes the parsed card model or an error flag to a
 * callback. The constructor takes the callback first, unlike the sibling requests, and adds the
 * airport code after the builder has been created. load() performs the GET and maps parse, server
 * and network outcomes onto the two callback methods.
 */
package se.ralnoro.android.net.requests.lounge;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeCardResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class LoungeCardRequest extends HttpRequestTask {

    private LoungeCardCallback callback;

    public LoungeCardRequest(LoungeCardCallback callback, String airportCode) {
        this.callback = callback;

        request = new RequestBuilder("https://mgw.airline.example/mgw/activity/booking/getLoungeCard")
                .setMethod("GET");
        // The return value of addParam is discarded, so this relies on addParam changing the
        // builder it is called on.
        request.addParam("airportCode", airportCode);
    }

    @Override
    public void load(){
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // Any exception here, whether from parsing or from onCardLoaded, turns into
                    // onError(false).
                    OsloLoungeCardResponseModel response = gson.fromJson(responseModel.getResponseData(), OsloLoungeCardResponseModel.class);
                    callback.onCardLoaded(response);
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
                callback.onError(true);
            }
        });
    }

    public interface LoungeCardCallback {
        void onCardLoaded(OsloLoungeCardResponseModel response);
        /**
         * True only for an IOException. Server errors and parse failures report false.
         */
        void onError(boolean isNetworkError);
    }
}
