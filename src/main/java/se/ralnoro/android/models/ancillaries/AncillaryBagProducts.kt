/*
 * Parcels a grouping of available and assigned bag products, plus optional offer information, by
 * passing each element to its own writeToParcel and CREATOR. Each nullable member is preceded by a
 * presence flag, and each list also by its size. The reader must therefore consume flags, sizes
 * and elements in the same sequence as the writer.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class AncillaryBagProducts(
    val available: List<AncillaryBagProduct>?,
    val assigned: List<AncillaryBagProduct>?,
    val offerInformation: AncillaryOfferInformation?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The layout for each list is 1, then the size, then each product, or just 0 when the list
        // is null. An empty list writes 1 then 0 and reads back as an empty list, not as null.
        if (available != null) {
            parcel.writeInt(1)
            parcel.writeInt(available.size)
            // Elements are written inline without a class name, so the reader must already know
            // they are AncillaryBagProduct.
            available.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (assigned != null) {
            parcel.writeInt(1)
            parcel.writeInt(assigned.size)
            assigned.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        // The offer uses the same flag scheme; its contents come from its own writeToParcel and
        // are read back through its CREATOR.
        if (offerInformation != null) {
            parcel.writeInt(1)
            offerInformation.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AncillaryBagProducts> {
            override fun newArray(size: Int): Array<AncillaryBagProducts?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): AncillaryBagProducts = AncillaryBagProducts(
                available = if (source.readInt() != 0) {
                    val size = source.readInt()
                    // Sizing the ArrayList to the stored count avoids regrowth, and repeat then
                    // reads exactly that many products; for example, a size of 2 reads two.
                    ArrayList<AncillaryBagProduct>(size).apply {
                        repeat(size) {
                            this += AncillaryBagProduct.CREATOR.createFromParcel(source)
                        }
                    }
                } else {
                    null
                },
                assigned = if (source.readInt() != 0) {
                    // Follows the same flag, size and elements sequence as available, and must be
                    // read second to match writeToParcel.
                    val size = source.readInt()
                    ArrayList<AncillaryBagProduct>(size).apply {
                        repeat(size) {
                            this += AncillaryBagProduct.CREATOR.createFromParcel(source)
                        }
                    }
                } else {
                    null
                },
                offerInformation = if (source.readInt() != 0) AncillaryOfferInformation.CREATOR.createFromParcel(source) else null
            )
        }
    }
}
