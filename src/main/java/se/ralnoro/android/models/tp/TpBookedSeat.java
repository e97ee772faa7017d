/*
 * Parcelable record pairing a leg id with a seat string, so a booked seat can be written to and
 * read back from a Parcel. writeToParcel and the Parcel constructor both handle legId first, then
 * seat.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

public class TpBookedSeat implements Parcelable
{
    private String legId;

    public String getLegId() {
        return legId;
    }

    public void setLegId(String legId) {
        this.legId = legId;
    }

    private String seat;

    public String getSeat()
    {
        return seat;
    }

    public void setSeat(String seat)
    {
        this.seat = seat;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes legId then seat, and the Parcel constructor reads in this same order. Adding a
        // field means appending it at the same position on both sides.
        dest.writeString(this.legId);
        dest.writeString(this.seat);
    }

    /**
     * Empty constructor, so an instance can be created and then filled through setLegId and
     * setSeat.
     */
    public TpBookedSeat()
    {
    }

    protected TpBookedSeat(Parcel in)
    {
        this.legId = in.readString();
        this.seat = in.readString();
    }

    public static final Parcelable.Creator<TpBookedSeat> CREATOR = new Parcelable.Creator<TpBookedSeat>()
    {
        @Override
        public TpBookedSeat createFromParcel(Parcel source)
        {
            return new TpBookedSeat(source);
        }

        @Override
        public TpBookedSeat[] newArray(int size)
        {
            return new TpBookedSeat[size];
        }
    };
}
