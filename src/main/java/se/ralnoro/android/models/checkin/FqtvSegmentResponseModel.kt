/*
 * Writes one flight segment to a Parcel as six strings in declaration order and rebuilds it
 * through CREATOR, which FqtvResponseModel uses for each nested segment. The fields are var, so a
 * segment can be edited after it is created.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class FqtvSegmentResponseModel(
    var id: String,
    var departureUtc: String?,
    var arrivalUtc: String?,
    var origin: String?,
    var destination: String?,
    var flightNo: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(departureUtc)
        parcel.writeString(arrivalUtc)
        parcel.writeString(origin)
        parcel.writeString(destination)
        parcel.writeString(flightNo)
    }

    class Creator : Parcelable.Creator<FqtvSegmentResponseModel> {
        /**
         * Only id is forced non-null with !!. The times, airports and flight number keep any null
         * that was written, so a missing departureUtc survives the round trip.
         */
        override fun createFromParcel(parcel: Parcel) = FqtvSegmentResponseModel(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<FqtvSegmentResponseModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FqtvSegmentResponseModel> = Creator()
    }
}
