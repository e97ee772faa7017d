/*
 * Parcelable request that pairs a leg id with its travelers' requests. The passenger list can be
 * replaced after creation.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AdcLegRequestModel(
    val id: Int,
    var passengers: List<AdcTravelerRequestModel>
) : Parcelable
