/*
 * Builds and keeps the ordered list of home-screen tiles. The user's order of optional tiles is
 * stored as JSON in shared preferences and is rebuilt with a default set when nothing is stored.
 * Two fixed tiles always come first and cannot be reordered. Each rendering pass turns every tile
 * type into an adapter item from the current login, booking, boarding pass and preference state,
 * and drops tiles that have nothing to show. Reorder and remove calls save at once. A numbered
 * migration moves older saved orders to the current set, and both migrateVersion and
 * markVersionCurrent write the same target version.
 */
package se.ralnoro.android.boardingpass2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.adapteritems.AdapterItem;
import se.ralnoro.android.adapters.adapteritems.BoardingPassAdapterItem;
import se.ralnoro.android.adapters.adapteritems.DashboardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.EligibilityCardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.EntryCollectionsAdapterItem;
import se.ralnoro.android.adapters.adapteritems.EuroBonusItem;
import se.ralnoro.android.adapters.adapteritems.LogInOrRegisterItem;
import se.ralnoro.android.adapters.adapteritems.OsloLoungeItem;
import se.ralnoro.android.adapters.adapteritems.SimpleCardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.SimpleCardItem;
import se.ralnoro.android.adapters.adapteritems.TripItem;
import se.ralnoro.android.adapters.adapteritems.TypedAdapterItem;
import se.ralnoro.android.adapters.adapteritems.UberAdapterItemListener;
import se.ralnoro.android.adapters.adapteritems.UberCardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.WelcomeMessageAdapterItem;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.EligibilityModel;
import se.ralnoro.android.models.WelcomeMessageModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.NextSeatEmptyModel;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.dm.DmItemModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeCardResponseModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.uber.UberCardModel;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class TileController {

    private WelcomeMessageModel welcomeMessage;

    private UberAdapterItemListener adapter;
    /**
     * The user-ordered tiles. Each change goes through saveTiles so the stored order stays the
     * same as this list.
     */
    private LinkedList<ListAdapterType> tiles;
    /**
     * Always ALERT then LOGIN_SIGNUP, and always rendered before the user's tiles.
     */
    private ArrayList<ListAdapterType> fixedTiles;
    /**
     * Built once on first use of the ENTRY_COLLECTIONS_HOME tile and reused afterwards. seeAllRow
     * is one of its rows and is kept so its count can be updated.
     */
    private ArrayList<CommonRowItemViewModel> bookingRows;
    private CommonRowItemViewModel seeAllRow;
    private Gson gson;

    private SharedPreferenceHelper appSettings;

    /**
     * initGson must run before loadTiles, because loadTiles may call saveTiles, which needs gson.
     */
    public TileController() {
        appSettings = SharedPreferenceHelper.getInstance();
        initGson();
        initFixedTiles();
        loadTiles();
    }


    /**
     * When no order is stored, the eight default tiles are used in this order and saved at once,
     * so the next start reads them back from preferences.
     */
    private void loadTiles(){
        tiles = appSettings.getMySasListOrder();
        if (tiles == null){
            tiles = new LinkedList<>();
            tiles.add(new ListAdapterType(ListAdapterType.BOARDING_PASS));
            tiles.add(new ListAdapterType(ListAdapterType.TRIP_WIDGET));
            tiles.add(new ListAdapterType(ListAdapterType.NEXT_SEAT_EMPTY));
            tiles.add(new ListAdapterType(ListAdapterType.OSLO_LOUNGE_CARD));
            tiles.add(new ListAdapterType(ListAdapterType.UBER));
            tiles.add(new ListAdapterType(ListAdapterType.ENTRY_COLLECTIONS_HOME));
            tiles.add(new ListAdapterType(ListAdapterType.ENTERTAINMENT));
            tiles.add(new ListAdapterType(ListAdapterType.UPGRADE_TRIP_CARD));
            saveTiles();
        }
    }

    private void initFixedTiles(){
        fixedTiles = new ArrayList<>();
        fixedTiles.add(new ListAdapterType(ListAdapterType.ALERT));
        fixedTiles.add(new ListAdapterType(ListAdapterType.LOGIN_SIGNUP));
    }

    private void initGson(){
        gson = new GsonBuilder().create();
    }


    /**
     * The index of dropped is taken before dragged is removed. Moving down therefore puts dragged
     * after dropped: for [A,B,C], dragging A onto C gives index 2, then [B,C], then [B,C,A].
     * Moving up puts it before: dragging C onto A gives [C,A,B]. If dragged is not in the list, it
     * is simply inserted, which the migrations rely on. Returns false, and changes nothing, only
     * when dropped is missing.
     */
    public boolean moveTileBefore(ListAdapterType dragged, ListAdapterType dropped){
        int hoveredIndex = tiles.indexOf(dropped);
        if (hoveredIndex != -1){
            tiles.remove(dragged);
            tiles.add(hoveredIndex, dragged);
            saveTiles();
            return true;
        }
        return false;
    }

    public void removeTile(ListAdapterType tile){
        tiles.remove(tile);
        saveTiles();
    }

    /**
     * Swaps the tile with the one after it: for [A,B,C], moving A gives index 0, then [B,C], then
     * [B,A,C]. For the last tile, the index equals the new size, so it is appended back in the
     * same place. A tile that is not in the list is ignored and nothing is saved.
     */
    public void moveTileAfter(ListAdapterType listAdapterType){
        int index = tiles.indexOf(listAdapterType);
        if(index != -1){
            tiles.remove(listAdapterType);
            if(index >= tiles.size()){
                tiles.addLast(listAdapterType);
            }
            else{
                tiles.add(index + 1, listAdapterType);
            }
            saveTiles();
        }
    }

    /**
     * Is making the list of tiles
     * The list is based in order but missing items in the user prefs may result in moving items around.
     *
     * @return list of AdapterItems to be rendered
     */
    public List<AdapterItem> getTileItems() {
        // The result holds only the tiles that currently have content, so its positions do not
        // match the stored order when some tiles are skipped.
        List<AdapterItem> adapterItems = new ArrayList<>();

        for (ListAdapterType l : fixedTiles) {
            AdapterItem t = createTileItem(l);
            if (t != null) {
                adapterItems.add(t);
            }
        }

        for(ListAdapterType l : tiles){
            AdapterItem t = createTileItem(l);
            if (t != null) {
                adapterItems.add(t);
            }
        }
        return adapterItems;
    }

    /**
     * Reads login, bonus-number and next-booking state once per tile, then builds an item only
     * when that tile's conditions hold. Returns null for any tile whose condition fails and for
     * ids with no case here, which getTileItems then skips.
     */
    private AdapterItem createTileItem(ListAdapterType l){
        Context context = SASApplication.getAppContext();
        boolean isLoggedIn = UserController.getInstance().isLoggedIn();
        boolean hasEbNumber = UserController.getInstance().hasEbNumber();
        Booking nextBooking = BookingController.getInstance().getNextBooking();
        TypedAdapterItem item = null;
        switch (l.getId()) {
            case ListAdapterType.DASHBOARD:
                if (isLoggedIn && hasEbNumber) {
                    item = new DashboardAdapterItem(l);
                }
                break;
            case ListAdapterType.TRIP_WIDGET:
                if (nextBooking != null) {
                    item = new TripItem(nextBooking, R.string.my_next_trip_widget_header, l);
                    if (nextBooking.isWaitingToBeIssued()) {
                        AnalyticsWrapper.getInstance().sendEvent("Booking", "Waiting to be issued", "Trip widget", 0L);
                    }
                }
                break;
            case ListAdapterType.LOGIN_SIGNUP:
                if (!isLoggedIn) {
                    item = new LogInOrRegisterItem(l);
                }
                break;
            case ListAdapterType.ALERT:
                // Built even when welcomeMessage is still null, so this fixed tile always yields
                // an item.
                item = new WelcomeMessageAdapterItem(welcomeMessage, l);
                break;
            case ListAdapterType.ENTRY_COLLECTIONS_HOME:
                //seeAllRow is a holder for count.
                if (bookingRows == null) {
                    bookingRows = new ArrayList<>();
                    bookingRows.add(new CommonRowItemViewModel(0, context.getString(R.string.check_in)));
                    seeAllRow = new CommonRowItemViewModel(2, context.getString(R.string.see_all_bookings), BookingController.getInstance().getBookingCount());
                    bookingRows.add(seeAllRow);
                    bookingRows.add(new CommonRowItemViewModel(1, context.getString(R.string.add_booking_one)));
                }
                //Refresh count
                seeAllRow.setCount(BookingController.getInstance().getBookingCount());
                item = new EntryCollectionsAdapterItem(l, bookingRows);
                break;
            case ListAdapterType.ENTERTAINMENT:
                DmItemModel promotedDmItemModel = DmController.getInstance().getPromotedItem();
                Booking[] bArray = BookingController.getInstance().getSortedBookings();
                boolean hasEntertainment = false;
                // Shown only when a promoted item exists and at least one sorted booking offers
                // entertainment; one such booking is enough to stop the loop.
                if (bArray != null && promotedDmItemModel != null) {
                    for (Booking b : bArray) {
                        if (b.hasEntertainmentAvailable()) {
                            hasEntertainment = true;
                            break;
                        }
                    }
                    if (hasEntertainment) {
                        item = new SimpleCardAdapterItem(promotedDmItemModel.toCardModel(), l);
                        break;
                    }
                }
                break;
            case ListAdapterType.UBER:
                UberCardModel uberCardModel = BookingController.getInstance().getNextUberCard();
                if(uberCardModel != null){
                    // Uses the listener passed to setAdapter, so that call has to come before
                    // rendering for the card to get it; otherwise it gets null. This item is not
                    // given the tile type l.
                    item = new UberCardAdapterItem(uberCardModel, adapter);
                }
                break;
            case ListAdapterType.BOARDING_PASS:
                ArrayList<BoardingPass> passes = BoardingPassController.getInstance().getSortedPasses();
                // An item is created only when there is at least one sorted boarding pass.
                if (passes.size() > 0) {
                    item = new BoardingPassAdapterItem(passes, l);
                }
                break;
            case ListAdapterType.EUROBONUS:
                if(isLoggedIn && hasEbNumber) {
                    item = new EuroBonusItem(l);
                }
                break;
            case ListAdapterType.NEXT_SEAT_EMPTY:
                NextSeatEmptyModel nextSeatEmpty = SharedPreferenceHelper.getInstance().getNextSeatEmpty();
                if (nextSeatEmpty != null && nextSeatEmpty.isEligible()) {
                    SimpleCardViewModel simpleCardViewModel = new SimpleCardViewModel(nextSeatEmpty.getTitle(), nextSeatEmpty.getBody());
                    simpleCardViewModel.setDrawableId(R.drawable.next_seat_empty_mini);
                    item = new SimpleCardItem(simpleCardViewModel,l);
                }
                break;

            case ListAdapterType.OSLO_LOUNGE_CARD:
                Leg currentLeg = MiscDataHelper.findNextGenLoungeLegInTrip();
                // Needs a logged-in user and a next matching leg that is open for check-in. The
                // stored lounge card must also accept that leg's booking class.
                if(UserController.getInstance().isLoggedIn() && currentLeg != null && currentLeg.isOpenForCheckIn()){
                    if(SharedPreferenceHelper.getInstance().getOsloLoungeCard() != null && SharedPreferenceHelper.getInstance().getOsloLoungeCard().checkEligibility(currentLeg.getBookingclass())){
                        OsloLoungeCardResponseModel osloLoungeCardResponseModel = SharedPreferenceHelper.getInstance().getOsloLoungeCard();
                        item = new OsloLoungeItem(osloLoungeCardResponseModel.getLoungeCard());
                    }
                }

                break;
            case ListAdapterType.UPGRADE_TRIP_CARD:
                // Runs only if bidding is enabled, the next booking's class passes the
                // closing-hours check, and an eligibility model exists for its PNR.
                if (SharedPreferenceHelper.getInstance().isUpgradeBiddingEnabled()) {
                    if (nextBooking != null && nextBooking.checkIfClassIsEligible(SharedPreferenceHelper.getInstance().getUpgradeBiddingClosingBeforeHours())) {
                        EligibilityModel eligibilityModel = BookingController.getInstance().getEligibility(nextBooking.getPnr());
                        if (eligibilityModel != null) {
                            Context c = SASApplication.getAppContext();
                            String buttonText = null;
                            String citySize = "";

                            // A non-empty URL gives a two-line label: an info line, a newline, and
                            // an action label. Both parts are picked by isUpdate.
                            if (!TextUtils.isEmpty(eligibilityModel.getUrl())) {
                                citySize = eligibilityModel.isUpdate() ? c.getString(R.string.place_bid_info) : c.getString(R.string.update_bid_info);
                                buttonText = citySize + "\n" + (eligibilityModel.isUpdate() ? c.getString(R.string.update_bid) : c.getString(R.string.make_your_offer));
                            }

                            boolean enabled = true;
                            // A non-null URL (even an empty one) within the closing window turns
                            // the card into a disabled "done" state. For example, with 24 closing
                            // hours and a last leg 10 hours from departure, 10 < 24, so the card
                            // gets the done text and is disabled.
                            if (eligibilityModel.getUrl() != null && nextBooking.getLastLeg().hoursUntilDeparture() < SharedPreferenceHelper.getInstance().getUpgradeBiddingClosingBeforeHours()) {
                                buttonText = c.getString(R.string.update_bid_info_done);
                                enabled = false;
                            }

                            // With no label set, meaning an empty or null URL outside the window,
                            // no card is shown.
                            if (buttonText != null) {
                                item = new EligibilityCardAdapterItem(eligibilityModel, buttonText, enabled, l);
                            }
                        }
                    }
                }
                break;
        }
        return item;
    }

    /**
     * Matching uses ListAdapterType equality, so a new instance with the same type finds the
     * stored one.
     */
    public boolean isFixedTile(ListAdapterType tile){
        return fixedTiles.contains(tile);
    }

    /**
     * A tile counts as enabled only while it is in the user-ordered list; fixed tiles are not in
     * that list.
     */
    public boolean isTileEnabled(ListAdapterType tileCandidate) {
        return tiles.contains(tileCandidate);
    }

    /**
     * Writes the whole current order, so each mutating method ends with this call to keep
     * preferences in step.
     */
    private void saveTiles(){
        String json = gson.toJson(tiles);
        appSettings.setMySasListOrder(json);
    }

    public void setAdapter(UberAdapterItemListener adapter){
        this.adapter = adapter;
    }

    /**
     * Reloads the stored order, then runs every step above the stored version in sequence. For
     * example, stored version 3 runs steps 4, 5 and 6, in that order. The new version is recorded
     * even when no order is stored. In that case no steps run and tiles is left as read.
     */
    public void migrateVersion() {
        tiles = appSettings.getMySasListOrder();
        int currentVersion = appSettings.getHomeListVersion();
        // Must match the value in markVersionCurrent; a new migration step needs both raised
        // together.
        int newVersion = 6;
        Log.d(TileController.class.getSimpleName(), "migrateNewVersion currentVersion: " + currentVersion + ", newVersion: " + newVersion);

        if (currentVersion < newVersion) {
            if (tiles != null) {
                //Perform migration
                if (currentVersion < 1) {
                    Log.d(TileController.class.getSimpleName(), "Performing migration 0 -> 1");
                    // List.remove(Object) matches by equals, so these new instances remove any
                    // stored tile of the same type, and nothing happens if none is stored.
                    tiles.remove(new ListAdapterType(ListAdapterType.EUROBONUS));
                    moveTileBefore(new ListAdapterType(ListAdapterType.CHECK_IN), new ListAdapterType(ListAdapterType.BOOKINGS));
                }
                if (currentVersion < 2) {
                    Log.d(TileController.class.getSimpleName(), "Performing migration 1 -> 2");
                    moveTileBefore(new ListAdapterType(ListAdapterType.UBER), new ListAdapterType(ListAdapterType.CHECK_IN));
                }
                if (currentVersion < 3) {
                    Log.d(TileController.class.getSimpleName(), "Performing migration 2 -> 3");
                    // CHECK_IN is inserted only when it is missing, and only if BOOKINGS is present.
                    if (!tiles.contains(new ListAdapterType(ListAdapterType.CHECK_IN))) {
                        moveTileBefore(new ListAdapterType(ListAdapterType.CHECK_IN), new ListAdapterType(ListAdapterType.BOOKINGS));
                    }
                }
                if (currentVersion < 4) {
                    Log.d(TileController.class.getSimpleName(), "Performing migration 3 -> 4");
                    tiles.remove(new ListAdapterType(ListAdapterType.CHECK_IN));
                    tiles.remove(new ListAdapterType(ListAdapterType.ADD_BOOKING));
                    tiles.remove(new ListAdapterType(ListAdapterType.BOOKINGS));
                    // Puts ENTRY_COLLECTIONS_HOME in front of ENTERTAINMENT, inserting it if it is
                    // missing. Nothing changes if ENTERTAINMENT is absent.
                    moveTileBefore(new ListAdapterType(ListAdapterType.ENTRY_COLLECTIONS_HOME), new ListAdapterType(ListAdapterType.ENTERTAINMENT));
                    // Appended at the end with no presence check.
                    tiles.add(new ListAdapterType(ListAdapterType.UPGRADE_TRIP_CARD));
                }
                if (currentVersion < 5) {
                    Log.d(TileController.class.getSimpleName(), "Performing migration 4 -> 5");
                    moveTileBefore(new ListAdapterType(ListAdapterType.OSLO_LOUNGE_CARD), new ListAdapterType(ListAdapterType.UBER));
                }
                if (currentVersion < 6) {
                    Log.d(TileController.class.getSimpleName(), "Performing migration 5 -> 6");
                    moveTileBefore(new ListAdapterType(ListAdapterType.NEXT_SEAT_EMPTY), new ListAdapterType(ListAdapterType.OSLO_LOUNGE_CARD));
                }


                // moveTileBefore already saves after each move it makes, but removals made
                // directly on tiles are stored only by this final save.
                saveTiles();
            }
            Log.d(TileController.class.getSimpleName(), "Setting current version: " + newVersion);
            appSettings.setHomeListVersion(newVersion);
        }
    }

    /**
     * Records the current version without running any step, for orders that are already current,
     * such as the defaults written by loadTiles.
     */
    public void markVersionCurrent(){
        int newVersion = 6;
        Log.d(TileController.class.getSimpleName(), "Setting current version: " + newVersion);
        appSettings.setHomeListVersion(newVersion);
    }

    /**
     * The first call loads the message. Later calls refill that same instance in place, and the
     * ALERT tile reads it on its next build.
     */
    public void loadWelcomeMessage() {
        if (welcomeMessage == null) {
            welcomeMessage = MiscDataHelper.getWelcomeMessage();
        } else {
            MiscDataHelper.fillWelcomeMessage(welcomeMessage);
        }
    }
}
