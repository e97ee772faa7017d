/*
 * Immutable value naming one calendar month by year and month number, plus whether the low-fare
 * button is enabled for it; all fields are set once in the constructor and only read afterwards.
 */
package se.ralnoro.android.models.calendar;

public class CalendarMonthModel {
    private int year;
    private int month;
    private boolean lowFareButtonEnabled;
    
    public CalendarMonthModel(int year, int month, boolean lowFareButtonEnabled) {
        super();
        
        this.year = year;
        this.month = month;
        this.lowFareButtonEnabled = lowFareButtonEnabled;
    }
    
    public int getYear() {
        return year;
    }
    public int getMonth() {
        return month;
    }
    public boolean isLowFareButtonEnabled() {
        return lowFareButtonEnabled;
    }
}
