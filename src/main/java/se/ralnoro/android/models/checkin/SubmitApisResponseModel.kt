/*
 * Wraps a non-null list of AdcTravelerResponseModel entries in one object.
 */
package se.ralnoro.android.models.checkin

data class SubmitApisResponseModel(
    val passengers: List<AdcTravelerResponseModel>
)
