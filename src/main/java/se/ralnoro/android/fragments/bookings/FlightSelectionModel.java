/*
 * Carries a flight booking selection (an outbound flight, an inbound flight and the booking
 * session) as a Parcelable so it can be passed between Android components. Setters fill in the
 * parts one at a time, and hasBothFlights reports whether both directions are chosen.
 * writeToParcel and the Parcel constructor write and read the three fields in the same order.
 */
package se.ralnoro.android.fragments.bookings;

import android.os.Parcel;
import android.os.Parcelable;

import se.ralnoro.android.models.booking.UnSessionModel;

public class FlightSelectionModel implements Parcelable {

    private UnFlightSelectModel outbound;
    private UnFlightSelectModel inbound;
    private UnSessionModel session;

    public UnFlightSelectModel getOutbound() {
        return outbound;
    }

    public UnFlightSelectModel getInbound() {
        return inbound;
    }

    public UnSessionModel getSession() {
        return session;
    }

    public void setOutbound(UnFlightSelectModel outbound) {
        this.outbound = outbound;
    }

    public void setInbound(UnFlightSelectModel inbound) {
        this.inbound = inbound;
    }

    public void setSession(UnSessionModel session) {
        this.session = session;
    }

    /**
     * True only when both directions are set; a selection with only an outbound flight, for
     * example, returns false.
     */
    public boolean hasBothFlights() {
        return inbound != null && outbound != null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (outbound, inbound, session) must match the read order in the Parcel
        // constructor, or the fields come back swapped.
        dest.writeParcelable(this.outbound, flags);
        dest.writeParcelable(this.inbound, flags);
        dest.writeParcelable(this.session, flags);
    }

    public FlightSelectionModel() {
    }

    protected FlightSelectionModel(Parcel in) {
        // Each field is read with its own class loader, in the same order it was written.
        this.outbound = in.readParcelable(UnFlightSelectModel.class.getClassLoader());
        this.inbound = in.readParcelable(UnFlightSelectModel.class.getClassLoader());
        this.session = in.readParcelable(UnSessionModel.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<FlightSelectionModel> CREATOR = new Creator<FlightSelectionModel>() {
        @Override
        public FlightSelectionModel createFromParcel(Parcel source) {
            return new FlightSelectionModel(source);
        }

        @Override
        public FlightSelectionModel[] newArray(int size) {
            return new FlightSelectionModel[size];
        }
    };
}
