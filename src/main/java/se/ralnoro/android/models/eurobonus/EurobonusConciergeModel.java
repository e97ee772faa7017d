/*
 * Pairs the chosen concierge language's display name with its code. Both are set together by the
 * constructor and can later be changed one at a time through setters.
 */
package se.ralnoro.android.models.eurobonus;

/**
 * The concierge language the member picked, kept in the preferences.
 */
public class EurobonusConciergeModel {
    private String language;
    private String languageCode;

    public EurobonusConciergeModel(String language, String languageCode) {
        this.language = language;
        this.languageCode = languageCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
