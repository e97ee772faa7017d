package se.ralnoro.android.ui.checkin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;
import se.ralnoro.android.fragments.checkin.CheckInWebFragment;
import se.ralnoro.android.helpers.BoardingPassRepository;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

/**
 * Web check-in, the flow the home tab's "Check in" row opens when user init turns native check-in
 * off: the page's app-scheme callbacks set the title and, on completion, store the check-in and
 * open the boarding-pass list.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCheckinTest {
    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void completedWebCheckinIsStoredAndOpensThePassList() throws Exception {
        Main main = AppStart.launch();
        SharedPreferenceHelper.getInstance().setNativeCheckInEnabled(false);
        CheckinSteps.tapHomeRow(main, "Check in");
        CheckInWebFragment web = CheckinSteps.await(main, CheckInWebFragment.class);
        WebView page = web.getView().findViewById(R.id.webview);

        String api = AppStart.webCallbackScheme() + "://";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, api + "page/checkincomplete?pnr=WEB321&firstNames=ANNA&lastNames=LIND&flightnumbers=XA1453");
        // the page answers the app's question whether it shows a boarding-pass button
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(new BoardingPassRepository().isBoardingPassStored("LIND", "WEB321"));
        CheckinSteps.await(main, BoardingPassListFragment.class);
    }
}
