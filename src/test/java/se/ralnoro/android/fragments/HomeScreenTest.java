/*
 * Robolectric tests that drive the app's Main activity as a user would. Each test starts the app
 * through AppStart, logging in through TestSession when a member is needed, and finds the home
 * list by R.id.my_sas_list_view. It then builds a tile's view from the list adapter, clicks in it
 * and lets the app settle with AppStart.idle. Finally it asserts on the fragment AppStart.shown
 * reports, or on values kept by SharedPreferenceHelper and BookingController. Asynchronous results
 * are waited for with TestSession.awaitMain conditions, and the package-visible helpers homeOf and
 * positionOf are also called by the tile order tests.
 */
package se.ralnoro.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.DashboardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.LogInOrRegisterItem;
import se.ralnoro.android.adapters.adapteritems.TripItem;
import se.ralnoro.android.boardingpass.ContextualCardViewLayoutBinding;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.dialogFragments.BottomSheetItemsDialogFragment;
import se.ralnoro.android.fragments.airport.AirportFragment;
import se.ralnoro.android.fragments.airport.AirportMapFragment;
import se.ralnoro.android.fragments.bookings.BookingDetailsFragment;
import se.ralnoro.android.fragments.cep.BookingSearchFragment;
import se.ralnoro.android.fragments.oslolounge.OsloLoungeFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.gcm.PushListenerService;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.views.ui.CommonRowItemView;
import se.ralnoro.android.views.ui.ContextualCardView;
import se.ralnoro.android.views.widgets.SimpleWidget;
import se.ralnoro.android.fragments.bookings.BookingsListFragment;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.eurobonus.TestSession;

