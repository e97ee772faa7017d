package se.ralnoro.android.models.eurobonus;

/**
 * Image and text of the credit-card entry on the member page. No setters; filled by Gson.
 */
public class EuroBonusCardsEntryModel {
    private String imageUrl;
    private String text;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}
