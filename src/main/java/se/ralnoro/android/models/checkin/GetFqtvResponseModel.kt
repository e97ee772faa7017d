/*
 * Parcels optional passengers and bounds lists, with passengers first. Each list is written as a
 * flag of 1 or 0, and a present list follows with its size and each element written with flags 0.
 * createFromParcel mirrors this: it reads the flag, then the size, then that many elements through
 * each element type's CREATOR.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class GetFqtvResponseModel(
  val passengers: List<FqtvPassengerResponseModel>?,
  val bounds: List<FqtvBoundResponseModel>?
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

    if (bounds != null) {
      parcel.writeInt(1)
      parcel.writeInt(bounds.size)
      bounds.map { it.writeToParcel(parcel, 0) }
    } else parcel.writeInt(0)

  }

  companion object {
    @JvmField
    val CREATOR = object : Creator<GetFqtvResponseModel> {
      override fun createFromParcel(parcel: Parcel): GetFqtvResponseModel = GetFqtvResponseModel(
        if (parcel.readInt() != 0) List(parcel.readInt()) { FqtvPassengerResponseModel.CREATOR.createFromParcel(parcel) }
        else null,
        if (parcel.readInt() != 0) List(parcel.readInt()) { FqtvBoundResponseModel.CREATOR.createFromParcel(parcel) }
        else null
      )

      override fun newArray(size: Int): Array<GetFqtvResponseModel?> = arrayOfNulls(size)
    }
  }
}
