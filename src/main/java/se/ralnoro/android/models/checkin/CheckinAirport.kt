/*
 * Carries one airport endpoint of a check-in flight (code, names, date and carrier) between
 * Android components as a Parcelable. writeToParcel writes the three strings and then lets the
 * date and carrier write themselves, and CREATOR reads them back in exactly that order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinAirport(
    val airportCode: String,
    val airportName: String,
    val cityName: String,
    val date: CheckinDate,
    val carrier: CheckinFlightCarrier
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckinAirport> {
            override fun createFromParcel(parcel: Parcel): CheckinAirport {
                // The reads must mirror writeToParcel field for field, because reordering either
                // side shifts every later value in the parcel.
                return CheckinAirport(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    CheckinDate.CREATOR.createFromParcel(parcel),
                    CheckinFlightCarrier.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<CheckinAirport?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(airportCode)
        parcel.writeString(airportName)
        parcel.writeString(cityName)
        date.writeToParcel(parcel, 0)
        carrier.writeToParcel(parcel, 0)
    }
}
