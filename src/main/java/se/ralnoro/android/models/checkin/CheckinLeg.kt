/*
 * Describes one leg between two airports, with its travelers and an alternatives flag, and
 * serializes it to a Parcel. The layout is id, origin, destination, then a traveler count followed
 * by each traveler's own fields, and finally the flag as an int.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * A class that represents a leg from one airport to another with its passengers.
 */
data class CheckinLeg(val id: Int,
                      val origin: CheckinAirport,
                      val destination: CheckinAirport,
                      val passengers: List<CheckinLegTraveler>,
                      val hasAlternatives: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        origin.writeToParcel(parcel, 0)
        destination.writeToParcel(parcel, 0)
        // The count tells the reader where the traveler block ends. For two travelers this writes
        // 2, followed by both travelers back to back.
        parcel.writeInt(passengers.size)
        for (traveler in passengers) {
            traveler.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (hasAlternatives) 1 else 0)
    }

    class Creator : Parcelable.Creator<CheckinLeg> {
        override fun createFromParcel(`in`: Parcel): CheckinLeg {
            val id = `in`.readInt()
            val origin = CheckinAirport.CREATOR.createFromParcel(`in`)
            val destination = CheckinAirport.CREATOR.createFromParcel(`in`)
            var travelerCount = `in`.readInt()

            val travelerList = ArrayList<CheckinLegTraveler>(travelerCount)

            // Post-decrement tests the old value, so a count of 3 loops on 3, 2 and 1, reads three
            // travelers and stops at 0. A count of 0 reads none.
            while (travelerCount-- != 0) {
                travelerList.add(CheckinLegTraveler.CREATOR.createFromParcel(`in`))
            }
            // This is read only after every traveler has been consumed, because it sits after the
            // traveler block in the Parcel.
            val hasAlternatives = `in`.readInt() != 0
            return CheckinLeg(
                    id,
                    origin,
                    destination,
                    travelerList,
                    hasAlternatives)
        }

        override fun newArray(size: Int): Array<CheckinLeg?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckinLeg> = Creator()
    }
}
