/*
 * Places a widget through Robolectric's ShadowAppWidgetManager, then drives SASAppWidgetProvider
 * by broadcasting ACTION_APPWIDGET_UPDATE with that widget's id. The rendered views are read back
 * with getViewFor. Log-in state comes from TestSession, and the app is stopped after each test.
 */
package se.ralnoro.android.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.eurobonus.TestSession;

/**
 * The home-screen widget: placed while logged out it offers the log-in; after the member has
 * logged in and opened the app, the launcher's next update shows the EuroBonus card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void widgetOffersLogInThenShowsTheCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget binds the provider to a new widget with the sas_widget layout and returns
        // its id, which is used for both the broadcast and the view lookups.
        int widget = widgets.createWidget(SASAppWidgetProvider.class, R.layout.sas_widget);
        assertNotNull(widgets.getViewFor(widget).findViewById(R.id.log_in_button));

        AppStart.launch();
        TestSession.logIn("erik@example.com", "secret2");
        // Main is built after the log-in, so it starts with a logged-in member before the update
        // below.
        Robolectric.buildActivity(Main.class).setup();
        AppStart.idle();
        // the launcher's periodic update of the placed widget
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, SASAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
        // Idling runs the broadcast's queued work before the views are read.
        AppStart.idle();
        assertNull(widgets.getViewFor(widget).findViewById(R.id.log_in_button));
        assertNotNull(widgets.getViewFor(widget).findViewById(R.id.eurobonus_details_view));
    }

    @Test
    public void tapOnTheFailedCardFetchesItAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(SASAppWidgetProvider.class, R.layout.sas_widget);
        // Unlike the test above, Main is never built here, so the update below comes before the
        // card has been fetched.
        AppStart.launch();
        TestSession.logIn("erik@example.com", "secret2");
        // the launcher's update before the card was fetched shows it as failed
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, SASAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
        AppStart.idle();
        View failed = widgets.getViewFor(widget).findViewById(R.id.eb_failed_text);
        assertEquals(View.VISIBLE, failed.getVisibility());
        // clickThrough performs the tap; waiting for a stored EuroBonus shows that the tap started
        // a fetch that completed.
        AppStart.clickThrough(failed);
        TestSession.awaitMain(() -> UserController.getInstance().getStoredEuroBonus() != null);
    }
}
