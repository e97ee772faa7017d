/*
 * Looks up flight statuses either by flight number or by airport and direction, and returns the
 * list through FlightStatusListener along with a tag from the caller. The three static factories
 * fill the fields and then call buildRequest, which reads byFlight to pick the endpoint and
 * parameters, so every field must be set before that call. Requests use a GET with a 5000 ms read
 * timeout and a 2000 ms connect timeout. The response callback reads byFlight, airport and flight
 * again to decide whether to report multiple statuses for one flight to analytics.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.models.FlightStatusModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class FlightStatusTask extends HttpRequestTask {

    /**
     * tag is passed back unchanged, which lets a caller running several lookups tell the results
     * apart. isNetworkFailure is true only for an IOException.
     */
    public interface FlightStatusListener{
        void onFlightStatuses(List<FlightStatusModel> flights, String tag);
        void onError(boolean isNetworkFailure);
    }

    private String flight;
    private String date;
    private String airport;
    private String direction;
    private String tag;

    /**
     * true selects the by-flight endpoint with a flight parameter, and false selects the
     * by-airport endpoint with a direction parameter.
     */
    private boolean byFlight;

    private FlightStatusListener callback;

    public static FlightStatusTask createByFlight(String flight, String date, String tag, FlightStatusListener callback){
        return new FlightStatusTask(flight, date, tag, callback);
    }

    /**
     * This is the same by-flight lookup as createByFlight but also sends airport. With byFlight
     * true and airport set, load reports more than one returned status to analytics.
     */
    public static FlightStatusTask createByFlightAndAirport(String flight, String date, String airport, String tag, FlightStatusListener callback){
        FlightStatusTask flightStatusTask = new FlightStatusTask();

        flightStatusTask.byFlight = true;
        flightStatusTask.callback = callback;
        flightStatusTask.date = date;
        flightStatusTask.flight = flight;
        flightStatusTask.airport = airport;
        flightStatusTask.tag = tag;

        flightStatusTask.buildRequest();

        return flightStatusTask;
    }

    /**
     * flight stays null. Direction and date are always sent, and airport is added only if it is
     * non-null.
     */
    public static FlightStatusTask createByAirport( String date, String airport, String direction, String tag, FlightStatusListener callback){
        FlightStatusTask flightStatusTask = new FlightStatusTask();

        flightStatusTask.byFlight = false;

        flightStatusTask.date = date;
        flightStatusTask.airport = airport;
        flightStatusTask.direction = direction;
        flightStatusTask.tag = tag;

        flightStatusTask.callback = callback;

        flightStatusTask.buildRequest();

        return flightStatusTask;
    }


    /**
     * This constructor builds no request of its own. Only the factories and the private
     * constructor call buildRequest.
     */
    public FlightStatusTask(){

    }

    private FlightStatusTask(String flight, String date, String tag, FlightStatusListener callback) {
        this.callback = callback;

        this.date = date;
        this.flight = flight;

        this.tag = tag;

        this.byFlight = true;

        buildRequest();
    }

    /**
     * Parameters are added in this order: flight or direction first, then date, then airport when
     * present. The method and both timeouts are applied last, the same for both endpoints.
     */
    private void buildRequest(){
        if (byFlight){
            request = new RequestBuilder("https://mgw.airline.example/mgw/flightstatus/byFlight")
                    .addParam("flight", flight);
        } else {
            request = new RequestBuilder("https://mgw.airline.example/mgw/flightstatus/byAirport")
                .addParam("direction", direction);
        }

        request
                .addParam("date", date);

        if (airport != null)
            request.addParam("airport", airport);

        request.setMethod("GET")
                .setReadTimeout(5000)
                .setConnectTimeout(2000);
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        try {
                            // The response data must be a JSON array. A null data element makes
                            // Gson return null, Arrays.asList then throws, and the catch sends
                            // onError(false). The list Arrays.asList returns has a fixed size.
                            List<FlightStatusModel> flights = Arrays.asList(gson.fromJson(response.getResponseData(), FlightStatusModel[].class));

                            // Only createByFlightAndAirport sets both byFlight and airport. For
                            // example, two statuses for one flight at one airport send a "Multiple
                            // flight statuses" error with the flight and airport, and the list is
                            // still delivered.
                            if (byFlight && airport != null && flights.size() > 1){
                                AnalyticsWrapper.getInstance().sendError("Multiple flight statuses", flight + " " + airport);
                            }

                            // An exception thrown here, including one from the listener's
                            // onFlightStatuses, is caught and followed by onError(false).
                            callback.onFlightStatuses(flights, tag);
                        } catch (Exception e){
                            callback.onError(false);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseModel responseModel) {
                        callback.onError(false);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onError(true);
                    }
                }
        );

    }
}
