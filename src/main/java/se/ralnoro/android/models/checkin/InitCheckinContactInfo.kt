/*
 * Parcels two contact-information flags plus optional existing contact details, which are nested
 * inline after a presence marker.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinContactInfo(
    var canEditContactInformation: Boolean,
    var requiresContactInformation: Boolean,
    var existingContactInformation: InitCheckinExistingContactInfo?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            InitCheckinExistingContactInfo(parcel)
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canEditContactInformation) 1 else 0)
        parcel.writeInt(if (requiresContactInformation) 1 else 0)
        // Writes 1 followed by the nested email and phone when details exist, and otherwise a
        // single 0, which is the layout the constructor reads back.
        existingContactInformation?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }
            ?: kotlin.run {
                parcel.writeInt(0)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitCheckinContactInfo> {
        override fun createFromParcel(parcel: Parcel): InitCheckinContactInfo {
            return InitCheckinContactInfo(parcel)
        }

        override fun newArray(size: Int): Array<InitCheckinContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}
