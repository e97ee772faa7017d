/*
 * Carries one traveler's identity details as a Parcelable, so the traveler can be passed through
 * Android Bundles or Intents, and can hold a nested infant of the same type. The secondary
 * constructor reads the fields in exactly the order writeToParcel writes them. CREATOR hands that
 * constructor to Android when unparcelling, and a nested infant is read back by calling the same
 * constructor recursively.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitApisTravelerRequestModel (
    val id: Int?,
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val gender: String?,
    val dateOfBirth: String?,
    val nationalityCode: String?,
    var infant: InitApisTravelerRequestModel?
) : Parcelable {

    /**
     * Reads a presence flag first, and then reads the int only when the flag is nonzero. For
     * example, a null id is stored as a single 0, while id 42 is stored as 1 followed by 42.
     */
    constructor(parcel: Parcel) : this (
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) InitApisTravelerRequestModel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are prefixed with 1 when present and 0 when null
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(middleName)
        parcel.writeString(gender)
        parcel.writeString(dateOfBirth)
        parcel.writeString(nationalityCode)
        // The infant's fields are written inline after its flag, so the reader must consume them
        // with the recursive constructor before reading anything that follows.
        infant?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitApisTravelerRequestModel> {
        override fun createFromParcel(parcel: Parcel): InitApisTravelerRequestModel {
            return InitApisTravelerRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<InitApisTravelerRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
