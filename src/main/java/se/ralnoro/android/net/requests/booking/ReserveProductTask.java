/*
 * Reserves the product for one offerId with a GET whose connect and read timeouts are 120 * 1000
 * each, and reports success without reading the body. Timeouts get their own callback. An HTTP 504
 * response and a SocketTimeoutException both call onTimeout, other error responses call onError
 * with errorModel's result, and other IOExceptions call onError(null, true).
 */
package se.ralnoro.android.net.requests.booking;

import java.io.IOException;
import java.net.SocketTimeoutException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class ReserveProductTask extends HttpRequestTask {

    private ReserveProductListener listener;

    public ReserveProductTask(String offerId, ReserveProductListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/reserve/reserveProduct").setMethod("GET");
        request.addParam("offerId", offerId);
        request.setConnectTimeout(120 * 1000);
        request.setReadTimeout(120 * 1000);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                listener.onReserved();
            }

            @Override
            public void onError(ResponseModel responseModel) {
                if (responseModel.getHttpStatusCode() == 504) {
                    // A 504 carries no exception, so a new SocketTimeoutException is created. This
                    // way onTimeout receives a SocketTimeoutException for both the server and the
                    // client case.
                    listener.onTimeout(new SocketTimeoutException());
                } else {
                    NetworkErrorModel networkErrorModel = errorModel(responseModel);
                    listener.onError(networkErrorModel, false);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (e instanceof SocketTimeoutException) {
                    listener.onTimeout(e);
                } else {
                    // Other IOExceptions still set the timeout flag to true, even though onTimeout
                    // was not chosen.
                    listener.onError(null, true);
                }
            }
        });
    }

    public interface ReserveProductListener {
        void onReserved();
        void onTimeout(IOException e);
        void onError(NetworkErrorModel networkErrorModel, boolean timeout);
    }

}
