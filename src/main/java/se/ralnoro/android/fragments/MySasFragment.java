/*
 * Builds a home screen as a list of tiles that a TileController produces and a
 * PersonalisedListAdapter shows. The controller is bound from the host Main activity. refreshItems
 * copies the controller's tiles into the adapter again whenever a local broadcast, a network
 * result or a tile edit may have changed them. onResume runs onScreenReady, which registers the
 * broadcast receiver, starts background refreshes and then decides whether to fetch or show the
 * terms update dialog; onPause unregisters the receiver. Tile clicks are routed by view type and
 * view id to fragments, dialogs or external intents. When native check-in is on, check-in chains a
 * bounds request, an optional group request and a baggage question, and all RxJava subscriptions
 * share one CompositeDisposable that onDestroy disposes.
 */
package se.ralnoro.android.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.PersonalisedListAdapter;
import se.ralnoro.android.adapters.adapteritems.AdapterItem;
import se.ralnoro.android.adapters.adapteritems.AdapterItemListener;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;
import se.ralnoro.android.adapters.adapteritems.UberAdapterItemListener;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.boardingpass2.TileController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.data.CheckinRepository;
import se.ralnoro.android.data.ReservationRepository;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.fragments.bookings.AddBookingFragment;
import se.ralnoro.android.fragments.bookings.BookingsListFragment;
import se.ralnoro.android.fragments.boardingpass.BoardingPassListFragment;
import se.ralnoro.android.fragments.cep.BookingSearchFragment;
import se.ralnoro.android.fragments.checkin.CheckInWebFragment;
import se.ralnoro.android.fragments.eurobonus.EuroBonusFragment;
import se.ralnoro.android.fragments.oslolounge.OsloLoungeFragment;
import se.ralnoro.android.fragments.password.ChangePasswordFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.EligibilityModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.NextSeatEmptyModel;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.models.checkin.BoundsOpenForCheckinResponseModel;
import se.ralnoro.android.models.checkin.CheckinConfirmationModel;
import se.ralnoro.android.models.checkin.CheckinModel;
import se.ralnoro.android.models.checkin.GroupCheckinRequestModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.uber.UberCardModel;
import se.ralnoro.android.models.user.LatestTocModel;
import se.ralnoro.android.net.requests.UpgradeLinkTask;
import se.ralnoro.android.user.requests.LatestTocRequest;
import se.ralnoro.android.ui.checkin.CheckInFragment;
import se.ralnoro.android.ui.checkin.CheckinConfirmFragment;
import se.ralnoro.android.ui.checkin.CheckinSelectTravelersFragment;
import se.ralnoro.android.ui.checkin.SpecialCheckinInformationFragment;
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper;
import se.ralnoro.android.ui.checkin.traveler.GroupCheckinTraveler;
import se.ralnoro.android.views.MovableView;

/**
 * setupViews creates the adapter with this instance as its listener, so tile clicks, tile
 * selections and check-in choices come back into the overridden methods below.
 */
public class MySasFragment extends BaseFragment implements AdapterItemListener, UberAdapterItemListener {

    /**
     * Serves three uses: the log tag, the tag for dismissMessage and showDelayedActionMessage, and
     * the value getScreenName2 returns to AppLogger.
     */
    private final String tag = "MySasFragment";
    private ListView listView;
    /**
     * Set in setupViews during onViewCreated. refreshItems needs both this and presenter, so it
     * cannot run before the view has been created.
     */
    private PersonalisedListAdapter listAdapter;

    /**
     * Stays null until showTocSnackbar finds a logged-in user and a stored terms model that has a
     * popup dialog.
     */
    private Snackbar snackbar;
    /**
     * Bound in onCreateView through bindPresenter and read by refreshItems, by the bottom-sheet
     * moves and by onResume.
     */
    private TileController presenter;
    /**
     * Taken once when the instance is built. The native and group check-in requests both use it.
     */
    private CheckinRepository repository = RepositoryProvider.getInstance().getCheckinRepository();
    /**
     * Built in the constructor so that onScreenReady can register the same instance and
     * onScreenHidden can unregister it.
     */
    private BroadcastReceiver eventReceiver;

    /**
     * Null until the user picks remind-me-later. onResume fetches the terms again only when this
     * is null or already past. Example: with an interval of 600 s and a resume 300 s later,
     * isAfter is false and no fetch happens. The value lives only in this field, so a new instance
     * starts with null.
     */
    private LocalDateTime reminder;
    /**
     * One list is reused for the life of the instance. Each buildBottomSheetItems call clears it
     * and refills it.
     */
    private List<BottomSheetItem> bottomSheetItems;

