/*
 * Starts a booking by sending the D360InitiateBookingRequestModel as a POST body and parsing the
 * whole response JSON into D360InitiateBookingResponseModel. onError carries an optional error
 * model and a timeout flag. An error response gives errorModel's result with false, a failed parse
 * gives null with false, and an IOException gives null with true.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.D360InitiateBookingRequestModel;
import se.ralnoro.android.models.booking.D360InitiateBookingResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class InitiateBookingTask extends HttpRequestTask {

    private InitiateBookingListener listener;

    public InitiateBookingTask(D360InitiateBookingRequestModel requestModel, InitiateBookingListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/reserve/initiateBooking")
                .setMethod("POST")
                .setBody(requestModel);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    D360InitiateBookingResponseModel responseObject = gson
                            .fromJson(responseModel.getResponseJson(),
                                    D360InitiateBookingResponseModel.class);
                    listener.onBookingInitiated(responseObject);
                } catch (Exception e) {
                    // Here the server answered with success but its body could not be parsed. The
                    // exception is not passed on to the listener.
                    listener.onError(null, false);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                NetworkErrorModel networkErrorModel = errorModel(responseModel);
                listener.onError(networkErrorModel, false);
            }

            @Override
            public void onFailure(IOException e) {
                // The flag is true for any IOException, not only for a socket timeout.
                listener.onError(null, true);
            }
        });
    }

    public interface InitiateBookingListener {
        void onError(NetworkErrorModel networkErrorModel, boolean timeout);
        void onBookingInitiated(D360InitiateBookingResponseModel d360InitiateBookingResponseModel);
    }
}
