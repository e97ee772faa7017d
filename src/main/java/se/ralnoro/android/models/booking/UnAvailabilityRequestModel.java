/*
 * Describes an availability request for an outbound date, an inbound date or both, together with
 * the session. A bound is present exactly when its date string is non-null, which the constructor
 * ensures by mapping a null SelectedDate to null. Only the two request date strings and the
 * session are parcelled.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import se.ralnoro.android.models.SelectedDate;

public class UnAvailabilityRequestModel implements Parcelable {
    private String inboundDate;
    private String outboundDate;
    private UnSessionModel session;
    /**
     * These display strings are transient and not written to the parcel, so an instance rebuilt
     * from a Parcel returns null from getShortInDateString and getShortOutDateString.
     */
    private transient String shortInDateString;
    private transient String shortOutDateString;

    public UnAvailabilityRequestModel(SelectedDate inDate, SelectedDate outDate, UnSessionModel session) {
        inboundDate = inDate != null ? inDate.toRequestString() : null;
        outboundDate = outDate != null ? outDate.toRequestString() : null;
        shortInDateString = inDate != null ? inDate.toShortString() : null;
        shortOutDateString = outDate != null ? outDate.toShortString() : null;
        this.session = session;
    }

    protected UnAvailabilityRequestModel(Parcel in) {
        inboundDate = in.readString();
        outboundDate = in.readString();
        session = in.readParcelable(UnSessionModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inboundDate);
        dest.writeString(outboundDate);
        dest.writeParcelable(session, flags);
    }

    public static final Creator<UnAvailabilityRequestModel> CREATOR = new Creator<UnAvailabilityRequestModel>() {
        @Override
        public UnAvailabilityRequestModel createFromParcel(Parcel in) {
            return new UnAvailabilityRequestModel(in);
        }

        @Override
        public UnAvailabilityRequestModel[] newArray(int size) {
            return new UnAvailabilityRequestModel[size];
        }
    };

    /**
     * True only when both dates are set. For example, a one-way request built with a null inDate
     * has isOutBound true and this false.
     */
    public boolean isBookingBothBounds() {
        return isInBound() && isOutBound();
    }

    public boolean isOutBound() {
        return outboundDate != null;
    }

    public boolean isInBound() {
        return inboundDate != null;
    }

    public String getInboundDate() {
        return inboundDate;
    }

    public String getOutboundDate() {
        return outboundDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getShortInDateString() {
        return shortInDateString;
    }

    public String getShortOutDateString() {
        return shortOutDateString;
    }
}
