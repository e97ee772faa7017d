/*
 * Describes one traveler on a check-in confirmation, with check-in status, checked-in legs and an
 * optional infant, and moves it through an Android Parcel. writeToParcel and createFromParcel
 * share one fixed field order. The mutable fields let the status change after creation, and the
 * explicit getters expose the class as a CheckinTravelerModel.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinConfirmationTravelerModel(
        @get:JvmName("id") val id: Int,
        val fullName: String,
        @get:JvmName("firstName") val firstName: String,
        @get:JvmName("lastName") val lastName: String,
        var checkedIn: Boolean,
        var checkedInLegs: List<String>?,
        var infant: CheckinInfantTraveler?): Parcelable, CheckinTravelerModel {
    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): Int = id
    override fun getFirstName(): String = firstName
    override fun getLastName(): String = lastName

    /**
     * Because it is declared in the body, equals, hashCode, copy and the parcel format all leave
     * it out, and an instance read from a parcel starts as false.
     */
    var partialCheckedIn = false
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(fullName)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeInt(if (checkedIn) 1 else 0)
        // writeStringList records a null list as a length of -1, which createStringArrayList turns
        // back into null, so no separate flag is needed.
        dest.writeStringList(checkedInLegs)
        // The infant gets a 1/0 presence flag before its own fields. The property is a var, so
        // Kotlin cannot smart-cast it and it is read again with !!.
        if (infant != null) {
            dest.writeInt(1)
            infant!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CheckinConfirmationTravelerModel> {
        override fun createFromParcel(parcel: Parcel): CheckinConfirmationTravelerModel {
            return CheckinConfirmationTravelerModel(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.createStringArrayList(),
                    if (parcel.readInt() != 0)
                        CheckinInfantTraveler.CREATOR.createFromParcel(parcel)
                    else
                        null
            )
        }

        override fun newArray(size: Int): Array<CheckinConfirmationTravelerModel?> {
            return arrayOfNulls(size)
        }
    }
}
