/*
 * Holds one bound of a check-in confirmation (its endpoints, flight numbers, optional alternative
 * flights and travelers) and flattens it to and from an Android Parcel. A Parcel carries no field
 * names, so writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order. The nested airports, alternative flights and travelers write and read themselves in place
 * within that one stream. The explicit getters let the class serve as a CheckinBoundModel.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinConfirmationBoundModel(
        @get:JvmName("id") val id: String,
        @get:JvmName("type") val type: String,
        @get:JvmName("origin") val origin: CheckinAirport,
        @get:JvmName("destination") val destination: CheckinAirport,
        @get:JvmName("hasAlternatives") val hasAlternatives: Boolean,
        val flightNumbers: List<String>,
        val alternativeFlights: List<AlternativeFlight>?,
        val travelers: List<CheckinConfirmationTravelerModel>?) : Parcelable, CheckinBoundModel {
    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): String = id
    override fun getType(): String = type
    override fun getOrigin(): CheckinAirport = origin
    override fun getDestination(): CheckinAirport = destination
    override fun getHasAlternatives(): Boolean = hasAlternatives

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        // Origin and destination are written with no null marker, so both must always be present;
        // the airport CREATOR reads each back from the same position.
        origin.writeToParcel(dest, 0)
        destination.writeToParcel(dest, 0)
        dest.writeInt(if (hasAlternatives) 1 else 0)
        dest.writeStringList(flightNumbers)
        // Each nullable list starts with a presence flag: null writes only 0, otherwise 1 is
        // followed by the size and each element. An empty list writes 1 then 0, so it comes back
        // empty rather than null.
        if (alternativeFlights != null) {
            dest.writeInt(1)
            dest.writeInt(alternativeFlights.size)
            for (alternativeFlight in alternativeFlights) {
                alternativeFlight.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (travelers != null) {
            dest.writeInt(1)
            dest.writeInt(travelers.size)
            for (traveler in travelers) {
                traveler.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CheckinConfirmationBoundModel> {
        override fun createFromParcel(parcel: Parcel): CheckinConfirmationBoundModel {
            val id = parcel.readString()
            val type = parcel.readString()
            val origin = CheckinAirport.CREATOR.createFromParcel(parcel)
            val destination = CheckinAirport.CREATOR.createFromParcel(parcel)
            val hasAlternatives = parcel.readInt() != 0
            val flights = parcel.createStringArrayList()
            var alternativeFlights: ArrayList<AlternativeFlight>? = null
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                alternativeFlights = ArrayList(size)
                // Post-decrement runs the body exactly size times: for a size of 2 the test sees 2
                // and 1, then stops at 0.
                while (size-- != 0) {
                    alternativeFlights.add(AlternativeFlight.CREATOR.createFromParcel(parcel))
                }
            }
            var travelers: ArrayList<CheckinConfirmationTravelerModel>? = null
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                travelers = ArrayList(size)
                while (size-- != 0) {
                    // The companion is itself the CREATOR, so its createFromParcel is called on
                    // the class name directly.
                    travelers.add(CheckinConfirmationTravelerModel.createFromParcel(parcel))
                }
            }
            return CheckinConfirmationBoundModel(id, type, origin, destination, hasAlternatives, flights, alternativeFlights, travelers)
        }

        override fun newArray(size: Int): Array<CheckinConfirmationBoundModel?> {
            return arrayOfNulls(size)
        }
    }
}