    /**
     * Holds the next-seat, bounds and group check-in subscriptions so that onDestroy can dispose
     * them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    /**
     * The receiver is only created here. It stays unregistered until onScreenReady calls
     * registerEventReceiver.
     */
    public MySasFragment(){
        eventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents with no action are ignored before the switch.
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                // Every listed action causes the same full rebuild of the list. Any other action
                // falls to default and does nothing, and that includes
                // EVENT_ON_BOOKING_LOAD_BEGIN, which registerEventReceiver also subscribes to.
                switch(action){
                    case "EVENT_ON_BOOKING_LOAD_END":
                    case "EVENT_ON_EUROBONUS_LOADED":
                    case "EVENT_ON_USER_PROFILE_LOADED":
                    case "EVENT_ON_BOOKING_ADDED":
                    case "EVENT_ON_BOOKING_REMOVED":
                    case "EVENT_ON_BOOKING_UPDATED":
                    case "EVENT_ON_BOARDING_PASSES_ADDED":
                    case "EVENT_ON_BOARDING_PASS_UPDATED":
                    case "EVENT_ON_DOWNLOADED_CATALOG_READY":
                    case "EVENT_ON_NEW_CATALOGS_READY":
                    case "EVENT_ON_DOWNLOAD_COMPLETE":
                        refreshItems();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static MySasFragment newInstance() {
        return new MySasFragment();
    }
    /**
     * setHasOptionsMenu(true) opts this fragment in to the host's options-menu callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Stores the controller and passes this instance to it through setAdapter before any
     * refreshItems call reads from it.
     */
    private void bindPresenter(TileController controller) {
        presenter = controller;
        presenter.setAdapter(this);
    }

    /**
     * Reads the title through the application instance rather than through this fragment's own
     * context.
     */
    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.my_sas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires getActivity() to return a Main. The presenter must be bound here, before
        // refreshItems or onResume() use it.
        bindPresenter(((Main) getActivity()).getSessionStore());
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_sas, container, false);
    }

    /**
     * Runs on every onResume. The receiver is registered before the refreshes start, and the
     * refreshItems call in the middle draws the tiles from the data available at that moment.
     * Later results only reach the list through another refreshItems call: a broadcast, a callback
     * or a subscription result.
     */
    @Override
    public void onScreenReady(){
        registerEventReceiver();
        // The controller calls below are started and not awaited. None of them returns a value
        // used here.
        BookingController.getInstance().refreshDepartingBookings();
        loadNextSeatEmpty();
        DmController.getInstance().refreshCatalogs();
        BookingController.getInstance().retryPushRegistration();
        // shouldShowTutorial holds while the stored migration version is below 2. Example: version
        // 1 runs refreshBookingTimes, and version 2 or higher skips it.
        if(shouldShowTutorial()){
            BookingController.getInstance().refreshBookingTimes();
        }
        checkSeatEligibility();

        refreshItems();

        // The card is fetched for the origin code of the lounge leg only when such a leg exists
        // and the user is logged in. onComplete rebuilds the list so the lounge tile can use the
        // result.
        if(MiscDataHelper.findNextGenLoungeLegInTrip() != null && UserController.getInstance().isLoggedIn()) {
            MiscDataHelper.fetchOsloLoungeCard(MiscDataHelper.findNextGenLoungeLegInTrip().getOrgCode(), new MiscDataHelper.Callback() {
                @Override
                public void onComplete() {
                    refreshItems();
                }
            }, false);
        }
        // While the temporary-password flag stays set, every screen-ready pass requests
        // ChangePasswordFragment again.
        if(!UserController.getInstance().isLoggedOut() && SharedPreferenceHelper.getInstance().isTempPassword()){
            onFragmentRequested(ChangePasswordFragment.newInstance(0));
        }

        // The marketing dialog's book-now action is wired to onBookButtonClick, which opens
        // booking search.
        if(SharedPreferenceHelper.getInstance().isShowMarketingView() && isResumed()){
            MarketingDialogFragment fragment = MarketingDialogFragment.newInstance();
            fragment.setBookNowListener(this::onBookButtonClick);
            onFragmentRequested(fragment);
        }
    }

    private void onBookButtonClick(View view) {
        onFragmentRequested(BookingSearchFragment.newInstance());
    }

    /**
     * Clears the stored next-seat model when there is no next check-in booking. Otherwise it asks
     * the repository and stores the answer. Either way the list is rebuilt, so the tile always
     * follows the latest stored value.
     */
    private void loadNextSeatEmpty(){
        Booking booking = BookingController.getInstance().getNextCheckInBooking();
        // The request uses the booking's PNR and first traveller's last name, with null as the
        // second argument. It runs on the io scheduler and delivers on the main thread, so both
        // handlers can update the adapter.
        if (booking != null){
            String language = SharedPreferenceHelper.getInstance().getCurrency();
            ReservationRepository reservationRepository = RepositoryProvider.getInstance().getReservationRepository();
            // Added to disposables, so this subscription is disposed in onDestroy() along with the others.
            disposables.add(reservationRepository.getNextSeatEmptyModel(booking.getPnr(),null,booking.getFirstTravellerLastname(), language)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(this::saveNextSeatEmpty, this::onNextSeatEmptyError)
            );
        }else{
            // The cast gives the null argument the static type NextSeatEmptyModel, which picks the
            // matching setNextSeatEmpty signature.
            SharedPreferenceHelper.getInstance().setNextSeatEmpty((NextSeatEmptyModel) null);
            refreshItems();
        }
    }

    /**
     * The throws clause matches RxJava's Consumer.accept, so this method can be used as a method
     * reference in subscribe.
     */
    private void saveNextSeatEmpty(NextSeatEmptyModel model) throws Exception {
        SharedPreferenceHelper.getInstance().setNextSeatEmpty(model);
        refreshItems();
    }

    /**
     * A failed lookup is logged at debug level and stored as null. The tiles then see the same
     * state as when there is no booking at all.
     */
    private void onNextSeatEmptyError(Throwable throwable) throws Exception {
        Log.d(tag, "Could not check next seat empty eligibility: " + throwable.getMessage());
        SharedPreferenceHelper.getInstance().setNextSeatEmpty((NextSeatEmptyModel) null);
        refreshItems();
    }

