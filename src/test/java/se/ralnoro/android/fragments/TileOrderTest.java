package se.ralnoro.android.fragments;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.adapteritems.OsloLoungeItem;
import se.ralnoro.android.adapters.adapteritems.UberCardAdapterItem;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.personalisation.ListAdapterType;

/**
 * Tile order: edited on the home screen (in its own JVM: the lounge card is asked for at most once
 * in five minutes), and an order saved by an older version migrated at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class TileOrderTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void aTilesMoreButtonMovesItUp() throws Exception {
        // The test member's flight leaves within a day: the lounge and ride tiles show
        HomeScreenTest.homeOf("ingrid@example.com", "secret3");
        TestSession.awaitMain(() -> BookingController.getInstance().getNextBooking() != null);
        // Opened again with the trip known, home asks for the lounge card
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListView tiles = main.findViewById(R.id.my_sas_list_view);
        TestSession.awaitMain(() -> HomeScreenTest.positionOf(tiles, OsloLoungeItem.class) >= 0 && HomeScreenTest.positionOf(tiles, UberCardAdapterItem.class) >= 0);
        int lounge = HomeScreenTest.positionOf(tiles, OsloLoungeItem.class);
        assertEquals(lounge + 1, HomeScreenTest.positionOf(tiles, UberCardAdapterItem.class));
        tiles.getAdapter().getView(lounge + 1, null, tiles).findViewById(R.id.more_button).performClick();
        AppStart.idle();
        BottomSheetDialog sheet = (BottomSheetDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(BottomSheetDialog.class::isInstance).findFirst().get();
        ((View) AppStart.withText(sheet.getDialog().getWindow().getDecorView(), "Move up").getParent()).performClick();
        AppStart.idle();
        assertEquals(lounge, HomeScreenTest.positionOf(tiles, UberCardAdapterItem.class));
        List<ListAdapterType> order = SharedPreferenceHelper.getInstance().getMySasListOrder();
        assertEquals(order.indexOf(new ListAdapterType(25)) - 1, order.indexOf(new ListAdapterType(17)));
    }

    @Test
    public void anOlderVersionsOrderIsMigratedAtTheStart() throws Exception {
        // An update from an app whose home list, version 0, had the loyalty figures (6) and the
        // since removed tiles 2 and 3
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LAST_APP_VERSION", "1.0").putInt("LAST_APP_VERSION_CODE", 23400338)
                .putString("MY_SAS_LIST_ORDER", "[{\"type\":5},{\"type\":6},{\"type\":3},{\"type\":2},{\"type\":4},"
                        + "{\"type\":22},{\"type\":25},{\"type\":27},{\"type\":17}]").commit();
        AppStart.launch();
        List<Integer> order = new ArrayList<>();
        SharedPreferenceHelper.getInstance().getMySasListOrder().forEach(tile -> order.add(tile.getId()));
        assertEquals(Arrays.asList(5, 27, 25, 17, 22, 4, 24), order);
    }
}
