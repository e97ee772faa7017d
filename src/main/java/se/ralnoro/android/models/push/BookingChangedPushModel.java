/*
 * Carries the reservation details from a booking-changed push. buildNotification is empty, so this
 * push adds nothing to the builder.
 */
package se.ralnoro.android.models.push;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public class BookingChangedPushModel extends PushModel {

    Reservation reservation;

    public Reservation getReservation() {
        return reservation;
    }

    @Override
    public void buildNotification(Context c, NotificationCompat.Builder builder) {
        // No notification is built for this push.
    }

    /**
     * A non-static inner class whose package-private fields have only getters here.
     */
    public class Reservation {
        String pnr,lastName;
        boolean isTp;

        public String getPnr() {
            return pnr;
        }

        public String getLastName() {
            return lastName;
        }

        public boolean getIsTp() {
            return isTp;
        }
    }
}
