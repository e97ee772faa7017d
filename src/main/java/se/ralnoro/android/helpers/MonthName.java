package se.ralnoro.android.helpers;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import se.ralnoro.android.R;

/**
 * Month and day names of calendar dates. Months are zero-based as in Calendar (January = 0).
 */
public class MonthName {

    private static final int[] MONTHS = {
            R.string.extras_month_january, R.string.extras_month_february, R.string.extras_month_march,
            R.string.extras_month_april, R.string.extras_month_may, R.string.extras_month_june,
            R.string.extras_month_july, R.string.extras_month_august, R.string.extras_month_september,
            R.string.extras_month_october, R.string.extras_month_november, R.string.extras_month_december};

    private int year;
    private int month;
    private int day = 1;

    public MonthName() {
    }

    public MonthName(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /**
     * The string resource of the month's name, or 0 for a month outside 0..11.
     */
    public static int getMonthResId(int month) {
        return month >= 0 && month < MONTHS.length ? MONTHS[month] : 0;
    }

    public int getResourceId() {
        return getMonthResId(month);
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The short weekday name of the set date, in the device language (e.g. "Mon").
     */
    public String getDayName(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return new SimpleDateFormat("EEE", context.getResources().getConfiguration().locale != null
                ? context.getResources().getConfiguration().locale : Locale.getDefault()).format(calendar.getTime());
    }
}
