/*
 * Holds passport details: names, number, nationality, issuer, gender, expiry and birth dates, and
 * a flag about asking the user to update. hasPassportInfo and hasValue check whether enough fields
 * are filled in to count as entered data. Dates cross the Parcel as epoch milliseconds, with -1
 * standing for null, and the Parcel constructor reads fields in the same order writeToParcel
 * writes them.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class PassportModel implements Parcelable, Serializable {

    public static final Creator<PassportModel> CREATOR = new Creator<PassportModel>() {
        @Override
        public PassportModel createFromParcel(Parcel in) {
            return new PassportModel(in);
        }

        @Override
        public PassportModel[] newArray(int size) {
            return new PassportModel[size];
        }
    };
    private String firstname;
    private String lastname;
    private String middlename;
    private String passportNumber;
    private Date expireDate;
    private String nationality;
    private String issuedBy;
    private Date birthDate;
    private String gender;
    /**
     * Defaults to false; it is only stored and parceled here, and nothing in this class reads it.
     */
    private boolean shouldNotAskUserToUpdate;

    public PassportModel() {
    }

    protected PassportModel(Parcel in) {
        firstname = in.readString();
        lastname = in.readString();
        middlename = in.readString();
        passportNumber = in.readString();
        long tmpExpireDate = in.readLong();
        // -1 marks a null date as written by writeToParcel; any other value becomes a Date of that
        // many milliseconds.
        expireDate = tmpExpireDate == -1 ? null : new Date(tmpExpireDate);
        nationality = in.readString();
        issuedBy = in.readString();
        long tmpBirthDate = in.readLong();
        birthDate = tmpBirthDate == -1 ? null : new Date(tmpBirthDate);
        gender = in.readString();
        shouldNotAskUserToUpdate = in.readByte() != 0;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public void setIssuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean shouldNotAskUserToUpdate() {
        return shouldNotAskUserToUpdate;
    }

    public void setShouldNotAskUserToUpdate(boolean shouldNotAskUserToUpdate) {
        this.shouldNotAskUserToUpdate = shouldNotAskUserToUpdate;
    }

    public boolean hasPassportInfo() {
        // Ignores first and last name, gender and birth date, so a passport holding only names
        // reports false here.
        return !TextUtils.isEmpty(passportNumber) || !TextUtils.isEmpty(middlename) || !TextUtils.isEmpty(issuedBy) || expireDate != null || !TextUtils.isEmpty(nationality);
    }

    /**
     * @param withName         - check for first and last name
     * @param excludeGenderDOB - Exclude Gender and DOB
     */
    public boolean hasValue(boolean withName, boolean excludeGenderDOB) {
        // Passport-only fields are checked first; any one of them being set returns true whatever
        // the flags are.
        if (!TextUtils.isEmpty(middlename)) {
            return true;
        }
        if (!TextUtils.isEmpty(passportNumber)) {
            return true;
        }
        if (expireDate != null) {
            return true;
        }
        if (!TextUtils.isEmpty(nationality)) {
            return true;
        }
        if (!TextUtils.isEmpty(issuedBy)) {
            return true;
        }
        // Names count only when withName is true; with only firstname set, hasValue(false, …) is
        // false and hasValue(true, …) is true.
        if (withName) {
            if (!TextUtils.isEmpty(firstname)) {
                return true;
            }
            if (!TextUtils.isEmpty(lastname)) {
                return true;
            }
            // Only reached when withName is true, so excludeGenderDOB has no effect when withName
            // is false.
            if (excludeGenderDOB) {
                return false;
            }
            // With only gender set, hasValue(true, false) is true and hasValue(true, true) is
            // false.
            if (!TextUtils.isEmpty(gender)) {
                return true;
            }
            if (birthDate != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(middlename);
        dest.writeString(passportNumber);
        // Writes -1 for a null date so the Parcel constructor can restore null.
        dest.writeLong(expireDate != null ? expireDate.getTime() : -1);
        dest.writeString(nationality);
        dest.writeString(issuedBy);
        dest.writeLong(birthDate != null ? birthDate.getTime() : -1);
        dest.writeString(gender);
        // The flag goes out as one byte, 1 or 0.
        dest.writeByte((byte) (shouldNotAskUserToUpdate ? 1 : 0));
    }
}
