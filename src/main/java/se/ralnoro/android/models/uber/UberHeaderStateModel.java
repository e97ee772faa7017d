/*
 * Observable header state for a list of options: the travel direction, two sort flags, and origin
 * and destination strings. The constructor sets direction and places without notifying observers,
 * and both sort flags start false. Each setter calls notifyChange, which makes data binding reread
 * every property.
 */
package se.ralnoro.android.models.uber;

import androidx.databinding.BaseObservable;

public class UberHeaderStateModel extends BaseObservable {
    private boolean from;
    private boolean sortingPrice;
    private boolean sortingTime;
    private String destination;
    private String origin;

    public UberHeaderStateModel(boolean from, String destination, String origin) {
        this.from = from;
        this.destination = destination;
        this.origin = origin;
    }

    public boolean isFrom() {
        return from;
    }

    public void setFrom(boolean isFrom) {
        from = isFrom;
        notifyChange();
    }

    public boolean isSortingPrice() {
        return sortingPrice;
    }

    /**
     * Setting sortingPrice does not clear sortingTime, so both flags can be true at once unless
     * the caller clears one.
     */
    public void setSortingPrice(boolean sortingPrice) {
        this.sortingPrice = sortingPrice;
        notifyChange();
    }

    public boolean isSortingTime() {
        return sortingTime;
    }

    public void setSortingTime(boolean sortingTime) {
        this.sortingTime = sortingTime;
        notifyChange();
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
        notifyChange();
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
        notifyChange();
    }
}
