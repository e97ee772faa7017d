/*
 * Moves one check-in bound between processes as an Android Parcel: its id, type, origin and
 * destination airports, flights and four traveler groups. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, because a Parcel has no field
 * names and each read only advances a cursor. Each nullable list is stored as a presence flag
 * followed, when present, by a count and its elements, each written by the element's own
 * writeToParcel. The non-null legs list is stored as just a count and its elements. CREATOR is the
 * entry point Android uses to rebuild instances.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class BoundOpenForCheckin(val id: String,
                               val type: String,
                               val destination: CheckinAirport,
                               val origin: CheckinAirport,
                               val flightsWithAlternatives: List<CheckinFlight>?,
                               val passengersAvailableForCheckin: List<CheckinTraveler>?,
                               val passengersCheckedIn: List<CheckinTraveler>?,
                               val passengersUnavailableForCheckin: List<CheckinTraveler>?,
                               val passengersPartiallyCheckedIn: List<CheckinTraveler>?,
                               val legs: List<CheckinFlight>) : Parcelable {
    class Creator : Parcelable.Creator<BoundOpenForCheckin> {
        override fun createFromParcel(parcel: Parcel): BoundOpenForCheckin {
            // The !! throws if a null string was read; id and type are non-null properties, so a
            // parcel produced by writeToParcel always has them here.
            val id = parcel.readString()!!
            val boundType = parcel.readString()!!
            // Destination is read before origin because writeToParcel writes them in that order;
            // swapping either side would exchange the two airports.
            val destination = CheckinAirport.CREATOR.createFromParcel(parcel)
            val origin = CheckinAirport.CREATOR.createFromParcel(parcel)
            var flightsWithAlternatives: MutableList<CheckinFlight>? = null
            // A flag of 0 means the list was null and nothing more follows; any other value means
            // a count and elements come next. For example, two flights are stored as 1, 2, flight,
            // flight, and a null list as a single 0.
            if (parcel.readInt() != 0) {
                val flightWithAlternativesCount = parcel.readInt()
                // MutableList(n) runs the lambda n times in index order, and each call consumes
                // one flight from the parcel, so elements come back in the order they were
                // written.
                flightsWithAlternatives = MutableList<CheckinFlight>(flightWithAlternativesCount) {CheckinFlight.CREATOR.createFromParcel(parcel)}
            }
            // The four traveler groups repeat the flag, count and elements pattern, in the same
            // order as writeToParcel.
            var passengersAvailable: MutableList<CheckinTraveler>? = null
            if (parcel.readInt() != 0) {
                val passengersAvailableCount = parcel.readInt()
                passengersAvailable = MutableList<CheckinTraveler>(passengersAvailableCount) {CheckinTraveler.CREATOR.createFromParcel(parcel)}
            }
            var passengersCheckedIn: MutableList<CheckinTraveler>? = null
            if (parcel.readInt() != 0) {
                val passengersCheckedInCount = parcel.readInt()
                passengersCheckedIn = MutableList<CheckinTraveler>(passengersCheckedInCount) {CheckinTraveler.CREATOR.createFromParcel(parcel)}
            }
            var passengersUnavailable: MutableList<CheckinTraveler>? = null
            if (parcel.readInt() != 0) {
                val passengersUnavailableCount = parcel.readInt()
                passengersUnavailable = MutableList<CheckinTraveler>(passengersUnavailableCount) {CheckinTraveler.CREATOR.createFromParcel(parcel)}
            }
            var passengersPartiallyCheckedIn: MutableList<CheckinTraveler>? = null
            if (parcel.readInt() != 0) {
                val passengersPartiallyCheckedInCount = parcel.readInt()
                passengersPartiallyCheckedIn = MutableList<CheckinTraveler>(passengersPartiallyCheckedInCount) {CheckinTraveler.CREATOR.createFromParcel(parcel)}
            }
            // Legs has no presence flag, which matches writeToParcel writing its size directly.
            val legsCount = parcel.readInt()
            val legs = MutableList<CheckinFlight>(legsCount) {CheckinFlight.CREATOR.createFromParcel(parcel)}
            return BoundOpenForCheckin(id, boundType, destination, origin, flightsWithAlternatives, passengersAvailable, passengersCheckedIn, passengersUnavailable, passengersPartiallyCheckedIn, legs)
        }

        override fun newArray(size: Int): Array<BoundOpenForCheckin?> {
            // The array holds only nulls; Parcel fills it when it reads typed arrays.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        // Nested objects get flags 0 instead of the caller's flags, and they are read back through
        // CheckinAirport.CREATOR.
        destination.writeToParcel(parcel, 0)
        origin.writeToParcel(parcel, 0)
        // The smart cast to non-null works because the property is a val declared in this class.
        if (flightsWithAlternatives != null) {
            parcel.writeInt(1)
            parcel.writeInt(flightsWithAlternatives.size)
            flightsWithAlternatives.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (passengersAvailableForCheckin != null) {
            parcel.writeInt(1)
            parcel.writeInt(passengersAvailableForCheckin.size)
            passengersAvailableForCheckin.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (passengersCheckedIn != null) {
            parcel.writeInt(1)
            parcel.writeInt(passengersCheckedIn.size)
            passengersCheckedIn.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (passengersUnavailableForCheckin != null) {
            parcel.writeInt(1)
            parcel.writeInt(passengersUnavailableForCheckin.size)
            passengersUnavailableForCheckin.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (passengersPartiallyCheckedIn != null) {
            parcel.writeInt(1)
            parcel.writeInt(passengersPartiallyCheckedIn.size)
            passengersPartiallyCheckedIn.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        // A count of 0 still gets written, so an empty legs list reads back as an empty list.
        parcel.writeInt(legs.size)
        legs.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoundOpenForCheckin> = Creator()
    }
}
