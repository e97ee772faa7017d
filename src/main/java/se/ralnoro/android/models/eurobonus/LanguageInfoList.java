/*
 * A list of LanguageInfo with lookups by code, by name and by phone country code. Each lookup
 * returns the first match in list order, or null.
 */
package se.ralnoro.android.models.eurobonus;

import java.util.ArrayList;
import java.util.List;

public class LanguageInfoList extends ArrayList<LanguageInfo> {

    /**
     * Matches ignoring case. languageCode must not be null, because equalsIgnoreCase is called on
     * it.
     */
    public LanguageInfo findWithLanguageCode(String languageCode) {
        for (LanguageInfo info : this) {
            if (languageCode.equalsIgnoreCase(info.getLanguageCode())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns null for a null name and skips null entries. Otherwise it returns the code of the
     * first entry whose name matches ignoring case.
     */
    public String findCodeForName(String languageName) {
        if (languageName == null) {
            return null;
        }
        for (LanguageInfo info : this) {
            if (info != null && languageName.equalsIgnoreCase(info.getLanguageName())) {
                return info.getLanguageCode();
            }
        }
        return null;
    }

    public List<String> getLanguageList() {
        List<String> languageList = new ArrayList<>();
        for (LanguageInfo info : this) {
            languageList.add(info.getLanguageName());
        }
        return languageList;
    }

    public boolean hasLanguageCode(String languageCode) {
        return findWithLanguageCode(languageCode) != null;
    }

    /**
     * Compares each entry's phone country code to the argument ignoring case and returns that
     * entry's language name.
     */
    public String findLanguageFromPhone(String phoneCountryCode) {
        for (LanguageInfo info : this) {
            if (info.getPhoneCountryCode().equalsIgnoreCase(phoneCountryCode)) {
                return info.getLanguageName();
            }
        }
        return null;
    }
}
