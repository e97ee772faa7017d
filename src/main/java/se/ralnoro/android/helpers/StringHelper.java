/*
 * Static text helpers for display: counts with singular or plural words, US-locale number
 * formatting, possessive suffixes, HTML parsing and word capitalization. The flight and leg
 * description methods share formatDateRange and parseDate. Together they append a localized
 * day-count suffix when arrival falls on a later calendar day than departure. If anything in that
 * path fails, they return the bare arrival time.
 */
package se.ralnoro.android.helpers;

import android.os.Build;
import android.text.Html;

import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.booking.D360FlightModel;
import se.ralnoro.android.models.booking.LegModel;

public class StringHelper {

    /**
     * @return Returns the count followed by the singular form if the count is "1", else the plural form
     */
    public static String pluralize(String count, String singular, String plural) {

        String str = singular;

        // Only the exact text "1" picks the singular, so "1.0" or " 1" get the plural; a null
        // count throws.
        if (!count.equals("1")) {
            str = plural;
        }

        return count + " " + str;
    }

    public static String formatNumber(String number, String pattern) {
        // Locale.US keeps a dot as the decimal separator on any device locale; e.g. "3.14159" with
        // "%.2f" gives "3.14". A non-numeric string throws NumberFormatException.
        return String.format(Locale.US, pattern, Double.parseDouble(number));
    }

    public static String possessive(String str) {
        if (str != null) {
            // Only a trailing lowercase s is checked: "James" becomes "James'" and "Anna" becomes
            // "Anna's". Null is returned unchanged.
            if (!str.endsWith("s")) {
                str += "'s";
            } else {
                str += "'";
            }
        }
        return str;
    }

    /**
     * Returns the arrival time of the flight, followed by the number of days between
     * departure and arrival when the flight lands on a later day.
     */
    public static String getFlightDescription(D360FlightModel flightModel) {

        try {
            StringBuilder builder = new StringBuilder();
            builder.append(flightModel.getInTime());

            String outDate = flightModel.getDepartureDateTimeLocal();
            String inDate = flightModel.getArrivalDateTimeLocal();
            builder.append(formatDateRange(outDate, inDate));
            return builder.toString();
        } catch (Exception e) {
            AppLogger.logDebug("StringHelper", e.getMessage());
        }
        // Reached after any failure, such as an unparsable date, and leaves just the arrival time.
        return flightModel.getInTime();
    }

    /**
     * Returns the arrival time of the leg, followed by the number of days between
     * departure and arrival when the leg lands on a later day.
     */
    public static String getLegDescription(LegModel legModel) {

        try {
            StringBuilder builder = new StringBuilder();
            builder.append(legModel.getInTime());

            String outDate = legModel.getDepartureDateTimeLocal();
            String inDate = legModel.getArrivalDateTimeLocal();
            builder.append(formatDateRange(outDate, inDate));
            return builder.toString();
        } catch (Exception e) {
            AppLogger.logDebug("StringHelper", e.getMessage());
        }
        // Same fallback as in getFlightDescription.
        return legModel.getInTime();
    }

    private static String formatDateRange(final String outDate, final String inDate) {
        final org.threeten.bp.LocalDate startDate = parseDate(outDate);
        final org.threeten.bp.LocalDate returnDate = parseDate(inDate);
        // Counts whole calendar days between the local dates and ignores the time of day. A flight
        // leaving late in the evening and landing after midnight counts as 1, however short it is.
        final int days = (int) org.threeten.bp.temporal.ChronoUnit.DAYS.between(startDate, returnDate);
        // Only a positive count adds text: a space plus the days_between plural for that count.
        // Same-day or earlier arrival adds nothing.
        return days > 0 ? String.format(" %s", SASApplication.getAppContext().getResources().getQuantityString(R.plurals.days_between, days, days)) : "";
    }

    private static org.threeten.bp.LocalDate parseDate(final String dateStr) {
        org.threeten.bp.LocalDate date;
        try {
            // Tries an ISO date-time without an offset first, then one with an offset. If both
            // fail, the exception reaches the catch in the description method.
            date = org.threeten.bp.LocalDateTime.parse(dateStr).toLocalDate();
        } catch (org.threeten.bp.format.DateTimeParseException e) {
            date = org.threeten.bp.OffsetDateTime.parse(dateStr).toLocalDate();
        }
        return date;
    }

    // Parses HTML, using the flags overload where the platform supports it
    public static CharSequence fromHtml(String string) {

        // API 24 and later take the flags overload; earlier versions have only the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(string);
        }
    }

    public static String capitalizeWords(String target) {
        if (target == null || target.isEmpty()) {
            return target;
        }
        // Splitting on single spaces turns runs of spaces into empty words, each added back as one
        // space, so "a  b" becomes "A  B". trim then removes the trailing space and any leading
        // ones.
        String[] words = target.split(" ");
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < words.length; i++) {
            if (words[i].isEmpty()) {
                result.append(" ");
                continue;
            }
            result
                    .append(Character.toUpperCase(words[i].charAt(0)))
                    .append(words[i].substring(1))
                    .append(" ");
        }
        return result.toString().trim();
    }

}
