/*
 * Extends the cep search request with the state of a tp flight booking: session id, chosen
 * outbound and inbound flights, product, currency, which bound is being booked and any rebook
 * session. The bound setting and the product together narrow the date window that
 * getFirstValidDate and getLastValidDate report on top of the base request's window. Instances
 * move between Android components as Parcels, with the base fields first and then this class's
 * fields in a fixed order, and can be duplicated with the copy constructor.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Calendar;

import se.ralnoro.android.models.cep.CepRequestModel;

/**
 * This model adds tp specific information to the cep search model.
 */
public class TpCepRequestModel extends CepRequestModel {

    /**
     * The three values stored in bookingBound; isBookingBothBounds treats both an empty and a null
     * value as booking both directions.
     */
    public static String INBOUND = "in";
    public static String OUTBOUND = "out";
    public static String BOTH_BOUND = "";

    private String sessionId;
    private TpFlightSelectModel outBoundFlight;
    private TpFlightSelectModel inBoundFlight;
    private TpProductModel tpProduct;
    private String currencyCode;

    /**
     * Starts at both bounds, so isBookingInbound and isBookingOutbound both return true until a
     * single direction is set.
     */
    private String bookingBound = BOTH_BOUND;
    private TpRebookSessionInfoModel rebookSessionInfo;

    public TpCepRequestModel() {
        super();
    }

    /**
     * Shallow copy: the flights, product and rebook info are assigned by reference, so the copy
     * and its source share those objects.
     */
    public TpCepRequestModel(TpCepRequestModel copyModel) {
        super(copyModel);
        this.tpProduct = copyModel.tpProduct;
        this.sessionId = copyModel.sessionId;
        this.outBoundFlight = copyModel.outBoundFlight;
        this.inBoundFlight = copyModel.inBoundFlight;
        this.bookingBound = copyModel.bookingBound;
        this.rebookSessionInfo = copyModel.rebookSessionInfo;
        this.currencyCode = copyModel.currencyCode;
    }

    /**
     * Reads in exactly the order writeToParcel writes, after the base class has read its own
     * fields; reordering either side shifts every later value.
     */
    protected TpCepRequestModel(Parcel in) {
        super(in);
        tpProduct = in.readParcelable(TpProductModel.class.getClassLoader());
        sessionId = in.readString();
        outBoundFlight = in.readParcelable(TpFlightSelectModel.class.getClassLoader());
        inBoundFlight = in.readParcelable(TpFlightSelectModel.class.getClassLoader());
        currencyCode = in.readString();
        rebookSessionInfo = in.readParcelable(TpRebookSessionInfoModel.class.getClassLoader());
        bookingBound = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(tpProduct, flags);
        dest.writeString(sessionId);
        dest.writeParcelable(outBoundFlight, flags);
        dest.writeParcelable(inBoundFlight, flags);
        dest.writeString(currencyCode);
        dest.writeParcelable(rebookSessionInfo, flags);
        dest.writeString(bookingBound);
    }

    public static final Parcelable.Creator<TpCepRequestModel> CREATOR = new Parcelable.Creator<TpCepRequestModel>() {
        @Override
        public TpCepRequestModel createFromParcel(Parcel in) {
            return new TpCepRequestModel(in);
        }

        @Override
        public TpCepRequestModel[] newArray(int size) {
            return new TpCepRequestModel[size];
        }
    };

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public TpProductModel getTpProduct() {
        return tpProduct;
    }

    public void setTpProduct(TpProductModel tpProduct) {
        this.tpProduct = tpProduct;
    }

    public boolean hasTpProduct() {
        return tpProduct != null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public TpFlightSelectModel getOutBoundFlight() {
        return outBoundFlight;
    }

    public void setOutBoundFlight(TpFlightSelectModel outBoundFlight) {
        this.outBoundFlight = outBoundFlight;
    }

    public TpFlightSelectModel getInBoundFlight() {
        return inBoundFlight;
    }

    public void setInBoundFlight(TpFlightSelectModel inBoundFlight) {
        this.inBoundFlight = inBoundFlight;
    }

    /**
     * Drops the chosen flights and the session id but leaves the product, currency, bound and
     * rebook info as they are.
     */
    public void clearTpValues() {
        this.inBoundFlight = null;
        this.outBoundFlight = null;
        this.sessionId = null;
    }

    /**
     * @return the last valid TP date from product validity, cep search date or from the inbound date if booking
     *          outbound on a return trip.
     */
    @Override
    public Calendar getLastValidDate() {
        // When only the outbound leg of a return trip is booked, the inbound date becomes the last
        // allowed date and the product's validTo is not consulted.
        Calendar out;
        if (bookingBound != null && bookingBound.equals(OUTBOUND)
                && hasReturnTrip()) {
            out = Calendar.getInstance();
            out.setTime(getInDate().toDate());
            return out;
        } else if (tpProduct != null) {
            // the product may have limited search period
            Calendar prodDate = tpProduct.getValidTo();
            // Otherwise the earlier of the product's validTo and the base date wins, and a null
            // validTo keeps the base date; e.g. validTo on the 20th and a base date on the 30th
            // give the 20th.
            Calendar searchDate =  super.getLastValidDate();
            if(prodDate !=  null && prodDate.before(searchDate)) {
                return prodDate;
            } else {
                return searchDate;
            }
        }
        return super.getLastValidDate();
    }

    /**
     * @return the first valid date for select and search
     */
    @Override
    public Calendar getFirstValidDate() {
        Calendar out;
        // When only the inbound leg is booked, the window starts one day before the outbound date,
        // e.g. an outbound date on the 10th gives the 9th, and the product's validFrom is ignored.
        if (bookingBound != null && bookingBound.equals(INBOUND)) {
            out = Calendar.getInstance();
            out.setTime(getOutDate().toDate());
            out.add(Calendar.DAY_OF_MONTH, -1);
            return out;
        } else if (tpProduct != null) {
            // the product may have limited search period
            Calendar prodDate = tpProduct.getValidFrom();
            // Otherwise the later of the product's validFrom and the base first date is used; a
            // null validFrom keeps the base date.
            Calendar searchDate =  super.getFirstValidDate();
            if(prodDate !=  null && prodDate.after(searchDate)) {
                return prodDate;
            } else {
                return searchDate;
            }
        }
        return super.getFirstValidDate();
    }

    public String getBookingBound() {
        return bookingBound;
    }

    public void setBookingBound(String bookingBound) {
        this.bookingBound = bookingBound;
    }

    /**
     * True for a null as well as an empty bound; because of this, the two checks below
     * short-circuit before calling equals on a null bookingBound.
     */
    public boolean isBookingBothBounds() {
        return TextUtils.isEmpty(bookingBound);
    }

    public boolean isBookingInbound() {
        return isBookingBothBounds() || bookingBound.equals(INBOUND);
    }

    public boolean isBookingOutbound() {
        return isBookingBothBounds() || bookingBound.equals(OUTBOUND);
    }

    /**
     * A rebook is signalled only by the presence of rebook session info, not by the bound or the
     * session id.
     */
    public boolean isRebook() {
        return this.rebookSessionInfo != null;
    }

    public TpRebookSessionInfoModel getRebookSessionInfo() {
        return rebookSessionInfo;
    }

    public void setRebookSessionInfo(TpRebookSessionInfoModel rebookSessionInfo) {
        this.rebookSessionInfo = rebookSessionInfo;
    }
}
