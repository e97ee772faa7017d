package se.ralnoro.android.models.eurobonus;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Data model for a merchant group.
 */
public class EuroBonusMerchantGroupModel extends EuroBonusMarkerModel
{
	/**
	 * Data model for a eurobonus merchant category within the merchant group.
	 */
	public static class EuroBonusMerchantCategoryModel implements Parcelable, Serializable
	{
		/**
		 * Android finds the parcel factory through the field named CREATOR.
		 */
		public static final Parcelable.Creator<EuroBonusMerchantCategoryModel> CREATOR = new Parcelable.Creator<EuroBonusMerchantCategoryModel>()
		{
            @Override
            public EuroBonusMerchantCategoryModel createFromParcel(Parcel source)
            {
                return new EuroBonusMerchantCategoryModel(source);
            }

            @Override
            public EuroBonusMerchantCategoryModel[] newArray(int size)
            {
		        return new EuroBonusMerchantCategoryModel[size];
            }
        };

		/** The coordinates of the category. */
        private double latitude;
        private double longitude;

        /** The category's count. */
        private long count;

        public EuroBonusMerchantCategoryModel() { }

		/**
		 * The latitude of the category.
		 * @return the latitude of the category.
		 */
		public double getLatitude()
		{
		    return latitude;
		}

		/**
		 * The longitude of the category.
		 * @return the longitude of the category.
		 */
		public double getLongtiude()
		{
		    return longitude;
		}

		/**
		 * Gets the count within this category.
		 * @return the count within this category.
		 */
		public long getCount()
		{
		    return count;
		}

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The write order must match the Parcel constructor's read order. A mismatch misreads
            // values without any error.
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
            dest.writeLong(this.count);
        }

        /**
         * Reads latitude, longitude, then count, in exactly the order writeToParcel wrote them.
         */
        protected EuroBonusMerchantCategoryModel(Parcel in)
        {
            this.latitude = in.readDouble();
            this.longitude = in.readDouble();
            this.count = in.readLong();
        }
    }

    /** The categories within the group. */
    private HashMap<String, EuroBonusMerchantCategoryModel> categories;

    /**
     * Android finds the parcel factory through the field named CREATOR.
     */
    public static final Parcelable.Creator<EuroBonusMerchantGroupModel> CREATOR = new Parcelable.Creator<EuroBonusMerchantGroupModel>()
    {
        @Override
        public EuroBonusMerchantGroupModel createFromParcel(Parcel source)
        {
            return new EuroBonusMerchantGroupModel(source);
        }

        @Override
        public EuroBonusMerchantGroupModel[] newArray(int size)
        {
            return new EuroBonusMerchantGroupModel[size];
        }
    };

    /**
     * Gets the categories within the group.
     */
    public HashMap<String, EuroBonusMerchantCategoryModel> getCategories()
    {
        return categories;
    }

    public EuroBonusMerchantGroupModel() { }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The map goes through Java serialization, which is why the category class also implements
        // Serializable. A null map comes back as null. zoomLevel follows it and must be read
        // second.
        dest.writeSerializable(this.categories);
        dest.writeInt(this.zoomLevel);
    }

    protected EuroBonusMerchantGroupModel(Parcel in)
    {
        // Unchecked cast: readSerializable returns whatever writeToParcel stored, which is this
        // HashMap.
        this.categories = (HashMap<String, EuroBonusMerchantCategoryModel>) in.readSerializable();
        this.zoomLevel = in.readInt();
    }
}
