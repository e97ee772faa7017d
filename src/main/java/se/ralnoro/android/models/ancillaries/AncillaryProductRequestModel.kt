package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class AncillaryProductRequestModel @JvmOverloads constructor(
        /**
         * An id that is used by client to reference legs (a connection).
         */

        var connectionId: String?,
        /**
         * An id that is used by client to references flights.
         */

        var flightId: String?,
        /**
         * Id of the passenger the product is requested for.
         */

        var passengerId: String?,
        /**
         * String code that maps one to one with an existing product.
         */
        var productCode: String?,

        /**
         * A seat number, e.g. `1A`, `2B`...
         */
        var seatNumber: String? = null

): Parcelable {

    /**
     * All five nullable strings are written in constructor order with no markers, since
     * writeString carries null itself. createFromParcel reads them back by position, so reordering
     * either side silently swaps values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(connectionId)
        writeString(flightId)
        writeString(passengerId)
        writeString(productCode)
        writeString(seatNumber)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AncillaryProductRequestModel> = object : Parcelable.Creator<AncillaryProductRequestModel> {
            override fun createFromParcel(source: Parcel): AncillaryProductRequestModel = AncillaryProductRequestModel(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<AncillaryProductRequestModel?> = arrayOfNulls(size)
        }
    }
}
