/*
 * Unit-tests the DateUtils helpers on the plain JVM. Dates built by the date helper in the default
 * time zone are compared with parsed results, day and full-year counts, duration and time parsing,
 * and birth date reformatting. The strict parsers are expected to throw ParseException.
 */
package se.ralnoro.android.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date rules the screens rest on: ISO parsing, day and age counts (passport reminder at 90
 * days, passenger ages), durations and departure times.
 */
public class DateUtilsTest {

    /**
     * Builds a local date to the minute; clear zeroes seconds and milliseconds so it equals a
     * parsed date, and month is 1-based, hence month - 1 for Calendar.
     */
    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, minute);
        return cal.getTime();
    }

    @Test
    public void parsesIsoDatesAndRejectsOthers() {
        assertEquals(date(2019, 5, 1, 0, 0), DateUtils.parseIsoDate("2019-05-01"));
        // The time part is dropped, so the result is midnight of that day.
        assertEquals(date(2019, 5, 1, 0, 0), DateUtils.parseIsoDate("2019-05-01T10:20:30"));
        assertNull(DateUtils.parseIsoDate("01/05/2019"));
        // Month 13 and day 40 give null, so parsing does not roll over.
        assertNull(DateUtils.parseIsoDate("2019-13-40"));
        assertNull(DateUtils.parseIsoDate(null));
        // The millis variant returns 0 for unparseable text rather than throwing.
        assertEquals(0, DateUtils.parseIsoDateToMillis("not a date"));
        assertEquals("2019-05-01", DateUtils.formatIsoDate(date(2019, 5, 1, 23, 59)));
    }

    @Test(expected = ParseException.class)
    public void strictParseThrows() throws ParseException {
        DateUtils.parseIsoDateStrict("tomorrow");
    }

    @Test
    public void countsCalendarDaysNotHours() {
        // Late evening to early next morning is one day; the passport check compares with 90.
        assertEquals(1, DateUtils.getDaysBetween(date(2020, 3, 1, 23, 0), date(2020, 3, 2, 1, 0)));
        // The same calendar day gives 0 even 22 hours apart.
        assertEquals(0, DateUtils.getDaysBetween(date(2020, 3, 1, 1, 0), date(2020, 3, 1, 23, 0)));
        // whichever date comes first
        assertEquals(31, DateUtils.getDaysBetween(date(2020, 4, 1, 12, 0), date(2020, 3, 1, 12, 0)));
        // 2020 is a leap year, so the count is 366 days.
        assertEquals(366, DateUtils.getDaysBetween(date(2020, 1, 1, 0, 0), date(2021, 1, 1, 0, 0)));
    }

    @Test
    public void countsFullYearsLikeAnAge() {
        Date birth = date(2000, 6, 15, 0, 0);
        // One day before the 20th birthday still counts 19.
        assertEquals(19, DateUtils.getFullYearsBetween(birth, date(2020, 6, 14, 0, 0)));
        assertEquals(20, DateUtils.getFullYearsBetween(birth, date(2020, 6, 15, 0, 0)));
        // From 29 February 2020 to 1 March 2021 is one full year.
        assertEquals(1, DateUtils.getFullYearsBetween(date(2020, 2, 29, 0, 0), date(2021, 3, 1, 0, 0)));
    }

    @Test
    public void formatsDurationsAndTimes() {
        // The argument is in seconds: 7500 s is 125 min, printed 2h 5m, and 2700 s is 45 min,
        // printed with no hours part.
        assertEquals("2h 5m", DateUtils.formatDuration(7500));
        assertEquals("45m", DateUtils.formatDuration(2700));
        assertEquals(9 * 60 + 5, DateUtils.parseTimeToMinutes("09:05"));
        // Text that is not a time gives -1.
        assertEquals(-1, DateUtils.parseTimeToMinutes("soon"));
        assertTrue(DateUtils.isSameDay(date(2020, 1, 1, 0, 1), date(2020, 1, 1, 23, 59)));
        assertFalse(DateUtils.isSameDay(date(2020, 1, 1, 23, 59), date(2020, 1, 2, 0, 0)));
    }

    @Test
    public void reformatsProfileBirthDates() throws ParseException {
        // The welcome-message request sends the profile birth date (dd/MM/yyyy) as MM/dd/yyyy.
        assertEquals("06/15/2000", DateUtils.formatParsedDate(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH), "15/06/2000"));
        // Dashes become slashes, and text in neither form comes back unchanged.
        assertEquals("15/06/2000", DateUtils.formatSlashOrDashDate("15-06-2000", null));
        assertEquals("someday", DateUtils.formatSlashOrDashDate("someday", null));
    }

    @Test(expected = ParseException.class)
    public void badBirthDateStopsTheWelcomeRequest() throws ParseException {
        // An unparseable birth date throws, which the test name ties to stopping the welcome
        // request.
        DateUtils.formatParsedDate(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH), "unknown");
    }
}
