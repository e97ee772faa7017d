/*
 * Wraps the list of leg requests to submit, and parcels it as a count followed by each leg in list
 * order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class SubmitAdcRequestModel(val legs: MutableList<AdcLegRequestModel>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(legs.size)
        legs.forEach { legStatus ->
            legStatus.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubmitAdcRequestModel> = object : Parcelable.Creator<SubmitAdcRequestModel> {
            // MutableList(n) runs the lambda n times in index order, so the legs come back in the
            // order they were written.
            override fun createFromParcel(source: Parcel): SubmitAdcRequestModel = SubmitAdcRequestModel(MutableList(source.readInt()) {
                // The leg creator is obtained through kotlinx.parcelize rather than being named
                // directly.
                kotlinx.parcelize.parcelableCreator<AdcLegRequestModel>().createFromParcel(source)
            })

            override fun newArray(size: Int): Array<SubmitAdcRequestModel?> = arrayOfNulls(size)
        }
    }
}
