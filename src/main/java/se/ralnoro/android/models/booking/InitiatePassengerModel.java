/*
 * Holds one passenger's type, identity, contact details, two flags and an optional frequent flyer
 * program, and moves it between components as a Parcel. The Parcel constructor and writeToParcel
 * walk the twelve fields in one shared order: eight strings, two flags stored as bytes, the nested
 * program as a Parcelable, and cmpCode last. The nested
 * InitiatePassengersFrequentFlyerProgramModel is parcelled through its own CREATOR.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One passenger of the initiatePassengers request; the response returns the same entries, in order, with id and hasInfant filled.
 */
public class InitiatePassengerModel implements Parcelable {
    private String id;
    private String type;
    private String firstName;
    private String lastName;
    private String gender;
    private String dateOfBirth;
    private String email;
    private String mobile;
    private boolean primary;
    private boolean hasInfant;
    /**
     * May be null when the passenger has no program; writeParcelable and readParcelable carry a
     * null through the Parcel as null.
     */
    private InitiatePassengersFrequentFlyerProgramModel frequentFlyerProgram;
    private String cmpCode;

    public InitiatePassengerModel() {
    }

    /**
     * Field order here must match writeToParcel exactly, because the Parcel holds values only by
     * position. A field added on one side and not the other shifts every later read.
     */
    protected InitiatePassengerModel(Parcel in) {
        id = in.readString();
        type = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        gender = in.readString();
        dateOfBirth = in.readString();
        email = in.readString();
        mobile = in.readString();
        // Each flag is read back from a single byte, where any non-zero byte is true; this matches
        // the 1 or 0 written for it.
        primary = in.readByte() != 0;
        hasInfant = in.readByte() != 0;
        // Passing the nested class's class loader lets the Parcel find that class when it rebuilds
        // the program object.
        frequentFlyerProgram = in.readParcelable(InitiatePassengersFrequentFlyerProgramModel.class.getClassLoader());
        cmpCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(gender);
        dest.writeString(dateOfBirth);
        dest.writeString(email);
        dest.writeString(mobile);
        // Each flag is written as one byte, 1 for true and 0 for false, which the Parcel
        // constructor decodes.
        dest.writeByte((byte) (primary ? 1 : 0));
        dest.writeByte((byte) (hasInfant ? 1 : 0));
        // The outer flags are passed on to the nested program's own writeToParcel.
        dest.writeParcelable(frequentFlyerProgram, flags);
        dest.writeString(cmpCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InitiatePassengerModel> CREATOR = new Creator<InitiatePassengerModel>() {
        @Override
        public InitiatePassengerModel createFromParcel(Parcel in) {
            return new InitiatePassengerModel(in);
        }

        @Override
        public InitiatePassengerModel[] newArray(int size) {
            return new InitiatePassengerModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean getHasInfant() {
        return hasInfant;
    }

    public void setHasInfant(boolean hasInfant) {
        this.hasInfant = hasInfant;
    }

    public InitiatePassengersFrequentFlyerProgramModel getFrequentFlyerProgram() {
        return frequentFlyerProgram;
    }

    public void setFrequentFlyerProgram(InitiatePassengersFrequentFlyerProgramModel frequentFlyerProgram) {
        this.frequentFlyerProgram = frequentFlyerProgram;
    }

    public String getCmpCode() {
        return cmpCode;
    }

    public void setCmpCode(String cmpCode) {
        this.cmpCode = cmpCode;
    }
}
