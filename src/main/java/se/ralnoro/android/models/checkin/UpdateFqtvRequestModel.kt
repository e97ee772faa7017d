/*
 * Wraps a list of per-passenger UpdateFqtvPassengerModel entries in one object.
 */
package se.ralnoro.android.models.checkin

data class UpdateFqtvRequestModel(
    val passengers: List<UpdateFqtvPassengerModel>
)
