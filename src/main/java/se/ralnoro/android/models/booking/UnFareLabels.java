/*
 * Pairs a fare type with its price string, both read-only through getters.
 */
package se.ralnoro.android.models.booking;

public class UnFareLabels {
    protected String type;
    protected String price;

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
