/*
 * Moves the response listing bounds open for check-in through a Parcel by writing the message, the
 * bounds count and each bound, then the session id. createFromParcel reads them back in that same
 * order.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable

data class BoundsOpenForCheckinResponseModel(val message: String?,
                                             val bounds: List<BoundOpenForCheckin>,
                                             val sessionId: String) : Parcelable {
    class Creator : Parcelable.Creator<BoundsOpenForCheckinResponseModel> {
        override fun createFromParcel(parcel: Parcel): BoundsOpenForCheckinResponseModel {
            // The message may be null; writeString stores null and readString returns it as null.
            val message = parcel.readString()
            val boundsCount = parcel.readInt()
            // Bounds must be read before the session id because they sit between the message and
            // the session id in the parcel.
            val bounds = MutableList<BoundOpenForCheckin>(boundsCount) {BoundOpenForCheckin.CREATOR.createFromParcel(parcel)}
            // The !! holds because sessionId is non-null when written.
            val sessionId = parcel.readString()!!
            return BoundsOpenForCheckinResponseModel(message, bounds, sessionId)
        }

        override fun newArray(size: Int): Array<BoundsOpenForCheckinResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeInt(bounds.size)
        bounds.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(sessionId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoundsOpenForCheckinResponseModel> = Creator()
    }
}