    /**
     * Runs from onPause. It closes any open bottom sheet, stops list rebuilds from broadcasts and
     * dismisses messages posted under tag.
     */
    @Override
    public void onScreenHidden(){
        closeBottomSheet();
        unregisterEventReceiver();
        dismissMessage(tag);
    }

    /**
     * setupViews runs first so that the list, the adapter and the snackbar exist before the login
     * listener can fire.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);

        // Any change in login status dismisses the message posted under tag, whichever way the
        // status changed.
        setLoggedInListener(new OnLoggedInStatusListener() {
            @Override
            public void onLoggedInStatusChanged(boolean loggedIn) {
                dismissMessage(tag);
            }
        });

    }

    /**
     * Order: welcome message, then screen-ready work, then the terms check. For a logged-in user
     * with the dialog-open flag set and a stored popup, the dialog is shown at once with no
     * network call. Otherwise a fetch is made only when no reminder is pending.
     */
    @Override
    public void onResume() {
        super.onResume();

        presenter.loadWelcomeMessage();

        onScreenReady();

        if(UserController.getInstance().isLoggedIn()) {
            if (SharedPreferenceHelper.getInstance().isTocDialogOpen()
                    && SharedPreferenceHelper.getInstance().getLatestToc() != null
                    && SharedPreferenceHelper.getInstance().getLatestToc().getData().getPopupDialog() != null) {
                showTocUpdate();
            } else {
                // Despite its name, this holds only the current time, which is compared against
                // reminder.
                LocalDateTime reminderManager = LocalDateTime.now();

                if (reminder == null || reminderManager.isAfter(reminder)) {
                    fetchLatestToc();
                }
            }
        }
    }

    /**
     * Disposing before super.onDestroy drops any pending check-in or next-seat results. An RxJava
     * CompositeDisposable that has been disposed also disposes anything added to it later.
     */
    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Goes through the same activity-scoped LocalBroadcastManager that registerEventReceiver used.
     */
    private void unregisterEventReceiver(){
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(eventReceiver);
    }

    /**
     * Pairs with onResume(). The receiver registered through onScreenReady is unregistered here, so
     * events that arrive while the screen is hidden do not rebuild the list.
     */
    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    /**
     * Each success stores the fetched model, so a later onResume can show the dialog from the
     * stored copy without fetching. onError changes nothing, so the next onResume that passes the
     * reminder check tries again.
     */
    private void fetchLatestToc() {
        LatestTocRequest latestToc = new LatestTocRequest(new LatestTocRequest.LatestTocCallback() {
            @Override
            public void onSuccess(LatestTocModel model) {
                SharedPreferenceHelper.getInstance().setLatestToc(model);
                // The fetched model is stored either way, but the dialog is shown only when isAdded()
                // holds and the model has a popup dialog. The next onResume() call can then use the stored copy.
                if (isAdded() && model != null && model.getData().getPopupDialog() != null) {
                    showTocUpdate();
                }
            }

            @Override
            public void onError(boolean error, String message) {

            }
        });

        // The request starts here. Its callbacks may arrive after the fragment has been detached,
        // which is why onSuccess checks isAdded().
        latestToc.load();
    }

    /**
     * Versions 0 and 1 count as "below 2" and trigger refreshBookingTimes in onScreenReady.
     */
    private boolean shouldShowTutorial(){
        return SharedPreferenceHelper.getInstance().getBookingMigrationVersion()<2;
    }

