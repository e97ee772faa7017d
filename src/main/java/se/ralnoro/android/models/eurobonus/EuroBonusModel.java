/*
 * Holds a member's account snapshot (number, points, tier, qualifying period and point expiries)
 * with Gson serialization. It adds two actions that need Android: formatting the qualifying period
 * and copying the member number to the clipboard. getQualificationPeriod reads a resource flag
 * through the SASApplication singleton, so it can only run once that instance exists.
 * euroBonusNumber doubles as the presence marker that EuroBonusCardModel uses to choose between
 * showing data, loading or failure.
 */
package se.ralnoro.android.models.eurobonus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.resources.R;

public class EuroBonusModel {
    public static final String EBB = "EBB";
    public static final String EBS = "EBS";
    public static final String EBG = "EBG";
    public static final String EBD = "EBD";
    public static final String EBP = "EBP";

    /**
     * A null number means no account data has loaded; EuroBonusCardModel.hasData and its loading
     * and failure checks rely on this.
     */
    private String euroBonusNumber;
    private String memberSince;
    private int totalPointsToUse;
    private int qualifyingPoints;
    private String currentTierLevelCode;
    private String currentTierLevelName;
    private String nextTierLevelCode;
    private String nextTierLevelName;
    private int pointsRequiredForUpgrade;
    private int flightsRequiredForUpgrade;
    private int flightsFlownThisYear;
    private String qualifyingPeriodStartDate;
    private String qualifyingPeriodEndDate;
    private List<PointExpiringModel> pointExpiries;

    /**
     * Set through setLastUpdated and, like every other non-transient field, written out by
     * toJsonString.
     */
    private Date lastUpdated;
    private EuroBonusShopEntryModel shopEntry;
    private EuroBonusCardsEntryModel eurobonusCardsEntry;

    public String getEuroBonusNumber() {
        return euroBonusNumber;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public int getTotalPointsToUse() {
        return totalPointsToUse;
    }

    public int getQualifyingPoints() {
        return qualifyingPoints;
    }

    public String getCurrentTierLevelCode() {
        return currentTierLevelCode;
    }

    public String getCurrentTierLevelName() {
        return currentTierLevelName;
    }

    public String getNextTierLevelCode() {
        return nextTierLevelCode;
    }

    public String getNextTierLevelName() {
        return nextTierLevelName;
    }

    public int getPointsRequiredForUpgrade() {
        return pointsRequiredForUpgrade;
    }

    public int getFlightsRequiredForUpgrade() {
        return flightsRequiredForUpgrade;
    }

    public int getFlightsFlownThisYear() {
        return flightsFlownThisYear;
    }

    public String getQualifyingPeriodStartDate() {
        return qualifyingPeriodStartDate;
    }

    public String getQualifyingPeriodEndDate() {
        return qualifyingPeriodEndDate;
    }

    public List<PointExpiringModel> getPointExpiries() {
        return pointExpiries;
    }

    /**
     * Takes the first entry in list order with no sorting, and returns null when the list is
     * missing or empty.
     */
    public PointExpiringModel getFirstActivity() {
        return pointExpiries != null && !pointExpiries.isEmpty() ? pointExpiries.get(0) : null;
    }

    public String getQualificationPeriod() {

        // Input is parsed as yyyy-MM-dd. All formatters use Locale.ENGLISH, so month abbreviations
        // stay English whatever the device locale.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat dateFormatOutMonthYear = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        // With long_formatter true the start shows as MMM yyyy, otherwise as the year only, while
        // the end always shows as MMM yyyy. This gives shapes like yyyy - MMM yyyy.
        String formatYear = SASApplication.getInstance().getResources().getBoolean(R.bool.long_formatter) ? "MMM yyyy" : "yyyy";
        SimpleDateFormat dateFormatOutStartDate = new SimpleDateFormat(formatYear, Locale.ENGLISH);
        Date startDate = null;
        Date endDate = null;
        String startDateString = getQualifyingPeriodStartDate();
        if (startDateString != null) {
            try {
                // A parse failure only prints the stack trace and leaves the date null, which
                // falls through to the placeholder below.
                startDate = dateFormatIn.parse(startDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        final String endDateString = getQualifyingPeriodEndDate();
        if (endDateString != null) {
            try {
                endDate = dateFormatIn.parse(endDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Returned unchanged when either date is missing or unparseable, so callers always get a
        // non-null string.
        String qualificationPeriod = " - ";
        if (null != endDate && null != startDate)
            qualificationPeriod = dateFormatOutStartDate.format(startDate) + " - " +
                    dateFormatOutMonthYear.format(endDate);
        return qualificationPeriod;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public EuroBonusShopEntryModel getShopEntry() { return shopEntry; }

    public EuroBonusCardsEntryModel getEurobonusCardsEntry() {
        return eurobonusCardsEntry;
    }

    public void setEurobonusCardsEntry(EuroBonusCardsEntryModel eurobonusCardsEntry) {
        this.eurobonusCardsEntry = eurobonusCardsEntry;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Expiry date and points stay as the strings received; unlike EuroBonusExpiringModel, nothing
     * here converts them to dates or numbers.
     */
    public class PointExpiringModel {
        private String expiryDate;
        private String points;

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getPoints() {
            return points;
        }
    }

    /**
     * The parameter serves as a Context for strings, the clipboard service and toasts. The
     * analytics event is sent before the check, so it is recorded even when nothing is copied. A
     * null or empty number shows the failure toast without touching the clipboard.
     */
    public void copyEBNumberToClipboard(Context view) {
        final String ebNumber = euroBonusNumber;
        AnalyticsWrapper.getInstance().sendEvent(view.getString(R.string.ga_category_card),
                view.getString(R.string.ga_action_copy_eb_number), view.getString(R.string.ga_label_eurbonus), 0L);
        if (!TextUtils.isEmpty(ebNumber)) {
            ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(view.getString(R.string.sas_clipboard_label), ebNumber);
            // Replaces whatever was on the primary clip.
            clipboard.setPrimaryClip(clip);
            Toast.makeText(view, view.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(view, view.getString(R.string.copy_to_clipboard_failed), Toast.LENGTH_SHORT).show();
    }
}
