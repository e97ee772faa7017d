/*
 * Mutable record of an ancillary type name, a count and a Float price, parcelled as a string, an
 * int and a float in that order.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryPriceModel(var ancillaryTypeName: String?, var amount: Int, var price: Float) : Parcelable {

    /**
     * Reads in the order writeToParcel writes. A null type name survives the round trip, while
     * amount and price have no null case.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readFloat(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ancillaryTypeName)
        parcel.writeInt(amount)
        parcel.writeFloat(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AncillaryPriceModel> {
        override fun createFromParcel(parcel: Parcel): AncillaryPriceModel {
            return AncillaryPriceModel(parcel)
        }

        override fun newArray(size: Int): Array<AncillaryPriceModel?> {
            return arrayOfNulls(size)
        }
    }
}
