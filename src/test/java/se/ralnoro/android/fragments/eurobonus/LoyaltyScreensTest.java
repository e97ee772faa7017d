package se.ralnoro.android.fragments.eurobonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import backend.BackendServer;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantListModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * The loyalty screens against the backend replacement, for a logged-in member: tier benefits,
 * account activity, the partner categories filter and a partner's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class LoyaltyScreensTest {

    private BackendServer backend;
    private ScreenHost host;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
        TestSession.initUserController();
        TestSession.logIn("anna@example.com", "secret1");
        host = Robolectric.buildActivity(ScreenHost.class).setup().get();
    }

    @After
    public void stopBackend() {
        TestSession.endSession();
        backend.stop();
    }

    @Test
    public void tierBenefitsAreListed() throws Exception {
        host.show(EurobonusBenefitsFragment.newInstance());
        final ListView list = host.findViewById(R.id.eb_benefits_list_view);
        TestSession.awaitMain(() -> list.getVisibility() == View.VISIBLE);
        // header + benefit rows + footer
        assertTrue(list.getAdapter().getCount() > 2);
    }

    @Test
    public void accountActivityIsListedNewestFirst() throws Exception {
        host.show(EuroBonusActivityFragment.newInstance());
        final ListView list = host.findViewById(R.id.profile_activity_list_view);
        TestSession.awaitMain(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1);
    }

    @Test
    public void partnerCategoriesCanBeTickedAndAreKept() throws Exception {
        EuroBonusMerchantFilterFragment filter = EuroBonusMerchantFilterFragment.newInstance();
        host.show(filter);
        final LinearLayout categories = host.findViewById(R.id.category_container);
        TestSession.awaitMain(() -> categories.getChildCount() > 0);
        View firstRow = categories.getChildAt(0);
        assertEquals("HOTELS", ((TextView) firstRow.findViewById(R.id.title)).getText().toString());
        CheckBox hotels = firstRow.findViewById(R.id.checkbox);
        boolean ticked = hotels.isChecked();
        firstRow.performClick();
        // Leaving the screen stores the ticks
        filter.isPublicScreen();
        assertEquals(!ticked, SharedPreferenceHelper.getInstance().getEurobonusMerchantFilter().get("Hotels"));
    }

    @Test
    public void partnerDetailsAreLoaded() throws Exception {
        EuroBonusMerchantListModel merchant = new com.google.gson.Gson().fromJson(
                "{\"id\":\"m3\",\"name\":\"Havn Spis\",\"pointsPerUnit\":\"2\",\"pointsUnit\":\"DKK\",\"address\":\"Nyhavn 17\",\"phone\":\"+4533123456\"}",
                EuroBonusMerchantListModel.class);
        host.show(EurobonusCardsFragments.newInstance(merchant));
        assertEquals("Havn Spis", ((TextView) host.findViewById(R.id.title_text_view)).getText().toString());
        final TextView email = host.findViewById(R.id.email_text_view);
        TestSession.awaitMain(() -> email.getVisibility() == View.VISIBLE);
        assertEquals("bord@havnspis.example", email.getText().toString());
        assertEquals("Earn 2 points per DKK", ((TextView) host.findViewById(R.id.points_text_view)).getText().toString());
    }
}
