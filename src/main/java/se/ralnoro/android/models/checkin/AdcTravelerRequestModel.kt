/*
 * Writes a traveler's check-in request into a Parcel and reads it back, including an optional
 * nested infant request of the same type. Fields go in one fixed order, and a null id or a null
 * infant is marked by a single leading 0 int.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class AdcTravelerRequestModel(
        val id: Int?,
        val hasVisa: Boolean,
        val visaExpiry: String?,
        var infant: AdcTravelerRequestModel?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        id?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: run {
            dest.writeInt(0)
        }
        dest.writeInt(if (hasVisa) 1 else 0)
        dest.writeString(visaExpiry)
        // The infant follows a 1 flag and is written recursively, so its fields take the same
        // layout right after the parent's.
        infant?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: run {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdcTravelerRequestModel> = object : Parcelable.Creator<AdcTravelerRequestModel> {
            override fun createFromParcel(source: Parcel): AdcTravelerRequestModel {
                // Kotlin evaluates the arguments left to right, which keeps the reads in write
                // order; the infant is rebuilt through this same CREATOR.
                return AdcTravelerRequestModel(
                        if (source.readInt() != 0) source.readInt() else null,
                        source.readInt() != 0,
                        source.readString(),
                        if (source.readInt() != 0) AdcTravelerRequestModel.CREATOR.createFromParcel(source) else null
                )
            }

            override fun newArray(size: Int): Array<AdcTravelerRequestModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
