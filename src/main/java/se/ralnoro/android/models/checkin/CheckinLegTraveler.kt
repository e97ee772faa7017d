/*
 * Holds a traveler's id, names, check-in, standby and boarding-pass flags and an optional infant,
 * and flattens them into a Parcel. Booleans are written as 1 or 0, and the reader treats any
 * nonzero value as true. createFromParcel relies on Kotlin evaluating constructor arguments left
 * to right, so each read consumes fields in the order writeToParcel wrote them.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

/**
 * A class that represents generic information about a traveler.
 */
data class CheckinLegTraveler(val id: Int,
                              val firstName: String,
                              val lastName: String,
                              val checkedIn: Boolean,
                              val standby: Boolean,
                              val infant: CheckinInfantTraveler?,
                              val boardingPassAvailable: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeInt(if (checkedIn) 1 else 0)
        parcel.writeInt(if (standby) 1 else 0)
        // A marker of 1 means the infant's three strings follow, and 0 means nothing follows. With
        // no infant, the boardingPassAvailable int comes right after the marker, and the reader
        // only consumes infant fields when the marker is nonzero.
        if (infant != null) {
            parcel.writeInt(1)
            infant.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (boardingPassAvailable) 1 else 0)
    }

    class Creator : Parcelable.Creator<CheckinLegTraveler> {
        override fun createFromParcel(`in`: Parcel): CheckinLegTraveler {
            return CheckinLegTraveler(
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    if (`in`.readInt() != 0)  CheckinInfantTraveler.CREATOR.createFromParcel(`in`) else null,
                    `in`.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CheckinLegTraveler?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckinLegTraveler> = Creator()
    }
}
