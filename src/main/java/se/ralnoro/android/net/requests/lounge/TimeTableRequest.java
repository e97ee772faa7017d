/*
 * Loads the lounge timetable for an airport, date and type name, and delivers the parsed timetable
 * model or an error flag. All three values go into the query exactly as the caller passes them.
 * load() sends the GET and maps parse, server and network outcomes onto the callback.
 */
package se.ralnoro.android.net.requests.lounge;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeTimeTableModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class TimeTableRequest extends HttpRequestTask {

    /**
     * Final, so it is fixed for the request's lifetime. Every handler calls it unguarded, so it
     * must not be null.
     */
    private final TimeTableCallback callback;

    /**
     * The date arrives as a ready-made string and is sent unchanged, so the caller must format it.
     * LoungeBookingsRequest, by contrast, formats a LocalDate itself.
     */
    public TimeTableRequest(String airportCode, String date, String typeName, TimeTableCallback callback) {
        this.callback = callback;
        request = new RequestBuilder("https://mgw.airline.example/mgw/activity/booking/getTimeTable")
                .setMethod("GET")
                .addParam("typeName", typeName)
                .addParam("date", date)
                .addParam("airportCode", airportCode);
    }

    @Override
    public void load(){
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // A parse failure, or an exception thrown by onTimeTableLoaded, ends in
                    // onError(false).
                    OsloLoungeTimeTableModel response = gson.fromJson(responseModel.getResponseData(), OsloLoungeTimeTableModel.class);
                    callback.onTimeTableLoaded(response);
                }
                catch (Exception e) {
                    callback.onError(false);
                }
            }
            @Override
            public void onServerError(ResponseModel responseModel) {
                callback.onError(false);
            }
            @Override
            public void onNetworkError(IOException error) {
                callback.onError(true);
            }
        });
    }

    public interface TimeTableCallback {
        void onTimeTableLoaded(OsloLoungeTimeTableModel response);
        /**
         * True only for an IOException. Server errors and malformed bodies give false.
         */
        void onError(boolean isNetworkError);
    }
}
