/*
 * Parcels a pair of bounds, a required outbound and an optional inbound, each written through
 * AncillaryBound's own parcel methods.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryConnections(
    val outbound: AncillaryBound,
    val inbound: AncillaryBound?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Outbound is non-null, so it is written first with no flag, and the reader always expects
        // a full AncillaryBound at the start.
        outbound.writeToParcel(parcel, 0)
        // Inbound gets a 1 or 0 presence flag, so a missing inbound writes only 0 after the
        // outbound.
        if (inbound != null) {
            parcel.writeInt(1)
            inbound.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AncillaryConnections> {
            override fun newArray(size: Int): Array<AncillaryConnections?> = arrayOfNulls(size)

            // Reads the outbound first, then the flag that decides whether an inbound follows.
            override fun createFromParcel(source: Parcel): AncillaryConnections = AncillaryConnections(
                outbound = AncillaryBound.CREATOR.createFromParcel(source),
                inbound = if (source.readInt() != 0) AncillaryBound.CREATOR.createFromParcel(source) else null
            )
        }
    }
}
