/*
 * Retrieves a booking by record locator and optional last name, and reports it, or a classified
 * status error, through BookingListener. The public constructor builds a GET with the stored
 * registration token and refresh=true. The protected constructor leaves the request for a subclass
 * to set, as GroupBookingTask does. On success each leg is flagged from its check-in state and
 * time to departure before onBooking runs. Error bodies are parsed into a NetworkErrorModel whose
 * status code selects the ApiStatusModel passed to onStatusError.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.network.HttpRequestTask;

public class BookingTask extends HttpRequestTask {
    /**
     * onStatusError carries notIssued true only when an error body's status code equals
     * notIssuedStatus. Every other path passes false.
     */
    public interface BookingListener {
        void onStatusError(ApiStatusModel errorStatus, boolean notIssued);
        void onBooking(Booking booking);
    }

    private final String taskName = "GetBookingTask";
    private BookingListener callback;

    /**
     * These status codes are compared with NetworkErrorModel.getStatusCode in onErrorResponse.
     * They are public static and not final, so any code that assigns them changes how later error
     * responses are classified.
     */
    public static int blacklistStatus = 2;
    public static int groupStatus = 3;
    public static int notIssuedStatus = 1;

    public BookingTask(String pnr, String lastName, BookingListener callback) {
        this.callback = callback;

        this.request= new RequestBuilder("https://mgw.airline.example/reservation/booking")
                .setMethod("GET")
                .addParam("pnr", pnr)
                .addParam("token", SharedPreferenceHelper.getInstance().getGcmRegId())
                .addParam("refresh", "true");

        // lastname is only sent when given. A null last name leaves the query with pnr, token and
        // refresh.
        if (lastName != null){
            this.request.addParam("lastname", lastName);
        }
    }

    protected BookingTask(BookingListener callback){
        this.callback = callback;
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        // The whole response JSON, not only its data member, is mapped to Booking.
                        Booking booking = gson.fromJson(response.getResponseJson(), Booking.class);

                        // A booking without a legs list is reported as INVALID_RESPONSE with
                        // notIssued false, and onBooking is not called.
                        if (booking.getLegs() != null) {
                            for (Leg leg : booking.getLegs()){
                                // This check is independent of the hour check below, so a leg can
                                // get both flags.
                                if (leg.isOpenForCheckIn()){
                                    leg.setUpdatedCloseToDeparture(true);
                                }

                                // Legs departing within 36 hours count as refreshed
                                if (leg.hoursUntilDeparture() < 36){
                                    // The comparison is strict: a leg 35 hours out is marked
                                    // refreshed, and one exactly 36 hours out is not.
                                    leg.setRefreshed(true);
                                }
                            }

                            callback.onBooking(booking);
                        } else {
                            callback.onStatusError(ApiStatusModel.INVALID_RESPONSE, false);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseModel response) {
                        try {
                            NetworkErrorModel errorModel = gson.fromJson(response.getResponseJson(), NetworkErrorModel.class);

                            // The blacklist and group codes return at once with their own status,
                            // so they never reach the notIssued check. For example, a code of 3
                            // yields GROUP_BOOKING with notIssued false.
                            if (errorModel.getStatusCode() == blacklistStatus) {
                                AppLogger.logDebug(taskName, "Got booking blacklist");
                                callback.onStatusError(ApiStatusModel.BLACKLIST_BOOKING, false);
                                return;
                            } else if (errorModel.getStatusCode() == groupStatus) {
                                callback.onStatusError(ApiStatusModel.GROUP_BOOKING, false);
                                return;
                            }
                            // Every other code ends as INVALID_RESPONSE. Only a code equal to
                            // notIssuedStatus (currently 1) flips notIssued to true.
                            boolean notIssued = false;
                            if (errorModel.getStatusCode() == notIssuedStatus) {
                                notIssued = true;
                                AppLogger.logDebug(taskName, "Got not issued");
                            }

                            callback.onStatusError(ApiStatusModel.INVALID_RESPONSE, notIssued);
                            return;
                        } catch (Exception e) {
                            // Any exception while parsing or classifying the body lands here and
                            // becomes INVALID_RESPONSE. An exception thrown by a listener call
                            // inside the try also lands here, so the listener can receive a second
                            // onStatusError.
                            callback.onStatusError(ApiStatusModel.INVALID_RESPONSE, false);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        callback.onStatusError(ApiStatusModel.NETWORK_FAILURE, false);
                    }
                }
        );


    }
}
