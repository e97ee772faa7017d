/*
 * Holds a traveler's id, names and optional details, exposes id and names through
 * CheckinTravelerModel, and moves itself through a Parcel. Fields are written in a fixed order,
 * and createFromParcel reads them back in that same order. An infant is itself an
 * InitCheckinTraveler, so parceling recurses once per nested traveler.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class InitCheckinTraveler(
  @get:JvmName("id") val id: Int,
  @get:JvmName("firstName") val firstName: String,
  @get:JvmName("lastName") val lastName: String,
  val fullName: String,
  val apis: InitCheckinApisModel?,
  val contactInformation: InitCheckinContactInfo?,
  val infantPassenger: InitCheckinTraveler?
): Parcelable, CheckinTravelerModel {
    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): Int = id
    override fun getFirstName(): String = firstName
    override fun getLastName(): String = lastName

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(firstName)
    parcel.writeString(lastName)
    parcel.writeString(fullName)
    // An int flag precedes each nullable field: 1 means the object's data follows, and 0 means
    // nothing follows and the reader yields null.
    if(apis != null) {
      parcel.writeInt(1)
      apis.writeToParcel(parcel, 0)
    } else parcel.writeInt(0)
    if(contactInformation != null) {
      parcel.writeInt(1)
      contactInformation.writeToParcel(parcel, 0)
    } else parcel.writeInt(0)
    if(infantPassenger != null) {
      parcel.writeInt(1)
      infantPassenger.writeToParcel(parcel, 0)
    } else parcel.writeInt(0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<InitCheckinTraveler> {
    override fun createFromParcel(parcel: Parcel): InitCheckinTraveler {
      // Arguments are evaluated left to right, so the reads mirror the writes in writeToParcel.
      // For example, flags 1, 0, 0 give apis set and contact and infant null.
      return InitCheckinTraveler(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() != 0) InitCheckinApisModel.CREATOR.createFromParcel(parcel) else null,
        if(parcel.readInt() != 0) InitCheckinContactInfo.CREATOR.createFromParcel(parcel) else null,
        if(parcel.readInt() != 0 ) InitCheckinTraveler.CREATOR.createFromParcel(parcel) else null)
    }

    override fun newArray(size: Int): Array<InitCheckinTraveler?> {
      return kotlin.arrayOfNulls(size)
    }

  }
}
