/*
 * Carries the available and assigned product lists, offer information and a unit count across an
 * Android Parcel. writeToParcel writes each nullable field as an int flag (1 present, 0 null)
 * followed by its payload, and lists add their size before each AncillaryProduct writes itself.
 * CREATOR.createFromParcel reads the same fields in the same order, so any change to one method
 * must be mirrored in the other or later fields will be read from the wrong bytes.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryProducts(
        /**
         * Products available for this offer.
         */

        var available: List<AncillaryProduct>?,
        /**
         * Products assigned.
         */

        var assigned: List<AncillaryProduct>?,
        /**
         * Information about the offer.
         */

        var offerInformation: AncillaryOfferInformation?,

        var availableUnits: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // A list is written as flag, size, then its elements; two available products give 1, 2,
        // then both product records. A null list writes only 0, while an empty list writes 1 and
        // 0, so the two stay distinct.
        if (available != null) {
            parcel.writeInt(1) // not null
            parcel.writeInt(available!!.size)
            for (i in available!!) {
                i.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0) // null
        }
        if (assigned != null) {
            parcel.writeInt(1) // not null
            parcel.writeInt(assigned!!.size)
            for (i in assigned!!) {
                (i).writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0) // null
        }
        // Only the flag is written here; the payload comes from AncillaryOfferInformation's own
        // writeToParcel, and reading relies on its CREATOR consuming exactly that layout.
        if (offerInformation != null) {
            parcel.writeInt(1)
            offerInformation!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (availableUnits != null) {
            parcel.writeInt(1) // not null
            parcel.writeInt(availableUnits!!)
        } else {
            parcel.writeInt(0) // null
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AncillaryProducts> = object : Parcelable.Creator<AncillaryProducts> {
            override fun createFromParcel(parcel: Parcel) : AncillaryProducts {
                val available: ArrayList<AncillaryProduct>? =
                        if (parcel.readInt() != 0) {
                            // The size read after the flag sets the loop count. The post-decrement
                            // test with i = 2 runs the body for 2 and 1, then stops at 0.
                            var i = parcel.readInt()
                            val available = ArrayList<AncillaryProduct>(i)
                            while ((i--) != 0) {
                                available.add(AncillaryProduct.CREATOR.createFromParcel(parcel))
                            }
                            available
                        } else {
                            null
                        }
                val assigned: ArrayList<AncillaryProduct>? =
                        if (parcel.readInt() != 0) {
                            var i = parcel.readInt()
                            val assigned = ArrayList<AncillaryProduct>(i)
                            while ((i--) != 0) {
                                assigned.add(AncillaryProduct.CREATOR.createFromParcel(parcel))
                            }
                            assigned
                        } else {
                            null
                        }
                // The offer information is read third because it was written after both lists.
                val offerInformation: AncillaryOfferInformation? =
                        if (parcel.readInt() != 0) {
                            AncillaryOfferInformation.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        }

                // The unit count is read last because it is written last. A 0 flag yields null
                // rather than a count of zero.
                val availableUnits: Int? =
                        if (parcel.readInt() != 0) {
                            parcel.readInt()
                        } else {
                            null
                        }
                // Restored lists are always ArrayList instances, whatever List type the fields
                // held before writing.
                return AncillaryProducts(available, assigned, offerInformation, availableUnits)
            }

            override fun newArray(size: Int): Array<AncillaryProducts?> = arrayOfNulls(size)
        }
    }
}
