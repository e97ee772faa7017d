package se.ralnoro.android.helpers;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.temporal.ChronoUnit;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.booking.Leg;

/**
 * Texts of a booking leg for the trip cards.
 */
public class LegHelper {

    /**
     * The arrival time, followed by the number of days after departure when the leg lands on a
     * later day (e.g. "07:10 +1 day").
     */
    public static String getLegDescription(Leg leg) {
        String description = leg.getArrivalTime();
        try {
            int days = (int) ChronoUnit.DAYS.between(parseDate(leg.getDepartureDateTimeLocal()), parseDate(leg.getArrivalDateTimeLocal()));
            if (days > 0) {
                description += " " + SASApplication.getAppContext().getResources().getQuantityString(R.plurals.days_between, days, days);
            }
        } catch (Exception e) {
            AppLogger.logDebug("LegHelper", String.valueOf(e.getMessage()));
        }
        return description;
    }

    private static LocalDate parseDate(String dateTime) {
        try {
            return LocalDateTime.parse(dateTime).toLocalDate();
        } catch (DateTimeParseException e) {
            return OffsetDateTime.parse(dateTime).toLocalDate();
        }
    }
}