/**
 * The home screen: its tiles for a visitor and the bookings entry that opens the booking list;
 * the terms prompt: a member who has not accepted the latest terms is asked on the home screen
 * and reviews them; one who has accepted them is not asked.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so AppStart.stop is called
     * once per test even when an assertion throws.
     */
    @After
    public void stop() {
        AppStart.stop();
    }

    /** Logs in and opens the app again with the session kept, on the home screen. */
    static Main homeOf(String user, String password) throws Exception {
        AppStart.launch();
        TestSession.logIn(user, password);
        // A second Main is built after the login, and it is this activity, not the one
        // AppStart.launch made before the login, that the helper returns.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Blocks until the shown fragment is a MySasFragment, so callers such as
        // acceptedTermsAreNotPrompted can rely on home being shown when this returns.
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof MySasFragment);
        AppStart.idle();
        AppStart.idle();
        return main;
    }

    @Test
    public void visitorsTilesAndTheBookingsEntry() throws Exception {
        // Without a login the home list holds three tiles, with the log-in-or-register tile at
        // position 1; positions count from 0, so the bookings tile at position 2 is the last one.
        Main main = AppStart.launch();
        ListView tiles = main.findViewById(R.id.my_sas_list_view);
        assertEquals(3, tiles.getAdapter().getCount());
        assertTrue(tiles.getAdapter().getItem(1) instanceof LogInOrRegisterItem);
        // getView with a null convertView inflates a fresh row rather than the one on screen, and
        // the test relies on the adapter wiring its click listeners there, so a click on it acts
        // like a tap.
        View bookings = tiles.getAdapter().getView(2, null, tiles);
        LinearLayout rows = bookings.findViewById(R.id.root);
        assertEquals("check in, see all bookings, add a booking", 3, rows.getChildCount());
        // Child 1 is the second of the three rows named in the assertion message, see all
        // bookings, which must open the bookings list.
        rows.getChildAt(1).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof BookingsListFragment);
    }

    @Test
    public void newTermsArePromptedAndReviewed() throws Exception {
        Main main = homeOf("erik@example.com", "secret2");
        // This member has not accepted the latest terms, so a fragment tagged UpdateToc is
        // expected; it may be added after home shows, hence the wait before it is looked up.
        TestSession.awaitMain(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateToc") != null);
        // The fragment's dialog is cast to AlertDialog so its buttons can be read: the negative
        // one must read Log out, the message must not be empty, and the positive one must lead to
        // AcceptTocFragment.
        AlertDialog prompt = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateToc")).getDialog();
        assertEquals("Log out", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().length() > 0);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof AcceptTocFragment);
    }

    @Test
    public void acceptedTermsAreNotPrompted() throws Exception {
        Main main = homeOf("anna@example.com", "secret1");
        // No wait here: homeOf has already seen home shown, and the check is that no UpdateToc
        // fragment exists at that point.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateToc"));
    }
    /** The member's home tab with the next-trip card rendered. */
    private static View tripCard(Main main) throws Exception {
        // For a member the next trip sits at position 1, where a visitor has the
        // log-in-or-register tile, and the tile is read only once BookingController holds a next
        // booking.
        TestSession.awaitMain(() -> BookingController.getInstance().getNextBooking() != null);
        AppStart.idle();
        ListView tiles = main.findViewById(R.id.my_sas_list_view);
        assertTrue(tiles.getAdapter().getItem(1) instanceof TripItem);
        return tiles.getAdapter().getView(1, null, tiles);
    }

    /**
     * Tapping the card's destination container must lead to an AirportFragment; the cast throws
     * ClassCastException if another fragment is shown.
     */
    private static AirportFragment destinationOf(Main main) throws Exception {
        tripCard(main).findViewById(R.id.trip_widget_destination_container).performClick();
        AppStart.idle();
        AppStart.idle();
        return (AirportFragment) AppStart.shown(main);
    }

    /**
     * Climbs parents from view until one is an instance of type, returning view itself if it
     * already is one; the caller must pass a view that has such an ancestor, since the loop has no
     * other stop.
     */
    private static View ancestor(View view, Class<?> type) {
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void nextTripCardOpensTheBooking() throws Exception {
        Main main = homeOf("anna@example.com", "secret1");
        View trip = tripCard(main);
        // The expected caption is built from the booking's reference: a pnr of ABC123 gives MY
        // NEXT TRIP (ABC123).
        String pnr = BookingController.getInstance().getNextBooking().getPnr();
        SimpleWidget caption = trip.findViewById(R.id.trip_widget_caption);
        assertEquals("MY NEXT TRIP (" + pnr + ")", ((TextView) caption.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("About Oslo", ((TextView) trip.findViewById(R.id.trip_widget_destination_text_view)).getText().toString());
        caption.performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof BookingDetailsFragment);
    }

    @Test
    public void destinationScreenOpensTheAirportMap() throws Exception {
        Main main = homeOf("anna@example.com", "secret1");
        View screen = destinationOf(main).getView();
        assertNotNull(AppStart.withText(screen, "Book a hotel"));
        // The click goes to the CommonRowItemView row that encloses the Airport map text, not to
        // the text view itself.
        ancestor(AppStart.withText(screen, "Airport map"), CommonRowItemView.class).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof AirportMapFragment);
        android.widget.ImageView map = main.findViewById(R.id.airport_map_image);
        // Waits until the map image has a drawable before the bitmap's pixel at 32, 32 is read.
        TestSession.awaitMain(() -> map.getDrawable() != null);
        // a placeholder that shows on the white screen: a dark square
        assertEquals(android.graphics.Color.BLACK, ((android.graphics.drawable.BitmapDrawable) map.getDrawable()).getBitmap().getPixel(32, 32));
    }

    @Test
    public void destinationScreenRemovesItsCardFromHome() throws Exception {
        Main main = homeOf("anna@example.com", "secret1");
        View screen = destinationOf(main).getView();
        // The more button is looked up inside the parent of the To the airport label, so it is
        // that card's button and not another card's on the same screen.
        View uber = AppStart.withText(screen, "To the airport");
        ((View) uber.getParent()).findViewById(R.id.more_button).performClick();
        AppStart.idle();
        // findFirst().get() throws NoSuchElementException when no BottomSheetDialog fragment has
        // been added, so the sheet must be open by now.
        BottomSheetDialog sheet = (BottomSheetDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(BottomSheetDialog.class::isInstance).findFirst().get();
        View remove = AppStart.withText(sheet.getDialog().getWindow().getDecorView(), "Remove from Home");
        ((View) remove.getParent()).performClick();
        AppStart.idle();
        // The removal is checked in the saved tile order rather than on screen: after Remove from
        // Home, no entry equal to ListAdapterType(17) may remain.
        assertFalse(SharedPreferenceHelper.getInstance().getMySasListOrder().contains(new ListAdapterType(17)));
    }

    @Test
    public void destinationLoungeCardOpensTheLounge() throws Exception {
        Main main = homeOf("anna@example.com", "secret1");
        View screen = destinationOf(main).getView();
        // The && short-circuits, so ancestor is called only once the text exists; the wait also
        // requires the enclosing ContextualCardView to be visible, not just present.
        TestSession.awaitMain(() -> AppStart.withText(screen, "Lounge at Oslo") != null
                && ancestor(AppStart.withText(screen, "Lounge at Oslo"), ContextualCardView.class).getVisibility() == View.VISIBLE);
        View card = ancestor(AppStart.withText(screen, "Lounge at Oslo"), ContextualCardView.class);
        // The title is read through the data binding of the card's first child, so the check is on
        // the binding's titleText rather than on any view with that text.
        assertEquals("Lounge at Oslo", ((ContextualCardViewLayoutBinding) DataBindingUtil.getBinding(((ViewGroup) card).getChildAt(0))).titleText.getText().toString());
        card.performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof OsloLoungeFragment);
    }
    @Test
    public void marketingPushShowsTheOfferOnHomeAndBooks() throws Exception {
        AppStart.launch();
        Bundle push = new Bundle();
        push.putString("type", "marketing");
        push.putString("title", "Offer");
        push.putString("message", "Fly for less this winter");
        // The push is handed straight to PushListenerService; the notification it posts is then
        // fetched by id from the shadow NotificationManager, and the Intent saved in its content
        // intent starts a new Main, as a tap on the notification would.
        Robolectric.setupService(PushListenerService.class).handleMessage("YOUR_GCM_SENDER_ID", push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(notifications).getNotification(17).contentIntent).getSavedIntent();
        Main main = Robolectric.buildActivity(Main.class, tap).setup().get();
        AppStart.idle();
        // The offer must show as a MarketingDialogFragment on that Main; Book now must open
        // BookingSearchFragment and turn off isShowMarketingView.
        MarketingDialogFragment offer = (MarketingDialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(MarketingDialogFragment.class::isInstance).findFirst().get();
        offer.getView().findViewById(R.id.button_book_now).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(main) instanceof BookingSearchFragment);
        assertFalse(SharedPreferenceHelper.getInstance().isShowMarketingView());
    }
    @Test
    public void dashboardTileAddedFromMeShowsOnHome() throws Exception {
        Main main = homeOf("anna@example.com", "secret1");
        AppStart.tapMenu(main, 15);
        AppStart.idle();
        // ancestorList searches the shown fragment's view for its first ListView, whose adapter
        // items are then scanned.
        ListView me = (ListView) ancestorList(AppStart.shown(main).getView());
        int tile = -1;
        // tile ends as the last position holding a DashboardAdapterItem, unlike positionOf, which
        // returns the first.
        for (int i = 0; i < me.getAdapter().getCount(); i++) {
            tile = me.getAdapter().getItem(i) instanceof DashboardAdapterItem ? i : tile;
        }
        // The tile's first row opens a BottomSheetItemsDialogFragment, whose Add to Home entry is
        // clicked through its parent view.
        me.getAdapter().getView(tile, null, me).findViewById(R.id.first_row).performClick();
        AppStart.idle();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(BottomSheetItemsDialogFragment.class::isInstance).findFirst().get();
        ((View) AppStart.withText(sheet.getDialog().getWindow().getDecorView(), "Add to Home").getParent()).performClick();
        AppStart.idle();
        // tapMenu(main, 0) must bring back the screen that holds my_sas_list_view, where
        // positionOf must now find the dashboard tile.
        AppStart.tapMenu(main, 0);
        AppStart.idle();
        ListView tiles = main.findViewById(R.id.my_sas_list_view);
        int dashboard = positionOf(tiles, DashboardAdapterItem.class);
        assertTrue("the dashboard on home", dashboard >= 0);
        // Scrolled to, the tile fetches the member's figures and shows them when they arrive
        tiles.setSelection(dashboard);
        AppStart.idle();
        // Waits until the figures are kept by SharedPreferenceHelper, then idles again before the
        // tile is read.
        TestSession.awaitMain(() -> SharedPreferenceHelper.getInstance().getDashboardData() != null);
        AppStart.idle();
        // getChildAt counts only the rows on screen, so the adapter position is offset by the
        // first visible one: with dashboard at 5 and the first visible row at 3, the tile is child
        // 2.
        View label = AppStart.withText(tiles.getChildAt(dashboard - tiles.getFirstVisiblePosition()), "km");
        ViewGroup figures = (ViewGroup) label.getParent();
        String km = SharedPreferenceHelper.getInstance().getDashboardData().getLongTime().getKM();
        // The km figure is the TextView just before the km label in the same parent, and it must
        // equal the saved long-time KM value.
        assertEquals(km, ((TextView) figures.getChildAt(figures.indexOfChild(label) - 1)).getText().toString());
    }

    /**
     * Returns the first adapter position whose item is an instance of tile, or -1 when none is,
     * which callers test with >= 0.
     */
    static int positionOf(ListView tiles, Class<?> tile) {
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (tile.isInstance(tiles.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks the view tree depth first: returns view when it is a ListView, otherwise the first
     * ListView found among its children in order, or null when there is none.
     */
    private static View ancestorList(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = ancestorList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
