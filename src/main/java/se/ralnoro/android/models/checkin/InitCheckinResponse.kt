/*
 * Carries a list of InitCheckinBound values through a Parcel as an int count followed by each
 * bound's data. It is rebuilt by reading the count and calling the bound creator that many times.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinResponse(
  val bounds: List<InitCheckinBound>
): Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(bounds.size)
    bounds.forEach {
      it.writeToParcel(parcel, 0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<InitCheckinResponse> {
    override fun createFromParcel(parcel: Parcel): InitCheckinResponse {
      // A count of 3 makes the loop read three bounds back to back. Any difference between the
      // written and read layout would misalign every later read.
      val boundsCount = parcel.readInt()
      val bounds = ArrayList<InitCheckinBound>(boundsCount)

      for (i in 0 until boundsCount)
        bounds.add(InitCheckinBound.CREATOR.createFromParcel(parcel))

      return InitCheckinResponse(bounds)
    }

    override fun newArray(size: Int): Array<InitCheckinResponse?> {
      return kotlin.arrayOfNulls(size)
    }
  }

}
