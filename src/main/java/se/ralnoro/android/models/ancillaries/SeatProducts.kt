/*
 * Groups the available ancillary products with the seat products already assigned, and writes both
 * to a Parcel as counted lists. createFromParcel reads the same layout back: a count and that many
 * available items, then a presence flag and, when it is set, a count and the assigned items.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class SeatProducts (var available: MutableList<AncillaryProduct> = ArrayList(), var assigned : MutableList<SeatProduct>?) :  Parcelable {

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Each element is written by its own writeToParcel with flags 0, so each element's layout must
     * match what its CREATOR reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(available.size)
        for (ancillaryProduct in available) {
            ancillaryProduct.writeToParcel(dest,0)
        }
        // 1 marks a present assigned list, 0 a null one
        if(assigned != null) {
            dest.writeInt(1)
            dest.writeInt(assigned!!.size)
            for (seatProduct in assigned!!) {
                seatProduct.writeToParcel(dest,0)
            }
        }
        else {
            dest.writeInt(0)
        }
    }


    companion object CREATOR : Parcelable.Creator<SeatProducts> {

        override fun createFromParcel(src: Parcel): SeatProducts {
            var counter = src.readInt()
            val available = ArrayList<AncillaryProduct>(counter)
            // Reads exactly the written count. A count of 3 reads three AncillaryProduct records
            // and leaves the Parcel at the assigned flag. A count of 0 gives an empty list.
            while(counter != 0) {
                available.add(AncillaryProduct.CREATOR.createFromParcel(src))
                counter--
            }

            val assigned : MutableList<SeatProduct>?
            if(src.readInt() != 0) {
                var counterTwo = src.readInt()
                assigned = ArrayList<SeatProduct>(counterTwo)
                while(counterTwo != 0) {
                    assigned.add(SeatProduct.createFromParcel(src))
                    counterTwo--
                }
            } else {
                assigned = null
            }

            return SeatProducts(available,assigned)
        }

        override fun newArray(size: Int): Array<SeatProducts?> {
            return arrayOfNulls(size)
        }
    }
}
