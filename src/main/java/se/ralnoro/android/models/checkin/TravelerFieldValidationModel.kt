/*
 * Pairs a non-null regex with an optional message and makes them Parcelable, writing and reading
 * the regex first and the message second.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class TravelerFieldValidationModel(
    val regex: String,
    val message: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regex)
        dest.writeString(message)
    }

    class Creator : Parcelable.Creator<TravelerFieldValidationModel> {
        /**
         * regex is non-null, so a null string read at this position throws from the !! assertion.
         */
        override fun createFromParcel(source: Parcel): TravelerFieldValidationModel = TravelerFieldValidationModel(
            regex = source.readString()!!,
            message = source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<TravelerFieldValidationModel>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelerFieldValidationModel> = Creator()
    }
}
