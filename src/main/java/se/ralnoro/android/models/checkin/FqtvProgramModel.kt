/*
 * Writes a frequent-flyer program as three strings to a Parcel and rebuilds it. The Creator reads
 * them in the order they are written: carrierCode, programCode, programName.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class FqtvProgramModel(val carrierCode: String, val programCode: String, val programName: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carrierCode)
        parcel.writeString(programCode)
        parcel.writeString(programName)
    }

    class Creator : Parcelable.Creator<FqtvProgramModel> {
        /**
         * Each read uses !!, so a parcel holding null in any of the three slots throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = FqtvProgramModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<FqtvProgramModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FqtvProgramModel> = Creator()
    }
}
