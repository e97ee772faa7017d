/*
 * Holds one fixed title string, set at construction, for an airport header.
 */
package se.ralnoro.android.models;

public class AirportHeaderModel {

    private String title;

    public AirportHeaderModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
