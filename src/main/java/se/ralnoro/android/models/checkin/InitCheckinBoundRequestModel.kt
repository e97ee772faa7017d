/*
 * Parcels a bound id together with the ids of its passengers, stored as a string followed by a
 * length-prefixed run of ints.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinBoundRequestModel (
    val boundId: String,
    val passengerIds: List<Int>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let { size ->
            val array = ArrayList<Int>(size)
            repeat(size) {
                array.add(parcel.readInt())
            }
            array
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // boundId is non-null, so the reader's !! holds for any data written by this method.
        parcel.writeString(boundId)
        parcel.writeInt(passengerIds.size)
        passengerIds.forEach { id ->
            parcel.writeInt(id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitCheckinBoundRequestModel> {
        override fun createFromParcel(parcel: Parcel): InitCheckinBoundRequestModel {
            return InitCheckinBoundRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<InitCheckinBoundRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
