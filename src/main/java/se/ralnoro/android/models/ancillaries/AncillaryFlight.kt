/*
 * Carries one flight's route, carrier, flight number, and local and UTC times, plus optional
 * lounge, meal and seat products, and moves them across Android Parcels. writeToParcel writes the
 * nine strings first, then each product behind an int presence flag. The Parcel constructor,
 * reached through CREATOR.createFromParcel, reads the same slots in the same order, so any field
 * change must be made in both places at matching positions.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryFlight (
    val id: String,
    val originCode: String?,
    val destinationCode: String?,
    val carrierCode: String?,
    val flightNumber: String?,
    val departureTimeLocal: String?,
    val arrivalTimeLocal: String?,
    val departureTimeUtc: String?,
    val arrivalTimeUtc: String?,
    val lounge: AncillaryProducts?,
    val meal: AncillaryProducts?,
    val seat: SeatProducts?
) : Parcelable {
    /**
     * id is read with !!, so a null in the first slot throws a NullPointerException, while the
     * other strings stay nullable. Each product is read only when its flag is non-zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) AncillaryProducts.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) AncillaryProducts.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) SeatProducts.createFromParcel(parcel) else null
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(originCode)
        parcel.writeString(destinationCode)
        parcel.writeString(carrierCode)
        parcel.writeString(flightNumber)
        parcel.writeString(departureTimeLocal)
        parcel.writeString(arrivalTimeLocal)
        parcel.writeString(departureTimeUtc)
        parcel.writeString(arrivalTimeUtc)
        // Each product writes either flag 1 followed by its own data, or flag 0 alone. For
        // example, a flight with only a seat writes 0, 0, 1 and then the seat data, which reads
        // back as null lounge, null meal and a seat.
        if(lounge != null) {
            parcel.writeInt(1)
            lounge.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if(meal != null) {
            parcel.writeInt(1)
            meal.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if(seat != null) {
            parcel.writeInt(1)
            seat.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<AncillaryFlight> {
        override fun createFromParcel(parcel: Parcel): AncillaryFlight {
            return AncillaryFlight(parcel)
        }

        override fun newArray(size: Int): Array<AncillaryFlight?> {
            return arrayOfNulls(size)
        }
    }
}
