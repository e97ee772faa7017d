package se.ralnoro.android.helpers;

import android.content.Context;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date parsing and formatting shared by the screens. ISO dates are "yyyy-MM-dd" (a longer value
 * such as "2019-05-01T10:00:00" is read by its date part). Methods that take a text return it
 * unchanged, and parse methods return null, when the text does not parse.
 */
public class DateUtils {
    private static final String ISO_DATE = "yyyy-MM-dd";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    public static Date parseIsoDateStrict(String date) throws ParseException {
        SimpleDateFormat fmt = format(ISO_DATE);
        fmt.setLenient(false);
        return fmt.parse(date);
    }

    public static Date parseIsoDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return parseIsoDateStrict(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Midnight (device time zone) of the ISO date in milliseconds, or 0 when it does not parse.
     */
    public static long parseIsoDateToMillis(String date) {
        Date parsed = parseIsoDate(date);
        return parsed != null ? parsed.getTime() : 0;
    }

    public static String formatIsoDate(Date date) {
        return format(ISO_DATE).format(date);
    }

    public static String formatDate(Date date) {
        return formatIsoDate(date);
    }

    public static String formatLocalDate(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern(ISO_DATE, Locale.ENGLISH));
    }

    /**
     * "Wed, 1 May 2019".
     */
    public static String formatDateWithDayName(Date date, Context context) {
        return format("EEE, d MMM yyyy").format(date);
    }

    public static String formatDateWithDayName(String isoDate, Context context) {
        Date date = parseIsoDate(isoDate);
        return date != null ? formatDateWithDayName(date, context) : isoDate;
    }

    /**
     * "Wed 1 May".
     */
    public static String formatIsoDateWithDay(String isoDate, Context context) {
        Date date = parseIsoDate(isoDate);
        return date != null ? format("EEE d MMM").format(date) : isoDate;
    }

    /**
     * "1 May 2019".
     */
    public static String formatDayMonthYear(String isoDate) {
        Date date = parseIsoDate(isoDate);
        return date != null ? format("d MMM yyyy").format(date) : isoDate;
    }

    /**
     * "14:05" from an ISO date-time such as "2019-05-01T14:05:00"; the text unchanged when it has no time.
     */
    public static String formatTimeHHmm(String isoDateTime) {
        int t = isoDateTime != null ? isoDateTime.indexOf('T') : -1;
        return t >= 0 && isoDateTime.length() >= t + 6 ? isoDateTime.substring(t + 1, t + 6) : isoDateTime;
    }

    /**
     * "2019-05-01 14:05" from an ISO date-time such as "2019-05-01T14:05:00" (a date alone stays as it is).
     */
    public static String normalizeDate(String isoDateTime) {
        int t = isoDateTime != null ? isoDateTime.indexOf('T') : -1;
        return t >= 0 ? isoDateTime.substring(0, t) + " " + formatTimeHHmm(isoDateTime) : isoDateTime;
    }

    /**
     * "1 May 14:05".
     */
    public static String formatDayMonthTime(Date date, Context context) {
        return date != null ? format("d MMM HH:mm").format(date) : "";
    }

    public static String formatDayMonthTime(String isoDateTime, Context context) {
        if (isoDateTime == null) {
            return "";
        }
        try {
            return formatDayMonthTime(format("yyyy-MM-dd'T'HH:mm:ss").parse(isoDateTime), context);
        } catch (ParseException e) {
            Date date = parseIsoDate(isoDateTime);
            return date != null ? formatDayMonthTime(date, context) : isoDateTime;
        }
    }

    /**
     * "1 May 2019 14:05".
     */
    public static String formatDateTime(Date date) {
        return format("d MMM yyyy HH:mm").format(date);
    }

    /**
     * The ISO date as a Date, or null.
     */
    public static Date formatDateTime(String isoDate) {
        return parseIsoDate(isoDate);
    }

    /**
     * A day given as "dd/MM/yyyy" or "dd-MM-yyyy" (or ISO) written in the device's short date
     * format.
     */
    public static String formatSlashOrDashDate(String date, Context context) {
        if (date == null) {
            return null;
        }
        String[] patterns = {"dd/MM/yyyy", "dd-MM-yyyy", ISO_DATE};
        for (String pattern : patterns) {
            SimpleDateFormat fmt = format(pattern);
            fmt.setLenient(false);
            try {
                Date parsed = fmt.parse(date);
                if (context != null) {
                    return android.text.format.DateFormat.getDateFormat(context).format(parsed);
                }
                return format("dd/MM/yyyy").format(parsed);
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    /**
     * A "dd/MM/yyyy" date written with the given format.
     */
    public static String formatParsedDate(SimpleDateFormat outputFormat, String date) throws ParseException {
        return outputFormat.format(format("dd/MM/yyyy").parse(date));
    }

    /**
     * "2h 5m" for 7500 seconds, "45m" under an hour.
     */
    public static String formatDuration(int seconds) {
        long hours = TimeUnit.SECONDS.toHours(seconds);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60;
        return hours > 0 ? String.format(Locale.ENGLISH, "%dh %dm", hours, minutes) : String.format(Locale.ENGLISH, "%dm", minutes);
    }

    /**
     * Minutes since midnight of a "HH:mm" time; -1 when it does not parse.
     */
    public static int parseTimeToMinutes(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Calendar days between the two dates, whichever comes first.
     */
    public static int getDaysBetween(Date from, Date to) {
        long fromDay = startOfDay(from);
        long toDay = startOfDay(to);
        return (int) Math.round(Math.abs(toDay - fromDay) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Whole years from the first to the second date, as an age is counted.
     */
    public static int getFullYearsBetween(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH)
                || (end.get(Calendar.MONTH) == start.get(Calendar.MONTH) && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }

    private static long startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
