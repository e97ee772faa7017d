/*
 * Wraps a nullable list of ApisTravelerRequestModel entries in one object.
 */
package se.ralnoro.android.models.checkin

data class SubmitApisRequestModel(
    val passengers: List<ApisTravelerRequestModel>?
)
