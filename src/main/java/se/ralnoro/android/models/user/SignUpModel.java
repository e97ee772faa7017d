/*
 * Bindable, parcelable form state for a sign-up, filled one field at a time through setters. The
 * eleven data setters from userName to guardianPhoneNumber each call notifyChange, so data-bound
 * views refresh as the user types. The selected date-of-birth text and Date and the selected
 * country name are transient, so Java serialization and serializers that honor the modifier skip
 * them, yet writeToParcel still carries them. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them, or values land in the wrong fields.
 */
package se.ralnoro.android.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import java.util.Date;

public class SignUpModel extends BaseObservable implements Parcelable {
    private String userName;
    private String password;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String gender;
    private String dateOfBirth;
    private String countryCode;
    private String guardianEmailId;
    private String guardianName;
    private String guardianPhoneNumber;
    /**
     * Transient picker-side values kept beside the submitted dateOfBirth and countryCode strings.
     */
    private transient String selectedDateOfBirth;
    private transient Date selectedDateOfBirthDate;
    private transient String selectedCountryName;
    private int tocVersion;
    private boolean directMarketingConsent;

    public SignUpModel() {
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Stores the argument as userName, whatever the parameter is called.
     */
    public void setUserName(String email) {
        this.userName = email;
        // BaseObservable.notifyChange signals that all bound properties changed, not only this
        // one.
        notifyChange();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyChange();
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        notifyChange();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        notifyChange();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        notifyChange();
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        notifyChange();
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
        notifyChange();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        notifyChange();
    }

    public String getGuardianEmailId() {
        return guardianEmailId;
    }

    public void setGuardianEmailId(String guardianEmailId) {
        this.guardianEmailId = guardianEmailId;
        notifyChange();
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
        notifyChange();
    }

    public String getGuardianPhoneNumber() {
        return guardianPhoneNumber;
    }

    public void setGuardianPhoneNumber(String guardianPhoneNumber) {
        this.guardianPhoneNumber = guardianPhoneNumber;
        notifyChange();
    }

    /**
     * Unlike the data setters, this setter, the other selected-value setters, setTocVersion and
     * setDirectMarketingConsent do not call notifyChange, so bound views do not refresh from them.
     */
    public void setSelectedDateOfBirth(String selectedDateOfBirth) {
        this.selectedDateOfBirth = selectedDateOfBirth;
    }

    public String getSelectedDateOfBirth() {
        return selectedDateOfBirth;
    }

    public Date getSelectedDateOfBirthDate() {
        return selectedDateOfBirthDate;
    }

    public void setSelectedDateOfBirthDate(Date selectedDateOfBirthDate) {
        this.selectedDateOfBirthDate = selectedDateOfBirthDate;
    }

    public String getSelectedCountryName() {
        return selectedCountryName;
    }

    public void setSelectedCountryName(String selectedCountryName) {
        this.selectedCountryName = selectedCountryName;
    }

    public boolean isDirectMarketingConsent() {
        return directMarketingConsent;
    }

    public void setDirectMarketingConsent(boolean directMarketingConsent) {
        this.directMarketingConsent = directMarketingConsent;
    }

    public int getTocVersion() {
        return tocVersion;
    }

    public void setTocVersion(int tocVersion) {
        this.tocVersion = tocVersion;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout; a new field must be added at the same position here
        // and in the Parcel constructor.
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.gender);
        dest.writeString(this.dateOfBirth);
        dest.writeString(this.countryCode);
        dest.writeString(this.guardianEmailId);
        dest.writeString(this.guardianName);
        dest.writeString(this.guardianPhoneNumber);
        dest.writeString(this.selectedDateOfBirth);
        // A Date travels as epoch milliseconds, and -1 stands for null, so a null Date writes -1.
        dest.writeLong(this.selectedDateOfBirthDate != null ? this.selectedDateOfBirthDate.getTime() : -1);
        dest.writeString(this.selectedCountryName);
        dest.writeInt(this.tocVersion);
        // writeValue boxes the boolean and writes a type tag before it, so the reader must use
        // readValue rather than a plain boolean read.
        dest.writeValue(this.directMarketingConsent);
    }

    /**
     * Rebuilds the model from a Parcel made by writeToParcel; unlike the setters, it does not call
     * notifyChange.
     */
    protected SignUpModel(Parcel in) {
        this.userName = in.readString();
        this.password = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.phoneNumber = in.readString();
        this.gender = in.readString();
        this.dateOfBirth = in.readString();
        this.countryCode = in.readString();
        this.guardianEmailId = in.readString();
        this.guardianName = in.readString();
        this.guardianPhoneNumber = in.readString();
        this.selectedDateOfBirth = in.readString();
        long tmpSelectedDateOfBirthDate = in.readLong();
        // -1 decodes back to null; any other value becomes a Date at that millisecond, e.g. 0
        // gives the epoch instant itself.
        this.selectedDateOfBirthDate = tmpSelectedDateOfBirthDate == -1 ? null : new Date(tmpSelectedDateOfBirthDate);
        this.selectedCountryName = in.readString();
        this.tocVersion = in.readInt();
        // Casts and unboxes the tagged value written by writeValue; a null ClassLoader suffices
        // because Boolean is a platform type.
        this.directMarketingConsent = (Boolean) in.readValue(null);
    }

    /**
     * Android looks up this static field to unparcel the class; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SignUpModel> CREATOR = new Parcelable.Creator<SignUpModel>() {
        @Override
        public SignUpModel createFromParcel(Parcel source) {
            return new SignUpModel(source);
        }

        @Override
        public SignUpModel[] newArray(int size) {
            // Allocates an array of nulls for the platform to fill.
            return new SignUpModel[size];
        }
    };
}
