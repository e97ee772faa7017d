/*
 * Writes a traveler with its legs into an Android Parcel and rebuilds it from one. writeToParcel
 * and CREATOR.createFromParcel handle the same fields in the same order. The nullable id is
 * written as a presence flag, booleans as 0 or 1 ints, and the legs as a count followed by each
 * leg's own data. Explicit getter overrides serve the AdcTraveler interface.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class AdcTravelerModel(
        @get:JvmName("id") val id: Int?,
        @get:JvmName("firstName") var firstName: String,
        @get:JvmName("lastName") var lastName: String,
        @get:JvmName("canCheckin") val canCheckin: Boolean,
        var hasInfant: Boolean,
        var isInfant: Boolean,
        val adcLegs: List<AdcLegModel>)
    : Parcelable, AdcTraveler {

    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): Int? = id
    override fun getFirstName(): String = firstName
    override fun getLastName(): String = lastName
    override fun getCanCheckin(): Boolean = canCheckin

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null id becomes a single 0 int; otherwise it is written as 1 and then the value, so id
        // 42 takes two ints: 1, 42.
        id?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: run {
            dest.writeInt(0)
        }
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeInt(if (canCheckin) 1 else 0)
        dest.writeInt(if (hasInfant) 1 else 0)
        dest.writeInt(if (isInfant) 1 else 0)

        // The size goes first so the reader knows how many legs follow; an empty list writes only
        // 0.
        dest.writeInt(adcLegs.size)
        // Each leg writes its own fields straight after the previous one, with flags passed as 0.
        adcLegs.forEach { it.writeToParcel(dest, 0) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdcTravelerModel> {
            override fun createFromParcel(source: Parcel): AdcTravelerModel {
                // The value int is read only when the flag is non-zero, which matches the one- or
                // two-int layout used on the write side.
                val id: Int? = if (source.readInt() != 0) source.readInt() else null
                // The names are asserted non-null, so a parcel holding null here throws
                // NullPointerException.
                val firstName = source.readString()!!
                val lastName = source.readString()!!
                val canCheckin = source.readInt() != 0
                val hasInfant = source.readInt() != 0
                val isInfant = source.readInt() != 0
                var count = source.readInt()
                val adcLegs = ArrayList<AdcLegModel>(count)
                // Counts down from the stored size, so a count of 0 adds no legs and 3 runs the
                // loop three times.
                while (count != 0) {
                    count--
                    adcLegs.add(kotlinx.parcelize.parcelableCreator<AdcLegModel>().createFromParcel(source))
                }

                return AdcTravelerModel(id, firstName, lastName, canCheckin, hasInfant, isInfant, adcLegs)
            }

            override fun newArray(size: Int): Array<AdcTravelerModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
