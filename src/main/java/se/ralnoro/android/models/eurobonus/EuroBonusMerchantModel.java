package se.ralnoro.android.models.eurobonus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data model for a merchant object.
 */
public class EuroBonusMerchantModel implements Parcelable {

    /**
     * Android finds the parcel factory through the field named CREATOR.
     */
    public static final Parcelable.Creator<EuroBonusMerchantModel> CREATOR = new Parcelable.Creator<EuroBonusMerchantModel>() {
        @Override
        public EuroBonusMerchantModel createFromParcel(Parcel source) {
            return new EuroBonusMerchantModel(source);
        }

        @Override
        public EuroBonusMerchantModel[] newArray(int size) {
            return new EuroBonusMerchantModel[size];
        }
    };

    /**
     * The merchant identifier.
     */
    private String id;

    /**
     * The merchant provider.
     */
    private String provider;

    /**
     * The merchant company.
     */
    private String company;

    /**
     * The display name of the merchant.
     */
    private String name;

    /**
     * The address of the merchant.
     */
    private String address;

    /**
     * The zipcode of the merchant.
     */
    private String zipcode;

    /**
     * The city of the merchant.
     */
    private String city;

    /**
     * The country of the merchant.
     */
    private String country;

    /**
     * The contact phone number of the merchant.
     */
    private String phone;

    /**
     * The number of points per the earning unit.
     */
    private String pointsPerUnit;

    /**
     * The points earning unit.
     */
    private String pointsUnit;

    /**
     * The description of the merchant.
     */
    private String description;

    /**
     * The category.
     */
    private String category;

    /**
     * The email.
     */
    private String email;

    /**
     * The date created.
     */
    private long created;

    /**
     * The location latitude.
     */
    private Double latitude;

    /**
     * The location longitude.
     */
    private Double longitude;

    /**
     * The merchant's web site
     */
    private String website;

    public EuroBonusMerchantModel() {
    }

    /**
     * Gets the merchant identifier.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Gets the merchant provider.
     */
    public String getProvider() {
        return this.provider;
    }

    /**
     * Gets the company information of the merchant.
     */
    public String getCompany() {
        return this.company;
    }

    /**
     * Gets the display name of the merchant.
     */
    public String getName() {
        return name;
    }

    /**
     * The merchant address information.
     */
    public String getAddress() {
        return address;
    }

    /**
     * The merchant zipcode information.
     */
    public String getZipcode() {
        return zipcode;
    }

    /**
     * The merchant city information.
     */
    public String getCity() {
        return city;
    }

    /**
     * The merchant country information.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Gets the contact phone number of the merchant.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Gets the description of the merchant.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the category for the merchant.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Gets the email information of the merchant.
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * Gets the created date information of the merchant.
     */
    public long getCreated() {
        // A primitive long, so an absent value reads as 0, not null.
        return this.created;
    }

    /**
     * Gets the latitude coordinate.
     */
    public Double getLatitude() {
        // Latitude and longitude are boxed Doubles, so null means no location. The list model uses
        // primitive doubles instead.
        return latitude;
    }

    /**
     * Gets the longitude coordinate.
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Gets the number of points per the earning unit.
     */
    public String getPointsPerUnit() {
        return pointsPerUnit;
    }

    /**
     * Gets the points earning unit.
     */
    public String getPointsUnit() {
        return pointsUnit;
    }

    /**
     * Gets the merchant's web site.
     */
    public String getWebsite() {
        return website;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: fourteen strings, created, latitude, longitude, website. The Parcel constructor
        // must read in exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.provider);
        dest.writeString(this.company);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.zipcode);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.phone);
        dest.writeString(this.pointsPerUnit);
        dest.writeString(this.pointsUnit);
        dest.writeString(this.description);
        dest.writeString(this.category);
        dest.writeString(this.email);
        dest.writeLong(this.created);
        // writeValue stores a marker for null. writeDouble would unbox the value and throw on a
        // missing coordinate.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeString(this.website);
    }

    /**
     * Reads in writeToParcel order.
     */
    protected EuroBonusMerchantModel(Parcel in) {
        this.id = in.readString();
        this.provider = in.readString();
        this.company = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.zipcode = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.phone = in.readString();
        this.pointsPerUnit = in.readString();
        this.pointsUnit = in.readString();
        this.description = in.readString();
        this.category = in.readString();
        this.email = in.readString();
        this.created = in.readLong();
        // readValue returns null when null was written, so a missing coordinate stays missing.
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.website = in.readString();
    }
}
