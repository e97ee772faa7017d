package se.ralnoro.android.models.checkin

/**
 * A check-in traveler that also reports whether check-in is allowed.
 */
interface AdcTraveler : CheckinTravelerModel {
    val canCheckin: Boolean
}
