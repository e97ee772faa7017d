/*
 * Parcels a bound's id and its passenger list by writing a count and then each InitCheckinTraveler
 * inline, so the constructor can rebuild the list in the same order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinBound(
    val id: String,
    val passengers: List<InitCheckinTraveler>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let { size ->
            val passengers = ArrayList<InitCheckinTraveler>(size)
            // Reads exactly size passengers, so an empty list is written as 0 and comes back as an
            // empty ArrayList.
            repeat(size) {
                passengers.add(InitCheckinTraveler.CREATOR.createFromParcel(parcel))
            }
            passengers
        }
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(passengers.size)
        passengers.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitCheckinBound> {
        override fun createFromParcel(parcel: Parcel): InitCheckinBound {
            return InitCheckinBound(parcel)
        }

        override fun newArray(size: Int): Array<InitCheckinBound?> {
            return arrayOfNulls(size)
        }
    }
}
