/*
 * Carries one confirmation traveller's names, type, type name and primary flag between Android
 * components as a Parcel. The protected constructor reads four strings and then one byte, in the
 * same order writeToParcel writes them. CREATOR is what Android uses to rebuild single objects and
 * arrays.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A traveller listed on the booking confirmation.
 */
public class D360BookingConfirmationPassengersModel implements Parcelable {
    private String firstName;
    private String lastName;
    private String type;
    private String typeName;
    private boolean primary;

    public D360BookingConfirmationPassengersModel() {
    }

    protected D360BookingConfirmationPassengersModel(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        type = in.readString();
        typeName = in.readString();
        // Any non-zero byte counts as primary; writeToParcel only ever writes 1 or 0.
        primary = in.readByte() != 0;
    }

    /**
     * The fields written here and the fields read in the constructor must stay in the same order
     * and number. A mismatch shifts the later values; for example, leaving out type here alone
     * would load typeName into type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(type);
        dest.writeString(typeName);
        dest.writeByte((byte) (primary ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<D360BookingConfirmationPassengersModel> CREATOR = new Creator<D360BookingConfirmationPassengersModel>() {
        @Override
        public D360BookingConfirmationPassengersModel createFromParcel(Parcel in) {
            return new D360BookingConfirmationPassengersModel(in);
        }

        @Override
        public D360BookingConfirmationPassengersModel[] newArray(int size) {
            return new D360BookingConfirmationPassengersModel[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
