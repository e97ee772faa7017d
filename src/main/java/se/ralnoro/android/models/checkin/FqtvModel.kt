/*
 * Holds a carrier code, program code and fqtvNumber with a list of segment ids, made parcelable by
 * writing the three strings then the list and reading them back in that order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class FqtvModel(
    val carrierCode: String,
    val programCode: String,
    val fqtvNumber: String,
    val segmentIds: List<String>
): Parcelable {
    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carrierCode)
        parcel.writeString(programCode)
        parcel.writeString(fqtvNumber)
        parcel.writeStringList(segmentIds)
    }

    companion object CREATOR: Parcelable.Creator<FqtvModel> {
        override fun createFromParcel(parcel: Parcel): FqtvModel {
            // Each of the four reads is forced with !!, so any null in the parcel throws instead
            // of building a model.
            return FqtvModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<FqtvModel?> {
            return arrayOfNulls(size)
        }

    }


}
