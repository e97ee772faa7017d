/*
 * Carries a traveler who is open for check-in, with a mutable infant, check-in state and
 * checked-in leg and bound lists, and implements Parcelable by hand. createFromParcel reads the
 * fields in the same order that writeToParcel writes them, so the two must change together.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class OpenForCheckinTravelerModel(@get:JvmName("id") val id: Int,
                                       val fullName: String,
                                       @get:JvmName("firstName") val firstName: String,
                                       @get:JvmName("lastName") val lastName: String,
                                       var infant: CheckinInfantTraveler?,
                                       val apiRequired: Boolean,
                                       var checkinStatus: TravelerCheckinState,
                                       var checkedInLegs: List<String>?,
                                       var checkedInBounds: List<String>?) : Parcelable, CheckinTravelerModel {

    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): Int = id
    override fun getFirstName(): String = firstName
    override fun getLastName(): String = lastName

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(fullName)
        dest.writeString(firstName)
        dest.writeString(lastName)
        // The infant is written as a 1 flag followed by its fields, or as a lone 0 when it is
        // absent; the reader checks that flag before calling the infant creator.
        infant?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
        dest.writeInt(if (apiRequired) 1 else 0)
        // The state is stored by its enum constant name, so TravelerCheckinState.valueOf on the
        // read side throws IllegalArgumentException if that name no longer exists.
        dest.writeString(checkinStatus.name)
        // writeStringList encodes a null list itself, and createStringArrayList then returns null,
        // so these lists need no separate presence flag.
        dest.writeStringList(checkedInLegs)
        dest.writeStringList(checkedInBounds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenForCheckinTravelerModel> = object : Parcelable.Creator<OpenForCheckinTravelerModel> {
            override fun createFromParcel(source: Parcel): OpenForCheckinTravelerModel = OpenForCheckinTravelerModel(source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) CheckinInfantTraveler.CREATOR.createFromParcel(source) else null,
                    source.readInt() != 0,
                    TravelerCheckinState.valueOf(source.readString()!!),
                    source.createStringArrayList(),
                    source.createStringArrayList())

            override fun newArray(size: Int): Array<OpenForCheckinTravelerModel?> = arrayOfNulls(size)
        }
    }
}
