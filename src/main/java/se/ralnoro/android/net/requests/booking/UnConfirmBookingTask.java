/*
 * Sends the given BookingConfirmationModel as a POST body and maps the response data onto
 * BookingStateModel for the listener. An error response passes errorModel's result with timeout
 * false, and an IOException passes null with true.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.BookingConfirmationModel;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class UnConfirmBookingTask extends HttpRequestTask {

    private final UnConfirmBookingListener listener;

    public UnConfirmBookingTask(BookingConfirmationModel body, UnConfirmBookingListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/mgw/booking/unConfirmBooking")
                .setMethod("POST")
                .setBody(body);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // No try encloses this mapping, so a parse exception leaves onSuccess with no
                // listener call. If getResponseData() is null, gson yields null and the listener
                // receives null.
                BookingStateModel responseObject = gson.fromJson(responseModel.getResponseData(), BookingStateModel.class);
                listener.onBookingStateReceived(responseObject);
            }

            @Override
            public void onError(ResponseModel responseModel) {
                NetworkErrorModel networkErrorModel = errorModel(responseModel);
                listener.onError(networkErrorModel, false);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(null, true);
            }
        });
    }

    public interface UnConfirmBookingListener {

        void onError(NetworkErrorModel networkErrorModel, boolean timeout);

        void onBookingStateReceived(BookingStateModel bookingStateModel);

    }

}
