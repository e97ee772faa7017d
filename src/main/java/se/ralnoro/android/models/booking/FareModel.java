/*
 * Defines the common shape of a fare: a type and a price string held in protected fields that
 * subclasses fill, plus abstract queries for availability, labels, currency, ordering and
 * combination with other fares. Parcelable's methods are left to each implementation.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcelable;

public abstract class FareModel implements Parcelable {
    protected String type;
    protected String price;

    public String getType() {
        return type;
    }

    /**
     * Returns the stored string as is; subclasses may override it to derive the price another way.
     */
    public String getPrice() {
        return price;
    }

    public abstract String getPrice(String[] types);

    public abstract boolean isFullyBooked();

    public abstract boolean isTpc();

    public abstract int compareTo(FareModel o);

    public abstract String getCurrencyCode();

    public abstract void setCurrencyCode(String currencyCode);

    public abstract String getLabel();

    public abstract boolean isCombinableWith(FareModel fare);

    public abstract String[] getRecoIds();
}
