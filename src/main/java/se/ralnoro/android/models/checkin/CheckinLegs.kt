/*
 * Holds an id and destination and origin airports, shaped exactly like CheckinFlight. It writes
 * them to a Parcel as id, destination, origin, and the Creator reads them back in that order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

/**
 * A class that represents legs from one airport to another.
 */
data class CheckinLegs(val id: Int,
                       val destination: CheckinAirport,
                       val origin: CheckinAirport) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The Parcel carries no field tags, so on read the first airport becomes the destination
        // and the second the origin. Swapping these writes would exchange them.
        destination.writeToParcel(parcel, 0)
        origin.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<CheckinLegs> {
        override fun createFromParcel(`in`: Parcel): CheckinLegs {
            return CheckinLegs(
                    `in`.readInt(),
                    CheckinAirport.CREATOR.createFromParcel(`in`),
                    CheckinAirport.CREATOR.createFromParcel(`in`))
        }

        override fun newArray(size: Int): Array<CheckinLegs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckinLegs> = Creator()
    }
}
