package se.ralnoro.android.models.checkin

/**
 * Unlike AdcTravelerModel, this is not Parcelable, and the infant is a nested traveler.
 */
data class AdcTravelerResponseModel(
        @get:JvmName("id") val id: Int?,
        @get:JvmName("firstName") val firstName: String,
        @get:JvmName("lastName") val lastName: String,
        @get:JvmName("canCheckin") val canCheckin: Boolean,
        val adcLegs: List<AdcLegResponseModel>,
        val infant: AdcTravelerResponseModel?)
    : AdcTraveler {
    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): Int? = id
    override fun getFirstName(): String = firstName
    override fun getLastName(): String = lastName
    override fun getCanCheckin(): Boolean = canCheckin
}
