/*
 * Concierge support settings: a URL, a default number, numbers tied to language codes, and the
 * tier levels allowed to use the service. isEligable checks one level against that list.
 */
package se.ralnoro.android.models.eurobonus;

import android.text.TextUtils;

import java.util.List;

public class EurobonusSupportConciergeInfoModel {
    private String url;
    private List<String> eligibleLevels;
    private List<EurobonusSupportCountryInfo> numbers;
    private String defaultNumber;

    public String getUrl() {
        return url;
    }

    public List<String> getEligibleLevels() {
        return eligibleLevels;
    }

    public List<EurobonusSupportCountryInfo> getNumbers() {
        return numbers;
    }

    public String getDefaultNumber() {
        return defaultNumber;
    }

    /**
     * False for a null or empty level. Otherwise the match is exact and case-sensitive, so "G"
     * does not match "g".
     */
    public boolean isEligable(String level) {
        if (TextUtils.isEmpty(level)) {
            return false;
        }
        return eligibleLevels.contains(level);
    }

    /**
     * A phone number paired with the language code it serves.
     */
    public static class EurobonusSupportCountryInfo {
        String languageCode;
        String number;

        public String getLanguageCode() {
            return languageCode;
        }

        public String getNumber() {
            return number;
        }
    }
}
