/*
 * Checks how the ancillary product binder fills a LinearLayout with one AncillaryProductItemView
 * per product and wires each row's add button to a BookingListener. Each test builds a bare
 * Robolectric activity, hosts the list in it and calls bindProducts one or more times on the same
 * layout. The first test covers row count, title text, what a click reports, shrinking on rebind
 * and clearing on null. The second covers a row whose product changes between binds. The listener
 * records each call as "connection/flight/passenger/index", so one string equality checks all four
 * values.
 */
package se.ralnoro.android.ui.ancillaries.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.ui.ancillaries.BookingListener;
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem;
import se.ralnoro.android.ui.ancillaries.views.AncillaryProductItemView;

/**
 * The chosen extras under a passenger: one row per product showing its name, and a row's button
 * hands the product's connection, flight, passenger and index to the listener (the lounge screen
 * removes it then).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class AncillaryProductsBinderTest {

    /**
     * The assertions show which setter carries which value: the listener gets the price as the
     * connection, the subtitle as the flight and the title as the passenger, while the row title
     * shows the price label.
     */
    private static BaseProductItem product(String connection, String flight, String passenger) {
        BaseProductItem item = new BaseProductItem();
        item.setPrice(connection);
        item.setSubtitle(flight);
        item.setTitle(passenger);
        item.setPriceLabel("Lounge access");
        item.setDescription("350 SEK");
        return item;
    }

    @Test
    public void rowsFollowTheProductsAndTheirButtonReportsTheRow() throws Exception {
        // setup() takes the activity through its lifecycle so the views built on it can be laid
        // out and clicked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        activity.setContentView(list);
        final List<String> calls = new ArrayList<>();

        AncillaryProductsBinder.bindProducts(list,
                Arrays.asList(product("c1", "f1", "p1"), product("c1", "f2", "p2")),
                (connection, flight, passenger, index) -> calls.add(connection + "/" + flight + "/" + passenger + "/" + index));
        // With two products there are two child rows, one per product and in list order.
        assertEquals(2, list.getChildCount());
        // Runs the main looper's queued work before the row title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lounge access", ((AncillaryProductItemView) list.getChildAt(0)).getBinding().itemTitle.getText().toString());

        ((AncillaryProductItemView) list.getChildAt(1)).getBinding().addButton.performClick();
        // Clicking the second row reports its own product and the index 1, its position in the
        // bound list.
        assertEquals(Collections.singletonList("c1/f2/p2/1"), calls);

        // Rebinding the same layout with one product leaves one row, so rows left over from the
        // earlier bind are removed.
        AncillaryProductsBinder.bindProducts(list, Collections.singletonList(product("c1", "f1", "p1")),
                (connection, flight, passenger, index) -> { });
        assertEquals(1, list.getChildCount());

        // A null product list is treated like an empty one and clears every row.
        AncillaryProductsBinder.bindProducts(list, null, (connection, flight, passenger, index) -> { });
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aReusedRowReportsTheProductItNowShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        activity.setContentView(list);
        final List<String> calls = new ArrayList<>();

        BookingListener listener = (connection, flight, passenger, index) -> calls.add(connection + "/" + flight + "/" + passenger + "/" + index);

        AncillaryProductsBinder.bindProducts(list, Collections.singletonList(product("c1", "f1", "p1")), listener);
        // The second bind has the same size, so the layout keeps one row, and that row's button
        // must report the newly bound passenger.
        AncillaryProductsBinder.bindProducts(list, Collections.singletonList(product("c1", "f1", "p2")), listener);

        ((AncillaryProductItemView) list.getChildAt(0)).getBinding().addButton.performClick();
        // The click reports p2 and not p1, so the button reads the product of the latest bind.
        assertEquals(Collections.singletonList("c1/f1/p2/0"), calls);
    }
}
