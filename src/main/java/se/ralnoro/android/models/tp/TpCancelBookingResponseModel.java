/*
 * Cancellation response holding one message string, written through setMassage and read through
 * getMessage.
 */
package se.ralnoro.android.models.tp;

public class TpCancelBookingResponseModel
{
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMassage(String massage) {
        this.message = massage;
    }

}
