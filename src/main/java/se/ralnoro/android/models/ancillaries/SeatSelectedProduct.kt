/*
 * Records one seat choice that ties a passenger and product code to a connection, flight and seat
 * number, with a float price that defaults to 0, and makes it Parcelable.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class SeatSelectedProduct(
    var connectionId: String?,
    var flightId: String?,
    var passengerId: String?,
    var productCode: String?,
    var seatNumber: String?,
    var price : Float = 0.0F
) : Parcelable
{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(connectionId)
        dest.writeString(flightId)
        dest.writeString(passengerId)
        dest.writeString(productCode)
        dest.writeString(seatNumber)
        // The price is a non-null float, so unlike price in SeatProduct it needs no presence flag,
        // and it is always written last.
        dest.writeFloat(price)
    }

    companion object CREATOR : Parcelable.Creator<SeatSelectedProduct> {
        override fun createFromParcel(parcel: Parcel): SeatSelectedProduct {
            // The arguments are read in write order, five strings and then the float, so each
            // value lands in its matching constructor parameter.
            return SeatSelectedProduct(
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<SeatSelectedProduct?> {
            return arrayOfNulls(size)
        }
    }

}
