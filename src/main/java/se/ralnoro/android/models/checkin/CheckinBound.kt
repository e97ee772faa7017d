/*
 * Describes one bound of a check-in journey, with its origin and destination airports and its
 * legs, as a Parcelable. writeToParcel writes the id, the type, both airports, the leg count and
 * then each leg. CREATOR reads the same sequence, so the two must change together.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinBound(val id: String, val type: String, val origin: CheckinAirport, val destination: CheckinAirport,
                        val legs: List<CheckinLeg>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckinBound> {
            override fun createFromParcel(parcel: Parcel): CheckinBound {
                val id = parcel.readString()
                val type = parcel.readString()
                // Origin is read before destination because writeToParcel wrote it first. Both
                // airports share one layout, so swapping them here would silently exchange the
                // values.
                val origin = CheckinAirport.CREATOR.createFromParcel(parcel)
                val destination = CheckinAirport.CREATOR.createFromParcel(parcel)
                // No presence flag comes before this count, so legs can never come back as null. A
                // count of 0 gives an empty list.
                val legsSize = parcel.readInt()
                val legs = ArrayList<CheckinLeg>(legsSize).apply {
                    for (i in 0 until legsSize) {
                        add(CheckinLeg.CREATOR.createFromParcel(parcel))
                    }
                }
                return CheckinBound(id, type, origin, destination, legs)
            }

            override fun newArray(size: Int): Array<CheckinBound?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        origin.writeToParcel(parcel, 0)
        destination.writeToParcel(parcel, 0)
        parcel.writeInt(legs.size)
        legs.forEach { it.writeToParcel(parcel, 0) }
    }
}
