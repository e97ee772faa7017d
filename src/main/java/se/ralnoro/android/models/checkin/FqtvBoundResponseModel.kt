/*
 * Carries one bound from a response, with an id, optional endpoints and UTC times, a type and its
 * segments, and makes it parcelable. writeToParcel emits the six strings in field order, then the
 * segment count, then each segment via its own writeToParcel. createFromParcel reads the same
 * sequence back, so the two methods must change together.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class FqtvBoundResponseModel(
    val id: String,
    val destination: String?,
    val origin: String?,
    val departureUtc: String?,
    val arrivalUtc: String?,
    val type: String,
    val segments: List<FqtvSegmentResponseModel>
): Parcelable {
    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(destination)
        parcel.writeString(origin)
        parcel.writeString(departureUtc)
        parcel.writeString(arrivalUtc)
        parcel.writeString(type)
        // The count precedes the segments so the reader knows how many to rebuild; for two
        // segments it writes 2, then both segments.
        parcel.writeInt(segments.size)
        segments.map {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR: Parcelable.Creator<FqtvBoundResponseModel> {
        override fun createFromParcel(parcel: Parcel): FqtvBoundResponseModel {
            val segments = mutableListOf<FqtvSegmentResponseModel>()
            // Only id and type are forced non-null; the four optional strings may come back null.
            val id = parcel.readString()!!
            val destination = parcel.readString()
            val origin = parcel.readString()
            val departureUtc = parcel.readString()
            val arrivalUtc = parcel.readString()
            val type = parcel.readString()!!
            val segmentCount = parcel.readInt()
            for (i in 0 until segmentCount) {
                segments.add(FqtvSegmentResponseModel.CREATOR.createFromParcel(parcel))
            }
            return FqtvBoundResponseModel(
                id,
                destination,
                origin,
                departureUtc,
                arrivalUtc,
                type,
                segments
            )
        }

        override fun newArray(size: Int): Array<FqtvBoundResponseModel?> {
            return arrayOfNulls(size)
        }

    }
}
