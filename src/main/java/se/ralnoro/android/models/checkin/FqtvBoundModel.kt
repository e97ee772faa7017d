/*
 * Pairs a bound id with its segment ids and makes the pair parcelable, writing the id then the
 * string list and reading them back in that order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class FqtvBoundModel(val boundId: String, val segmentIds: List<String>): Parcelable {
    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(boundId)
        parcel.writeStringList(segmentIds)
    }

    companion object CREATOR: Parcelable.Creator<FqtvBoundModel> {
        override fun createFromParcel(parcel: Parcel): FqtvBoundModel {
            // Both !! reads throw NullPointerException if a null id or list was written.
            return FqtvBoundModel(
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<FqtvBoundModel?> {
            return arrayOfNulls(size)
        }

    }

}
