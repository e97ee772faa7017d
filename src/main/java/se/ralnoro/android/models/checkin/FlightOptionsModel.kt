/*
 * Makes a list of alternative flights parcelable by writing the list size followed by each flight,
 * which the creator reads back in the same order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class FlightOptionsModel(val flights: List<AlternativeFlight>): Parcelable {
    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(flights.size)
        flights.map { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR: Parcelable.Creator<FlightOptionsModel> {
        override fun createFromParcel(parcel: Parcel): FlightOptionsModel {
            val flightList = mutableListOf<AlternativeFlight>()
            // The size is read once for the range bound; an empty list writes 0 and yields an
            // empty list.
            for (i in 0 until parcel.readInt()) {
                flightList.add(AlternativeFlight.CREATOR.createFromParcel(parcel))
            }
            return FlightOptionsModel(flightList)
        }

        override fun newArray(size: Int): Array<FlightOptionsModel?> {
            return arrayOfNulls(size)
        }

    }

}
