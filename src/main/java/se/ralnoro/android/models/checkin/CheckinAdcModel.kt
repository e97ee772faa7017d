/*
 * Moves a list of travelers through a Parcel as a count followed by each traveler, written by its
 * own writeToParcel.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinAdcModel(val travelers: List<AdcTravelerModel>) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(travelers.size)
        travelers.forEach { it.writeToParcel(parcel, 0) }
    }

    class Creator : Parcelable.Creator<CheckinAdcModel> {
        override fun createFromParcel(parcel: Parcel): CheckinAdcModel {
            // The count is read first and the lambda runs that many times, so an empty list is
            // stored as just 0 and reads back as empty.
            val adcTravelersCount = parcel.readInt()
            val adcTravelers = MutableList<AdcTravelerModel>(adcTravelersCount) {AdcTravelerModel.CREATOR.createFromParcel(parcel)}
            return CheckinAdcModel(adcTravelers)
        }

        override fun newArray(size: Int): Array<CheckinAdcModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckinAdcModel> = Creator()
    }
}
