/*
 * Moves a list of check-in travelers through a Parcel. writeToParcel writes the count, then each
 * traveler in list order. createFromParcel reads the count and rebuilds that many travelers in the
 * same order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinModel(
  val travelers: List<InitCheckinTravelerModel>
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(travelers.size)
    travelers.forEach { it.writeToParcel(parcel, 0) }
  }

  companion object CREATOR : Parcelable.Creator<InitCheckinModel> {
    override fun createFromParcel(parcel: Parcel): InitCheckinModel {
      val travelersCount = parcel.readInt()
      // The list is presized to the count that was read. A count of 0 skips the loop and gives an
      // empty list.
      val travelers = ArrayList<InitCheckinTravelerModel>(travelersCount)

      for (i in 0 until travelersCount)
        travelers.add(InitCheckinTravelerModel.CREATOR.createFromParcel(parcel))

      return InitCheckinModel(travelers)
    }

    override fun newArray(size: Int): Array<InitCheckinModel?> {
      return kotlin.arrayOfNulls(size)
    }
  }
}
