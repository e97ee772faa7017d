/*
 * Minimal traveler identity: first name, last name and a boxed Integer id.
 */
package se.ralnoro.android.models.checkin;

public interface CheckinTravelerModel {
    String getFirstName();

    String getLastName();

    Integer getId();
}
