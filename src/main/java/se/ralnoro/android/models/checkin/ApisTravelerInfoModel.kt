/*
 * Wraps a list of traveler fields and stores it in a Parcel as a count followed by each field's
 * own record. CREATOR reads the count back, then rebuilds that many fields through
 * TravelerFieldModel.CREATOR, so both sides must keep this order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class ApisTravelerInfoModel(
    val fieldModels: List<TravelerFieldModel>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes only 0, which reads back as an empty list.
        parcel.writeInt(fieldModels.size)
        fieldModels.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApisTravelerInfoModel?> {
            override fun createFromParcel(parcel: Parcel): ApisTravelerInfoModel? {
                val size = parcel.readInt()
                val modelsList = ArrayList<TravelerFieldModel>(size)
                repeat(size) {
                    modelsList.add(TravelerFieldModel.CREATOR.createFromParcel(parcel))
                }
                return ApisTravelerInfoModel(modelsList)
            }

            override fun newArray(size: Int): Array<ApisTravelerInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
