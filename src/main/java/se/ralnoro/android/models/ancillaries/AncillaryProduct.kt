package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

/**
 *  Products describe the Ancillaries that are available or assigned.
 */

data class AncillaryProduct(

        /**
         * Passenger id that is associated with this product.
         */

        var passengerId: String,

        /**
         * A product code that will map one to one to a product.
         */

        var productCode: String,

        /**
         * Product name that can be displayed to customer.
         */

        var productName: String?,

        /**
         * The price of the product.
         */

        var price: Float?,

        /**
         * A URL to an image that represents the product.
         */

        var imageUrl: String?,

        /**
         * Whether the product is already included in the ticket price rather than
         * being an extra purchase option.
         */

        var included: Boolean) : Parcelable {

    /**
     * Fields are written in the same order that CREATOR.createFromParcel reads them back. Changing
     * the order on only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(passengerId)
        writeString(productCode)
        writeString(productName)
        // Parcel has no nullable float, so an int marker comes first: 1 means a float follows, 0
        // means null. The reader treats any nonzero marker as present.
        if (price != null) {
            writeInt(1) // not null
            writeFloat(price!!)
        } else {
            writeInt(0) // null
        }
        writeString(imageUrl)
        // Stored as an int; any nonzero value reads back as true.
        writeInt(if(included) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AncillaryProduct> = object : Parcelable.Creator<AncillaryProduct> {
            // passengerId and productCode are non-null, so the !! throws NullPointerException if
            // the parcel holds null in either slot.
            override fun createFromParcel(source: Parcel): AncillaryProduct = AncillaryProduct(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    if (source.readInt() != 0) source.readFloat() else null,
                    source.readString(),
                    source.readInt() != 0
            )
            override fun newArray(size: Int): Array<AncillaryProduct?> = arrayOfNulls(size)
        }
    }
}
