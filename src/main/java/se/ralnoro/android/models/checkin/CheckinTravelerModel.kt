package se.ralnoro.android.models.checkin

interface CheckinTravelerModel {
    val firstName: String

    val lastName: String

    /**
     * Boxed Integer, so the id can be null.
     */
    val id: Int?
}
