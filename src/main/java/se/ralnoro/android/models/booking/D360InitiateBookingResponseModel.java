/*
 * Bundles the data of an initiated booking: cart and checkout ids, currency, outbound and inbound
 * flights, payment details, passenger validation fields, terms and frequent flyer programs.
 * CREATOR rebuilds it from an Android parcel and writeToParcel writes it back. Both walk the nine
 * fields in the same order, which differs from the declaration order.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class D360InitiateBookingResponseModel implements Parcelable {
    /**
     * createTypedArrayList returns an ArrayList, so its result is assigned here directly, and the
     * getter and setter expose the same concrete type.
     */
    private ArrayList<D360PassengerValidationModel> passengerFields;
    private String cartId;
    private String checkoutId;
    private D360InitiateBookingFlightModel outbound;
    private D360InitiateBookingFlightModel inbound;
    private String currency;
    private D360InitiateBookingPaymentDetailsModel paymentDetails;
    private D360TermsAndConditionsModel termsAndConditions;
    private List<FrequentFlyerProgramModel> frequentFlyerPrograms;

    /**
     * Private; CREATOR calls it to rebuild an instance. The read order (three strings, two
     * flights, payment details, passenger fields, terms, programs) must mirror writeToParcel
     * exactly, since any shift makes every later read decode the wrong bytes.
     */
    private D360InitiateBookingResponseModel(Parcel in) {
        cartId = in.readString();
        checkoutId = in.readString();
        currency = in.readString();
        // Each readParcelable needs the class loader to find the concrete class named in the
        // parcel, and a field written as null reads back as null.
        outbound = in.readParcelable(D360InitiateBookingFlightModel.class.getClassLoader());
        inbound = in.readParcelable(D360InitiateBookingFlightModel.class.getClassLoader());
        paymentDetails = in.readParcelable(D360InitiateBookingPaymentDetailsModel.class.getClassLoader());
        passengerFields = in.createTypedArrayList(D360PassengerValidationModel.CREATOR);
        termsAndConditions = in.readParcelable(D360TermsAndConditionsModel.class.getClassLoader());
        frequentFlyerPrograms = in.createTypedArrayList(FrequentFlyerProgramModel.CREATOR);
    }

    public static final Creator<D360InitiateBookingResponseModel> CREATOR = new Creator<D360InitiateBookingResponseModel>() {
        @Override
        public D360InitiateBookingResponseModel createFromParcel(Parcel in) {
            return new D360InitiateBookingResponseModel(in);
        }

        @Override
        public D360InitiateBookingResponseModel[] newArray(int size) {
            return new D360InitiateBookingResponseModel[size];
        }
    };

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public D360InitiateBookingFlightModel getInbound() {
        return inbound;
    }

    public void setInbound(D360InitiateBookingFlightModel inbound) {
        this.inbound = inbound;
    }


    public D360InitiateBookingFlightModel getOutbound() {
        return outbound;
    }

    public void setOutbound(D360InitiateBookingFlightModel outbound) {
        this.outbound = outbound;
    }

    public D360InitiateBookingPaymentDetailsModel getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(D360InitiateBookingPaymentDetailsModel paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    /**
     * Returns passengerFields; the getter and setter use the name validation fields for this same
     * list.
     */
    public ArrayList<D360PassengerValidationModel> getValidationFields() {
        return passengerFields;
    }

    public void setValidationFields(ArrayList<D360PassengerValidationModel> passengerFields) {
        this.passengerFields = passengerFields;
    }

    public D360TermsAndConditionsModel getTermAndConditions() {
        return termsAndConditions;
    }

    public List<FrequentFlyerProgramModel> getFrequentFlyerPrograms() {
        return frequentFlyerPrograms;
    }

    /**
     * Nested objects go through writeParcelable, which records their class name. The two lists go
     * through writeTypedList, which depends on the element CREATOR when they are read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cartId);
        dest.writeString(checkoutId);
        dest.writeString(currency);
        dest.writeParcelable(outbound, flags);
        dest.writeParcelable(inbound, flags);
        dest.writeParcelable(paymentDetails, flags);
        dest.writeTypedList(passengerFields);
        dest.writeParcelable(termsAndConditions, flags);
        dest.writeTypedList(frequentFlyerPrograms);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
