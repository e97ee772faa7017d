/*
 * Parcelable pair of type and label strings for a bonus program, with getters but no setters. The
 * Parcel constructor reads the strings in the order writeToParcel writes them, type then label.
 * CREATOR lets Android rebuild instances and arrays.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

public class TpBonusProgramModel implements Parcelable
{
    private String type;
    private String label;

    public String getType()
    {
        return type;
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.type);
        dest.writeString(this.label);
    }

    public TpBonusProgramModel()
    {
    }

    /**
     * Read order must mirror writeToParcel; reversing these two lines would swap type and label on
     * the receiving side.
     */
    protected TpBonusProgramModel(Parcel in)
    {
        this.type = in.readString();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<TpBonusProgramModel> CREATOR = new Parcelable.Creator<TpBonusProgramModel>()
    {
        @Override
        public TpBonusProgramModel createFromParcel(Parcel source)
        {
            return new TpBonusProgramModel(source);
        }

        @Override
        public TpBonusProgramModel[] newArray(int size)
        {
            return new TpBonusProgramModel[size];
        }
    };
}
