/*
 * Parcels a list of bound requests as its size followed by each item's own writeToParcel output;
 * CREATOR reads the size and then calls the item creator that many times.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinRequestModel(val bounds: List<CheckinBoundRequestModel>) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(bounds.size)
		bounds.forEach { it.writeToParcel(parcel, 0) }
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CheckinRequestModel> = object : Parcelable.Creator<CheckinRequestModel> {
			override fun createFromParcel(parcel: Parcel) = CheckinRequestModel(
					(1..parcel.readInt()).map { CheckinBoundRequestModel.CREATOR.createFromParcel(parcel) }.toList()
			)

			override fun newArray(size: Int): Array<CheckinRequestModel?> = arrayOfNulls(size)
		}
	}
}
