/*
 * Writes a traveler's frequent-flyer entry to a Parcel and rebuilds it in the same field order.
 * The entry holds fixed id and names plus an editable program name, number and valid flag.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class FqtvTravelerInfoModel(
    val id: String,
    val firstName: String,
    val lastName: String,
    var ffProgramName: String?,
    var ffNumber: String?,
    var valid: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(ffProgramName)
        parcel.writeString(ffNumber)
        // valid is stored as the Int 1 or 0; the Creator maps any non-zero value back to true.
        parcel.writeInt(if (valid) 1 else 0)
    }

    class Creator : Parcelable.Creator<FqtvTravelerInfoModel> {
        /**
         * The id and name strings use !!, so a null there throws, while ffProgramName and ffNumber
         * may come back null.
         */
        override fun createFromParcel(parcel: Parcel) = FqtvTravelerInfoModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<FqtvTravelerInfoModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FqtvTravelerInfoModel> = Creator()
    }
}
