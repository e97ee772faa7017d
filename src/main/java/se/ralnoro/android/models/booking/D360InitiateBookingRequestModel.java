/*
 * Builds the request that starts a booking: an offer id plus outbound and inbound flight choices,
 * each holding a flight id and an optional numeric id. Callers fill these in through setters after
 * the no-argument constructor. Both classes also round-trip through Android parcels, writing and
 * reading their fields in one fixed order.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class D360InitiateBookingRequestModel implements Parcelable {
    private String offerId;
    private D360BookingFlightModel outbound;
    private D360BookingFlightModel inbound;

    /**
     * Leaves all fields null, and offerId, outbound and inbound are then set through the setters.
     */
    public D360InitiateBookingRequestModel() {
        // Empty
    }

    /**
     * Reads inbound before outbound even though outbound is declared first, because writeToParcel
     * writes them in that order, so the two methods must change together.
     */
    protected D360InitiateBookingRequestModel(Parcel in) {
        offerId = in.readString();
        inbound = in.readParcelable(D360BookingFlightModel.class.getClassLoader());
        outbound = in.readParcelable(D360BookingFlightModel.class.getClassLoader());
    }

    public static final Creator<D360InitiateBookingRequestModel> CREATOR = new Creator<D360InitiateBookingRequestModel>() {
        @Override
        public D360InitiateBookingRequestModel createFromParcel(Parcel in) {
            return new D360InitiateBookingRequestModel(in);
        }

        @Override
        public D360InitiateBookingRequestModel[] newArray(int size) {
            return new D360InitiateBookingRequestModel[size];
        }
    };

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public D360BookingFlightModel getInbound() {
        return inbound;
    }

    public void setInbound(D360BookingFlightModel inbound) {
        this.inbound = inbound;
    }

    public D360BookingFlightModel getOutbound() {
        return outbound;
    }

    public void setOutbound(D360BookingFlightModel outbound) {
        this.outbound = outbound;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offerId);
        dest.writeParcelable(inbound, flags);
        dest.writeParcelable(outbound, flags);

    }

    /**
     * One chosen flight. recoId is a boxed Integer so that an unset value can be kept as null,
     * which a plain int could not hold.
     */
    public static class D360BookingFlightModel implements Parcelable {
        private String flightId;
        private Integer recoId;

        public D360BookingFlightModel() {
            // Empty
        }

        protected D360BookingFlightModel(Parcel in) {
            flightId = in.readString();
            // A zero marker byte means recoId was null when written; otherwise the int value
            // follows the marker.
            if (in.readByte() == 0) {
                recoId = null;
            } else {
                recoId = in.readInt();
            }
        }

        public static final Creator<D360BookingFlightModel> CREATOR = new Creator<D360BookingFlightModel>() {
            @Override
            public D360BookingFlightModel createFromParcel(Parcel in) {
                return new D360BookingFlightModel(in);
            }

            @Override
            public D360BookingFlightModel[] newArray(int size) {
                return new D360BookingFlightModel[size];
            }
        };

        public String getFlightId() {
            return flightId;
        }

        public void setFlightId(String flightId) {
            this.flightId = flightId;
        }

        public Integer getRecoId() {
            return recoId;
        }

        public void setRecoId(Integer recoId) {
            this.recoId = recoId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(flightId);
            // Writes a presence byte before recoId because Parcel.writeInt cannot carry null, and
            // unboxing a null recoId for writeInt would throw NullPointerException. For example,
            // recoId 7 is written as byte 1 followed by int 7, and null is written as byte 0
            // alone.
            if (recoId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(recoId);
            }
        }
    }
}
