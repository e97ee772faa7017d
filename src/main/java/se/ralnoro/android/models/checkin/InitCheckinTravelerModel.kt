/*
 * Carries a traveler's id, optional full name and two optional, replaceable detail objects through
 * a Parcel. It is the element type that InitCheckinModel writes and reads in sequence.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinTravelerModel(
  val id: Int,
  val fullName: String?,
  var apis: InitCheckinApisModel?,
  var contactInfo: InitCheckinContactInfo?
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(fullName)
    // apis is a var, so it is tested and then reached with a safe call. A 1 or 0 flag tells the
    // reader whether the object's data follows.
    if (apis != null) {
      parcel.writeInt(1)
      apis?.writeToParcel(parcel, 0)
    }
    else
      parcel.writeInt(0)
    if(contactInfo != null) {
      parcel.writeInt(1)
      contactInfo?.writeToParcel(parcel, 0)
    }
    else
      parcel.writeInt(0)
  }


  companion object CREATOR : Parcelable.Creator<InitCheckinTravelerModel> {
    override fun createFromParcel(parcel: Parcel): InitCheckinTravelerModel {
      return InitCheckinTravelerModel(
        parcel.readInt(),
        parcel.readString(),
        if(parcel.readInt() != 0) InitCheckinApisModel.CREATOR.createFromParcel(parcel) else null,
        if(parcel.readInt() != 0) InitCheckinContactInfo.CREATOR.createFromParcel(parcel) else null
      )
    }

    override fun newArray(size: Int): Array<InitCheckinTravelerModel?> {
      return arrayOfNulls(size)
    }
  }


}
