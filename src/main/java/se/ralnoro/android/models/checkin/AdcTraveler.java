/*
 * Adds to the traveler model a flag saying whether that traveler can check in.
 */
package se.ralnoro.android.models.checkin;

public interface AdcTraveler extends CheckinTravelerModel {
    boolean getCanCheckin();
}
