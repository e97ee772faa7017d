/*
 * Holds two APIS flags for check-in as a Parcelable, storing each flag as an int where 1 means
 * true; on reading, any nonzero int becomes true.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinApisModel (
    var apisRegistered: Boolean,
    var apisRequired: Boolean
) : Parcelable {

    /**
     * Reads apisRegistered and then apisRequired, matching the write order; if either side changed
     * that order, the two flags would come back swapped.
     */
    constructor(parcel: Parcel) : this(parcel.readInt() != 0,
        parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (apisRegistered) 1 else 0)
        parcel.writeInt(if (apisRequired) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitCheckinApisModel> {
        override fun createFromParcel(parcel: Parcel): InitCheckinApisModel {
            return InitCheckinApisModel(parcel)
        }

        override fun newArray(size: Int): Array<InitCheckinApisModel?> {
            return arrayOfNulls(size)
        }
    }
}
