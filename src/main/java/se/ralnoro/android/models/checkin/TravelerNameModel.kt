/*
 * Holds a traveler's optional first and last name and makes them Parcelable, always in the same
 * order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class TravelerNameModel(
    val firstName: String?,
    val lastName: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    class Creator : Parcelable.Creator<TravelerNameModel> {
        /**
         * Reads firstName before lastName, as writeToParcel writes them; swapping the order on one
         * side would silently swap the names.
         */
        override fun createFromParcel(source: Parcel): TravelerNameModel = TravelerNameModel(
            firstName = source.readString(),
            lastName = source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<TravelerNameModel>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelerNameModel> = Creator()
    }
}
