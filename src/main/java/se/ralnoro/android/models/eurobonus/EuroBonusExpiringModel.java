/*
 * Holds expiring-points data parsed by Gson, whose capitalized field names match the keys it
 * reads, plus a lastUpdated date that is serialized alongside them. fromJsonString returns null
 * instead of throwing on bad input. Each activity converts its expiry string to a Date on demand.
 */
package se.ralnoro.android.models.eurobonus;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EuroBonusExpiringModel {

    private EuroBonusExpiringActivityModel[] Activities;
    private String EuroBonusNumber;

    private Date lastUpdated;

    public EuroBonusExpiringActivityModel[] getActivities() {
        return Activities;
    }

    /**
     * Returns null both when the array is missing and when it is empty; otherwise it returns the
     * first element in the order received.
     */
    public EuroBonusExpiringActivityModel getFirstActivity() {
        return Activities != null && Activities.length > 0 ? Activities[0] : null;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public static EuroBonusExpiringModel fromJsonString(String data) {
        EuroBonusExpiringModel model = null;
        // Any exception, including one from malformed JSON, leaves model null, so callers must
        // check the result for null.
        try {
            model = new Gson().fromJson(data, EuroBonusExpiringModel.class);
        } catch (Exception exception) {
            // Invalid data yields null.
        }
        return model;
    }

    public class EuroBonusExpiringActivityModel {
        private String ExpiryDate;
        private String Points;
        private String YearEarned;

        public String getExpiryDate() {
            return ExpiryDate;
        }

        public Date getExpiryDateAsDate() {
            if (ExpiryDate == null) {
                return null;
            }
            // A new formatter is built on each call. parse reads from the start of the string and
            // ignores trailing text, and a string that does not match yyyy-MM-dd gives null rather
            // than an exception.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                return f.parse(ExpiryDate);
            } catch (ParseException ex) {
                return null;
            }
        }

        public String getPoints() {
            return Points;
        }

        public String getYearEarned() {
            return YearEarned;
        }
    }
}
