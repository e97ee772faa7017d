package se.ralnoro.android.models.bp

/**
 * One passenger in a boarding pass request, by name and booking reference.
 */
data class BoardingPassPassenger(
    val firstName: String,
    val lastName: String,
    val pnr: String
)
