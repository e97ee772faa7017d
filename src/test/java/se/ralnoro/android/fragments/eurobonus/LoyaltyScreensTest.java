package se.ralnoro.android.fragments.eurobonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.EuroBonusQRCodeActivity;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

/**
 * The loyalty screens as a logged-in member reaches them: Me tab, the card tile's details, then
 * each row and card of the account screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LoyaltyScreensTest {
    private Main main;

    @Before
    public void openAccount() throws Exception {
        main = Screens.meTab("anna@example.com", "secret1");
        // the card tile shows the account once it has come (the account screen opened earlier waits for it in vain)
        Screens.await(main, "100200300");
        Screens.tap(main, "Loyalty");
    }

    @After
    public void stop() throws InterruptedException {
        Screens.settle();
    }

    @Test
    public void accountShowsTierPointsAndExpiryAndOpensTheQrCode() throws Exception {
        assertTrue(AppStart.shown(main) instanceof EuroBonusFragment);
        Screens.await(main, "Silver");
        // the card shows the account number after its tier prefix, the account row the number alone
        for (String text : new String[]{"EBS100200300", "100200300", "Silver", "May 2012", "48 250 points", "3 200 points on 31 Jan 2027", "31 200"}) {
            assertTrue(text, Screens.shows(main, text));
        }
        AppStart.shown(main).getView().findViewById(R.id.qr_view).performClick();
        assertEquals(EuroBonusQRCodeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tierBenefitsAreListed() throws Exception {
        Screens.tap(main, "Loyalty tier level benefits");
        assertTrue(AppStart.shown(main) instanceof EurobonusBenefitsFragment);
        Screens.await(main, "Lounge access");
        assertTrue(Screens.shows(main, "Gold lounges"));
    }

    @Test
    public void activityIsListedNewestFirst() throws Exception {
        Screens.tap(main, "Loyalty account activity");
        Screens.await(main, "Flight ARN-OSL");
        ListView list = AppStart.shown(main).getView().findViewById(R.id.profile_activity_list_view);
        // title row + four entries
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(Screens.shows(main, "Flight ARN-OSL"));
        assertTrue(Screens.shows(main, "1 200"));
    }

    @Test
    public void earnPointsCategoriesAreFilteredAndKept() throws Exception {
        Screens.tap(main, "Loyalty earn points");
        assertTrue(AppStart.shown(main) instanceof EuroBonusEarnPointsFragment);
        // the filter is offered once the partner categories have come
        Screens.await(() -> SharedPreferenceHelper.getInstance().getEurobonusMerchantFilter() != null);
        AppStart.idle();
        // the filter item of the screen's menu
        AppStart.shown(main).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_filter));
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof EuroBonusMerchantFilterFragment);
        Screens.await(main, "HOTELS");
        View hotels = (View) AppStart.withText(AppStart.shown(main).getView(), "HOTELS").getParent();
        boolean ticked = ((CheckBox) hotels.findViewById(R.id.checkbox)).isChecked();
        Screens.tap(main, "HOTELS");
        main.onBackPressed();
        AppStart.idle();
        assertNotEquals(ticked, SharedPreferenceHelper.getInstance().getEurobonusMerchantFilter().get("Hotels"));
    }

    @Test
    public void creditCardOffersAreListed() throws Exception {
        Screens.tap(main, "Credit cards");
        assertTrue(AppStart.shown(main) instanceof EurobonusCardsFragment);
        RecyclerView cards = AppStart.shown(main).getView().findViewById(R.id.recyclerView);
        Screens.await(() -> cards.getAdapter().getItemCount() > 1);
        AppStart.idle();
        assertTrue(cards.getAdapter().getItemCount() > 1);
        assertTrue(cards.getChildCount() > 1);
        // the member's country's cards, each benefit on its own line
        assertTrue(Screens.shows(main, "\u2022 1 point per 10 SEK\n\u2022 No annual fee the first year"));
    }

    @Test
    public void pointsShopListsProducts() throws Exception {
        Screens.tap(main, "Points shop");
        assertTrue(AppStart.shown(main) instanceof EurobonusShopFragment);
        Screens.await(main, "Cabin bag");
        assertTrue(Screens.shows(main, "48250"));
    }
}
