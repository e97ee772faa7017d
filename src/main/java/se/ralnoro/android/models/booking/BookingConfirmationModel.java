/*
 * Stores a session with a flag taken from the constructor's success argument; it exposes no
 * getters.
 */
package se.ralnoro.android.models.booking;

public class BookingConfirmationModel {
    private boolean fromPayment;
    private UnSessionModel session;

    public BookingConfirmationModel (boolean success, UnSessionModel session){
        this.fromPayment = success;
        this.session = session;
    }
}
