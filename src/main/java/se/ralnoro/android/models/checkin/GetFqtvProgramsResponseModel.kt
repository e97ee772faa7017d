/*
 * Wraps a non-null list of FqtvProgramModel entries and is not Parcelable.
 */
package se.ralnoro.android.models.checkin

data class GetFqtvProgramsResponseModel(
  val programs: List<FqtvProgramModel>
)
