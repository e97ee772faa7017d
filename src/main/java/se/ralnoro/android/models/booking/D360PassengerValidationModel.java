/*
 * Groups the validation fields that apply to one passenger type, with a flag marking the primary
 * passenger, and makes the group parcelable. Each nested field model is written and read through
 * its own CREATOR, so that class must keep its read and write orders matched for this one to
 * restore.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class D360PassengerValidationModel implements Parcelable {
    private String passengerType;
    private boolean primary;
    private List<D360PassengerValidationFieldModel> validationFields;

    /**
     * Reads passenger type, primary byte, then the field list, mirroring writeToParcel; changing
     * one side without the other shifts every later value.
     */
    protected D360PassengerValidationModel(Parcel in) {
        passengerType = in.readString();
        // The primary flag is stored as one byte, 1 or 0.
        primary = in.readByte() != 0;
        validationFields = in.createTypedArrayList(D360PassengerValidationFieldModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerType);
        dest.writeByte((byte) (primary ? 1 : 0));
        // A null field list is written as null and restored as null by createTypedArrayList.
        dest.writeTypedList(validationFields);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<D360PassengerValidationModel> CREATOR = new Creator<D360PassengerValidationModel>() {
        @Override
        public D360PassengerValidationModel createFromParcel(Parcel in) {
            return new D360PassengerValidationModel(in);
        }

        @Override
        public D360PassengerValidationModel[] newArray(int size) {
            return new D360PassengerValidationModel[size];
        }
    };

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public List<D360PassengerValidationFieldModel> getValidationFields() {
        return validationFields;
    }

    public void setValidationFields(List<D360PassengerValidationFieldModel> validationFields) {
        this.validationFields = validationFields;
    }
}
