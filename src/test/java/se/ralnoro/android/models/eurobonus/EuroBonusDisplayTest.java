/*
 * Parses account JSON into EuroBonusModel with a shared Gson helper. It then checks what the model
 * derives from that JSON, how PointsExpiringTextView writes the first expiry, and how
 * EuroBonusCardModel resolves its loading, failure and data flags. Each test builds fresh objects,
 * so no state passes between tests. The card test relies on the order of its setter calls, because
 * it checks which flag wins while no account is set.
 */
package se.ralnoro.android.models.eurobonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.views.eurobonus.PointsExpiringTextView;

/**
 * How a member's tier and points are shown: the qualifying period, the first expiry line, and the
 * card's loading and failure states, from the account JSON the app receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class EuroBonusDisplayTest {

    /**
     * Silver account whose qualifying period runs from 2024-02-01 to 2025-01-31, with two
     * expiries. The first gives 12500 points on 2025-03-31. The expiry points are JSON strings,
     * while totalPointsToUse is a number.
     */
    private static final String ACCOUNT = "{\"euroBonusNumber\":\"100200300\",\"currentTierLevelCode\":\"EBS\","
            + "\"currentTierLevelName\":\"Silver\",\"totalPointsToUse\":12500,"
            + "\"qualifyingPeriodStartDate\":\"2024-02-01\",\"qualifyingPeriodEndDate\":\"2025-01-31\","
            + "\"pointExpiries\":[{\"expiryDate\":\"2025-03-31\",\"points\":\"12500\"},{\"expiryDate\":\"2026-03-31\",\"points\":\"300\"}]}";

    /**
     * Builds a new Gson for each call. Fields absent from the JSON are not set by Gson, and the
     * partial-JSON cases below depend on that.
     */
    private static EuroBonusModel account(String json) {
        return new Gson().fromJson(json, EuroBonusModel.class);
    }

    @Test
    public void qualifyingPeriodShowsStartYearAndEndMonth() {
        // Only the year is taken from the start date (2024-02-01 gives 2024), while the end date
        // gives month and year (2025-01-31 gives Jan 2025).
        assertEquals("2024 - Jan 2025", account(ACCOUNT).getQualificationPeriod());
        // With no end date, the start year is dropped as well, so only the separator is left.
        assertEquals(" - ", account("{\"qualifyingPeriodStartDate\":\"2024-02-01\"}").getQualificationPeriod());
        // An unparsable start blanks both sides, even though the end date is valid.
        assertEquals(" - ", account("{\"qualifyingPeriodStartDate\":\"x\",\"qualifyingPeriodEndDate\":\"2025-01-31\"}").getQualificationPeriod());
    }

    @Test
    public void firstExpiryIsShownWithPointsAndDate() {
        EuroBonusModel model = account(ACCOUNT);
        PointsExpiringTextView view = new PointsExpiringTextView(RuntimeEnvironment.getApplication());
        // applyPointsExpiring reports true once it has set text. The text groups 12500 as "12 500"
        // and writes 2025-03-31 as "31 Mar 2025".
        assertTrue(view.applyPointsExpiring(model.getFirstActivity()));
        assertEquals("12 500 points on 31 Mar 2025", view.getText().toString());

        // An empty expiry list gives null rather than an exception.
        assertNull(account("{\"pointExpiries\":[]}").getFirstActivity());
    }

    @Test
    public void cardShowsLoadingOrFailureOnlyWithoutAnAccount() {
        EuroBonusCardModel card = new EuroBonusCardModel();
        assertFalse(card.hasData());
        card.setLoading(true);
        card.setFailedToLoad(true);
        assertTrue(card.isLoading());
        // With both flags set and no account, isFailedToLoad answers false while loading is on.
        assertFalse("loading wins over failure", card.isFailedToLoad());
        card.setLoading(false);
        // Once loading is cleared, the failure flag set earlier shows through.
        assertTrue(card.isFailedToLoad());

        card.setEuroBonusModel(account(ACCOUNT));
        assertTrue(card.hasData());
        // Setting an account hides the failure flag, even though setFailedToLoad(true) was never
        // reversed.
        assertFalse(card.isFailedToLoad());
        assertEquals("Silver", card.getCurrentTierLevelName());
        assertEquals("EBS", card.getCurrentTierLevelCode());
    }
}
