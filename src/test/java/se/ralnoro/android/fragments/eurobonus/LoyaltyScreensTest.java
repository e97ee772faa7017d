package se.ralnoro.android.fragments.eurobonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.EuroBonusQRCodeActivity;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantListModel;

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
        openAccount("anna@example.com", "secret1", "100200300");
    }

    private void openAccount(String user, String password, String number) throws Exception {
        main = Screens.meTab(user, password);
        // the card tile shows the account once it has come (the account screen opened earlier waits for it in vain)
        Screens.await(main, number);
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
    public void everyMembersAccountShowsTheQualifyingPeriod() throws Exception {
        for (String[] member : new String[][]{
                {"erik@example.com", "secret2", "400500600", "Gold", "1/1/26 - 12/31/26"},
                {"ingrid@example.com", "secret3", "800900100", "Top tier", "2/1/26 - 1/31/27"}}) {
            Screens.settle();
            openAccount(member[0], member[1], member[2]);
            Screens.await(main, member[3]);
            TextView period = AppStart.shown(main).getView().findViewById(R.id.eurobonus_qualification_text);
            assertEquals(member[0], member[4], period.getText().toString());
        }
    }

    @Test
    public void tierBenefitsAreListed() throws Exception {
        Screens.tap(main, "Level benefits");
        assertTrue(AppStart.shown(main) instanceof EurobonusBenefitsFragment);
        Screens.await(main, "Lounge access");
        assertTrue(Screens.shows(main, "Gold lounges"));
        // the header names the levels side by side, each row's cells stand under them: Gold lounges in the Gold column
        View benefits = AppStart.shown(main).getView();
        assertEquals(left(AppStart.withText(benefits, "Gold")), left(AppStart.withText(benefits, "Gold lounges")));
    }

    /** The view's left edge on the screen; -1 for no view. */
    private static int left(View view) {
        if (view == null) {
            return -1;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    @Test
    public void activityIsListedNewestFirst() throws Exception {
        Screens.tap(main, "Account activity");
        Screens.await(main, "Flight ARN-OSL");
        ListView list = AppStart.shown(main).getView().findViewById(R.id.profile_activity_list_view);
        // title row + four entries
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(Screens.shows(main, "Flight ARN-OSL"));
        assertTrue(Screens.shows(main, "1 200"));
    }

    /** The titles of the markers the map shows (a group marker has none). */
    private static List<String> markers(MapView map) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            titles.add(String.valueOf(map.getChildAt(i).getContentDescription()));
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void earnPointsShowsThePartnersNearbyAndTheFilterNarrowsThem() throws Exception {
        AppStart.placeDevice(59.3293, 18.0686);
        Screens.tap(main, "Earn points");
        assertTrue(AppStart.shown(main) instanceof EuroBonusEarnPointsFragment);
        // around the position the map shows one group of partners; tapping it zooms in to them
        MapView map = AppStart.shown(main).getView().findViewById(R.id.mapview);
        Screens.await(() -> markers(map).equals(Arrays.asList("null")));
        map.getChildAt(0).performClick();
        Screens.await(() -> markers(map).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Nordic Stay Central", "Drive Nord Arlanda")), new HashSet<>(markers(map)));
        Screens.tap(main, "List");
        ListView partners = AppStart.shown(main).getView().findViewById(R.id.merchant_list);
        assertEquals(2, partners.getAdapter().getCount());
        // the filter is offered once the partner categories have come
        Screens.await(() -> SharedPreferenceHelper.getInstance().getEurobonusMerchantFilter() != null);
        AppStart.idle();
        // the filter item of the screen's menu
        AppStart.shown(main).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_filter));
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof EuroBonusMerchantFilterFragment);
        Screens.await(main, "HOTELS");
        // the category rows lie one under the other, the last one on screen too
        assertTrue(AppStart.withText(AppStart.shown(main).getView(), "SHOPPING").getWidth() > 0);
        View hotels = (View) AppStart.withText(AppStart.shown(main).getView(), "HOTELS").getParent();
        assertTrue(((CheckBox) hotels.findViewById(R.id.checkbox)).isChecked());
        Screens.tap(main, "HOTELS");
        main.onBackPressed();
        AppStart.idle();
        assertEquals(false, SharedPreferenceHelper.getInstance().getEurobonusMerchantFilter().get("Hotels"));
        // without hotels: the car rental alone, on the map and in the list
        MapView shownMap = AppStart.shown(main).getView().findViewById(R.id.mapview);
        Screens.await(() -> markers(shownMap).equals(Arrays.asList("Drive Nord Arlanda")));
        ListView shownPartners = AppStart.shown(main).getView().findViewById(R.id.merchant_list);
        assertEquals(1, shownPartners.getAdapter().getCount());
        assertEquals("Drive Nord Arlanda", ((EuroBonusMerchantListModel) shownPartners.getAdapter().getItem(0)).getName());
        // a search for a city moves the map there, to that city's partners
        AppStart.shown(main).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_search));
        AppStart.idle();
        ((TextView) AppStart.shown(main).getView().findViewById(R.id.search_input)).setText("cph");
        Screens.tap(main, "Search");
        MapView cityMap = AppStart.shown(main).getView().findViewById(R.id.mapview);
        Screens.await(() -> markers(cityMap).contains("Havn Spis"));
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
