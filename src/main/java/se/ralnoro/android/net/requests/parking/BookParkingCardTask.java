/*
 * Fetches a parking card for an airport with a GET, adding departureDate, arrivalDate and terminal
 * only when the request model has them, and maps the response data onto
 * BookParkingCardResponseModel. loadIfDue throttles load() through a static timestamp shared by
 * every instance. A parse error, an error response and an IOException all end in the argumentless
 * onFailed.
 */
package se.ralnoro.android.net.requests.parking;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.airport.BookParkingCardRequestModel;
import se.ralnoro.android.models.airport.BookParkingCardResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class BookParkingCardTask extends HttpRequestTask {
    /**
     * This field is public and static, so every instance and any outside code share one throttle.
     * Its default of 0 lets the first loadIfDue() call load.
     */
    public static long lastFetchTime;

    private BookParkingCardListener listener;

    public BookParkingCardTask(BookParkingCardRequestModel requestData, BookParkingCardListener listener) {
        this.listener = listener;
        request = new RequestBuilder("https://api.airline.example/mgw/parking/getCard")
                .setMethod("GET")
                .addParam("airportCode", requestData.getAirportCode());
        // A null optional field is left out of the query instead of being sent empty. airportCode,
        // by contrast, is passed to addParam unconditionally.
        if (requestData.getDepartureTime() != null) {
            request.addParam("departureDate", requestData.getDepartureTime());
        }
        if (requestData.getArrivalTime() != null) {
            request.addParam("arrivalDate", requestData.getArrivalTime());
        }
        if (requestData.getTerminal() != null) {
            request.addParam("terminal", requestData.getTerminal());
        }
    }

    public void loadIfDue() {
        // Only fetch again once five minutes have passed since the last fetch
        if (System.currentTimeMillis() > lastFetchTime + 5 * 60 * 1000) {
            // load() runs before the stamp is set, so if load() throws the time is not updated and
            // the next call tries again. The check is strict: if the stamp is t, a call at t +
            // 300000 ms skips and a call at t + 300001 ms loads.
            load();
            lastFetchTime = System.currentTimeMillis();
        }
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                BookParkingCardResponseModel responseObject;
                // Only the mapping sits in the try, so an exception thrown by onCardReceived is
                // not turned into onFailed.
                try {
                    responseObject = gson.fromJson(responseModel.getResponseData(), BookParkingCardResponseModel.class);
                } catch (Exception e) {
                    listener.onFailed();
                    return;
                }
                listener.onCardReceived(responseObject);
            }

            @Override
            public void onError(ResponseModel responseModel) {
                listener.onFailed();
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailed();
            }
        });
    }

    public interface BookParkingCardListener {

        void onFailed();

        void onCardReceived(BookParkingCardResponseModel bookParkingCardResponseObject);

    }

}
