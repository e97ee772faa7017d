package se.ralnoro.android.models.checkin

/**
 * Unlike AdcTravelerModel, this is not Parcelable, and the infant is a nested traveler.
 */
data class AdcTravelerResponseModel(
        override val id: Int?,
        override val firstName: String,
        override val lastName: String,
        override val canCheckin: Boolean,
        val adcLegs: List<AdcLegResponseModel>,
        val infant: AdcTravelerResponseModel?)
    : AdcTraveler
