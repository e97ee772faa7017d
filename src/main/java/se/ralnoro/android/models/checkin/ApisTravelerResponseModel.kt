/*
 * Parcelable response for one traveler: four optional lists of info entries and an optional
 * infant, who is another instance of the same type. writeToParcel and CREATOR.createFromParcel
 * share one layout: id, then the four lists in a fixed order, then the infant. Every nullable part
 * is prefixed by an int marker, 1 for present and 0 for null. Each present list also writes its
 * size before its entries, so the reader knows how many to read. The infant is written by
 * recursion, so nested infants are serialized depth first.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class ApisTravelerResponseModel(
    val id: Int?,
    val personalInformation: List<ApisTravelerInfoResponseModel>?,
    val passportDetails: List<ApisTravelerInfoResponseModel>?,
    val firstNight: List<ApisTravelerInfoResponseModel>?,
    val optionalFields: List<ApisTravelerInfoResponseModel>?,
    val infant: ApisTravelerResponseModel?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = dest.run {
        // An id of 7 writes 1 then 7; a null id writes only 0.
        id?.let {
            writeInt(1)
            writeInt(it)
        } ?: run {
            writeInt(0)
        }

        // An empty list writes 1 then 0 and comes back as an empty list, which keeps it distinct
        // from null, which writes only 0.
        personalInformation?.let {
            writeInt(1)
            writeInt(it.size)
            // Entries are written back to back with no marker of their own, since the list's
            // element type is non-null.
            it.forEach { model ->
                model.writeToParcel(this, 0)
            }
        } ?: run {
            writeInt(0)
        }

        passportDetails?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { model ->
                model.writeToParcel(this, 0)
            }
        } ?: run {
            writeInt(0)
        }

        firstNight?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { model ->
                model.writeToParcel(this, 0)
            }
        } ?: run {
            writeInt(0)
        }

        optionalFields?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { model ->
                model.writeToParcel(this, 0)
            }
        } ?: run {
            writeInt(0)
        }

        // Recursive write: the infant's own id, lists and infant marker follow here, ending with 0
        // when it has no infant of its own.
        infant?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: run {
            writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ApisTravelerResponseModel> {
        override fun createFromParcel(source: Parcel): ApisTravelerResponseModel = source.run {
            val id = if (readInt() != 0) { readInt() } else { null }

            // Example: marker 1, size 2 and two entries give a two-item list; marker 0 gives null
            // and no size is read.
            val personalInfo = if (readInt() != 0) {
                ArrayList<ApisTravelerInfoResponseModel>().also {
                    // This count is the size the writer put right after the marker; a count of 0
                    // adds nothing.
                    repeat(readInt()) { _ ->
                        it.add(ApisTravelerInfoResponseModel.CREATOR.createFromParcel(this)!!)
                    }
                }
            } else {
                null
            }

            val passport = if (readInt() != 0) {
                ArrayList<ApisTravelerInfoResponseModel>().also {
                    repeat(readInt()) { _ ->
                        it.add(ApisTravelerInfoResponseModel.CREATOR.createFromParcel(this)!!)
                    }
                }
            } else {
                null
            }

            val night = if (readInt() != 0) {
                ArrayList<ApisTravelerInfoResponseModel>().also {
                    repeat(readInt()) { _ ->
                        it.add(ApisTravelerInfoResponseModel.CREATOR.createFromParcel(this)!!)
                    }
                }
            } else {
                null
            }

            val option = if (readInt() != 0) {
                ArrayList<ApisTravelerInfoResponseModel>().also {
                    repeat(readInt()) { _ ->
                        it.add(ApisTravelerInfoResponseModel.CREATOR.createFromParcel(this)!!)
                    }
                }
            } else {
                null
            }

            // Calls this companion's own createFromParcel recursively, which reads the infant's
            // whole layout before the outer object is built.
            val inf = if (readInt() != 0) { ApisTravelerResponseModel.createFromParcel(this) } else { null }
            ApisTravelerResponseModel(id, personalInfo, passport, night, option, inf)
        }

        override fun newArray(size: Int): Array<ApisTravelerResponseModel?> {
            // The array is filled with nulls, as the Parcelable.Creator contract expects.
            return arrayOfNulls(size)
        }
    }
}
