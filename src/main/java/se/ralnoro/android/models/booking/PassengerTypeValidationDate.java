package se.ralnoro.android.models.booking;


/**
 * The date passengers' ages are checked against (month zero-based, as in Calendar).
 */
public class PassengerTypeValidationDate {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
