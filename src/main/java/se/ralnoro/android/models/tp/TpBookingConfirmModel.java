/*
 * Parcelable booking confirmation holding a pnr, routing, baggage allowance per adult, legs,
 * price, traveller strings, a seat-booking flag, legs info kept as a JSON string, an alert and the
 * booked seats. Nested parcelables are written with typed or Parcelable writers and read back
 * through the matching CREATOR or class loader, so the write and read sequences must stay aligned
 * field by field. The static nested alert model carries a title and body and parcels itself the
 * same way.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TpBookingConfirmModel implements Parcelable {
    private String pnr;
    private String routing;
    private int baggagePerAdult;
    private TpConfirmLeg[] legs;
    private TpConfirmPriceModel price;
    private String[] travellers;
    private boolean canBookSeat;
    private String legsInfoJson;
    private TpBookingConfirmAlertModel alert;
	private ArrayList<TpBookedSeat> bookedSeats;

	public ArrayList<TpBookedSeat> getBookedSeats() {
		return bookedSeats;
	}

	public void setBookedSeats(ArrayList<TpBookedSeat> bookedSeats) {
		this.bookedSeats = bookedSeats;
	}

    public String getPnr() {
        return pnr;
    }

    public String getRouting() {
        return routing;
    }

    public TpConfirmPriceModel getPrice() {
        return price;
    }

    public String[] getTravellers() {
        return travellers;
    }

    public int getBaggagePerAdult() {
        return baggagePerAdult;
    }

    public TpConfirmLeg[] getLegs() {
        return legs;
    }

    public boolean canBookSeat() {
        return canBookSeat;
    }

    public void setCanBookSeat(boolean canBookSeat) {
        this.canBookSeat = canBookSeat;
    }

    public String getLegsInfoJson() {
        return legsInfoJson;
    }

    public void setLegsInfoJson(String legsInfoJson) {
        this.legsInfoJson = legsInfoJson;
    }

    public TpBookingConfirmAlertModel getAlert() {
        return alert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pnr);
        dest.writeString(this.routing);
        dest.writeInt(this.baggagePerAdult);
        // writeTypedArray pairs with createTypedArray and TpConfirmLeg.CREATOR in the constructor;
        // a null legs array comes back as null.
        dest.writeTypedArray(this.legs, flags);
        // writeParcelable records the object's class name, so the matching readParcelable needs a
        // class loader that can find TpConfirmPriceModel. The alert below uses the same scheme.
        dest.writeParcelable(this.price, flags);
        dest.writeStringArray(this.travellers);
        // The flag is stored as a byte, 1 for true and 0 for false, and the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.canBookSeat ? (byte) 1 : (byte) 0);
        dest.writeString(this.legsInfoJson);
        dest.writeParcelable(this.alert, flags);
        // writeTypedList pairs with createTypedArrayList and TpBookedSeat.CREATOR; a null list
        // comes back as null.
        dest.writeTypedList(this.bookedSeats);
    }

    public TpBookingConfirmModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: pnr, routing, baggage int, legs, price,
     * travellers, flag byte, JSON, alert, then booked seats. Inserting a field on only one side
     * shifts every later read.
     */
    protected TpBookingConfirmModel(Parcel in) {
        this.pnr = in.readString();
        this.routing = in.readString();
        this.baggagePerAdult = in.readInt();
        this.legs = in.createTypedArray(TpConfirmLeg.CREATOR);
        this.price = in.readParcelable(TpConfirmPriceModel.class.getClassLoader());
        this.travellers = in.createStringArray();
        this.canBookSeat = in.readByte() != 0;
        this.legsInfoJson = in.readString();
        this.alert = in.readParcelable(TpBookingConfirmAlertModel.class.getClassLoader());
        this.bookedSeats = in.createTypedArrayList(TpBookedSeat.CREATOR);
    }

    public static final Parcelable.Creator<TpBookingConfirmModel> CREATOR = new Parcelable.Creator<TpBookingConfirmModel>() {
        @Override
        public TpBookingConfirmModel createFromParcel(Parcel source) {
            return new TpBookingConfirmModel(source);
        }

        @Override
        public TpBookingConfirmModel[] newArray(int size) {
            return new TpBookingConfirmModel[size];
        }
    };

    /**
     * Static nested class, which lets it declare its own static CREATOR and be built without an
     * outer TpBookingConfirmModel.
     */
    public static class TpBookingConfirmAlertModel implements Parcelable {
        private String title;
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.body);
        }

        public TpBookingConfirmAlertModel() {
        }

        /**
         * Reads title then body, mirroring the write order above.
         */
        protected TpBookingConfirmAlertModel(Parcel in) {
            this.title = in.readString();
            this.body = in.readString();
        }

        public static final Parcelable.Creator<TpBookingConfirmAlertModel> CREATOR = new Parcelable.Creator<TpBookingConfirmAlertModel>() {
            @Override
            public TpBookingConfirmAlertModel createFromParcel(Parcel source) {
                return new TpBookingConfirmAlertModel(source);
            }

            @Override
            public TpBookingConfirmAlertModel[] newArray(int size) {
                return new TpBookingConfirmAlertModel[size];
            }
        };
    }
}
