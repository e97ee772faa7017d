/*
 * Holds one passenger's seat product, with its code, name, optional price and seat number, and
 * makes it Parcelable. writeToParcel and the CREATOR must keep the same field order, because
 * values are matched only by position. A null price is sent as a flag only.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class SeatProduct (
        val passengerId:String?,
        val productCode:String?,
        val productName:String?,
        val price:Double?,
        var seatNumber:String?
                        )
    : Parcelable
{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(passengerId)
        dest.writeString(productCode)
        dest.writeString(productName)
        // 1 marks a present price, 0 a missing one
        if (price != null) {
            dest.writeInt(1)
            dest.writeDouble(price)
        }
        else {
            dest.writeInt(0)
        }
        dest.writeString(seatNumber)
    }

    companion object CREATOR : Parcelable.Creator<SeatProduct> {
        override fun createFromParcel(parcel: Parcel): SeatProduct {
            // The flag is read before the double. A written price of 12.5 comes back as 12.5,
            // while a 0 flag gives null and no double is read.
            return SeatProduct(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                               if (parcel.readInt() != 0) { parcel.readDouble() } else null,
                               parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SeatProduct?> {
            return arrayOfNulls(size)
        }
    }

}
