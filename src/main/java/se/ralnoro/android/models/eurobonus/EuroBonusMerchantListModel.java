package se.ralnoro.android.models.eurobonus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data model for a merchant list object.
 */
public class EuroBonusMerchantListModel extends EuroBonusMarkerModel
{
    /**
     * Android finds the parcel factory through the field named CREATOR. newArray backs typed array
     * creation.
     */
    public static final Parcelable.Creator<EuroBonusMerchantListModel> CREATOR = new Parcelable.Creator<EuroBonusMerchantListModel>()
    {
        @Override
        public EuroBonusMerchantListModel createFromParcel(Parcel source)
        {
            return new EuroBonusMerchantListModel(source);
        }

        @Override
        public EuroBonusMerchantListModel[] newArray(int size)
        {
            return new EuroBonusMerchantListModel[size];
        }
    };

    /** The merchant identifier. */
	private String id;

	/** The merchant provider. */
	private String provider;

	/** The display name of the merchant. */
	private String name;

    /** The number of eurobonus points per unit. */
    private String pointsPerUnit;

    /** The eurobonus points earning unit. */
    private String pointsUnit;

	/** The address of the merchant. */
	private String address;

	/** The contact phone number of the merchant. */
	private String phone;

	/** The location latitude. */
	private double latitude;
	
	/** The location longitude. */
	private double longitude;

	/** The category. */
	private String category;

	public EuroBonusMerchantListModel()
	{
	}

	/**
	 * Gets the display name of the merchant.
	 * 
	 * @return the display name of the merchant.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * The merchant address information.
	 * 
	 * @return the merchant address; otherwise, <code>null</code>.
	 */
	public String getAddress()
	{
		return address;
	}

	/**
	 * Gets the contact phone number of the merchant.
	 * 
	 * @return the contact phone number of the merchant.
	 */
	public String getPhone()
	{
		return phone;
	}

	/**
	 * Gets the latitude coordinate.
	 * 
	 * @return the latitude coordinate.
	 */
	public double getLatitude()
	{
		return latitude;
	}

	/**
	 * Gets the longitude coordinate.
	 * 
	 * @return the longitude coordinate.
	 */
	public double getLongitude()
	{
        return longitude;
	}

	/**
	 * Gets the category for the merchant.
	 * 
	 * @return the category for the merchant.
	 */
	public String getCategory()
	{
        return category;
	}

    /**
     * Gets the number of points per the earning unit.
     * @return  the number of points per the earning unit.
     */
    public String getPointsPerUnit()
    {
        // Kept as text exactly as received. Callers that need a number must parse it themselves.
        return pointsPerUnit;
    }

    /**
     * Gets the points earning unit.
     * @return  the points earning unit.
     */
    public String getPointsUnit()
    {
        return pointsUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: seven strings, two doubles, category, then the
        // base class's zoomLevel. A new field must go into the same position here and in the
        // constructor below.
        dest.writeString(this.id);
        dest.writeString(this.provider);
        dest.writeString(this.name);
        dest.writeString(this.pointsPerUnit);
        dest.writeString(this.pointsUnit);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.category);
        dest.writeInt(this.zoomLevel);
    }

    /**
     * Mirrors writeToParcel step by step. Null strings come back as null.
     */
    protected EuroBonusMerchantListModel(Parcel in)
    {
        this.id = in.readString();
        this.provider = in.readString();
        this.name = in.readString();
        this.pointsPerUnit = in.readString();
        this.pointsUnit = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.category = in.readString();
        this.zoomLevel = in.readInt();
    }

    public String getId() {
        return this.id;
    }

    public String getProvider() {
        return this.provider;
    }
}
