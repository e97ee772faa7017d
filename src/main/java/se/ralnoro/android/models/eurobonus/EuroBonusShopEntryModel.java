/*
 * Image URL and text pair with only getters, so its fields are set only by reflection, such as by
 * Gson.
 */
package se.ralnoro.android.models.eurobonus;

public class EuroBonusShopEntryModel {
    private String imageUrl;
    private String text;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}
