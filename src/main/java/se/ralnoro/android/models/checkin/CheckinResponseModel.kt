/*
 * Parcels a check-in response as lastName, then pnr, then the bound count and each bound; CREATOR
 * reads them back in this order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinResponseModel(val lastName: String, val pnr: String, val bounds: List<CheckinBound>) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(lastName)
		parcel.writeString(pnr)
		parcel.writeInt(bounds.size)
		bounds.forEach { it.writeToParcel(parcel, 0) }
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CheckinResponseModel> = object : Parcelable.Creator<CheckinResponseModel> {
			// The !! on each string read matches the non-null constructor types, so a null string
			// in the parcel throws instead of building the object.
			override fun createFromParcel(parcel: Parcel) = CheckinResponseModel(
					parcel.readString()!!,
					parcel.readString()!!,
					(1..parcel.readInt()).map { CheckinBound.CREATOR.createFromParcel(parcel) }.toList()
			)

			override fun newArray(size: Int): Array<CheckinResponseModel?> = arrayOfNulls(size)
		}
	}
}
