/*
 * Request shape: a traveler's field list plus an optional nested infant.
 */
package se.ralnoro.android.models.checkin

data class ApisTravelerRequestModel(
    val id: Int?,
    val fields: List<ApisFieldModel>?,
    var infant: ApisTravelerRequestModel?
)
