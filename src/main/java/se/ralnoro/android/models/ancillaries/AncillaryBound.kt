/*
 * Parcels one bound: its id, its optional bag products and its list of flights. The bag is
 * preceded by a presence flag, while flights, which cannot be null, are written as the size
 * followed by the elements.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class AncillaryBound(
    val id: String,
    val bag: AncillaryBagProducts?,
    val flights: List<AncillaryFlight> = ArrayList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (bag != null) {
            parcel.writeInt(1)
            bag.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // There is no null flag here because flights is non-nullable; an empty list writes only 0.
        parcel.writeInt(flights.size)
        flights.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AncillaryBound> {
            override fun newArray(size: Int): Array<AncillaryBound?> = arrayOfNulls(size)

            // The id is read with !! because writeToParcel always writes a non-null id; a parcel
            // that yields null here throws a NullPointerException.
            override fun createFromParcel(source: Parcel): AncillaryBound = AncillaryBound(
                id = source.readString()!!,
                bag = if (source.readInt() != 0) AncillaryBagProducts.CREATOR.createFromParcel(source) else null,
                flights = run {
                    // Reads the count written before the flights and rebuilds exactly that many
                    // through AncillaryFlight.CREATOR.
                    val size = source.readInt()
                    ArrayList<AncillaryFlight>(size).apply {
                        repeat(size) {
                            this += AncillaryFlight.CREATOR.createFromParcel(source)
                        }
                    }
                }
            )
        }
    }
}
