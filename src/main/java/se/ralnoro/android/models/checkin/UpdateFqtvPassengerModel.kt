/*
 * Pairs one passenger id with its list of UpdateFqtvModel entries.
 */
package se.ralnoro.android.models.checkin

data class UpdateFqtvPassengerModel(
    val passengerId: String,
    val fqtv: List<UpdateFqtvModel>
)
