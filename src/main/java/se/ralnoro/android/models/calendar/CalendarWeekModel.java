/*
 * Immutable description of one calendar week: the year and month it is shown under, its start
 * date, and the CalendarModel holding the selection state. The model reference is stored as given,
 * so later changes to that CalendarModel are seen through every week holding it.
 */
package se.ralnoro.android.models.calendar;

import java.util.Date;

public class CalendarWeekModel {
    private CalendarModel calendarModel;
    private Date startDate;
    private int year;
    private int month;
    
    public CalendarWeekModel(int year, int month, Date startDate, CalendarModel calendarModel) {
        this.year = year;
        this.month = month;
        this.startDate = startDate;
        this.calendarModel = calendarModel;
    }
    
    public CalendarModel getCalendarModel() {
        return calendarModel;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
