/*
 * Parcels an optional list of InitApisTravelerRequestModel entries as a flag. When the list is
 * present, the flag is followed by the size and each entry in order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class InitApisRequestModel(
  val passengers: List<InitApisTravelerRequestModel>?
) :
  Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (passengers != null) {
      parcel.writeInt(1)
      parcel.writeInt(passengers.size)
      passengers.map { it.writeToParcel(parcel, 0) }
    } else parcel.writeInt(0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Creator<InitApisRequestModel> {
      override fun createFromParcel(parcel: Parcel): InitApisRequestModel = InitApisRequestModel(
        if (parcel.readInt() != 0) List(parcel.readInt()) { InitApisTravelerRequestModel.CREATOR.createFromParcel(parcel) }
        else null
      )

      override fun newArray(size: Int): Array<InitApisRequestModel?> = arrayOfNulls(size)
    }
  }
}
