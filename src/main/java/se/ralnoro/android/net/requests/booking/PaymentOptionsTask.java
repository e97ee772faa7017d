/*
 * Fetches payment options with a GET whose currency, checkoutId and cartId come from
 * PaymentOptionsRequestModel, and parses the whole response JSON into
 * D360InitiateBookingPaymentDetailsModel. An error response passes errorModel's result with
 * timeout false. An IOException passes null with true.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.PaymentOptionsRequestModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.D360InitiateBookingPaymentDetailsModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class PaymentOptionsTask extends HttpRequestTask {

    private PaymentOptionsListener listener;

    /**
     * The parameter named request hides the inherited field, so this.request is needed to store
     * the builder while request.getCurrency() and the other getters read the model.
     */
    public PaymentOptionsTask(PaymentOptionsRequestModel request, PaymentOptionsListener listener) {
        this.listener = listener;
        this.request = new RequestBuilder("https://api.airline.example/reserve/payment/paymentOptions")
                .setMethod("GET")
                .addParam("currency", request.getCurrency())
                .addParam("checkoutId", request.getCheckoutId())
                .addParam("cartId", request.getCartId());
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Nothing catches a parse exception here, so a malformed success body does not
                // reach onError.
                D360InitiateBookingPaymentDetailsModel initiateBookingPaymentDetailsModel = gson
                        .fromJson(responseModel.getResponseJson(),
                                D360InitiateBookingPaymentDetailsModel.class);
                listener.onPaymentDetailsReceived(initiateBookingPaymentDetailsModel);
            }

            @Override
            public void onError(ResponseModel responseModel) {
                // The error model is built and passed on in one step. Timeout is false because a
                // response did arrive.
                listener.onError(errorModel(responseModel), false);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(null, true);
            }
        });
    }

    public interface PaymentOptionsListener {
        void onError(NetworkErrorModel networkErrorModel, boolean timeout);
        void onPaymentDetailsReceived(D360InitiateBookingPaymentDetailsModel d360InitiateBookingPaymentDetailsModel);
    }
}
