/*
 * Pairs a code with a value, either of which may be null.
 */
package se.ralnoro.android.models.checkin

data class ApisFieldModel(
    val code: String?,
    val value: String?
)
