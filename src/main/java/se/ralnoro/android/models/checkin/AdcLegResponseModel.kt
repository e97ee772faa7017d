package se.ralnoro.android.models.checkin

/**
 * Country visa information for leg/stopover in booking
 */
data class AdcLegResponseModel(
        /**
         * Leg id (flight segment identifier)
         */
        val id: Int,

        /**
         * Country name
         */
        val countryName: String,

        /**
         * City name
         */
        val cityName: String
)
