package se.ralnoro.android.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.ralnoro.android.SASApplication;

/**
 * The rate-the-app prompt on the Me tab: events (a finished trip, a booking, connections) ask for
 * it, and showing it postpones it until the next such event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class AppRatingHelperTest {

    @Test
    public void promptWaitsForTheNextEventAfterShowing() {
        assertFalse(AppRatingHelper.shouldShowRatingDialog());

        AppPreferences.setShowRateAppDialog(true);
        assertTrue(AppRatingHelper.shouldShowRatingDialog());

        AppRatingHelper.postponeRatingDialog();
        assertFalse(AppRatingHelper.shouldShowRatingDialog());
    }
}
