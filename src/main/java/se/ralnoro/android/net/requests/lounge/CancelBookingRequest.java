/*
 * Cancels a lounge booking by sending a DELETE with the booking id as a query parameter. Nothing
 * is sent until load() is called. Success always reports onCancelled(true), and failures report
 * whether the network was the cause.
 */
package se.ralnoro.android.net.requests.lounge;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class CancelBookingRequest extends HttpRequestTask {

    private CancelBookingCallback callback;

    public CancelBookingRequest(int bookingId, CancelBookingCallback callback) {
        this.callback = callback;

        // Integer.toString turns an id of 42 into "42". There is no range check, so zero or
        // negative ids are sent unchanged.
        request = new RequestBuilder("https://mgw.airline.example/mgw/activity/booking/cancelBooking")
                .setMethod("DELETE")
                .addParam("bookingId", Integer.toString(bookingId));
    }

    @Override
    public void load(){
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The response body is not inspected, so the flag passed here is always true.
                callback.onCancelled(true);
            }
            @Override
            public void onServerError(ResponseModel responseModel) {
                callback.onCancelFailed(false);
            }
            @Override
            public void onNetworkError(IOException error) {
                callback.onCancelFailed(true);
            }
        });
    }

    public interface CancelBookingCallback {
        void onCancelled(boolean cancelled);
        void onCancelFailed(boolean isNetworkError);
    }
}
