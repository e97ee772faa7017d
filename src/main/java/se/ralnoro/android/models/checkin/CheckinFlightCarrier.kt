/*
 * Pairs a flight number with its operating carrier and writes both to a Parcel as strings, flight
 * number first. The Creator reads them back in the same order to rebuild the object.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

/**
 * A class that represents the basic information about a flight carrier.
 */
data class CheckinFlightCarrier(val flightNumber: String,
                                val operatingCarrier: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flightNumber)
        parcel.writeString(operatingCarrier)
    }

    class Creator : Parcelable.Creator<CheckinFlightCarrier> {
        override fun createFromParcel(`in`: Parcel): CheckinFlightCarrier {
            return CheckinFlightCarrier(
                    `in`.readString()!!,
                    `in`.readString()!!)
        }

        override fun newArray(size: Int): Array<CheckinFlightCarrier?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckinFlightCarrier> = Creator()
    }
}
