/*
 * Loads a booking's state by pnr and currency with a GET that gets a connect timeout of 25 * 1000
 * and a read timeout of 60 * 1000. It then maps the response data onto BookingStateModel. Error
 * responses are parsed here directly into NetworkErrorModel rather than through errorModel.
 * onError's timeout flag is true only for an IOException.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class ManageBookingTask extends HttpRequestTask {

    private ManageBookingListener listener;

    public ManageBookingTask(String pnr, String currencyCode, ManageBookingListener managebookingListener) {
        this.listener = managebookingListener;
        this.request = new RequestBuilder("https://api.airline.example/mgw/booking/unManageBooking")
                .addParam("pnr", pnr)
                .addParam("currency", currencyCode)
                .setConnectTimeout(25 * 1000)
                .setReadTimeout(60 * 1000)
                .setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // No try encloses this mapping, so a parse exception is not turned into an onError
                // call.
                BookingStateModel bookingStateModel = gson.fromJson(responseModel.getResponseData(), BookingStateModel.class);
                listener.onBookingStateReceived(bookingStateModel);
            }

            @Override
            public void onError(ResponseModel responseModel) {
                try {
                    // The whole response JSON is mapped here, not getResponseData. A body that
                    // gson cannot read sends onError(null, false) from the catch instead.
                    NetworkErrorModel networkErrorModel = gson.fromJson(responseModel.getResponseJson(), NetworkErrorModel.class);
                    listener.onError(networkErrorModel, false);
                } catch (Exception e) {
                    listener.onError(null, false);
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(null, true);
            }
        });
    }

    public interface ManageBookingListener {

        void onError(NetworkErrorModel networkErrorModel, boolean timeout);

        void onBookingStateReceived(BookingStateModel bookingStateModel);

    }

}
