/*
 * Writes one alternative flight choice into a Parcel and reads it back. The order is the id, an
 * optional date, the three route strings and two flags, and createFromParcel reads them in that
 * same order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class AlternativeFlight(
    val id: Int,
    val date: Date?,
    val origin: String,
    val destination: String,
    val carrier: String,
    var isCurrentFlight: Boolean,
    var isSelected: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // The Date goes through Java serialization, which also carries null, so no separate
        // presence flag is written.
        dest.writeSerializable(date)
        dest.writeString(origin)
        dest.writeString(destination)
        dest.writeString(carrier)
        dest.writeInt(if (isCurrentFlight) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlternativeFlight> {
            override fun createFromParcel(source: Parcel): AlternativeFlight {
                // Arguments are read left to right in write order; the three strings are asserted
                // non-null, so a null one throws NullPointerException.
                return AlternativeFlight(
                    source.readInt(),
                    source.readSerializable() as Date?,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<AlternativeFlight?> {
                return arrayOfNulls(size)
            }
        }
    }
}
