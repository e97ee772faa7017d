/*
 * Holds a booking reference and the travellers' names for the group booking request. The traveller
 * list starts empty, so getTravelers returns a list unless setTravelers is given null.
 */
package se.ralnoro.android.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the group booking request: a booking reference and the travellers' names.
 */
public class GroupBookingRequestModel {

    private String pnr;
    private List<Travelers> travelers = new ArrayList<>();

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public List<Travelers> getTravelers() {
        return travelers;
    }

    public void setTravelers(List<Travelers> travelers) {
        this.travelers = travelers;
    }

    public static class Travelers {
        private String firstName;
        private String lastName;

        public Travelers(String firstName, String lastName) {
            this.firstName = firstName;
            this.lastName = lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        /**
         * Two travellers are equal when both their first and last names match, with null matching
         * null. Any object that is not a Travelers, including null, is unequal. hashCode uses the
         * same two fields, so equal travellers hash alike in sets and maps.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Travelers)) {
                return false;
            }
            Travelers other = (Travelers) o;
            return java.util.Objects.equals(firstName, other.firstName) && java.util.Objects.equals(lastName, other.lastName);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(firstName, lastName);
        }
    }
}
