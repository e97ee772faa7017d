package se.ralnoro.android.models.subscriptions;

/**
 * Body of subscriptions/{category}: switches one subscription type of a category on or off.
 */
public class SubscriptionRequestModel {
    private String category;
    private String type;
    private boolean active;

    public SubscriptionRequestModel(String category, String type, boolean active) {
        this.category = category;
        this.type = type;
        this.active = active;
    }

    public String getCategory() {
        return category;
    }
}
