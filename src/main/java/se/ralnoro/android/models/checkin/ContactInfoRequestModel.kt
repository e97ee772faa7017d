/*
 * Holds contact email and mobile number; either may be null.
 */
package se.ralnoro.android.models.checkin

data class ContactInfoRequestModel(
    val email: String?,
    val mobile: String?
)
