/*
 * Parcels a required list of TravelerNameModel entries as its size followed by each entry. Because
 * the list can't be null, there is no presence flag, unlike the sibling models.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class GroupCheckinRequestModel(
  val passengers: List<TravelerNameModel>
) :
  Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(passengers.size)
    passengers.map { it.writeToParcel(parcel, 0) }
  }

  companion object {
    @JvmField
    val CREATOR = object : Creator<GroupCheckinRequestModel> {
      override fun createFromParcel(parcel: Parcel): GroupCheckinRequestModel {
        return GroupCheckinRequestModel(
          List(parcel.readInt()) { TravelerNameModel.CREATOR.createFromParcel(parcel) }
        )
      }

      override fun newArray(size: Int): Array<GroupCheckinRequestModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
