/*
 * Represents one traveller on a booking: passenger type, title, names, ticket number, and baggage
 * allowance strings for the outbound and inbound directions. It is Parcelable, and the Parcel
 * constructor reads fields in the order writeToParcel writes them. Equality combines a name
 * comparison delegated to NameMatcher with exact matches on type and ticket number.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.Objects;

import se.ralnoro.android.helpers.NameMatcher;

public class Traveller implements Parcelable {

    private String type;
    private String title;
    private String firstname;
    private String lastname;
    private String ticketnumber;

    private String[] outboundBaggageAllowances;
    private String[] inboundBaggageAllowances;

    public Traveller() {}

    protected Traveller(Parcel in) {
        firstname = in.readString();
        lastname = in.readString();
        type = in.readString();
        title = in.readString();
        ticketnumber = in.readString();
        outboundBaggageAllowances = in.createStringArray();
        inboundBaggageAllowances = in.createStringArray();
    }

    public static final Creator<Traveller> CREATOR = new Creator<Traveller>() {
        @Override
        public Traveller createFromParcel(Parcel in) {
            return new Traveller(in);
        }

        @Override
        public Traveller[] newArray(int size) {
            return new Traveller[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(ticketnumber);
        dest.writeStringArray(outboundBaggageAllowances);
        dest.writeStringArray(inboundBaggageAllowances);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String  getFirstname() {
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

    public String getTicketNumber() {
        return ticketnumber;
    }

    /**
     * getType must be non-null here, or toUpperCase throws NullPointerException. Locale.ENGLISH
     * keeps the case mapping fixed regardless of the device locale, so "inf" still becomes "INF"
     * on a Turkish-locale device. Any type starting with INF, such as "infant", counts.
     */
    public boolean isInfant() {
        return getType().toUpperCase(Locale.ENGLISH).startsWith("INF");
    }

    public boolean isChild() {
        return getType().toUpperCase(Locale.ENGLISH).startsWith("CHD");
    }

    public String[] getOutboundBaggageAllowances() {
        return outboundBaggageAllowances;
    }

    public String[] getInboundBaggageAllowances() {
        return inboundBaggageAllowances;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Traveller traveller = (Traveller) o;
        return NameMatcher.matchesNamePair(firstname, lastname, traveller.firstname, traveller.lastname)
                && Objects.equals(type, traveller.type)
                && Objects.equals(ticketnumber, traveller.ticketnumber);
    }

    /**
     * Only type and ticketnumber are hashed, since these are the fields equals compares with
     * Objects.equals. The names go through NameMatcher instead, so leaving them out ensures that
     * any two travellers equals accepts share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, ticketnumber);
    }
}
