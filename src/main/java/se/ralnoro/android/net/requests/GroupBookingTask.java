/*
 * Reuses BookingTask's response handling for a group booking by posting a GroupBookingRequestModel
 * instead of querying by record locator. It calls the protected BookingTask constructor, which
 * only stores the listener, and then builds its own POST with the registration token and
 * refresh=true.
 */
package se.ralnoro.android.net.requests;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.GroupBookingRequestModel;

public class GroupBookingTask extends BookingTask {
    public GroupBookingTask(GroupBookingRequestModel groupBookingRequestModel, BookingListener callback) {
        super(callback);
        request = new RequestBuilder("https://mgw.airline.example/reservation/booking")
                .setMethod("POST")
                .addParam("token", SharedPreferenceHelper.getInstance().getGcmRegId())
                .addParam("refresh", "true")
                .setBody(groupBookingRequestModel);


    }
}
