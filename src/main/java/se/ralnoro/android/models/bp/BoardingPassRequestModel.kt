package se.ralnoro.android.models.bp

/**
 * Get boarding passes for all passengers
 */
data class BoardingPassRequestModel(
    /**
     * Request for each passenger
     */
    val passengers: List<BoardingPassPassenger>
)
