/*
 * Holds a flight's id and its destination and origin airports, and flattens them into an Android
 * Parcel. writeToParcel writes the id, then the destination, then the origin, and
 * Creator.createFromParcel must read them back in exactly that order or the two airports swap.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

/**
 * A class that represents a flight from one airport to another.
 */
data class CheckinFlight(val id: Int,
                         val destination: CheckinAirport,
                         val origin: CheckinAirport) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        destination.writeToParcel(parcel, 0)
        origin.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<CheckinFlight> {
        override fun createFromParcel(`in`: Parcel): CheckinFlight {
            return CheckinFlight(
                    `in`.readInt(),
                    CheckinAirport.CREATOR.createFromParcel(`in`),
                    CheckinAirport.CREATOR.createFromParcel(`in`))
        }

        override fun newArray(size: Int): Array<CheckinFlight?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckinFlight> = Creator()
    }
}
