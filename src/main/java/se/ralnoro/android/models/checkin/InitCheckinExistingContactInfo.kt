/*
 * Holds an optional email and phone for check-in contact data as a Parcelable; the same layout is
 * also nested inside InitCheckinContactInfo's parcel.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinExistingContactInfo(
    val email: String?,
    val phone: String?
) : Parcelable {

    /**
     * Reads email and then phone in write order, and null strings come back as null through
     * Parcel's string methods.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitCheckinExistingContactInfo> {
        override fun createFromParcel(parcel: Parcel): InitCheckinExistingContactInfo {
            return InitCheckinExistingContactInfo(parcel)
        }

        override fun newArray(size: Int): Array<InitCheckinExistingContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}
