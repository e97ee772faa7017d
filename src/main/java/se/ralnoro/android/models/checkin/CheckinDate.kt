/*
 * Pairs a local and a UTC date string, either of which may be null, and passes them through an
 * Android Parcel.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class CheckinDate(val local: String?, val utc: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(local)
        dest.writeString(utc)
    }

    companion object CREATOR : Parcelable.Creator<CheckinDate> {
        override fun createFromParcel(parcel: Parcel): CheckinDate {
            // Local is read first, matching the write order; writeString and readString both carry
            // null values.
            return CheckinDate(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CheckinDate?> {
            return arrayOfNulls(size)
        }
    }
}
