/*
 * Mutable first and last name pair for a traveler in a group check-in, with equals and hashCode
 * both based on the two names. The no-argument constructor goes through the defaults-mask
 * constructor, which replaces a name with "" when its mask bit is set.
 */
package se.ralnoro.android.ui.checkin.traveler;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GroupCheckinTraveler {

    private String firstName;

    private String lastName;

    /**
     * Both names are stored as given and may be null here; nothing else in the class rejects null.
     */
    public GroupCheckinTraveler(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    // Default-arguments constructor: bit 1 defaults firstName, bit 2 defaults lastName to "".
    public GroupCheckinTraveler(String firstName, String lastName, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? "" : firstName, (defaultsMask & 2) != 0 ? "" : lastName);
    }

    public final String getFirstName() {
        return this.firstName;
    }

    /**
     * Renaming changes hashCode, so an instance held in a hash set or map must not be renamed
     * while it is there.
     */
    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public GroupCheckinTraveler() {
        // Passes mask 3, so both bits are set and this yields ("", "") rather than nulls.
        this((String) null, (String) null, 3, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GroupCheckinTraveler) {
                GroupCheckinTraveler traveler = (GroupCheckinTraveler) other;
                // Objects.equals treats two null names as equal, so two travelers whose names are
                // all null compare equal.
                if (Objects.equals(this.firstName, traveler.firstName) && Objects.equals(this.lastName, traveler.lastName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String name = this.firstName;
        int lastNameHash = 0;
        int firstNameHash;
        if (name != null) {
            firstNameHash = name.hashCode();
        } else {
            firstNameHash = 0;
        }

        name = this.lastName;
        if (name != null) {
            lastNameHash = name.hashCode();
        }

        // A null name counts as 0; for example, firstName null and lastName "A" gives 0 * 31 + 65
        // = 65.
        return firstNameHash * 31 + lastNameHash;
    }

    @Override
    public String toString() {
        return "GroupCheckinTraveler(firstName=" + this.firstName + ", lastName=" + this.lastName + ")";
    }
}
