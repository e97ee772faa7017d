/*
 * Looks up a charter booking by booking number and last name, sent as GET query parameters, and
 * maps the JSON object in the response data onto CharterBookingModel. A failed mapping and an
 * IOException both end in onError(null), while an error response passes the mapped error model.
 * The listener has no timeout flag.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.CharterBookingModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class CharterBookingTask extends HttpRequestTask {

    private CharterBookingListener listener;

    public CharterBookingTask(String bookingNumber, String lastName, CharterBookingListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/mgw/booking/getCharterBooking")
                .addParam("bookingNumber", bookingNumber)
                .addParam("lastName", lastName).setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // getAsJsonObject throws when the response data is not an object, for example
                    // an array or a string. That exception lands in the catch below together with
                    // mapping errors.
                    CharterBookingModel responseObject = gson.fromJson(responseModel.getResponseData()
                            .getAsJsonObject(), CharterBookingModel.class);
                    listener.onBookingReceived(responseObject);
                } catch (Exception e) {
                    listener.onError(null);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                // An error body that cannot be mapped is reported as onError(null).
                listener.onError(errorModel(responseModel));
            }

            @Override
            public void onFailure(IOException e) {
                // The exception is dropped, so the caller cannot tell a network failure from a
                // response that failed to parse.
                listener.onError(null);
            }
        });
    }

    public interface CharterBookingListener {

        void onError(NetworkErrorModel networkErrorModel);

        void onBookingReceived(CharterBookingModel bookingModel);

    }

}
