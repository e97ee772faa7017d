/*
 * Support phone settings: a list of numbers, each with a language code, day type and opening
 * hours, plus the eligible levels and a default number. isEligable checks whether a level may use
 * the service. getSupportNumbersForCountryCode picks out the entries for one code.
 */
package se.ralnoro.android.models.eurobonus;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EurobonusSupportNumbersInfo {
    private List<EurobonusSupportNumbers> numbers;
    private List<String> eligibleLevels;
    private String defaultNumber;

    public String getDefaultNumber() {
        return defaultNumber;
    }

    public List<EurobonusSupportNumbers> getNumbers() {
        return numbers;
    }

    public List<String> getEligibleLevels() {
        return eligibleLevels;
    }

    /**
     * Same rule as the concierge settings: an empty level is never eligible, and matching is exact
     * and case-sensitive.
     */
    public boolean isEligable(String level) {
        if (TextUtils.isEmpty(level)) {
            return false;
        }
        return eligibleLevels.contains(level);
    }

    /**
     * Returns a new list, possibly empty, in the original order. Each entry's language code is
     * compared to the argument ignoring case, so "se" matches "SE". One code can return several
     * entries, such as one per day type. A null code matches nothing.
     */
    public List<EurobonusSupportNumbers> getSupportNumbersForCountryCode(String code) {
        List<EurobonusSupportNumbers> supportNumbers = new ArrayList<>();
        for (EurobonusSupportNumbers supportNumber : numbers) {
            if (supportNumber.getLanguageCode().equalsIgnoreCase(code)) {
                supportNumbers.add(supportNumber);
            }
        }
        return supportNumbers;
    }

    /**
     * One number and its schedule. Hours and minutes are boxed Integers that stay null when unset,
     * so check them before unboxing.
     */
    public static class EurobonusSupportNumbers {
        String number;
        String dayType;
        String languageCode;
        Integer openHour;
        Integer openMinute;
        Integer closeHour;
        Integer closeMinute;

        public String getNumber() {
            return number;
        }

        public String getDayType() {
            return dayType;
        }

        public Integer getOpenHour() {
            return openHour;
        }

        public Integer getOpenMinute() {
            return openMinute;
        }

        public Integer getCloseHour() {
            return closeHour;
        }

        public Integer getCloseMinute() {
            return closeMinute;
        }

        public String getLanguageCode() {
            return languageCode;
        }
    }
}
