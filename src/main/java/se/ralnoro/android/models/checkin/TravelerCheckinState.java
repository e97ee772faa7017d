package se.ralnoro.android.models.checkin;

/**
 * Check-in status of one traveler across the bounds of a booking.
 */
public enum TravelerCheckinState {
    // Available for check-in
    AVAILABLE_FOR_CHECKIN,

    // Unavailable for check-in
    UNAVAILABLE_FOR_CHECKIN,

    // Already checked in
    CHECKED_IN,

    // some but not all bounds were checked in
    PARTIALLY_CHECKED_IN
}
