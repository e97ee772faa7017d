/*
 * Writes a check-in state into an Android Parcel and rebuilds it field by field; writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, because the parcel stores no
 * field names.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinModel(val message: String?,
                        val travelers: List<OpenForCheckinTravelerModel>,
                        val bounds: List<OpenForCheckinBoundModel>,
                        var selectedTravelers: MutableList<SelectedTravelerModel>?,
                        var allBoundIds: MutableList<String>?,
                        var sessionId: String,
                        var boardingPassAvailable: Boolean) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(message)
		parcel.writeInt(travelers.size)
		travelers.forEach { it.writeToParcel(parcel, 0) }
		parcel.writeInt(bounds.size)
		bounds.forEach { it.writeToParcel(parcel, 0) }
		// A 1 or 0 presence flag comes first, so the reader can tell a null list from an empty one
		// before it reads any count.
		if (selectedTravelers != null) {
			parcel.writeInt(1)
			val nnSelectedTravelers = selectedTravelers!!
			parcel.writeInt(nnSelectedTravelers.size)
			nnSelectedTravelers.forEach { it.writeToParcel(parcel, 0) }
		} else {
			parcel.writeInt(0)
		}
		// No flag is needed here, because writeStringList records a null list itself and
		// createStringArrayList returns null for it.
		parcel.writeStringList(allBoundIds)
		parcel.writeString(sessionId)
		parcel.writeInt(if (boardingPassAvailable) 1 else 0)
	}

	override fun describeContents(): Int = 0
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CheckinModel> = object : Parcelable.Creator<CheckinModel> {
			// Each list comes back as a count and then that many items: a count of 2 maps 1..2 to
			// two reads, and a count of 0 gives the empty range 1..0 and no reads.
			override fun createFromParcel(parcel: Parcel) = CheckinModel(
					parcel.readString(),
					(1..parcel.readInt()).map { OpenForCheckinTravelerModel.CREATOR.createFromParcel(parcel) }.toList(),
					(1..parcel.readInt()).map { OpenForCheckinBoundModel.CREATOR.createFromParcel(parcel) }.toList(),
					if (parcel.readInt() != 0) {
						(1..parcel.readInt()).map { SelectedTravelerModel.CREATOR.createFromParcel(parcel) }.toMutableList()
					} else null,
					parcel.createStringArrayList(),
					parcel.readString()!!,
					parcel.readInt() != 0)

			override fun newArray(size: Int): Array<CheckinModel?> = arrayOfNulls(size)
		}
	}
}
