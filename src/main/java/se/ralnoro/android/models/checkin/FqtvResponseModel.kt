/*
 * Writes one frequent-flyer membership to a Parcel as three strings, a segment count and then each
 * segment inline. FqtvPassengerResponseModel nests these records and calls writeToParcel and
 * CREATOR directly.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class FqtvResponseModel(
    val carrierCode: String,
    val programCode: String,
    val fqtvNumber: String,
    val segments: List<FqtvSegmentResponseModel>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carrierCode)
        parcel.writeString(programCode)
        parcel.writeString(fqtvNumber)
        // Unlike the passenger's fqtvs list, segments has no presence flag because the list is
        // non-null. An empty list is written as count 0 and read back as an empty ArrayList.
        parcel.writeInt(segments.count())
        segments.forEach { segment -> segment.writeToParcel(parcel, 0) }
    }

    class Creator : Parcelable.Creator<FqtvResponseModel> {
        override fun createFromParcel(parcel: Parcel) = FqtvResponseModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let { count ->
                ArrayList<FqtvSegmentResponseModel>(count).apply {
                    (0 until count).forEach { _ -> this.add(FqtvSegmentResponseModel.CREATOR.createFromParcel(parcel)) }
                }
            }
        )

        override fun newArray(size: Int): Array<FqtvResponseModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FqtvResponseModel> = Creator()
    }
}
