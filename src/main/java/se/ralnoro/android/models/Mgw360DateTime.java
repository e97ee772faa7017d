/*
 * Holds a date-time as a local string and a UTC string, and converts each to a Date on first
 * request, caching the result in a transient field.
 */
package se.ralnoro.android.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import se.ralnoro.android.misc.AppLogger;

public class Mgw360DateTime {

    private static final String TAG = "Mgw360DateTime";
    private String dateTimeLocal;
    private String dateTimeUtc;
    private transient Date dateLocal;
    private transient Date dateUtc;

    /**
     * The local string is parsed in the default time zone. On failure the cache stays null, null
     * is returned, and the next call tries again.
     */
    public Date getDateTimeLocal() {
        if (dateLocal == null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                dateLocal = simpleDateFormat.parse(dateTimeLocal);
            } catch (ParseException e) {
                AppLogger.logDebug(TAG, "Unable to parse dateTimeLocal: " + e.getLocalizedMessage());
            }
        }
        return dateLocal;
    }

    public Date getDateTimeUtc() {
        if (dateUtc == null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                // Forcing UTC here makes the same text give an instant that does not depend on the
                // default zone.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                dateUtc = simpleDateFormat.parse(dateTimeUtc);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateUtc;
    }
}
