/*
 * Carries booking recap data: the session, payment information and a string named for payment
 * styling, with a getter and setter for each. It is Parcelable so it can be passed between Android
 * components. Nested models are written with writeParcelable and read back with their own class
 * loaders.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class UnBookingRecapModel implements Parcelable {
    private UnSessionModel session;
    private UnPaymentInfoModel paymentInfo;
    private String paymentStyleInjectJs;

    /**
     * Leaves every field null until a setter is called.
     */
    public UnBookingRecapModel() {}

    /**
     * Reads session, paymentInfo and then the string, mirroring writeToParcel; both sides must
     * change together or later reads pick up the wrong value.
     */
    protected UnBookingRecapModel(Parcel in) {
        session = in.readParcelable(UnSessionModel.class.getClassLoader());
        paymentInfo = in.readParcelable(UnPaymentInfoModel.class.getClassLoader());
        paymentStyleInjectJs = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(session, flags);
        dest.writeParcelable(paymentInfo, flags);
        dest.writeString(paymentStyleInjectJs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnBookingRecapModel> CREATOR = new Creator<UnBookingRecapModel>() {
        @Override
        public UnBookingRecapModel createFromParcel(Parcel in) {
            return new UnBookingRecapModel(in);
        }

        @Override
        public UnBookingRecapModel[] newArray(int size) {
            return new UnBookingRecapModel[size];
        }
    };

    public UnSessionModel getSession() {
        return session;
    }

    public void setSession(UnSessionModel session) {
        this.session = session;
    }

    public UnPaymentInfoModel getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(UnPaymentInfoModel paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public String getPaymentStyleInjectJs() {
        return paymentStyleInjectJs;
    }

    public void setPaymentStyleInjectJs(String paymentStyleInjectJs) {
        this.paymentStyleInjectJs = paymentStyleInjectJs;
    }
}
