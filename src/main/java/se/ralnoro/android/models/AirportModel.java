/*
 * Describes one airport or city with display names, codes, feature flags and an optional location,
 * and carries it through Android parcels. Equality and hashing rest on name, code and city name
 * together, while sorting uses the name alone. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them, so any new field has to go into both at the same position.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AirportModel implements Parcelable, Comparable<AirportModel> {

    private String code;
    private String name;
    private String cityName;
    private String country;
    private String countryCode;
    private boolean nextGenLoungeEnabled;
    private boolean uberEnabled;
    private boolean parkingEnabled;
    private boolean isCity;
    private String cityCode;
    private String exploreImage;
    /**
     * Boxed Doubles, so null means the coordinate is absent; hasLocation needs both latitude and
     * longitude to be non-null.
     */
    private Double latitude;
    private Double longitude;
    private boolean favourite = false;
    private int blacklist_lpc; //If non-zero we cannot show LPC for this airport.

    private boolean hasMap;

    public AirportModel() {
    }

    /**
     * Reads in write order: five strings, the map flag, city code, city flag, the blacklist value,
     * image, three feature flags, then longitude before latitude, then favourite.
     */
    protected AirportModel(Parcel in) {
        code = in.readString();
        name = in.readString();
        cityName = in.readString();
        country = in.readString();
        countryCode = in.readString();
        // Booleans travel as bytes, and any non-zero byte reads back as true.
        hasMap = in.readByte() != 0;
        cityCode = in.readString();
        isCity = in.readByte() != 0;
        blacklist_lpc = in.readInt();
        exploreImage = in.readString();
        uberEnabled = in.readByte() != 0;
        parkingEnabled = in.readByte() != 0;
        nextGenLoungeEnabled = in.readByte() != 0;
        // readValue restores either a boxed Double or null, so a missing coordinate stays distinct
        // from 0.0.
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        favourite = in.readByte() != 0;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean hasMap() {
        return hasMap;
    }

    /**
     * Inverts the blacklist value: 0 shows the calendar, while any other value, such as 1 or -1,
     * hides it.
     */
    public boolean showLowFareCalendar() {
        return blacklist_lpc == 0;
    }

    @Override
    public boolean equals(Object obj) {
        // All three of name, code and cityName must be non-null on this instance and equal to the
        // other's; if this instance has any of them null, it matches no object.
        if (obj instanceof AirportModel) {
            AirportModel other = (AirportModel) obj;
            return name != null && name.equals(other.getName()) &&
                    code != null && code.equals(other.getCode()) &&
                    cityName != null && cityName.equals(other.getCityName());
        }
        return false;
    }

    @Override
    public int compareTo(AirportModel other) {
        // Orders by name with String.compareTo, which is case-sensitive, so "b" sorts after "Z"; a
        // null name on either side throws NullPointerException.
        return this.name.compareTo(other.getName());
    }

    public String getCityCode() {
        return cityCode;
    }

    public boolean getIsCity() {
        return isCity;
    }

    public String getImageUrl() {
        return exploreImage;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean hasLocation() {
        return this.latitude != null && this.longitude != null;
    }

    public boolean isUberEnabled() {
        return this.uberEnabled;
    }

    @Override
    public int hashCode() {
        // Concatenates the same three fields equals compares, so equal airports hash alike; a null
        // field adds the text "null". Example: name "Central", code "ABC" and city "Town" hash the
        // string "CentralABCTown".
        return (name + code + cityName).hashCode();
    }

    public boolean isNextGenLoungeEnabled() {
        return nextGenLoungeEnabled;
    }

    public boolean isParkingEnabled() {
        return this.parkingEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(cityName);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeByte((byte) (hasMap ? 1 : 0));
        dest.writeString(cityCode);
        dest.writeInt(isCity ? 1 : 0);
        dest.writeInt(blacklist_lpc);
        dest.writeString(exploreImage);
        dest.writeByte((byte) (uberEnabled ? 1 : 0));
        dest.writeByte((byte) (parkingEnabled ? 1 : 0));
        dest.writeByte((byte) (nextGenLoungeEnabled ? 1 : 0));
        // writeValue tags the value's type, so null coordinates survive the round trip; longitude
        // comes before latitude here and in the reader.
        dest.writeValue(longitude);
        dest.writeValue(latitude);
        dest.writeByte((byte) (favourite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and Intent extras use CREATOR to rebuild instances through the parcel constructor;
     * newArray only allocates an empty array.
     */
    public static final Creator<AirportModel> CREATOR = new Creator<AirportModel>() {
        @Override
        public AirportModel createFromParcel(Parcel in) {
            return new AirportModel(in);
        }

        @Override
        public AirportModel[] newArray(int size) {
            return new AirportModel[size];
        }
    };
}
