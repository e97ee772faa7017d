/*
 * Builds a POST carrying a payment request model and, when loaded, turns the outcome into calls on
 * a PayCallback. The constructor stores the callback and puts the prepared builder in the
 * inherited request field, so everything about the call is fixed before load() runs. load() passes
 * an anonymous response handler to the inherited addDefaultHeaders. That handler sorts results
 * three ways: a parsed success, a timeout reported through onError, and any other failure reported
 * through onNetworkError.
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;
import java.net.SocketTimeoutException;

import se.ralnoro.android.models.NetworkErrorModel;
import models.PayRequestModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.PayResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class PayRequest extends HttpRequestTask {

    /**
     * Receives the outcome: onError carries timeouts, while onNetworkError carries either a parsed
     * error body, or null with connectError true when the request never got a reply.
     */
    public interface PayCallback {

        void onSuccess(PayResponseModel response);

        void onError(IOException ex);

        void onNetworkError(NetworkErrorModel response, boolean connectError);

    }

    private PayCallback callback;

    public PayRequest(PayRequestModel payRequest, PayCallback callback) {
        this.callback = callback;
        this.request = new RequestBuilder("https://mgw.airline.example/reserve/v2/payment/pay")
                .setMethod("POST")
                .setBody(payRequest);
    }


    @Override
    public void load() {

        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                // The whole JSON from getResponseJson is mapped onto PayResponseModel by the
                // inherited gson.
                PayResponseModel responseBody = gson.fromJson(response.getResponseJson(), PayResponseModel.class);
                callback.onSuccess(responseBody);
            }

            @Override
            public void onErrorResponse(ResponseModel response) {
                // An HTTP 504 reply is turned into a SocketTimeoutException, so callers handle
                // gateway timeouts and socket timeouts the same way, through onError.
                if (response.getHttpStatusCode() == 504) {
                    callback.onError(new SocketTimeoutException());
                } else {
                    NetworkErrorModel error = errorModel(response);
                    callback.onNetworkError(error, false);
                }
            }

            @Override
            public void onFailure(IOException error) {
                // Only socket timeouts go to onError; any other IOException becomes a connection
                // error with a null model.
                if (error instanceof SocketTimeoutException) {
                    callback.onError(error);
                } else {
                    callback.onNetworkError(null, true);
                }
            }
        });
    }

}
