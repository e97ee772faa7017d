/*
 * Sorts passengers into fare types by age, using limits from the passenger definitions in
 * SharedPreferenceHelper, and checks that a passenger record is complete. Birth dates are
 * dd/MM/yyyy strings parsed into threeten LocalDate values. Age is counted in whole years up to
 * either today or a given date. passengerType and passengerTypeOn test adult, then child, then
 * infant, and fall back to the passenger's stored type.
 */
package se.ralnoro.android.helpers;

import android.text.TextUtils;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import java.text.ParseException;
import java.util.List;

import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassengerDefinitions;

public class PassengerTypeHelper {

    /**
     * Adult means at least the adult minimum age on the given date, with a zero-based month.
     */
    public static boolean isAdult(Passenger passenger, int year, int monthOfYear, int dayOfMonth) {
        PassengerDefinitions definitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();
        return ageOn(passenger, year, monthOfYear, dayOfMonth) >= definitions.getAdultDefinition().getMinAge();
    }

    /**
     * Both child bounds are inclusive.
     */
    public static boolean isChild(Passenger passenger, int year, int monthOfYear, int dayOfMonth) {
        PassengerDefinitions definitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();
        long age = ageOn(passenger, year, monthOfYear, dayOfMonth);
        return age >= definitions.getChildDefinition().getMinAge() &&
                age <= definitions.getChildDefinition().getMaxAge();
    }

    /**
     * Strictly below the infant maximum, so an age equal to that maximum is not an infant.
     */
    public static boolean isInfant(Passenger passenger, int year, int monthOfYear, int dayOfMonth) {
        PassengerDefinitions definitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();
        long age = ageOn(passenger, year, monthOfYear, dayOfMonth);
        return age < definitions.getInfantDefinition().getMaxAge();
    }

    /**
     * Both bounds are inclusive. The type methods here never return a youth code, so this check
     * stands apart from them.
     */
    public static boolean isYouth(Passenger passenger, int year, int monthOfYear, int dayOfMonth) {
        PassengerDefinitions definitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();
        long age = ageOn(passenger, year, monthOfYear, dayOfMonth);
        return age >= definitions.getYouthDefinition().getMinAge() && age <= definitions.getYouthDefinition().getMaxAge();
    }

    // monthOfYear is zero-based
    private static long ageOn(Passenger passenger, int year, int monthOfYear, int dayOfMonth) {
        // A birth date in any format other than dd/MM/yyyy throws DateTimeParseException to the
        // caller.
        LocalDate birthDate = LocalDate.parse(passenger.getBirthDate(), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // LocalDate months run from 1, so a monthOfYear of 0 becomes 1, which is January.
        LocalDate dateToCompare = LocalDate.of(year, monthOfYear + 1, dayOfMonth);
        // Only full years count: someone born on the 10th is still N-1 years old on the 9th of the
        // same month N years later.
        return ChronoUnit.YEARS.between(birthDate, dateToCompare);
    }

    /**
     * Measured against today's date in the device's default time zone.
     */
    public static long ageFromBirthDate(String birthDate) {
        LocalDate now = LocalDate.now();
        LocalDate until = LocalDate.parse(birthDate, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        return ChronoUnit.YEARS.between(until, now);
    }

    /**
     * Stops at the first invalid passenger; an empty list counts as valid.
     */
    public static boolean allPassengersValid(List<Passenger> passengers) {
        for (Passenger p : passengers) {
            if (!isPassengerValid(p)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isPassengerValid(Passenger passenger) {
        if (passenger == null) {
            return false;
        }

        // A pending connection passes without any field checks.
        if (passenger.isPendingConnection()) {
            return true;
        }

        return !TextUtils.isEmpty(passenger.getGender())
                && !TextUtils.isEmpty(passenger.getFirstName())
                && !TextUtils.isEmpty(passenger.getLastName())
                && hasValidBirthDate(passenger);
    }

    /**
     * Checks only that the date parses as dd/MM/yyyy; any parse exception becomes false.
     */
    public static boolean hasValidBirthDate(Passenger passenger) {
        if (TextUtils.isEmpty(passenger.getBirthDate())) {
            return false;
        }
        try {
            LocalDate.parse(passenger.getBirthDate(), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static String passengerType(Passenger passenger) throws ParseException {
        PassengerDefinitions definitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();

        LocalDate birthDate = LocalDate.parse(passenger.getBirthDate(), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        LocalDate now = LocalDate.now();
        long age = ChronoUnit.YEARS.between(birthDate, now);

        // Adult is tested first, so where ranges overlap the older type wins. An age that falls
        // between the ranges, for example above the infant maximum but below the child minimum,
        // keeps the stored type.
        if (age >= definitions.getAdultDefinition().getMinAge()) {
            return "ADT";
        }

        if (age >= definitions.getChildDefinition().getMinAge() && age <= definitions.getChildDefinition().getMaxAge()) {
            return "CHD";
        }

        if (age < definitions.getInfantDefinition().getMaxAge()) {
            return "INF";
        }

        return passenger.getType();
    }

    /**
     * Same order as passengerType, but age is counted on the given date, with a zero-based month.
     */
    public static String passengerTypeOn(Passenger passenger, int year, int monthOfYear, int dayOfMonth) {
        PassengerDefinitions definitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();

        long age = ageOn(passenger, year, monthOfYear, dayOfMonth);

        if (age >= definitions.getAdultDefinition().getMinAge()) {
            return "ADT";
        }

        if (age >= definitions.getChildDefinition().getMinAge() && age <= definitions.getChildDefinition().getMaxAge()) {
            return "CHD";
        }

        if (age < definitions.getInfantDefinition().getMaxAge()) {
            return "INF";
        }

        return passenger.getType();
    }

    /**
     * The title is used only when gender is empty: "Mr" gives Male, and "Mrs" or "Ms" gives
     * Female, ignoring case. After that, "M" and "F" are expanded, and any other value, including
     * an already expanded one or null, is returned as it is.
     */
    public static String normalizeGender(String gender, String title) {
        if (TextUtils.isEmpty(gender) && !TextUtils.isEmpty(title)) {
            if (title.equalsIgnoreCase("Mr")) {
                return "Male";
            } else if (title.equalsIgnoreCase("Mrs") || title.equalsIgnoreCase("Ms")) {
                return "Female";
            }
        }

        if ("M".equals(gender)) {
            return "Male";
        } else if ("F".equals(gender)) {
            return "Female";
        } else {
            return gender;
        }
    }
}
