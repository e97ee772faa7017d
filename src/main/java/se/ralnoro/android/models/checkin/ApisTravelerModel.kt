/*
 * Holds one traveler's check-in details as a Parcelable and as a CheckinTravelerModel, so it can
 * be passed between Android components. writeToParcel and CREATOR.createFromParcel must use the
 * same field order: id, the two names, the two infant flags, then the four info sections. Each
 * nullable value is preceded by an int marker, 1 for present and 0 for null, and the reader checks
 * that marker before reading the value.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

/**
 * Everything except id is a var, so names, flags and sections can be edited on an existing
 * instance.
 */
data class ApisTravelerModel(
    @get:JvmName("id") val id: Int?,
    @get:JvmName("firstName") var firstName: String,
    @get:JvmName("lastName") var lastName: String,
    var hasInfant: Boolean,
    var isInfant: Boolean,
    var personalInformation: ApisTravelerInfoModel?,
    var passportDetails: ApisTravelerInfoModel?,
    var firstNight: ApisTravelerInfoModel?,
    var optionalFields: ApisTravelerInfoModel?
) : Parcelable, CheckinTravelerModel {
    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): Int? = id
    override fun getFirstName(): String = firstName
    override fun getLastName(): String = lastName

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // Presence marker before the id: an id of 5 writes 1 then 5, and a null id writes only 0.
        id?.let {
            writeInt(1)
            writeInt(it)
        } ?: run {
            writeInt(0)
        }

        writeString(firstName)
        writeString(lastName)
        // Booleans are written as ints, 1 for true and 0 for false, to match the nonzero test on
        // the read side.
        writeInt(if (hasInfant) { 1 } else { 0 })
        writeInt(if (isInfant) { 1 } else { 0 })

        // Each section is written inline, right after its marker, in the same parcel; reordering
        // these four blocks would shift every read in createFromParcel.
        personalInformation?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: run {
            writeInt(0)
        }

        passportDetails?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: run {
            writeInt(0)
        }

        firstNight?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: run {
            writeInt(0)
        }

        optionalFields?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: run {
            writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ApisTravelerModel> {
        override fun createFromParcel(source: Parcel): ApisTravelerModel = source.run {
            // The marker comes first, and the id int is read only when the marker is nonzero.
            val id = if (readInt() != 0) { readInt() } else { null }
            // readString returns a nullable String and the cast throws if it is null;
            // writeToParcel always writes non-null names, so its parcels pass.
            val firstName = readString() as String
            val lastName = readString() as String
            val hasInfant = if (readInt() != 0) { true } else { false }
            val isInfant = if (readInt() != 0) { true } else { false }

            // Each section's marker decides whether the nested creator reads the bytes that
            // follow.
            val personalInformationModel = if (readInt() != 0) { ApisTravelerInfoModel.CREATOR.createFromParcel(this) } else { null }
            val passportDetailsModel = if (readInt() != 0) { ApisTravelerInfoModel.CREATOR.createFromParcel(this) } else { null }
            val firstNightModel = if (readInt() != 0) { ApisTravelerInfoModel.CREATOR.createFromParcel(this) } else { null }
            val optionalFieldsModel = if (readInt() != 0) { ApisTravelerInfoModel.CREATOR.createFromParcel(this) } else { null }
            ApisTravelerModel(id, firstName, lastName, hasInfant, isInfant, personalInformationModel, passportDetailsModel, firstNightModel, optionalFieldsModel)
        }

        override fun newArray(size: Int): Array<ApisTravelerModel?> {
            // The array is filled with nulls, as the Parcelable.Creator contract expects.
            return arrayOfNulls(size)
        }
    }
}
