/*
 * Parcelable visa details for one leg. Only the visa fields are var, so they can be edited after
 * creation while id and destination stay fixed.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AdcLegModel(
        val id: Int,
        val destination: String,
        var hasVisa: Boolean,
        var expiryDate: String?,
        var issuedBy: String?
) : Parcelable
