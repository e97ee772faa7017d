package se.ralnoro.android.models.eurobonus;

/**
 * One support language from the user-init data: its name, code, the phone country code that
 * selects it and the time zone of its support desk.
 */
public class LanguageInfo {
    private String languageName;
    private String languageCode;
    private String phoneCountryCode;
    private String timezoneName;

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public String getTimezoneName() {
        return timezoneName;
    }
}
