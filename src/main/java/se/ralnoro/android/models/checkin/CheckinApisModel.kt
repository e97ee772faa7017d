/*
 * Wraps an optional list of traveler records as a Parcelable. The parcel holds a presence flag and
 * then, if the list is present, its count followed by each traveler written by its own
 * writeToParcel. CREATOR reverses that layout.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinApisModel(val travelers: List<ApisTravelerModel>?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckinApisModel> {
            override fun createFromParcel(parcel: Parcel): CheckinApisModel {
                // A zero flag means the list was null, so a null list comes back as null rather
                // than as an empty list.
                val list = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<ApisTravelerModel>(size).apply {
                        for (i in 0 until size) {
                            add(ApisTravelerModel.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }
                return CheckinApisModel(list)
            }

            override fun newArray(size: Int): Array<CheckinApisModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing 1 before the size lets the reader tell an empty list (1, 0) from a missing one
        // (0).
        travelers?.let { travelers ->
            parcel.writeInt(1)
            parcel.writeInt(travelers.size)
            travelers.forEach { travelerModel ->
                travelerModel.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
