/*
 * Carries a traveler's id, names and optional list of FqtvModel entries through an Android Parcel.
 * writeToParcel writes the three strings and then the list, and CREATOR reads them back in that
 * same order, so both sides must change together.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class FqtvTravelerModel(
  val id: String,
  val firstName: String,
  val lastName: String,
  val fqtvs: List<FqtvModel>?
) :
  Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(firstName)
    parcel.writeString(lastName)
    // A null list is written as the single int 0, while a list of two entries becomes 1, 2 and
    // then both entries in sequence.
    if (fqtvs != null) {
      parcel.writeInt(1)
      parcel.writeInt(fqtvs.size)
      fqtvs.map { it.writeToParcel(parcel, 0) }
    } else parcel.writeInt(0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Creator<FqtvTravelerModel> {
      override fun createFromParcel(parcel: Parcel): FqtvTravelerModel = FqtvTravelerModel(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) List(parcel.readInt()) { FqtvModel.CREATOR.createFromParcel(parcel) }
        else null
      )

      override fun newArray(size: Int): Array<FqtvTravelerModel?> = arrayOfNulls(size)
    }
  }
}
