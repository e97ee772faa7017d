/*
 * One account activity entry: a date, an activity, a description and a number of points. Fields
 * are only read through getters, and points stays 0 if it is never set.
 */
package se.ralnoro.android.models.eurobonus;

public class ProfileActivityModel {
    private String date;
    private String activity;
    private String description;
    private int points;

    public ProfileActivityModel() {

    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getActivity() {
        return activity;
    }

    public int getPoints() {
        return points;
    }

}
