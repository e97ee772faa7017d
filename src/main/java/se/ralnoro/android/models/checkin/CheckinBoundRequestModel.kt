/*
 * Pairs a bound id with the ids of the passengers to check in for it, as a Parcelable. The parcel
 * holds the id string, the passenger count, and then one int per passenger id.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinBoundRequestModel(
    val boundId: String,
    val passengerIds: List<Int>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckinBoundRequestModel> {
            override fun createFromParcel(parcel: Parcel): CheckinBoundRequestModel {
                val id = parcel.readString()
                // The count tells the loop how many ints follow. For example, ids [3, 7] are
                // written as 2, 3, 7 after the id and are read back into a list in the same order.
                val passengerIdsSize = parcel.readInt()
                val passengerIds =
                    ArrayList<Int>(passengerIdsSize).apply {
                        for (i in 0 until passengerIdsSize) {
                            add(parcel.readInt())
                        }
                    }

                return CheckinBoundRequestModel(id, passengerIds)
            }

            override fun newArray(size: Int): Array<CheckinBoundRequestModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(boundId)
        parcel.writeInt(passengerIds.size)
        passengerIds.forEach {
            parcel.writeInt(it)
        }
    }
}
