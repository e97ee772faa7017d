/*
 * Compares and normalises flight numbers written as a two-character carrier code followed by a
 * number, ignoring spaces, commas, letter case and leading zeros in the number.
 */
package se.ralnoro.android.helpers;

import se.ralnoro.android.misc.AppLogger;

public class FlightNumberHelper {

    public static boolean isSameFlight(String flightNumber1, String flightNumber2) {
        boolean areEqual = false;
        try {
            // Any exception, such as a null argument, a string shorter than two characters or a
            // non-numeric number part, is caught below and leaves the result false.
            String flightNumberOne = flightNumber1.replace(" ", "").replace(",", "").toUpperCase();
            String flightNumberTwo = flightNumber2.replace(" ", "").replace(",", "").toUpperCase();

            if (flightNumberOne.equals(flightNumberTwo)) {
                areEqual = true;
            } else {
                String carrierFlightOne = flightNumberOne.substring(0, 2);
                String carrierFlightTwo = flightNumberTwo.substring(0, 2);
                if (carrierFlightOne.equals(carrierFlightTwo)) {
                    // Parsing as int drops leading zeros, e.g. "SK 0123" and "sk123" become
                    // "SK0123" and "SK123", which differ as text but both parse to 123, so they
                    // count as the same flight.
                    int parsedNumberFlightOne = Integer.valueOf(flightNumberOne.substring(2));
                    int parsedNumberFlightTwo = Integer.valueOf(flightNumberTwo.substring(2));
                    if (parsedNumberFlightOne == parsedNumberFlightTwo) {
                        areEqual = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areEqual;
    }

    public static String normalizeFlightNumber(String flightNumberStr) {
        // Unlike isSameFlight, a null or too-short input throws here, since only number parsing is
        // guarded.
        String flightNumber = flightNumberStr.replaceAll(" ", "").replaceAll(",", "").toUpperCase();
        String carrierId = flightNumber.substring(0, 2);
        String flightId = flightNumber.substring(2);
        try {
            // "SK 012" becomes "SK12"; a number part like "12A" cannot be parsed and is kept as
            // written.
            flightId = String.valueOf(Integer.valueOf(flightId));
        }
        catch(NumberFormatException nfe) {
            AppLogger.logDebug("FlightNumberHelper", "Unable to parse flight number from: " + flightId + " " + nfe.getMessage());
        }
        return carrierId + flightId;
    }
}
