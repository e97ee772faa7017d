/*
 * Holds the result of a confirmed booking and carries it between Android components as a
 * Parcelable. It bundles the outbound and inbound flights, the passenger list, a price breakdown,
 * currency, the pnr string, a confirmation email and alert text. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. The nested price details class follows
 * the same rule for its three nullable Float values, putting a presence byte before each.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class D360ConfirmationResponseModel implements Parcelable {

    private D360InitiateBookingFlightModel outbound;
    private D360InitiateBookingFlightModel inbound;
    private ArrayList<D360BookingConfirmationPassengersModel> passengers;
    private D360ConfirmationPriceDetailsModel priceDetails;
    private String currency;
    private String pnr;
    private String confirmationEmail;
    private String alertText;


    /**
     * Reads pnr before currency to mirror writeToParcel, even though the fields are declared the
     * other way round. Both are Strings, so swapping only one side would not fail; it would
     * silently exchange the two values.
     */
    protected D360ConfirmationResponseModel(Parcel in) {
        outbound = in.readParcelable(D360InitiateBookingFlightModel.class.getClassLoader());
        inbound = in.readParcelable(D360InitiateBookingFlightModel.class.getClassLoader());
        // createTypedArrayList rebuilds each passenger through its CREATOR and pairs with
        // writeTypedList below. A list written as null comes back as null, not as an empty list.
        passengers = in.createTypedArrayList(D360BookingConfirmationPassengersModel.CREATOR);
        priceDetails = in.readParcelable(D360ConfirmationPriceDetailsModel.class.getClassLoader());
        pnr = in.readString();
        currency = in.readString();
        confirmationEmail = in.readString();
        alertText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(outbound, flags);
        dest.writeParcelable(inbound, flags);
        dest.writeTypedList(passengers);
        dest.writeParcelable(priceDetails, flags);
        dest.writeString(pnr);
        dest.writeString(currency);
        dest.writeString(confirmationEmail);
        dest.writeString(alertText);
    }

    public D360InitiateBookingFlightModel getOutbound() {
        return outbound;
    }

    public void setOutbound(D360InitiateBookingFlightModel outbound) {
        this.outbound = outbound;
    }

    public D360InitiateBookingFlightModel getInbound() {
        return inbound;
    }

    public void setInbound(D360InitiateBookingFlightModel inbound) {
        this.inbound = inbound;
    }

    public ArrayList<D360BookingConfirmationPassengersModel> getPassengers() {
        return passengers;
    }

    public void setPassengers(ArrayList<D360BookingConfirmationPassengersModel> passengers) {
        this.passengers = passengers;
    }

    public D360ConfirmationPriceDetailsModel getPriceDetails() {
        return priceDetails;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Turns a missing email into an empty string so callers can use it directly; the other String
     * getters here pass null through.
     */
    public String getConfirmationEmail() {
        return confirmationEmail == null ? "" : confirmationEmail;
    }

    public String getAlertText() {
        return alertText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, calling
     * createFromParcel with a Parcel positioned at data written by writeToParcel.
     */
    public static final Parcelable.Creator<D360ConfirmationResponseModel> CREATOR =
            new Parcelable.Creator<D360ConfirmationResponseModel>() {

                @Override
                public D360ConfirmationResponseModel createFromParcel(Parcel source) {
                    return new D360ConfirmationResponseModel(source);
                }

                @Override
                public D360ConfirmationResponseModel[] newArray(int size) {
                    return new D360ConfirmationResponseModel[size];
                }
            };

    /**
     * Holds the base price, total tax and total price as boxed Floats, so each can be absent and
     * must survive a parcel round trip as null.
     */
    public static class D360ConfirmationPriceDetailsModel implements Parcelable {
        private Float basePrice;
        private Float totalTax;
        private Float totalPrice;


        protected D360ConfirmationPriceDetailsModel(Parcel in) {
            // Each value is preceded by a marker byte: 0 means null and no float follows, anything
            // else means a float follows. For example, basePrice null and totalTax 12.5 are read
            // as byte 0, then byte 1 followed by 12.5.
            if (in.readByte() == 0) {
                basePrice = null;
            } else {
                basePrice = in.readFloat();
            }
            if (in.readByte() == 0) {
                totalTax = null;
            } else {
                totalTax = in.readFloat();
            }
            if (in.readByte() == 0) {
                totalPrice = null;
            } else {
                totalPrice = in.readFloat();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the marker byte the constructor checks, so the three blocks must stay in the
            // same order on both sides.
            if (basePrice == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(basePrice);
            }
            if (totalTax == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(totalTax);
            }
            if (totalPrice == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(totalPrice);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * basePrice is carried through the parcel but has no getter in this class.
         */
        public Float getTotalTax() {
            return totalTax;
        }

        public Float getTotalPrice() {
            return totalPrice;
        }

        public static final Parcelable.Creator<D360ConfirmationPriceDetailsModel> CREATOR = new Parcelable.Creator<D360ConfirmationPriceDetailsModel>() {
            @Override
            public D360ConfirmationPriceDetailsModel createFromParcel(Parcel in) {
                return new D360ConfirmationPriceDetailsModel(in);
            }

            @Override
            public D360ConfirmationPriceDetailsModel[] newArray(int size) {
                return new D360ConfirmationPriceDetailsModel[size];
            }
        };
    }

}
