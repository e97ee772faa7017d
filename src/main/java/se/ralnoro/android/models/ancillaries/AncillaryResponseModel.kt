/*
 * Parcels a list of passengers followed by connection data. Neither field is nullable, so no
 * presence flags are written. The passenger count comes first, then each passenger writes itself,
 * then the connections object. createFromParcel reads the count, rebuilds that many passengers
 * through AncillaryPassenger.CREATOR, and then reads the connections.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryResponseModel (

        /**
         * Passenger information
         */
        val passengers : List<AncillaryPassenger>,
        /**
         * Connection information
         */
        val connections : AncillaryConnections
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(passengers.size)
        passengers.forEach { it.writeToParcel(this, 0) }
        connections.writeToParcel(this, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AncillaryResponseModel> = object : Parcelable.Creator<AncillaryResponseModel> {
            override fun createFromParcel(source: Parcel): AncillaryResponseModel {

                source.let {
                    val passengers: MutableList<AncillaryPassenger> = mutableListOf()
                    // The count written first decides how many passenger records to read; a count
                    // of 0 yields an empty list.
                    val passengerSize = it.readInt()

                    (0 until passengerSize).forEach { _ ->
                        passengers.add(AncillaryPassenger.CREATOR.createFromParcel(it))
                    }

                    // Connections are read only after every passenger, matching the write order.
                    val conditions = AncillaryConnections.CREATOR.createFromParcel(it)

                    return AncillaryResponseModel(passengers, conditions)
                }
            }

            override fun newArray(size: Int): Array<AncillaryResponseModel?> = arrayOfNulls(size)
        }
    }
}
