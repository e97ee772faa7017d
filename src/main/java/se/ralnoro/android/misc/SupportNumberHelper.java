/*
 * Picks a support phone number that is open right now. Candidates from the stored support-number
 * info are checked against the current day and time in the timezone of their own language, taken
 * from the stored language info. The first open number for the requested language wins, then the
 * first open "SV" number, then the default number.
 */
package se.ralnoro.android.misc;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersInfo;
import se.ralnoro.android.models.eurobonus.LanguageInfoList;

public class SupportNumberHelper {
    /**
     * Example: for "DA", with every DA number closed and an SV weekday number open 08:00–20:00 at
     * 10:00 on a Tuesday, the SV number is returned. An empty or null number list goes straight to
     * the default.
     */
    public static String getSupportNumber(String languageCode) {
        EurobonusSupportNumbersInfo eurobonusSupportNumbersInfo = SharedPreferenceHelper.getInstance().getSupportNumbers();
        if (eurobonusSupportNumbersInfo.getNumbers() != null && !eurobonusSupportNumbersInfo.getNumbers().isEmpty()) {
            // Get open support number based on current language code
            String openNumberLangCode = findOpenSupportNumber(languageCode, eurobonusSupportNumbersInfo);
            if (openNumberLangCode != null) {
                return openNumberLangCode;
            }
            // Fall back to the open support number for Swedish ("SV")
            String openNumberDfltLangCode = findOpenSupportNumber("SV", eurobonusSupportNumbersInfo);
            if (openNumberDfltLangCode != null) {
               return openNumberDfltLangCode;
            }
        }
        return eurobonusSupportNumbersInfo.getDefaultNumber();
    }

    private static String findOpenSupportNumber(String languageCode, EurobonusSupportNumbersInfo eurobonusSupportNumbersInfo) {
        // Candidates are checked in list order, and the first open one is returned.
        List<EurobonusSupportNumbersInfo.EurobonusSupportNumbers> supportNumbers = eurobonusSupportNumbersInfo.getSupportNumbersForCountryCode(languageCode);
        LanguageInfoList localLanguageInfo = SharedPreferenceHelper.getInstance().getLanguageInfo();
        //For each support number of requested language check if matches current day, and if it is within opening hours.
        for (EurobonusSupportNumbersInfo.EurobonusSupportNumbers supportNumber : supportNumbers) {
            // The timezone comes from the language info matching the candidate's own language
            // code, so numbers in one list can be checked in different zones.
            String timeZoneString = localLanguageInfo.findWithLanguageCode(supportNumber.getLanguageCode()).getTimezoneName();
            Calendar currentTime = java.util.Calendar.getInstance(TimeZone.getTimeZone(timeZoneString));
            int today = currentTime.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers days Sunday=1 through Saturday=7, so Monday..Friday is the range
            // 2..6.
            boolean isWeekday = (today >= Calendar.MONDAY && today <= Calendar.FRIDAY);
            boolean isSaturday = today == Calendar.SATURDAY;
            boolean isSunday = today == Calendar.SUNDAY;

            // These copy today's date from their creation time, just after currentTime. The
            // opening time starts at zero seconds and milliseconds; the closing time keeps those
            // of its creation. A closing time earlier than the opening time never matches.
            Calendar openingTime = java.util.Calendar.getInstance(TimeZone.getTimeZone(timeZoneString));
            Calendar closingTime = java.util.Calendar.getInstance(TimeZone.getTimeZone(timeZoneString));
            openingTime.set(java.util.Calendar.HOUR_OF_DAY, supportNumber.getOpenHour());
            openingTime.set(java.util.Calendar.MINUTE, supportNumber.getOpenMinute());
            openingTime.set(java.util.Calendar.SECOND, 0);
            openingTime.set(java.util.Calendar.MILLISECOND, 0);
            closingTime.set(java.util.Calendar.HOUR_OF_DAY, supportNumber.getCloseHour());
            closingTime.set(java.util.Calendar.MINUTE, supportNumber.getCloseMinute());

            // dayType is compared case-insensitively with "weekday", "sat" and "sun"; any other
            // value never matches.
            if (isWeekday && supportNumber.getDayType().equalsIgnoreCase("weekday") && isWithinOpeningHours(currentTime, openingTime, closingTime)) {
                return supportNumber.getNumber();
            } else if (isSaturday && supportNumber.getDayType().equalsIgnoreCase("sat") && isWithinOpeningHours(currentTime, openingTime, closingTime)) {
                return supportNumber.getNumber();
            } else if (isSunday && supportNumber.getDayType().equalsIgnoreCase("sun") && isWithinOpeningHours(currentTime, openingTime, closingTime)) {
                return supportNumber.getNumber();
            }
        }
        return null;
    }

    /**
     * Both bounds are exclusive: at exactly the opening time, 08:00:00.000, this returns false.
     */
    private static boolean isWithinOpeningHours(Calendar now, Calendar open, Calendar close) {
        return now.getTime().after(open.getTime()) && now.getTime().before(close.getTime());
    }
}
