package se.ralnoro.android.models.eurobonus;

import java.util.HashMap;

import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

/**
 * Title, text and images (by size key) of the credit-card entry on the member page. No setters;
 * filled by Gson.
 */
public class EuroBonusCardsEntryModel {
    private String title;
    private String body;
    private HashMap<String, String> imageUrls;

    public SimpleCardViewModel toCardModel() {
        return new SimpleCardViewModel(title, body, imageUrls);
    }
}
