/*
 * Holds a minimal traveler reference made of an id, names and an infant flag, and implements
 * Parcelable by hand in that fixed field order. The CREATOR reads the fields back in the same
 * order they are written.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class SelectedTravelerModel(@get:JvmName("id") val id: Int,
                                 @get:JvmName("firstName") val firstName: String,
                                 @get:JvmName("lastName") val lastName: String,
                                 val isInfant: Boolean) : Parcelable, CheckinTravelerModel {

    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): Int = id
    override fun getFirstName(): String = firstName
    override fun getLastName(): String = lastName

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        // Sent as 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (isInfant) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SelectedTravelerModel> = object : Parcelable.Creator<SelectedTravelerModel> {
            // The reads follow the write order exactly: id, first name, last name, infant flag.
            override fun createFromParcel(source: Parcel): SelectedTravelerModel = SelectedTravelerModel(source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0)

            override fun newArray(size: Int): Array<SelectedTravelerModel?> = arrayOfNulls(size)
        }
    }
}
