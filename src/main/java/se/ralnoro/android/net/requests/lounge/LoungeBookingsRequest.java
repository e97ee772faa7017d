/*
 * Loads the lounge bookings for one airport on one date and delivers the parsed bookings model or
 * an error flag through a callback. The constructor fixes both query parameters, and load() sends
 * the GET and parses the response data with the inherited gson. A null callback would make any
 * outcome throw, since no handler checks it.
 */
package se.ralnoro.android.net.requests.lounge;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeBookingsModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class LoungeBookingsRequest extends HttpRequestTask {

    private LoungeBookingsCallback callback;

    public LoungeBookingsRequest(String airportCode, org.threeten.bp.LocalDate date, LoungeBookingsCallback callback) {
        this.callback = callback;

        request = new RequestBuilder("https://mgw.airline.example/mgw/activity/booking/getLoungeBookings")
                .setMethod("GET")
                .addParam("date", date.toString())
                .addParam("airportCode", airportCode);
    }

    @Override
    public void load(){
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // A malformed body, and any exception thrown inside onBookingsLoaded, both
                    // fall into the catch and become onError(false).
                    OsloLoungeBookingsModel response = gson.fromJson(responseModel.getResponseData(), OsloLoungeBookingsModel.class);
                    callback.onBookingsLoaded(response);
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

    public interface LoungeBookingsCallback {
        void onBookingsLoaded(OsloLoungeBookingsModel bookingsModel);
        /**
         * True only for an IOException from the transport. Server errors and parse failures report
         * false.
         */
        void onError(boolean isNetworkError);
    }
}
