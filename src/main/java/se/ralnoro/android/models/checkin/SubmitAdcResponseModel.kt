/*
 * Plain holder for per-leg statuses; unlike the request, it is not Parcelable.
 */
package se.ralnoro.android.models.checkin

data class SubmitAdcResponseModel(val legStatuses: MutableList<AdcLegStatusModel>)
