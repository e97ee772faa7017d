/*
 * Carries an infant's optional full name and required first and last names, and moves them through
 * a Parcel as three strings in declaration order. The Creator reads them back in that same order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

/**
 * A class that represents a traveler that is an infant.
 */
data class CheckinInfantTraveler(val fullName: String?,
                                 val firstName: String,
                                 val lastName: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
    }

    class Creator : Parcelable.Creator<CheckinInfantTraveler> {
        override fun createFromParcel(`in`: Parcel): CheckinInfantTraveler {
            return CheckinInfantTraveler(
                    `in`.readString(),
                    `in`.readString()!!,
                    `in`.readString()!!)
        }

        override fun newArray(size: Int): Array<CheckinInfantTraveler?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckinInfantTraveler> = Creator()
    }
}
