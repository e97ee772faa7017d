/*
 * Holds whether cancellation and rebooking are available, along with price, points, currency,
 * e-mail, a warning text, a session, inbound and outbound FlightInfo with their dates, and the
 * related Booking. It moves them across Android components as a Parcel. The Parcel constructor
 * must read fields in the order writeToParcel writes them, and nested Parcelables are rebuilt with
 * their own class loaders. The nested Booking follows its own parcel rules, so fields Booking does
 * not parcel come back unset. FlightInfo is a nested Parcelable pairing a date with a list of
 * UnLeg.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookingStateModel implements Parcelable {
    private boolean cancellationAvailable;
    private boolean rebookingAvailable;
    private String currency;
    private String email;
    private String pnr;
    private String points;
    private String price;
    private String warningMessage;
    private UnSessionModel session;
    private String outBoundDate;
    private String inBoundDate;
    private FlightInfo inboundInfo;
    private FlightInfo outboundInfo;
    private Booking booking;

    public BookingStateModel(){}

    /**
     * Reads two flag bytes, six strings, the inbound, outbound and session Parcelables, two dates
     * and the booking, mirroring writeToParcel; the two sides must change together.
     */
    protected BookingStateModel(Parcel in) {
        cancellationAvailable = in.readByte() != 0;
        rebookingAvailable = in.readByte() != 0;
        currency = in.readString();
        email = in.readString();
        pnr = in.readString();
        points = in.readString();
        price = in.readString();
        warningMessage = in.readString();
        // Each readParcelable gets the class loader of the expected type so the nested object can
        // be recreated.
        inboundInfo = in.readParcelable(FlightInfo.class.getClassLoader());
        outboundInfo = in.readParcelable(FlightInfo.class.getClassLoader());
        session = in.readParcelable(UnSessionModel.class.getClassLoader());
        outBoundDate = in.readString();
        inBoundDate = in.readString();
        booking = in.readParcelable(Booking.class.getClassLoader());
    }

    public static final Creator<BookingStateModel> CREATOR = new Creator<BookingStateModel>() {
        @Override
        public BookingStateModel createFromParcel(Parcel in) {
            return new BookingStateModel(in);
        }

        @Override
        public BookingStateModel[] newArray(int size) {
            return new BookingStateModel[size];
        }
    };

    public boolean isCancellationAvailable() {
        return cancellationAvailable;
    }

    public void setCancellationAvailable(boolean cancellationAvailable) {
        this.cancellationAvailable = cancellationAvailable;
    }

    public boolean isRebookingAvailable() {
        return rebookingAvailable;
    }

    public void setRebookingAvailable(boolean rebookingAvailable) {
        this.rebookingAvailable = rebookingAvailable;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public FlightInfo getInboundInfo() {
        return inboundInfo;
    }

    public void setInboundInfo(FlightInfo inboundInfo) {
        this.inboundInfo = inboundInfo;
    }

    public FlightInfo getOutboundInfo() {
        return outboundInfo;
    }

    public void setOutboundInfo(FlightInfo outboundInfo) {
        this.outboundInfo = outboundInfo;
    }

    /**
     * There is no setter; within this class only the Parcel constructor assigns session.
     */
    public UnSessionModel getSession() {
        return session;
    }

    public String getOutBoundDate()
    {
        return outBoundDate;
    }

    public void setOutBoundDate(String outBoundDate)
    {
        this.outBoundDate = outBoundDate;
    }

    public String getInBoundDate()
    {
        return inBoundDate;
    }

    public void setInBoundDate(String inBoundDate)
    {
        this.inBoundDate = inBoundDate;
    }

    public Booking getBooking()
    {
        return booking;
    }

    public void setBooking(Booking booking)
    {
        this.booking = booking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inbound is written before outbound and the dates after session; the Parcel constructor
        // depends on this exact order.
        dest.writeByte((byte) (cancellationAvailable ? 1 : 0));
        dest.writeByte((byte) (rebookingAvailable ? 1 : 0));
        dest.writeString(currency);
        dest.writeString(email);
        dest.writeString(pnr);
        dest.writeString(points);
        dest.writeString(price);
        dest.writeString(warningMessage);
        dest.writeParcelable(inboundInfo, flags);
        dest.writeParcelable(outboundInfo, flags);
        dest.writeParcelable(session, flags);
        dest.writeString(outBoundDate);
        dest.writeString(inBoundDate);
        dest.writeParcelable(booking, flags);
    }

    /**
     * Pairs a date string with the UnLeg list for one direction of travel; it parcels itself and
     * is nested inside the outer model's Parcel.
     */
    public static class FlightInfo implements Parcelable {
        private ArrayList<UnLeg> legs;
        private String date;
        public FlightInfo(){}

        /**
         * Reads date first, then legs, matching writeToParcel.
         */
        protected FlightInfo(Parcel in){
            date = in.readString();
            legs = in.createTypedArrayList(UnLeg.CREATOR);
        }

        public static final Creator<FlightInfo> CREATOR = new Creator<FlightInfo>() {
            @Override
            public FlightInfo createFromParcel(Parcel in) {
                return new FlightInfo(in);
            }

            @Override
            public FlightInfo[] newArray(int size) {
                return new FlightInfo[size];
            }
        };

        /**
         * Returns the stored list itself, not a copy, so changes made by callers affect this
         * object.
         */
        public ArrayList<UnLeg> getLegs() {
            return legs;
        }

        public String getDate() {
            return date;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeTypedList(legs);
        }
    }

}
