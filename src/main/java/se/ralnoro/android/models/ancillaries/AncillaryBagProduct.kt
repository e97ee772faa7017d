/*
 * Flattens a bag product into an Android Parcel and rebuilds it, so the model can be passed
 * between Android components. A Parcel has no field names, so writeToParcel and createFromParcel
 * must handle the fields in exactly the same order and with the same types.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryBagProduct(
    val unitType: String?,
    val maxValuePerUnit: String?,
    val type: String?,
    val passengerId: String?,
    val productCode: String?,
    val productName: String?,
    val price: Float?,
    val included: Boolean,
    val tierAllowance: Boolean,
    val baseAllowance: String?,
    val availableUnits: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unitType)
        parcel.writeString(maxValuePerUnit)
        parcel.writeString(type)
        parcel.writeString(passengerId)
        parcel.writeString(productCode)
        parcel.writeString(productName)
        // A nullable Float has no direct Parcel form, so an int flag comes first: 1 followed by
        // the value, or 0 alone. For example, a null price writes just 0 and no float.
        if (price != null) {
            parcel.writeInt(1)
            parcel.writeFloat(price)
        } else {
            parcel.writeInt(0)
        }
        // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        parcel.writeInt(if (included) 1 else 0)
        parcel.writeInt(if (tierAllowance) 1 else 0)
        parcel.writeString(baseAllowance)
        parcel.writeInt(availableUnits)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AncillaryBagProduct> {
            override fun newArray(size: Int): Array<AncillaryBagProduct?> = arrayOfNulls(size)

            // Reads the values back in the order they were written. The strings may come back
            // null, and the price flag decides whether a float follows.
            override fun createFromParcel(source: Parcel): AncillaryBagProduct = AncillaryBagProduct(
                unitType = source.readString(),
                maxValuePerUnit = source.readString(),
                type = source.readString(),
                passengerId = source.readString(),
                productCode = source.readString(),
                productName = source.readString(),
                price = if (source.readInt() != 0) source.readFloat() else null,
                included = source.readInt() != 0,
                tierAllowance = source.readInt() != 0,
                baseAllowance = source.readString(),
                availableUnits = source.readInt()
            )
        }
    }
}
