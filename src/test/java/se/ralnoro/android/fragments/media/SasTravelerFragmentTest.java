package se.ralnoro.android.fragments.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import se.ralnoro.android.SASApplication;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.models.SasTravelerMenuModel;
import se.ralnoro.android.views.webviews.SasTravelerWebView;

/**
 * The onboard magazine: the screen opens the magazine's page, and the side menu the page sends
 * (plus the local Quit entry) opens from the action bar's menu button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class SasTravelerFragmentTest {

    @Test
    public void magazineOpensAndItsMenuShowsThePagesSections() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SasTravelerFragment fragment = SasTravelerFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        SasTravelerWebView webView = fragment.getView().findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://magazine.example/en"));

        // what the page's "sasapp_menu" alert delivers: its sections and the Quit entry
        ArrayList<SasTravelerMenuModel> sections = new ArrayList<>();
        for (String title : new String[]{"Destinations", "Quit"}) {
            SasTravelerMenuModel section = new SasTravelerMenuModel();
            section.setTitle(title);
            section.setPath("https://magazine.example/en/" + title.toLowerCase());
            section.setIsQuitItem("Quit".equals(title));
            sections.add(section);
        }
        fragment.onMenuLoaded(sections);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.scrollMenu).getVisibility());
        LinearLayout rows = fragment.getView().findViewById(R.id.itemsHolder);
        assertEquals(2, rows.getChildCount());
        TextView first = (TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(0);
        assertEquals("Destinations", first.getText().toString());
    }
}
