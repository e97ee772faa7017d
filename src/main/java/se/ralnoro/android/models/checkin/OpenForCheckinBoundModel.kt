/*
 * Holds one bound that is open for check-in and implements Parcelable by hand. writeToParcel
 * writes the fields in a fixed order, and CREATOR.createFromParcel reads them back in exactly that
 * order, so any change to one side needs the same change to the other. The nullable
 * flightsWithAlternatives is encoded as a presence flag, then a count, then each flight in turn.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class OpenForCheckinBoundModel(@get:JvmName("id") val id: String,
                                    @get:JvmName("type") val type: String,
                                    @get:JvmName("origin") val origin: CheckinAirport,
                                    @get:JvmName("destination") val destination: CheckinAirport,
                                    @get:JvmName("hasAlternatives") val hasAlternatives: Boolean,
                                    val flightNumbers: List<String>,
                                    val flightsWithAlternatives: List<AlternativeFlight>?) : Parcelable, CheckinBoundModel {

    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): String = id
    override fun getType(): String = type
    override fun getOrigin(): CheckinAirport = origin
    override fun getDestination(): CheckinAirport = destination
    override fun getHasAlternatives(): Boolean = hasAlternatives

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        origin.writeToParcel(dest, 0)
        destination.writeToParcel(dest, 0)
        // A Boolean is sent as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        dest.writeInt(if (hasAlternatives) 1 else 0)
        dest.writeStringList(flightNumbers)
        // A null list writes only a 0 flag, while a non-null list writes 1, its size and then each
        // flight. An empty list therefore writes 1 and 0 and comes back as an empty list, not as
        // null.
        flightsWithAlternatives?.let {
            dest.writeInt(1)
            dest.writeInt(flightsWithAlternatives.size)
            flightsWithAlternatives.forEach { alternativeFlight ->
                alternativeFlight.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OpenForCheckinBoundModel> = object : Parcelable.Creator<OpenForCheckinBoundModel> {
            // Constructor arguments are evaluated left to right, and that order is what lines the
            // reads up with the writes above.
            override fun createFromParcel(source: Parcel): OpenForCheckinBoundModel = OpenForCheckinBoundModel(source.readString(),
                    source.readString(),
                    CheckinAirport.CREATOR.createFromParcel(source),
                    CheckinAirport.CREATOR.createFromParcel(source),
                    source.readInt() != 0,
                    source.createStringArrayList(),
                    if (source.readInt() != 0) {
                        val size = source.readInt()
                        // Reads exactly size flights one after another; each read consumes that
                        // flight's own fields from the parcel.
                        MutableList(size) { AlternativeFlight.CREATOR.createFromParcel(source) }
                    } else null)

            override fun newArray(size: Int): Array<OpenForCheckinBoundModel?> = arrayOfNulls(size)
        }
    }
}
