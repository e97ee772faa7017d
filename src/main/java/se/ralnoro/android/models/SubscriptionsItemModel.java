package se.ralnoro.android.models;

/**
 * One subscription of a SubscriptionCategoryModel, switched on or off by the user.
 */
public class SubscriptionsItemModel {
    private String type;
    private String description;
    private boolean active;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
