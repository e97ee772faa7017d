/*
 * Describes one passenger input to be checked: whether it is required, which field it applies to,
 * and its list of validation rules. It carries these across Android parcels, with the parcel
 * constructor reading in the same order writeToParcel writes: mandatory flag, field, then
 * validations.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import se.ralnoro.android.models.user.ValidationModel;

public class D360PassengerValidationFieldModel implements Parcelable {
    /**
     * String keys for the passenger fields that can be validated; nothing in this class compares
     * field against them, so any matching happens in callers.
     */
    public static final String phone = "phone";
    public static final String email = "email";
    public static final String ebNumber = "ebNumber";
    public static final String ebPrefix = "ebPrefix";
    public static final String dateOfBirth = "dateOfBirth";
    public static final String gender = "gender";
    public static final String firstName = "firstName";
    public static final String lastName = "lastName";

    private boolean mandatory;
    private String field;
    private ArrayList<ValidationModel> validations;

    /**
     * Restores an instance from a parcel; the read order must stay in step with writeToParcel, or
     * each later value is read from the wrong position.
     */
    protected D360PassengerValidationFieldModel(Parcel in) {
        // The boolean travels as a single byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        mandatory = in.readByte() != 0;
        field = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        validations = in.createTypedArrayList(ValidationModel.CREATOR);
    }

    public D360PassengerValidationFieldModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mandatory ? 1 : 0));
        dest.writeString(field);
        // Each rule is written through ValidationModel's own parceling, which must pair with its
        // CREATOR used when reading.
        dest.writeTypedList(validations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<D360PassengerValidationFieldModel> CREATOR = new Creator<D360PassengerValidationFieldModel>() {
        @Override
        public D360PassengerValidationFieldModel createFromParcel(Parcel in) {
            return new D360PassengerValidationFieldModel(in);
        }

        @Override
        public D360PassengerValidationFieldModel[] newArray(int size) {
            return new D360PassengerValidationFieldModel[size];
        }
    };

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public ArrayList<ValidationModel> getValidations() {
        return validations;
    }

    public void setValidations(ArrayList<ValidationModel> validations) {
        this.validations = validations;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
