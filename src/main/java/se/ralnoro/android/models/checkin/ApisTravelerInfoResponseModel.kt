/*
 * Describes one traveler information field: its name, code, whether it is required, an optional
 * value and its validation rules. Writing and reading follow the same sequence (name, code,
 * required, value, validation count, each validation), and reading in any other order would
 * misalign every later field.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class ApisTravelerInfoResponseModel(
    val name: String,
    val code: String,
    val required: Boolean,
    val value: String?,
    val validations: List<TravelerFieldValidationModel>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        // required is stored as an Int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeString(value)
        parcel.writeInt(validations.size)
        validations.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApisTravelerInfoResponseModel?> {
            override fun createFromParcel(parcel: Parcel): ApisTravelerInfoResponseModel {
                // name and code are non-null properties, so a parcel written by this class always
                // holds strings here; value may be null and is read without the assertion.
                val name = parcel.readString()!!
                val code = parcel.readString()!!
                val required = parcel.readInt() != 0
                val value = parcel.readString()
                val size = parcel.readInt()
                val validations = ArrayList<TravelerFieldValidationModel>(size)
                repeat(size) {
                    validations.add(TravelerFieldValidationModel.CREATOR.createFromParcel(parcel))
                }
                return ApisTravelerInfoResponseModel(name, code, required, value, validations)
            }

            override fun newArray(size: Int): Array<ApisTravelerInfoResponseModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
