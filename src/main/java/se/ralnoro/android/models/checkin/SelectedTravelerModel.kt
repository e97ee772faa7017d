package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class SelectedTravelerModel(override val id: Int,
                                 override val firstName: String,
                                 override val lastName: String,
                                 val isInfant: Boolean) : Parcelable, CheckinTravelerModel {

    override fun describeContents() = 0

    /**
     * The order is id, first name, last name, then isInfant as 1 or 0. createFromParcel reads them
     * in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeInt(if (isInfant) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SelectedTravelerModel> = object : Parcelable.Creator<SelectedTravelerModel> {
            override fun createFromParcel(source: Parcel): SelectedTravelerModel = SelectedTravelerModel(source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0)

            override fun newArray(size: Int): Array<SelectedTravelerModel?> = arrayOfNulls(size)
        }
    }
}
