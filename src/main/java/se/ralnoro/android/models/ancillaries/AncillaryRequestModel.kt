/*
 * Parcels an offer id together with an optional list of product requests. offerId is written as a
 * plain string. products is written as a presence flag, a count, and then each
 * AncillaryProductRequestModel via its own writeToParcel. createFromParcel reads these back in the
 * same order.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryRequestModel (

        /**
         * Id of the offer.
         */
        var offerId: String,

        /**
         * Requested products.
         */

        var products: List<AncillaryProductRequestModel>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(offerId)

        // A null list writes only 0, while an empty list writes 1 and then a size of 0, so the two
        // survive the round trip as different values.
        if (products != null) {
            parcel.writeInt(1) // not null
            parcel.writeInt(products!!.size)
            for (i in products!!) {
                i.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0) // null
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AncillaryRequestModel> = object : Parcelable.Creator<AncillaryRequestModel> {
            override fun createFromParcel(parcel: Parcel) : AncillaryRequestModel {
                val offerId = parcel.readString()
                val products: ArrayList<AncillaryProductRequestModel>? =
                        if (parcel.readInt() != 0) {
                            var i = parcel.readInt()
                            val products = ArrayList<AncillaryProductRequestModel>(i)
                            // The post-decrement loop runs once per counted element; a count of 3
                            // reads three request models.
                            while ((i--) != 0) {
                                products.add(AncillaryProductRequestModel.CREATOR.createFromParcel(parcel))
                            }
                            products
                        } else {
                            null
                        }
                // offerId is a non-null String in the constructor, so the string read first is
                // asserted non-null, matching what writeToParcel always writes.
                return AncillaryRequestModel(
                        offerId!!,
                        products
                )
            }

            override fun newArray(size: Int): Array<AncillaryRequestModel?> = arrayOfNulls(size)
        }
    }
}
