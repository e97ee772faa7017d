/*
 * Carries the check-in passengers plus an optional flag and flattens both into a Parcel.
 * writeToParcel and CREATOR must keep the same order: passenger count, each passenger, then the
 * flag.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class ApisResponseModel(
    val passengers: List<ApisTravelerResponseModel>,
    val noMoreApisRequired: Boolean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many passenger records follow; an empty
        // list writes only 0.
        parcel.writeInt(passengers.size)
        passengers.forEach {
            it.writeToParcel(parcel, 0)
        }
        // Presence flag first, then the value itself when it is set
        parcel.writeInt(if (noMoreApisRequired != null) 1 else 0)
        noMoreApisRequired?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApisResponseModel?> {
            override fun createFromParcel(parcel: Parcel): ApisResponseModel {
                val size = parcel.readInt()
                val passengers = ArrayList<ApisTravelerResponseModel>(size)
                repeat(size) {
                    passengers.add(ApisTravelerResponseModel.CREATOR.createFromParcel(parcel))
                }
                // The flag value is read only when the presence int is nonzero, so null
                // round-trips as [0] and false as [1, 0].
                val noMore = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                return ApisResponseModel(passengers, noMore)
            }

            override fun newArray(size: Int): Array<ApisResponseModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
