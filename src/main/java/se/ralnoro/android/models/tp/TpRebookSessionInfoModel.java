/*
 * Holds the state of a rebooking session: booking reference, session, pricing, seat data and two
 * date-carrying bound models. Callers fill it through setters and pass it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle fields in
 * exactly the same order, and the nested bound model follows the same pattern. getBookedSeats
 * turns the stored seat list into a leg-to-seat map, and getPnr upper-cases the reference only
 * when it is read.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import se.ralnoro.android.analytics.AnalyticsWrapper;

public class TpRebookSessionInfoModel implements Parcelable {

    private String pnr;
    private String sessionId;
    private String tripType;
    private String currency;
    private String cid;
    private String lastName;
    private String tp;
    private String cmpCode;
    private String codsId;
    private String legsInfoJson;
    private boolean canBookSeat;
    /**
     * Null until setBookedSeats is called; after restoring from a Parcel it is always a list,
     * possibly empty, because the Parcel constructor creates one before filling it.
     */
    private ArrayList<TpBookedSeat> bookedSeats;

    public TpRebookSessionInfoBoundModel getOut() {
        return out;
    }

    /**
     * Builds a new map on every call from each seat's leg id to its seat, so editing the map never
     * changes the model. A null list gives an empty map. If two seats share a leg id, the later
     * seat's value wins but the key keeps its first position.
     */
    public LinkedHashMap<String, String> getBookedSeats() {
        LinkedHashMap<String, String> bookedSeatsMap = new LinkedHashMap<>();
        if (bookedSeats != null) {
            for (TpBookedSeat seat : bookedSeats) {
                bookedSeatsMap.put(seat.getLegId(), seat.getSeat());
            }
        }
        return bookedSeatsMap;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * getBookedSeats.
     */
    public void setBookedSeats(ArrayList<TpBookedSeat> bookedSeats) {
        this.bookedSeats = bookedSeats;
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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getCmpCode() {
        return cmpCode;
    }

    public void setCmpCode(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public String getCodsId() {
        return codsId;
    }

    public void setCodsId(String codsId) {
        this.codsId = codsId;
    }


    /**
     * Holds one bound's origin, destination, edit flag and raw date string, and is parceled on its
     * own inside the outer model.
     */
    public static class TpRebookSessionInfoBoundModel implements Parcelable {
        private String org;
        private String dest;
        private boolean canEdit;
        private String date;

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getDest() {
            return dest;
        }

        public void setDest(String dest) {
            this.dest = dest;
        }

        public boolean isCanEdit() {
            return canEdit;
        }

        public void setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
        }

        public String getDateString() {
            return date;
        }

        public void setDateString(String date) {
            this.date = date;
        }

        // Falls back to the current date when the date is missing or cannot be parsed.
        public Date getDate() {
            // A missing date returns the current time without reporting anything, while an
            // unparseable string is sent to analytics first. A fresh formatter is built on each
            // call because SimpleDateFormat is not thread-safe and must not be shared.
            Date dateFormat = null;
            if (date != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    dateFormat = simpleDateFormat.parse(date);
                    return dateFormat;
                } catch (ParseException e) {
                    AnalyticsWrapper.getInstance().trackException(e);
                }
            }
            return new Date();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.org);
            dest.writeString(this.dest);
            dest.writeByte(this.canEdit ? (byte) 1 : (byte) 0);
            dest.writeString(this.date);
        }

        public TpRebookSessionInfoBoundModel() {
        }

        /**
         * Reads the fields in the order writeToParcel wrote them; any nonzero byte restores
         * canEdit as true.
         */
        protected TpRebookSessionInfoBoundModel(Parcel in) {
            this.org = in.readString();
            this.dest = in.readString();
            this.canEdit = in.readByte() != 0;
            this.date = in.readString();
        }

        public static final Creator<TpRebookSessionInfoBoundModel> CREATOR = new Creator<TpRebookSessionInfoBoundModel>() {
            @Override
            public TpRebookSessionInfoBoundModel createFromParcel(Parcel source) {
                return new TpRebookSessionInfoBoundModel(source);
            }

            @Override
            public TpRebookSessionInfoBoundModel[] newArray(int size) {
                return new TpRebookSessionInfoBoundModel[size];
            }
        };
    }

    /**
     * These fields are declared after the nested class but are still parceled: product and price
     * sit between the seat list and the two bounds.
     */
    private TpProductModel product;
    private float price;
    private TpRebookSessionInfoBoundModel out;
    private TpRebookSessionInfoBoundModel in;

    public void setOut(TpRebookSessionInfoBoundModel out) {
        this.out = out;
    }

    public TpRebookSessionInfoBoundModel getIn() {
        return in;
    }

    public void setIn(TpRebookSessionInfoBoundModel in) {
        this.in = in;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Upper-cases with the English locale so that locale-specific case rules cannot change
     * letters, for example "abc12x" becomes "ABC12X"; the stored value keeps the case it was set
     * with.
     */
    public String getPnr() {
        return pnr != null ? pnr.toUpperCase(Locale.ENGLISH) : null;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    /**
     * Requires tripType to be set first. Only the exact string "R" counts, so "r" or "O" give
     * false.
     */
    public boolean isRoundTrip() {
        return tripType.equals("R");
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public TpProductModel getProduct() {
        return product;
    }

    public void setProduct(TpProductModel product) {
        this.product = product;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pnr);
        dest.writeString(this.sessionId);
        dest.writeString(this.tripType);
        dest.writeString(this.currency);
        dest.writeString(this.cid);
        dest.writeString(this.lastName);
        dest.writeString(this.tp);
        dest.writeString(this.cmpCode);
        dest.writeString(this.codsId);
        dest.writeString(this.legsInfoJson);
        dest.writeByte(this.canBookSeat ? (byte) 1 : (byte) 0);
        // A null list is written as a null marker, and reading it back leaves the freshly created
        // list empty.
        dest.writeList(this.bookedSeats);
        dest.writeParcelable(this.product, flags);
        dest.writeFloat(this.price);
        // Null bounds are written as null Parcelables and come back as null.
        dest.writeParcelable(this.out, flags);
        dest.writeParcelable(this.in, flags);
    }

    public TpRebookSessionInfoModel() {
    }

    /**
     * Each read must line up with a write in writeToParcel; reading one field out of place shifts
     * every later value.
     */
    protected TpRebookSessionInfoModel(Parcel in) {
        this.pnr = in.readString();
        this.sessionId = in.readString();
        this.tripType = in.readString();
        this.currency = in.readString();
        this.cid = in.readString();
        this.lastName = in.readString();
        this.tp = in.readString();
        this.cmpCode = in.readString();
        this.codsId = in.readString();
        this.legsInfoJson = in.readString();
        this.canBookSeat = in.readByte() != 0;
        this.bookedSeats = new ArrayList<TpBookedSeat>();
        // The class loader lets the Parcel rebuild TpBookedSeat items.
        in.readList(this.bookedSeats, TpBookedSeat.class.getClassLoader());
        this.product = in.readParcelable(TpProductModel.class.getClassLoader());
        this.price = in.readFloat();
        this.out = in.readParcelable(TpRebookSessionInfoBoundModel.class.getClassLoader());
        // Here this.in is the inbound-bound field, while the bare in is the Parcel argument.
        this.in = in.readParcelable(TpRebookSessionInfoBoundModel.class.getClassLoader());
    }

    /**
     * Android uses this factory to rebuild the model from a Parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<TpRebookSessionInfoModel> CREATOR = new Parcelable.Creator<TpRebookSessionInfoModel>() {
        @Override
        public TpRebookSessionInfoModel createFromParcel(Parcel source) {
            return new TpRebookSessionInfoModel(source);
        }

        @Override
        public TpRebookSessionInfoModel[] newArray(int size) {
            return new TpRebookSessionInfoModel[size];
        }
    };
}
