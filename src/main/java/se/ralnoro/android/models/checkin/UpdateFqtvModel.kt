/*
 * Groups a carrier code, program code and program number with a list of segment ids.
 */
package se.ralnoro.android.models.checkin

data class UpdateFqtvModel(
    val carrierCode: String,
    val programCode: String,
    val programNumber: String,
    val segmentIds: List<String>
)
