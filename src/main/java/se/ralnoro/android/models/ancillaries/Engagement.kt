/*
 * Holds three optional strings, prefix, number and program, and lets Android pass them between
 * components by writing them to a Parcel and rebuilding them from one.
 */
package se.ralnoro.android.models.ancillaries

import android.os.Parcel
import android.os.Parcelable

data class Engagement(
    var prefix: String?,
    var number: String?,
    var program: String?
) : Parcelable {

    /**
     * Reads the strings in the same order that writeToParcel writes them, because a Parcel carries
     * no field names and any change in order would put values in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        prefix = parcel.readString(),
        number = parcel.readString(),
        program = parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prefix)
        parcel.writeString(number)
        parcel.writeString(program)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Engagement> {
        override fun createFromParcel(parcel: Parcel): Engagement {
            return Engagement(parcel)
        }

        override fun newArray(size: Int): Array<Engagement?> {
            return arrayOfNulls(size)
        }
    }
}
