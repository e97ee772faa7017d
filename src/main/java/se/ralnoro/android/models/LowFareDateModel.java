/*
 * Represents one calendar day in a low-fare listing, with its price and fee. The date comes either
 * from setDate or from a yyyyMMdd string in date, which checkDateInfo parses lazily the first time
 * a year, month or day is needed. compareTo orders instances by those parsed parts.
 */
package se.ralnoro.android.models;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.helpers.MonthName;

public class LowFareDateModel implements Comparable<LowFareDateModel> {

    private String date;
    private Integer year;
    private Integer month;
    private Integer day;
    private int dayOfYear;
    private String dayName;
    /**
     * Float.MIN_VALUE is the smallest positive float, not Integer.MIN_VALUE, so a new instance is
     * not an empty placeholder until clear is called.
     */
    private float price = Float.MIN_VALUE;
    private float fee;

    /**
     * month is stored as given and later passed to Calendar.set, which counts months from 0.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        checkDateInfo();
        return year;
    }

    public int getMonth() {
        checkDateInfo();
        return month;
    }

    public int getDay() {
        checkDateInfo();
        return day;
    }

    /**
     * Calls checkDateInfo first, then reads the fields.
     */
    public Date getDateObject() {
        checkDateInfo();
        Calendar calendar = Calendar.getInstance();
        // Calendar.set with three values keeps the current time of day from getInstance, so two
        // calls give different instants for the same day.
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * The sentinel price Integer.MIN_VALUE (-2147483648) marks an empty placeholder.
     * isEmptyPlaceholder tests for the same value.
     */
    public void clear() {
        this.price = Integer.MIN_VALUE;
        this.fee = 0;
    }

    public boolean isEmptyPlaceholder() {
        return this.price == Integer.MIN_VALUE;
    }

    public int getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public void setDayName(MonthName monthNames, Context context) {
        monthNames.setDate(getYear(), getMonth(), getDay());
        this.dayName = monthNames.getDayName(context);
    }

    public String getDayName() {
        return dayName;
    }

    public float getPrice() {
        return price;
    }

    public float getFee() {
        return fee;
    }

    /**
     * Parses only when a part is missing, so values from setDate take precedence over the string.
     * Calendar.MONTH counts from zero, so a string whose MM is 03 gives month 2. On a parse error
     * the parts stay null.
     */
    private void checkDateInfo() {
        if ((year == null || month == null || day == null)) {
            SimpleDateFormat mgwDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(mgwDateFormat.parse(date));
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Compares year, then month, then day. For example, month 1 day 30 against month 2 day 1 of
     * the same year returns -1.
     */
    public int compareTo(LowFareDateModel otherDate) {
        int ret;

        if (getYear() == otherDate.getYear() && getMonth() == otherDate.getMonth() && getDay() == otherDate.getDay())
            ret = 0;
        else if (getYear() < otherDate.getYear() || (getYear() == otherDate.getYear() && getMonth() < otherDate.getMonth()) ||
                (getYear() == otherDate.getYear() && getMonth() == otherDate.getMonth() && getDay() < otherDate.getDay()))
            ret = -1;
        else
            ret = 1;

        return ret;
    }
}
