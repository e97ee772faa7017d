/*
 * Represents a traveller with personal details, contact data, an EB prefix and number, an optional
 * passport and a type. Most string getters turn null into an empty string, gender passes through
 * PassengerTypeHelper, and getPassport creates a passport on first use. Equality and hashing use
 * only the id. A pending-update flag lives in SharedPreferenceHelper keyed by the user id rather
 * than in the object. The object crosses a Parcel field by field, and the Parcel constructor must
 * read in the same order writeToParcel writes.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.helpers.PassengerTypeHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

public class Passenger implements Parcelable, Serializable {

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
    /**
     * Starts at -1 until set; the pending-update flag is keyed on this value, so every passenger
     * still at -1 reads and writes the same preference entry.
     */
    private int mgwUserId = -1;
    private long id;
    private String title;
    private String gender;
    private String firstName;
    private String lastName;
    private String birthDate;
    private String email;
    private String mobilePhone;
    private String homePhone;
    private String ebPrefix;
    private String ebNumber;
    private boolean isPendingConnection;
    private boolean isConnection;
    private String middleName;
    private String cmpCode;
    private PassportModel passport;
    private String type;

    public Passenger() {
    }

    public Passenger(long id, String title, String gender, String firstName, String lastName,
                     String birthDate, String email, String mobilePhone, String homePhone,
                     String ebPrefix, String ebNumber) {
        // Delegates with isPendingConnection false.
        this(id, title, gender, firstName, lastName, birthDate, email, mobilePhone, homePhone, ebPrefix, ebNumber, false);
    }

    public Passenger(long id, String title, String gender, String firstName, String lastName,
                     String birthDate, String email, String mobilePhone, String homePhone,
                     String ebPrefix, String ebNumber, boolean isPendingConnection) {
        this.id = id;
        this.title = title;
        this.gender = gender;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthDate = birthDate;
        this.email = email;
        this.mobilePhone = mobilePhone;
        this.homePhone = homePhone;
        this.ebPrefix = ebPrefix;
        this.ebNumber = ebNumber;
        this.isPendingConnection = isPendingConnection;
    }

    protected Passenger(Parcel in) {
        // Reads in the exact order writeToParcel writes; gender and isConnection are not in the
        // Parcel, so they come back as null and false.
        id = in.readLong();
        title = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        birthDate = in.readString();
        middleName = in.readString();
        email = in.readString();
        mobilePhone = in.readString();
        homePhone = in.readString();
        ebPrefix = in.readString();
        ebNumber = in.readString();
        cmpCode = in.readString();
        isPendingConnection = in.readByte() != 0;
        passport = in.readParcelable(PassportModel.class.getClassLoader());
        mgwUserId = in.readInt();
        type = in.readString();
    }

    public Passenger(String type) {
        this.type = type;
    }

    /**
     * Copies through the getters, so null title, names, birth date and EB fields become empty
     * strings in the copy, and gender arrives already normalized.
     */
    public Passenger(Passenger passenger) {
        this.id = passenger.getId();
        this.title = passenger.getTitle();
        this.gender = passenger.getGender();
        this.firstName = passenger.getFirstName();
        this.lastName = passenger.getLastName();
        this.birthDate = passenger.getBirthDate();
        this.email = passenger.getEmail();
        this.mobilePhone = passenger.getMobilePhone();
        this.homePhone = passenger.getHomePhone();
        this.ebPrefix = passenger.getEbPrefix();
        this.ebNumber = passenger.getEbNumber();
        // getPassport creates one if missing, so both objects end up sharing the same
        // PassportModel instance.
        this.passport = passenger.getPassport();
        this.isPendingConnection = passenger.isPendingConnection();
        this.type = passenger.getType();
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGender() {
        // The stored gender is passed with the title on every call, so the result can depend on
        // the title even when gender is null.
        return PassengerTypeHelper.normalizeGender(this.gender, title);
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFirstName() {
        return this.firstName == null ? "" : this.firstName;
    }

    public void setFirstName(String firstname) {
        this.firstName = firstname;
    }

    public String getLastName() {
        return this.lastName == null ? "" : this.lastName;
    }

    public void setLastName(String lastname) {
        this.lastName = lastname;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getBirthDate() {
        return this.birthDate == null ? "" : this.birthDate;
    }

    public void setBirthDate(String birthdate) {
        this.birthDate = birthdate;
    }

    public Date getBirthDateDate() {
        // A new formatter is made per call, so no formatter state is shared between calls or
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        try {
            // "05/03/1990" parses as 5 March 1990; a null birth date or any text that fails to
            // parse is caught and yields null.
            return sdf.parse(birthDate);
        } catch (Exception e) {
            return null;
        }
    }

    public String getEbPrefix() {

        return this.ebPrefix == null ? "" : this.ebPrefix;
    }

    public void setEbPrefix(String ebPrefix) {

        this.ebPrefix = ebPrefix;
    }

    public String getEbNumber() {
        return this.ebNumber == null ? "" : this.ebNumber;
    }

    public void setEbNumber(String ebNumber) {
        this.ebNumber = ebNumber;
    }

    public PassportModel getPassport() {
        if (this.passport == null) {
            // Stores the new passport, so later calls return the same instance and the getter
            // never returns null.
            this.passport = new PassportModel();
        }

        return passport;
    }

    public void setPassport(PassportModel passport) {
        this.passport = passport;
    }

    public Boolean isPendingConnection() {
        return isPendingConnection;
    }

    public void setIsPendingConnection(Boolean isPendingConnection) {
        this.isPendingConnection = isPendingConnection;
    }

    public boolean isConnection() {
        return isConnection;
    }

    public void setConnection(boolean connection) {
        isConnection = connection;
    }

    public int getMgwUserId() {
        return mgwUserId;
    }

    public void setMgwUserId(int mgwUserId) {
        this.mgwUserId = mgwUserId;
    }

    public boolean isPendingUpdate() {
        // Reads from SharedPreferenceHelper rather than a field, so the flag survives outside this
        // object and is not parceled.
        return SharedPreferenceHelper.getInstance().isPassengerPendingUpdate(mgwUserId);
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        SharedPreferenceHelper.getInstance().setPassengerPendingUpdate(mgwUserId, pendingUpdate);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Cast keeps the low 32 bits of the id, e.g. id 4294967297 hashes to 1; equal ids always
        // give equal hashes, matching equals.
        return (int) this.id;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id counts, so two passengers with different names but the same id are equal.
        return (obj instanceof Passenger) && (((Passenger) obj).getId() == (this.id));
    }

    @Override
    public String toString() {
        // Uses the raw fields, so a missing name prints as "null".
        return firstName + " " + lastName;
    }

    //region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(birthDate);
        dest.writeString(middleName);
        dest.writeString(email);
        dest.writeString(mobilePhone);
        dest.writeString(homePhone);
        dest.writeString(ebPrefix);
        dest.writeString(ebNumber);
        dest.writeString(cmpCode);
        // Booleans go out as one byte, 1 or 0, read back by comparing with 0.
        dest.writeByte((byte) (isPendingConnection ? 1 : 0));
        dest.writeParcelable(passport, flags);
        dest.writeInt(mgwUserId);
        dest.writeString(type);
    }

    //endregion

    public String getCmpCode() {
        return cmpCode;
    }

    public void setCmpCode(String cmpCode) {
        this.cmpCode = cmpCode;
    }
}
