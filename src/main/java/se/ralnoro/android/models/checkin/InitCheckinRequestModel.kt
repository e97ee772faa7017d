/*
 * Carries a list of bound requests through a Parcel as an int count followed by each bound's own
 * data. createFromParcel reads the count first and then calls the bound creator once per element,
 * so writer and reader must keep that order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinRequestModel(
  val bounds: List<InitCheckinBoundRequestModel>
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(bounds.size)
    bounds.forEach {
      it.writeToParcel(parcel, 0)
    }
  }

  companion object CREATOR : Parcelable.Creator<InitCheckinRequestModel> {
    override fun createFromParcel(parcel: Parcel): InitCheckinRequestModel {
      val boundsCount = parcel.readInt()
      val bounds = ArrayList<InitCheckinBoundRequestModel>(boundsCount)

      for (i in 0 until boundsCount)
        // Each call consumes one bound's data from the parcel's current position, so elements come
        // back in the order they were written.
        bounds.add(InitCheckinBoundRequestModel.CREATOR.createFromParcel(parcel))

      return InitCheckinRequestModel(bounds)
    }

    override fun newArray(size: Int): Array<InitCheckinRequestModel?> {
      return kotlin.arrayOfNulls(size)
    }
  }

}
