/*
 * Parcels two optional lists, bounds first and then travelers. Each list is written as a presence
 * flag, then its size and its elements. CREATOR reads the same sequence, so the two lists must
 * stay in this order on both sides.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class GetFqtvModel(
  val bounds: List<FqtvBoundModel>?,
  val travelers: List<FqtvTravelerModel>?
) :
  Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (bounds != null) {
      parcel.writeInt(1)
      parcel.writeInt(bounds.size)
      bounds.map { it.writeToParcel(parcel, 0) }
    } else parcel.writeInt(0)
    // The travelers section starts right after the last bound. With bounds null and two travelers,
    // the parcel holds 0, 1, 2 and then the two travelers.
    if (travelers != null) {
      parcel.writeInt(1)
      parcel.writeInt(travelers.size)
      travelers.map { it.writeToParcel(parcel, 0) }
    } else parcel.writeInt(0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Creator<GetFqtvModel> {
      override fun createFromParcel(parcel: Parcel): GetFqtvModel = GetFqtvModel(
        if (parcel.readInt() != 0) List(parcel.readInt()) { FqtvBoundModel.CREATOR.createFromParcel(parcel) }
        else null,
        if (parcel.readInt() != 0) List(parcel.readInt()) { FqtvTravelerModel.CREATOR.createFromParcel(parcel) }
        else null
      )

      override fun newArray(size: Int): Array<GetFqtvModel?> = arrayOfNulls(size)
    }
  }
}
