/*
 * Describes a passenger with name, type, an infant flag and an optional frequent flyer program. It
 * parcels the fields in declaration order, and the Parcel constructor must read them back in
 * exactly that order.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable
import se.ralnoro.android.models.booking.InitiatePassengersFrequentFlyerProgramModel

data class AncillaryPassenger(
    val id: String,
    val firstName: String?,
    val lastName: String,
    val type: String,
    val hasInfant: Boolean,
    val frequentFlyerProgram: InitiatePassengersFrequentFlyerProgramModel?
) : Parcelable {
    /**
     * id, lastName and type are read with !!, so a null in any of those slots throws a
     * NullPointerException during unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readParcelable(AncillaryPassenger::class.java.classLoader)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(type)
        parcel.writeInt(if (hasInfant) 1 else 0)
        // writeParcelable records the nested object's class, so readParcelable can rebuild it with
        // this class's loader, or return null when null was written.
        parcel.writeParcelable(frequentFlyerProgram, flags)
    }

    companion object CREATOR : Parcelable.Creator<AncillaryPassenger> {
        override fun createFromParcel(parcel: Parcel): AncillaryPassenger {
            return AncillaryPassenger(parcel)
        }

        override fun newArray(size: Int): Array<AncillaryPassenger?> {
            return arrayOfNulls(size)
        }
    }
}
