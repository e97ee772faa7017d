/*
 * Turns a check-in passenger and their optional frequent-flyer records into an Android Parcel and
 * back. writeToParcel writes four strings, then a presence flag, a count and each
 * FqtvResponseModel inline. The Creator must read the fields in exactly that order. Android's
 * Parcel machinery finds the companion CREATOR by name.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class FqtvPassengerResponseModel(
    val id: String,
    val firstname: String,
    val lastname: String,
    val ticketNumber: String?,
    val fqtvs: List<FqtvResponseModel>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
        parcel.writeString(ticketNumber)

        // A leading 1 marks a present list, 0 a null one
        fqtvs?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.count())
            it.forEach { fqtv -> fqtv.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<FqtvPassengerResponseModel> {
        /**
         * The !! reads throw NullPointerException if id, firstname or lastname were written as
         * null; only ticketNumber may come back null.
         */
        override fun createFromParcel(parcel: Parcel) = FqtvPassengerResponseModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            when (parcel.readInt() != 0) {
                // For example, flag 1 then count 2 reads two nested records, while flag 0 gives
                // null rather than an empty list.
                true -> parcel.readInt().let { count ->
                    ArrayList<FqtvResponseModel>(count).apply {
                        (0 until count).forEach { _ -> this.add(FqtvResponseModel.CREATOR.createFromParcel(parcel)) }
                    }
                }
                false -> null
            }
        )

        override fun newArray(size: Int): Array<FqtvPassengerResponseModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FqtvPassengerResponseModel> = Creator()
    }
}
