/*
 * Cancels a booking by sending the given UnSessionModel as a POST body and reads an optional
 * confirmMessage string from the response data. The listener gets either onConfirmMessageReceived,
 * with a message or null, or onError. onError carries errorModel's result for an error response
 * and null for an IOException.
 */
package se.ralnoro.android.net.requests.booking;

import com.google.gson.JsonElement;

import java.io.IOException;

import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.UnSessionModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class CancelBookingTask extends HttpRequestTask {

    private final CancelBookingListener listener;

    public CancelBookingTask(UnSessionModel session, CancelBookingListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/mgw/booking/unCancelBooking")
                .setBody(session)
                .setMethod("POST");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Every success path ends in onConfirmMessageReceived. The message is null when
                // confirmMessage is missing, fails the isJsonNull() check, or reading it throws. onError is
                // reached only from an error response or an IOException.
                try {
                    // get returns null when the key is absent and a JsonNull when it is present
                    // with a null value, so both cases are checked before getAsString. For
                    // example, {"confirmMessage":"Done"} passes "Done", while
                    // {"confirmMessage":null} and {} both pass null.
                    JsonElement confirmMessageElement = responseModel.getResponseData().getAsJsonObject().get("confirmMessage");
                    if (confirmMessageElement != null && !confirmMessageElement.isJsonNull()) {
                        String message = confirmMessageElement.getAsString();
                        listener.onConfirmMessageReceived(message);
                    } else {
                        listener.onConfirmMessageReceived(null);
                    }
                } catch (Exception e) {
                    // Only the exception's message is logged, under a fixed tag. The stack trace
                    // is not kept, and the caller only sees a null message.
                    AppLogger.logDebug("CancelBookingTask", "Exception " + e.getMessage());
                    listener.onConfirmMessageReceived(null);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                NetworkErrorModel networkErrorModel = errorModel(responseModel);
                listener.onError(networkErrorModel);
            }

            @Override
            public void onFailure(IOException e) {
                // This listener has no timeout flag, so an IOException reaches the caller as
                // onError(null) without the exception.
                listener.onError(null);
            }
        });
    }

    public interface CancelBookingListener {

        void onConfirmMessageReceived(String confirmMessage);

        void onError(NetworkErrorModel error);

    }

}
