/*
 * Holds an offer's description, product code, subtitle and upgradability, and parcels them as
 * three nullable strings followed by an int.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryOfferInformation (
    val description: String?,
    val productCode: String?,
    val subtitle: String?,
    val isUpgradable: Boolean,
) : Parcelable {
    /**
     * Reads fields in write order. The Boolean comes back true for any non-zero int, which matches
     * the 1 or 0 that writeToParcel stores.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(productCode)
        parcel.writeString(subtitle)
        parcel.writeInt( if (isUpgradable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AncillaryOfferInformation> {
        override fun createFromParcel(parcel: Parcel): AncillaryOfferInformation {
            return AncillaryOfferInformation(parcel)
        }

        override fun newArray(size: Int): Array<AncillaryOfferInformation?> {
            return arrayOfNulls(size)
        }
    }
}
