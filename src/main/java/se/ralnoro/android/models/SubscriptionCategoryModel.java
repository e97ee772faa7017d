package se.ralnoro.android.models;

import java.util.List;

/**
 * One subscription category of the user profile: its key, display text and the subscriptions in
 * it.
 */
public class SubscriptionCategoryModel {
    private String category;
    private String description;
    private List<SubscriptionsItemModel> items;

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public List<SubscriptionsItemModel> getItems() {
        return items;
    }
}
