package se.ralnoro.android.models.checkin

/**
 * Adds visa fields to AdcTraveler; visaExpiry is non-null, unlike AdcLegModel.expiryDate.
 */
data class AdcLegTravelerModel(
        @get:JvmName("id") val id: Int,
        @get:JvmName("firstName") val firstName: String,
        @get:JvmName("lastName") val lastName: String,
        @get:JvmName("canCheckin") val canCheckin: Boolean,
        val hasVisa: Boolean,
        val visaExpiry: String
) : AdcTraveler {
    // The Java interface's getters; the properties' own getters have other JVM names so as not to clash
    override fun getId(): Int = id
    override fun getFirstName(): String = firstName
    override fun getLastName(): String = lastName
    override fun getCanCheckin(): Boolean = canCheckin
}
