/*
 * Parcels a traveler with optional checked-in legs and an optional infant that is itself a
 * CheckinTraveler, so the format nests; CREATOR must read the fields in the order writeToParcel
 * writes them.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinTraveler(
		val id: Int,
		val apisRegistered: Boolean,
		val apisRequired: Boolean,
		val fullName: String,
		val firstName: String,
		val lastName: String,
		val checkedInLegs: List<CheckinLegs>?,
		val infant: CheckinTraveler?,
		val boardingPassAvailable: Boolean) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeInt(if (apisRegistered) 1 else 0)
		parcel.writeInt(if (apisRequired) 1 else 0)
		parcel.writeString(fullName)
		parcel.writeString(firstName)
		parcel.writeString(lastName)
		// The 1 or 0 flag tells the reader whether a count and the legs follow, which keeps null
		// distinct from an empty list.
		if (checkedInLegs != null) {
			parcel.writeInt(1)
			parcel.writeInt(checkedInLegs!!.size)
			checkedInLegs!!.forEach { it.writeToParcel(parcel, 0) }
		} else {
			parcel.writeInt(0)
		}
		// The infant is written inline by this same method, so all of its fields, its own infant
		// flag included, sit before this traveler's boardingPassAvailable.
		if (infant != null) {
			parcel.writeInt(1)
			infant!!.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeInt(if (boardingPassAvailable) 1 else 0)
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CheckinTraveler> = object : Parcelable.Creator<CheckinTraveler> {
			override fun createFromParcel(parcel: Parcel): CheckinTraveler = CheckinTraveler(
					parcel.readInt(),
					parcel.readInt() != 0,
					parcel.readInt() != 0,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					if (parcel.readInt() != 0) {
						(1..parcel.readInt())
								.map { CheckinLegs.CREATOR.createFromParcel(parcel) }
								.toList()
					} else null,
					if (parcel.readInt() != 0) {
						// Calls this same creator recursively for the infant, and the nesting ends
						// where an infant flag of 0 is read.
						createFromParcel(parcel)
					} else null,
					parcel.readInt() != 0
			)

			override fun newArray(size: Int): Array<CheckinTraveler?> = arrayOfNulls(size)
		}
	}
}