    /**
     * Exits early when bidding is disabled or there is no next booking. The class check uses the
     * configured closing-before-hours value.
     */
    private void checkSeatEligibility(){
        if(!SharedPreferenceHelper.getInstance().isUpgradeBiddingEnabled()) return;
        final Booking booking = BookingController.getInstance().getNextBooking();
        if(booking == null) return;

        // The task is sent the booking's PNR, its first traveller's last name and the stored
        // currency.
        if(booking.checkIfClassIsEligible(SharedPreferenceHelper.getInstance().getUpgradeBiddingClosingBeforeHours())) {
            new UpgradeLinkTask(
                    booking.getPnr(),
                    booking.getFirstTravellerLastname(),
                    SharedPreferenceHelper.getInstance().getCurrency(),
                    new UpgradeLinkTask.UpgradeListener() {
                        @Override
                        public void onSuccess(EligibilityModel model) {
                            // A model with a null URL is dropped, so only a usable link is stored
                            // against the PNR and can turn into a tile.
                            if(model.getUrl() != null) {
                                BookingController.getInstance().putEligibility(booking.getPnr(), model);
                                // The eligibility is stored regardless; only the list rebuild
                                // depends on isAdded().
                                if(isAdded()) {
                                    refreshItems();
                                }
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    }
            ).load();
        }
    }

    /**
     * The adapter is created with this instance as its listener. showTocSnackbar runs last because
     * Snackbar.make needs getView(), which during onViewCreated is already the view being set up.
     */
    private void setupViews(View v){
        listView = (ListView) v.findViewById(R.id.my_sas_list_view);
        // Turns on dividers after header views in the ListView.
        listView.setHeaderDividersEnabled(true);


        listAdapter = new PersonalisedListAdapter(this);
        listView.setAdapter(listAdapter);

        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.floating_book_button);
        // The button does not open a fragment. It asks the host to switch to tab 1 through
        // selectMainTab.
        fab.setOnClickListener(this::selectMainTab);

        showTocSnackbar();
    }

    /**
     * The instanceof check means a host other than Main is left alone, unlike the direct casts
     * used elsewhere in this class.
     */
    private void selectMainTab(View view) {
        if (getActivity() instanceof Main) {
            ((Main) getActivity()).selectTab(1);
        }
    }

    /**
     * Builds an indefinite snackbar with a tap-here action that opens the terms dialog. It is
     * built only for a logged-in user with a stored popup dialog, and whether it shows depends on
     * the stored snackbar-open flag.
     */
    private void showTocSnackbar() {
        LatestTocModel latestTocModel = SharedPreferenceHelper.getInstance().getLatestToc();

        // Both checks must pass. A logged-out user or a model without a popup leaves snackbar as
        // it was, which may be null.
        if (UserController.getInstance().isLoggedIn() && (latestTocModel != null
                && latestTocModel.getData().getPopupDialog() != null)) {

            snackbar = Snackbar.make(getView(), latestTocModel.getData().getPopupDialog().getSnackbarTitle(), Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.snackbar_tap_here, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTocUpdate();
                        }
                    });
            // The snackbar's background, message text and action text are recoloured one after
            // another. The message TextView is found by the id snackbar_text.
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.blue_medium_sas_new));
            ((TextView) snackbar.getView()
                    .findViewById(R.id.snackbar_text))
                    .setTextColor(getResources().getColor(R.color.white));
            snackbar.setActionTextColor(android.graphics.Color.WHITE);

            // The flag is set to true by remind-me-later and cleared by showTocUpdate, so it
            // carries the snackbar state across visits to this screen.
            if (SharedPreferenceHelper.getInstance().isTocSnackbarOpen()) {
                snackbar.show();
            } else {
                snackbar.dismiss();
            }
        }
    }

    /**
     * Replaces the adapter's items with the controller's full current list on every call. Every
     * rebuild path in this class ends here.
     */
    private void refreshItems(){
        List<AdapterItem> items = presenter.getTileItems();
        listAdapter.setItems(items);
    }

    /**
     * Both stored flags are cleared first, so a later onResume will not reopen the dialog or the
     * snackbar on its own. The snackbar is built here if needed, so remind-me-later has one to
     * show again.
     */
    public void showTocUpdate() {
        SharedPreferenceHelper.getInstance().setTocSnackbarOpen(false);
        SharedPreferenceHelper.getInstance().setTocDialogOpen(false);

        // Covers a dialog opened before setupViews has built the snackbar. It may still stay null
        // if showTocSnackbar's conditions fail.
        if (snackbar == null) {
            showTocSnackbar();
        }

        // The snackbar is hidden while the dialog is up. Remind-me-later shows it again.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        // The "UpdateToc" tag check stops a second dialog when both onResume and the fetch
        // callback try to show one.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("UpdateToc") == null) {
            final LatestTocModel latestTocModel = SharedPreferenceHelper.getInstance().getLatestToc();
            if (latestTocModel != null) {
                AlertDialogFragment fragment = AlertDialogFragment.newInstance();
                // withCancelable(false) stops the user from dismissing the dialog without choosing
                // one of its buttons.
                fragment.withCancelable(false);
                fragment.setTitle(latestTocModel.getData().getPopupDialog().getTitle());
                fragment.setMessage(latestTocModel.getData().getPopupDialog().getMessage());
                fragment.setPositiveButton(latestTocModel.getData().getPopupDialog().getButtonTitles().getReview(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_user), getString(R.string.ga_action_account), getString(R.string.ga_label_gdpr_lightbox_eb_review), 0L);
                        onFragmentRequested(AcceptTocFragment.newInstance(latestTocModel.getData().getUrl(), getString(R.string.terms_and_conditions), latestTocModel.getData().getVersion(), true));
                    }
                });
                // For required terms the negative button logs the user out, so the only choices
                // are review or logout. Optional terms offer remind-me-later instead.
                if (latestTocModel.getData().isRequired()) {
                    fragment.setNegativeButton(latestTocModel.getData().getPopupDialog().getButtonTitles().getLogout(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_user), getString(R.string.ga_action_account), getString(R.string.ga_label_gdpr_terms_eb_logout), 0L);
                            UserController.getInstance().logout();
                        }
                    });
                } else {
                    fragment.setNegativeButton(latestTocModel.getData().getPopupDialog().getButtonTitles().getRemindMeLater(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A stored interval of -1 falls back to 600 s. Example: -1 makes
                            // reminder now plus 600 s, while 3600 makes it now plus 3600 s.
                            int nextCheck = SharedPreferenceHelper.getInstance().getTocFetchInterval();
                            if (nextCheck == -1) {
                                nextCheck = 600;
                            }
                            // Read by onResume to skip fetching until this moment has passed. The
                            // snackbar-open flag set next brings the snackbar back on later
                            // visits.
                            reminder = LocalDateTime.now()
                                    .plusSeconds(nextCheck);
                            SharedPreferenceHelper.getInstance().setTocSnackbarOpen(true);

                            snackbar.show();

                            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_user), getString(R.string.ga_action_account), getString(R.string.ga_label_gdpr_lightbox_eb_remind_me_later), 0L);
                        }
                    });
                }
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, which an asynchronous fetch callback can reach. A dialog added
                // that way may not be restored.
                androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(fragment, "UpdateToc");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The one receiver is registered once per action, twelve times in all, and a single
     * unregisterReceiver call in onScreenHidden removes all of them.
     */
    private void registerEventReceiver(){
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_BOOKING_LOAD_BEGIN"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_BOOKING_LOAD_END"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_BOOKING_ADDED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_BOOKING_REMOVED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_BOOKING_UPDATED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_EUROBONUS_LOADED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_BOARDING_PASSES_ADDED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_DOWNLOADED_CATALOG_READY"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_NEW_CATALOGS_READY"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_DOWNLOAD_COMPLETE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_USER_PROFILE_LOADED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver,
                new IntentFilter("EVENT_ON_BOARDING_PASS_UPDATED"));
    }

    /**
     * Only view type 6 with view id 2 does anything. Every other combination is ignored.
     */
    @Override
    public void onItemViewClick(int view_type, int view_id, View view) {
        switch (view_type) {
            // EuroBonus card tile
            case 6:
                switch (view_id) {
                    case 2:
                        // All three conditions must hold, including a stored QR image. The tapped
                        // tile's qr_image view becomes the shared element of the scene transition,
                        // named by the qr_image string.
                        if (UserController.getInstance().hasEbNumber()
                                && UserController.getInstance().getProfile() != null
                                && SharedPreferenceHelper.getInstance().getEurobonusBase64Qr() != null
                                ) {
                            Intent qrIntent = new Intent(getContext(), EuroBonusQRCodeActivity.class);
                            startActivity(qrIntent,
                                    androidx.core.app.ActivityOptionsCompat
                                            .makeSceneTransitionAnimation(
                                                    getActivity(),
                                                    view.findViewById(R.id.qr_image),
                                                    getString(R.string.qr_image))
                                            .toBundle());
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes a tile click by view type and then view id. Unknown pairs fall through and do
     * nothing, and some types open a fragment, dialog or intent while others change tab.
     */
    @Override
    public void onItemClick(int view_type, int view_id, Bundle data) {
        switch (view_type) {
            // booking and check-in tile
            case 22:
                switch (view_id) {
                    case 1:
                        onFragmentRequested(new AddBookingFragment());
                        break;
                    case 0:
                        // Here special check-in wins over native, then web. onTravellersSelected
                        // checks native first.
                        if(SharedPreferenceHelper.getInstance().isSpecialCheckinEnabled()){
                            onFragmentRequested(SpecialCheckinInformationFragment.newInstanceManual(true));
                        }else if(SharedPreferenceHelper.getInstance().isNativeCheckInEnabled()){
                            onFragmentRequested(CheckInFragment.newInstance());
                        }else{
                            onFragmentRequested(CheckInWebFragment.newInstance());
                        }
                        break;
                    case 2:
                        onFragmentRequested(BookingsListFragment.newInstance());
                        break;
                }
                break;
            // Casts straight to Main and switches to tab 4. The view id is not read.
            case 4:
                ((Main) getActivity()).selectTab(4);
                break;
            case 5:
                switch (view_id) {
                    case 1:
                        // The click's Bundle is passed unchanged to the boarding-pass dialog.
                        onFragmentRequested(BoardingPassDialogFragment.newInstance(data));
                        break;
                    case 2:
                        onFragmentRequested(BoardingPassListFragment.newInstance());
                        break;
                }
                break;
            case 6:
                switch (view_id) {
                    case 1:
                        onFragmentRequested(EuroBonusFragment.newInstance());
                        break;
                }
                break;
            // lounge tile
            case 25:
                // The leg is looked up again at click time. If it is gone, the list is rebuilt so
                // the tile can be dropped instead of opening a fragment.
                Leg leg = MiscDataHelper.findNextGenLoungeLegInTrip();
                if (leg != null) {
                    onFragmentRequested(OsloLoungeFragment.newInstance(leg.getOrgCode()));
                } else {
                    refreshItems();
                }
                break;
            // upgrade bidding tile
            case 24:
                // Logs one analytics event when the dialog opens and another for each button. OK
                // opens the bundle's "URL" value in an external app.
                AnalyticsWrapper.getInstance().sendEvent(
                        getString(R.string.ga_category_upgrade)
                        , getString(R.string.ga_action_dialog_opened)
                        , getString(R.string.ga_label_from_card_on_home)
                        ,0L
                );
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.upgrade))
                        .setMessage(getString(R.string.sas_upgrade_system))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsWrapper.getInstance().sendEvent(
                                        getString(R.string.ga_category_upgrade)
                                        , getString(R.string.ga_action_open_in_browser)
                                        , getString(R.string.ga_label_from_card_on_home)
                                        ,0L
                                );
                                if(isAdded()) {
                                    // open the upgrade page outside the app
                                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                                    // The URL comes from the key "URL" in the Bundle that the
                                    // adapter sent with the click.
                                    webIntent.setData(Uri.parse(data.getString("URL")));
                                    // resolveActivity returns null when no installed app handles
                                    // the view intent. The user then gets a message instead of an
                                    // exception from startActivity.
                                    if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        startActivity(webIntent);
                                    } else {
                                        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                                                .setMessage(getString(R.string.not_possible_to_open_external))
                                                .setPositiveButton(getResources().getString(R.string.ok), null)
                                                .create()
                                                .show();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsWrapper.getInstance().sendEvent(
                                        getString(R.string.ga_category_upgrade)
                                        , getString(R.string.ga_action_cancel)
                                        , getString(R.string.ga_label_from_card_on_home)
                                        ,0L
                                );
                            }
                        }) .create().show();
                break;
            // next seat empty tile
            case 27:
                // The stored model is read when the tile is clicked and captured by the OK lambda.
                // The dialog uses the view's context.
                final NextSeatEmptyModel model = SharedPreferenceHelper.getInstance().getNextSeatEmpty();
                new androidx.appcompat.app.AlertDialog.Builder(getView().getContext())
                        .setTitle(getString(R.string.next_seat_empty_alert_title))
                        .setMessage(getString(R.string.next_seat_empty_alert_message))
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> openSeatUrl(model, dialog, which))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .create()
                        .show();
        }
    }

    /**
     * Opens the captured model's URL with an ACTION_VIEW intent. The dialog and button arguments
     * exist only to fit the lambda in onItemClick.
     */
    private void openSeatUrl(NextSeatEmptyModel model, DialogInterface dialogInterface, int i) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
    }

    /**
     * Builds the sheet in a fixed order: copy (type 6 only), remove (always), move up, then move
     * down. Example: a type 6 tile with a tile below it and isPreviousBlocked true gets all four
     * entries. The last tile of another type with isPreviousBlocked false gets remove only.
     */
    public List<BottomSheetItem> buildBottomSheetItems(ListAdapterType type) {
        if (bottomSheetItems == null) {
            bottomSheetItems = new ArrayList<>();
        }
        bottomSheetItems.clear();
        if (type.getId() == 6) {
            bottomSheetItems.add(new BottomSheetItem(R.drawable.ic_copy_reference
                    , getString(R.string.bottom_sheet_copy_eb_number)));
        }
        bottomSheetItems.add(
                new BottomSheetItem(R.drawable.ic_remove_circle_outline
                        , SASApplication.getAppContext().getString(R.string.remove_from_home)));
        // Move up is offered when isPreviousBlocked returns true, and move down when hasNext does.
        // The adapter decides both using the current items.
        boolean moveUp = listAdapter.isPreviousBlocked(type.getId(), presenter);
        boolean moveDown = listAdapter.hasNext(type.getId());

        if (moveUp) {
            bottomSheetItems.add(
                    new BottomSheetItem(R.drawable.ic_arrow_upwards
                            , SASApplication.getAppContext().getString(R.string.move_up)));
        }

        if (moveDown) {
            bottomSheetItems.add(
                    new BottomSheetItem(R.drawable.ic_arrow_downward
                            , SASApplication.getAppContext().getString(R.string.move_down)));
        }
        return bottomSheetItems;
    }

    /**
     * Opens a bottom sheet for the chosen tile type. Its listener applies moves and removals
     * through the controller, then rebuilds the list before deciding whether the sheet stays open.
     */
    @Override
    public void onTypeSelected(ListAdapterType type) {
        onFragmentRequested(BottomSheetDialog.newInstance(buildBottomSheetItems(type),
                type,
                new BottomSheetDialog.BottomSheetListener() {
                    @Override
                    public void onMoveUp(Dialog dialog) {
                        // The tile moves before the one currently just above it. Example: at
                        // position 3 it is placed before the tile at position 2. After
                        // refreshItems the sheet closes and the list scrolls to the top once
                        // isPreviousBlocked no longer holds.
                        int position = listAdapter.positionOfId(type.getId());
                        presenter.moveTileBefore(type,
                                listAdapter.getAdapterType(position - 1));
                        refreshItems();

                        //close the bottom sheet once move up is no longer an option, else rebuild its items
                        if (!listAdapter.isPreviousBlocked(type.getId(), presenter)) {
                            closeBottomSheet();
                            listView.setSelection(0);
                        } else {
                            buildBottomSheetItems(type);
                        }
                    }

                    @Override
                    public void onMoveDown(Dialog dialog) {
                        // The controller takes only the type and works out the following tile
                        // itself.
                        presenter.moveTileAfter(type);
                        refreshItems();

                        //close the bottom sheet once move down is no longer an option, else rebuild its items
                        if (!listAdapter.hasNext(type.getId())) {
                            closeBottomSheet();
                        } else {
                            buildBottomSheetItems(type);
                        }
                    }

                    @Override
                    public void onRemove() {
                        // Removes the tile, rebuilds the list and always closes the sheet.
                        presenter.removeTile(type);
                        refreshItems();

                        // The equality check against a new ListAdapterType(17) uses that class's
                        // equals. Only that type shows the delayed confirmation message.
                        if(type.equals(new ListAdapterType(17))){
                            showDelayedActionMessage(
                                    getString(R.string.removed_uber_tile_from_home),
                                    "MySasFragment",
                                    null,
                                    3);
                        }

                        closeBottomSheet();
                    }

                    @Override
                    public void onCopyEbNumber() {
                        // Copies to the clipboard only when a stored bonus object exists.
                        // Otherwise the action does nothing.
                        if (UserController.getInstance().getStoredEuroBonus() != null) {
                            UserController.getInstance().getStoredEuroBonus().copyEBNumberToClipboard(getContext());
                        }
                    }

                    // A dismissed sheet rebuilds the list, and so does a closed sheet. onCancel
                    // does nothing.
                    @Override
                    public void onDismiss(Dialog dialog) {
                        refreshItems();
                    }

                    @Override
                    public void onCancel() {

                    }

                    // Also scrolls back to the top when moving up is no longer offered for the
                    // tile.
                    @Override
                    public void onClosed() {
                        refreshItems();

                        if (!listAdapter.isPreviousBlocked(type.getId(), presenter)) {
                            listView.setSelection(0);
                        }
                    }
                }));
    }

    /**
     * Shares the tile's screenshot as an image through a chooser. With no screenshot URI it shows
     * a failure message under tag instead.
     */
    @Override
    public void onMovableTypeSelected(ListAdapterType type,MovableView movableView) {
        Uri uri = movableView.getScreenShotUri();
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            // The chooser gets a single space as its title.
            startActivity(Intent.createChooser(shareIntent, " "));
        } else {
            showDelayedActionMessage(getString(R.string.failed), tag, null, 3);
        }
    }

    /**
     * Starts check-in for the booking: native check-in when enabled, otherwise special or web check-in.
     *
     * @param bookingReference
     * @param lastName
     * @param pnrGroup
     * @param travellers
     */
    @Override
    public void onTravellersSelected(String bookingReference, String lastName, String pnrGroup, List<Traveller> travellers) {
        // The special check-in setting is read once, before the request, and passed along. Later
        // branches therefore use the value from the start of the flow. The result goes to
        // onBoundsLoaded or onBoundsError on the main thread.
        final boolean isSpecialCheckinEnabled = SharedPreferenceHelper.getInstance().isSpecialCheckinEnabled();

        if(SharedPreferenceHelper.getInstance().isNativeCheckInEnabled()) {
            ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
            // The progress dialog shown just before is hidden only by the result handlers. Those
            // return early when the fragment is no longer added.
            disposables.add(repository.getBoundsOpenForCheckin(bookingReference, lastName)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(
                            (model)->{
                                this.onBoundsLoaded(bookingReference,lastName,isSpecialCheckinEnabled,model);
                            },
                            (error)->{
                                this.onBoundsError(bookingReference, lastName, travellers, error);
                            }
                    )
            );
        } else if(isSpecialCheckinEnabled) {
            onFragmentRequested(SpecialCheckinInformationFragment.newInstance(bookingReference, pnrGroup, false, false));
        } else {
            onFragmentRequested(CheckInWebFragment.newInstance(bookingReference, pnrGroup, false));
        }
    }

    /**
     * Hiding the progress dialog and starting check-in both happen only when isAdded() holds.
     */
    private void onBoundsLoaded(String bookingReference,String lastName, final boolean isSpecialCheckinEnabled,BoundsOpenForCheckinResponseModel model) throws Exception {
        // startCheckin may open a fragment or a dialog, both of which need an attached host.
        if (isAdded()) {
            ((Main) getActivity()).hideProgress();

            startCheckin(bookingReference,lastName,isSpecialCheckinEnabled,model);
        }
    }

    /**
     * Every failure is logged. A NetworkException whose status code is 1006 goes to group check-in
     * with the same travellers and shows no alert. Any other error shows an alert built from the
     * server's title and message.
     */
    private void onBoundsError(String bookingReference,String lastName, List travellers,Throwable throwable) throws Exception {
        if (isAdded()) {
            ((Main) getActivity()).hideProgress();

            AppLogger.logError(getScreenName2(), "Could not init checkin.", throwable);

            NetworkErrorModel error = null;
            // Only a NetworkException carries an error model. Any other throwable leaves error
            // null and leads to the generic texts.
            if (throwable instanceof NetworkException) {
                error = ((NetworkException) throwable).getNetworkErrorModel();
                // group bookings need a group check-in request instead
                if (1006 == error.getStatusCode()) {
                    startGroupCheckin(bookingReference, lastName, travellers);
                    return;
                }
            }

            // Each text uses the server's value only when it is non-null and non-empty. Example: a
            // title of "" with a message present gives the generic title and the server's message.
            showAlertDialog((error != null && error.getUserMessageTitle() != null && !error.getUserMessageTitle().isEmpty()) ? error.getUserMessageTitle() : getString(R.string.generic_error_title),
                    (error != null && error.getUserMessage() != null && !error.getUserMessage().isEmpty()) ? error.getUserMessage() : getString(R.string.generic_error_message),
                    getString(R.string.ok), null);
        }
    }

    /**
     * Chooses between three outcomes. Closed check-in opens the confirmation screen. More than one
     * bound asks the baggage question. A single bound opens check-in with the full model.
     */
    private void startCheckin(String bookingReference,String lastName,final boolean isSpecialCheckinEnabled,BoundsOpenForCheckinResponseModel response) {
        CheckinMapper mapper = new CheckinMapper();
        // The closed case is checked first, so a closed response never reaches the bound count.
        if (mapper.isCheckinClosed(response)) {
            CheckinConfirmationModel model = mapper.buildConfirmationModel(bookingReference, lastName, response);
            onFragmentRequested(CheckinConfirmFragment.newInstance(response.getSessionId(), model));
        } else if (response.getBounds().size() > 1) {
            String title = getString(R.string.check_in);
            String message = getString(R.string.check_in_baggage_question);
            String positiveButton = getString(R.string.yes);
            String negativeButton = getString(R.string.no_only_hand_luggage);
            showConfirmDialog(
                    title,
                    message,
                    positiveButton,
                    negativeButton,
                    (dialog,which)->{
                        onCheckBaggageSelected(bookingReference,lastName,isSpecialCheckinEnabled,mapper,response,dialog,which);
                    },
                    (dialog,which)->{
                        onHandLuggageOnlySelected(bookingReference,lastName,isSpecialCheckinEnabled,mapper,response,dialog,which);
                    }
            );
        } else {
            openCheckin(bookingReference,lastName,isSpecialCheckinEnabled,mapper.buildCheckinModel(response));
        }
    }

    /**
     * Answering yes to the baggage question opens check-in with only the model from
     * buildOutboundCheckinModel.
     */
    private void onCheckBaggageSelected(String bookingReference, String lastName, final boolean isSpecialCheckinEnabled, CheckinMapper mapper, BoundsOpenForCheckinResponseModel response, DialogInterface dialog, int which) {
        openCheckin(bookingReference,lastName,isSpecialCheckinEnabled,mapper.buildOutboundCheckinModel(response));
    }

    /**
     * Hand luggage only uses the same full model as the single-bound path.
     */
    private void onHandLuggageOnlySelected(String bookingReference, String lastName, final boolean isSpecialCheckinEnabled, CheckinMapper mapper, BoundsOpenForCheckinResponseModel response, DialogInterface dialog, int which) {
        openCheckin(bookingReference,lastName,isSpecialCheckinEnabled,mapper.buildCheckinModel(response));
    }

    /**
     * The flag decides the target. When set, the special information screen gets the model;
     * otherwise the traveller selection screen does.
     */
    private void openCheckin(String bookingReference,String lastName,final boolean isSpecialCheckinEnabled,CheckinModel checkinModel){
        if (isSpecialCheckinEnabled) {
            onFragmentRequested(SpecialCheckinInformationFragment.newInstance(bookingReference, lastName,checkinModel));
        } else {
            onFragmentRequested(CheckinSelectTravelersFragment.create(checkinModel, bookingReference, lastName));
        }
    }

    /**
     * Turns each Traveller into a first and last name pair, in list order, and sends them as one
     * group request for the PNR.
     */
    private void startGroupCheckin(String pnr,String lastName,List<Traveller> traveller){
        ((Main)getActivity()).showProgress(null, getString(R.string.please_wait), false);

        List<GroupCheckinTraveler> travelers = new ArrayList<>();

        // The list comes from onBoundsError as a raw List, and each element is used as a
        // Traveller.
        for (Traveller t : traveller) {
            travelers.add(new GroupCheckinTraveler(t.getFirstname(), t.getLastname()));
        }

        GroupCheckinRequestModel request = new CheckinMapper().buildGroupCheckinRequest(travelers);

        // No request is made when pnr is null.
        if(pnr != null){
            final boolean isSpecialCheckinEnabled = SharedPreferenceHelper.getInstance().isSpecialCheckinEnabled();

            // The special check-in setting is read again here, at the time of the group request.
            disposables.add(repository.getBoundsOpenForGroupCheckin(pnr,request)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(checkinResponse->{
                        this.onGroupCheckinLoaded(pnr,lastName,isSpecialCheckinEnabled,checkinResponse);
                    }, error->this.onGroupCheckinError(error)));

        }
    }

    /**
     * Does the same as onBoundsLoaded, so a group response goes through the same closed,
     * multi-bound or single-bound choice.
     */
    private void onGroupCheckinLoaded(String pnr,String lastName,final boolean isSpecialCheckinEnabled,BoundsOpenForCheckinResponseModel checkinResponse) throws Exception {
        if (isAdded()) {
            ((Main) getActivity()).hideProgress();

            startCheckin(pnr,lastName,isSpecialCheckinEnabled,checkinResponse);
        }
    }

    /**
     * Unlike onBoundsError this has no 1006 branch, so a failed group request always ends in an
     * alert and never starts another group request.
     */
    private void onGroupCheckinError(Throwable thrw) throws Exception {
        if (isAdded()) {
            ((Main) getActivity()).hideProgress();

            AppLogger.logError(getScreenName2(), "Could not init checkin.", thrw);

            NetworkErrorModel error = null;
            if (thrw instanceof NetworkException) {
                error = ((NetworkException) thrw).getNetworkErrorModel();
            }


            showAlertDialog((error != null && error.getUserMessageTitle() != null && !error.getUserMessageTitle().isEmpty()) ? error.getUserMessageTitle() : getString(R.string.generic_error_title),
                    (error != null && error.getUserMessage() != null && !error.getUserMessage().isEmpty()) ? error.getUserMessage() : getString(R.string.generic_error_message),
                    getString(R.string.ok), null);
        }
    }

    /**
     * Closes the bottom sheet through closeNavigation, which the base class provides.
     */
    private void closeBottomSheet() {
        closeNavigation();
    }

    /**
     * Logs an analytics event, then opens the fragment with the card's airport code and direction
     * flag.
     */
    @Override
    public void onUberCardAction(UberCardModel uberCardModel) {
        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_uber), getString(R.string.ga_action_uber_picker_view), getString(R.string.ga_label_uber_from_home), 0L);
        onFragmentRequested(UberFragment.newInstance(uberCardModel.getAirportModel().getCode(), uberCardModel.getIsDirectionFrom()));
    }

    /**
     * The same value as tag, which AppLogger also receives as the screen name in the check-in
     * error handlers.
     */
    @Override
    public String getScreenName2() {
        return tag;
    }
}
