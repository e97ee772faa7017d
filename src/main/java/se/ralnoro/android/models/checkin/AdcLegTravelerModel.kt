package se.ralnoro.android.models.checkin

/**
 * Adds visa fields to AdcTraveler; visaExpiry is non-null, unlike AdcLegModel.expiryDate.
 */
data class AdcLegTravelerModel(
        override val id: Int,
        override val firstName: String,
        override val lastName: String,
        override val canCheckin: Boolean,
        val hasVisa: Boolean,
        val visaExpiry: String
) : AdcTraveler
