/*
 * Carries a confirmed check-in's booking reference, last name, bounds and boarding-pass flag
 * across an Android Parcel, passing each bound to CheckinConfirmationBoundModel's own parcel code.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinConfirmationModel(
        val pnr: String,
        val lastName: String,
        val bounds: List<CheckinConfirmationBoundModel>,
        val boardingPassAvailable: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pnr)
        dest.writeString(lastName)
        // Bounds are non-null, so only a count comes before them, with no presence flag.
        dest.writeInt(bounds.size)
        for (bound in bounds) {
            bound.writeToParcel(dest, 0)
        }
        dest.writeInt(if (boardingPassAvailable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CheckinConfirmationModel> {
        override fun createFromParcel(parcel: Parcel): CheckinConfirmationModel {
            val pnr = parcel.readString()
            val lastName = parcel.readString()
            // Arguments are evaluated left to right, so every bound is read before the
            // boarding-pass int, matching the write order; the list size comes from the count read
            // first.
            return CheckinConfirmationModel(
                    pnr,
                    lastName,
                    MutableList(parcel.readInt()) { i -> CheckinConfirmationBoundModel.createFromParcel(parcel) },
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CheckinConfirmationModel?> {
            return arrayOfNulls(size)
        }
    }

}
