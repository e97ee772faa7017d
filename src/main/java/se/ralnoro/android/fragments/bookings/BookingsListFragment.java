/*
 * Lists the user's bookings held by the BookingController singleton, under a header whose text
 * depends on login state, EB number and whether any bookings exist. While the screen is shown,
 * local broadcasts keep the adapter in step (added, updated, removed) and drive the loading and
 * progress messages. onResume and onStop call onScreenReady and onScreenHidden. Between them, the
 * scroll position is captured and restored, including across a saved instance state. Tapping a row
 * opens its details, and a pending booking reference can be set so the list jumps to that booking
 * once when it is next shown.
 */
package se.ralnoro.android.fragments.bookings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.SASFragmentActivity;
import se.ralnoro.android.adapters.BookingsListAdapter;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.views.BookingsInfoView;

public class BookingsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private BookingsListAdapter adapter;
    /**
     * A one-shot booking reference to jump to. scrollToPendingBooking clears it whether or not a
     * match is found.
     */
    private String pendingPnr;
    private BookingsInfoView infoHeader;
    private ListView listView;

    private final String scrollPosKey = "RESTORED_SCROLLED_POS";
    private final String scrollOffsetKey = "RESTORED_SCROLLED_POS_TOP_OFFSET";
    /**
     * The first visible list position and its pixel offset. They are captured when the screen is
     * hidden or read back from saved state, and cleared once applied.
     */
    private int savedScrollPos;
    private int savedScrollOffset;

    public static BookingsListFragment newInstance() {
        return new BookingsListFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        infoHeader = new BookingsInfoView(getActivity());
        return inflater.inflate(R.layout.all_booking_fragment, container, false);
    }

    /**
     * Runs on each resume, so registering receivers must tolerate repeated calls. The adapter is
     * refilled from the controller's sorted bookings. The saved scroll is restored before
     * scrolling to the pending booking, so a pending reference wins. Last, a reload starts when
     * online and logged in.
     */
    @Override
    public void onScreenReady() {
        registerReceivers();
        BookingController controller = BookingController.getInstance();
        Booking[] bookings = controller.getSortedBookings();
        if (adapter != null) {
            adapter.resetBookings();
            adapter.addBookings(bookings);
            adapter.notifyDataSetChanged();
        }
        updateInfoText();

        // Restores when either value is non-zero; both zero is already the top of the list.
        // The values are cleared so a later call does not jump again.
        if (savedScrollPos != 0 || savedScrollOffset != 0) {
            // For example, a saved position 4 with offset -30 puts row 4 back with its top 30 px
            // above the list edge.
            listView.setSelectionFromTop(savedScrollPos, savedScrollOffset);
            savedScrollPos = 0;
            savedScrollOffset = 0;
        }
        scrollToPendingBooking();
        if (controller.isFetching()) {
            showScreenMessage(R.string.loading, "BookingsListFragment");
        }
        reloadIfNeeded();
    }

    @Override
    public void onScreenHidden() {
        // Unregistering stops broadcasts from updating the list while it is not shown. The scroll
        // is captured only when a view exists, because listView is set in onViewCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        dismissMessage("BookingsListFragment");
        if (getView() != null) {
            savedScrollPos = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            // The top of the first child is its pixel offset within the list, usually zero or
            // negative while scrolled. With no child, 0 is used.
            savedScrollOffset = (v == null) ? 0 : v.getTop();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.all_booking_list_view);
        listView.setOnItemClickListener(this);
        // The header is added as non-selectable and sits at list position 0, so each adapter index
        // is one less than its list position.
        listView.addHeaderView(infoHeader, null, false);

        adapter = new BookingsListAdapter(this);
        listView.setAdapter(adapter);

        // getInt returns 0 for a missing key, which matches "no scroll to restore".
        if (savedInstanceState != null) {
            savedScrollPos = savedInstanceState.getInt(scrollPosKey);
            savedScrollOffset = savedInstanceState.getInt(scrollOffsetKey);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves the current scroll when the view exists, else the values last captured by
        // onScreenHidden.
        int pos = savedScrollPos;
        int offset = savedScrollOffset;
        if (getView() != null) {
            pos = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            offset = (v == null) ? 0 : v.getTop();
        }
        outState.putInt(scrollPosKey, pos);
        outState.putInt(scrollOffsetKey, offset);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        onScreenHidden();
    }

    /**
     * The retry tap dismisses the message and, 1000 ms later, calls reloadIfNeeded again on the
     * thread whose looper created the Handler. If the user is offline or logged out at that point,
     * nothing happens.
     */
    private void showNoConnectionMessage() {
        showActionMessage(R.string.no_connection, "BookingsListFragment", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismissMessage("BookingsListFragment");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadIfNeeded();
                    }
                }, 1000);
            }
        });
    }

    private void reloadIfNeeded() {
        if (ConnectivityHelper.isNetworkAvailable() && UserController.getInstance().isLoggedIn()) {
            BookingController.getInstance().loadBookings();
        }
    }

    private void updateLoadingMessage() {
        if (getActivity() != null) {
            // The progress fraction is scaled and truncated: 0.375 becomes 37, giving " (37%)".
            String percentageLoaded = " (" + (int) (BookingController.getInstance().getLoadProgress() * 100.0) + "%)";
            // When another user's bookings are loading, the text is updated only while
            // totalToFetch is above zero, choosing between the travel pass and extra prefix
            // wording. Otherwise the plain fetching text is used.
            if (BookingController.getInstance().isLoadingOtherUser()) {
                if (BookingController.getInstance().getTotalToFetch() > 0) {
                    if (BookingController.getInstance().isLoadingTpBookings()) {
                        ((SASFragmentActivity) getActivity()).updateLoadingMessage("BookingsListFragment", getResources().getString(R.string.fetching_bookings_travelpass) + percentageLoaded);
                    } else {
                        ((SASFragmentActivity) getActivity()).updateLoadingMessage("BookingsListFragment", getResources().getString(R.string.fetching_bookings_extra_eb_prefixes) + percentageLoaded);
                    }
                }
            } else {
                ((SASFragmentActivity) getActivity()).updateLoadingMessage("BookingsListFragment", getResources().getString(R.string.fetching_bookings) + percentageLoaded);
            }
        }
    }

    /**
     * Added and updated events look up the booking by the "pnr" extra and upsert it. A reference
     * with no booking is only logged. Removed events drop the reference from the adapter. The load
     * events show, update or dismiss the progress message, and a load error offers a retry. The
     * info text is refreshed after every event, so it follows the list becoming empty or
     * non-empty.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("EVENT_ON_BOOKING_ADDED") ||
                    action.equals("EVENT_ON_BOOKING_UPDATED")) {

                String pnr = intent.getStringExtra("pnr");
                Booking booking = BookingController.getInstance().getBooking(pnr);
                if (booking != null) {
                    if (adapter != null) {
                        adapter.upsertBooking(booking, true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    AppLogger.logDebug("bookingMsgReceiver", "No booking found for pnr: " + pnr);
                }
            } else if (action.equals("EVENT_ON_BOOKING_REMOVED")) {

                String pnr = intent.getStringExtra("pnr");
                if (adapter != null) {
                    adapter.removeBooking(pnr);
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals("EVENT_ON_BOOKING_LOAD_BEGIN")) {
                showScreenMessage(R.string.fetching_bookings, "BookingsListFragment");
            } else if (action.equals("EVENT_ON_BOOKING_LOAD_END")) {
                updateLoadingMessage();
                dismissMessage("BookingsListFragment");
            } else if (action.equals("EVENT_ON_BOOKING_LOAD_ERROR")) {
                dismissMessage("BookingsListFragment");
                showNoConnectionMessage();
            } else if (action.equals("EVENT_ON_BOOKING_FETCH_PROGRESS")) {
                updateLoadingMessage();
            }

            updateInfoText();
        }
    };

    /**
     * Unregistering first removes every earlier registration of this receiver. Since this runs on
     * each resume, that keeps one event from being delivered more than once. Each action then gets
     * its own filter.
     */
    private void registerReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOOKING_ADDED"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOOKING_UPDATED"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOOKING_REMOVED"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOOKING_LOAD_BEGIN"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOOKING_LOAD_END"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOOKING_LOAD_ERROR"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_BOOKING_FETCH_PROGRESS"));

    }

    public void setPendingPnr(String pendingPnr) {
        this.pendingPnr = pendingPnr;
    }

    /**
     * The match ignores case, and the list position adds one for the header: a match at adapter
     * index 2 selects list position 3.
     */
    public void scrollToPendingBooking() {
        if (pendingPnr != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Booking booking = adapter.getBooking(i);
                if (pendingPnr.equalsIgnoreCase(booking.getPnr())) {
                    listView.setSelection(i + 1);
                    break;
                }
            }
            pendingPnr = null;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Position 0 is the header and is ignored. Other positions are shifted down by one to get
        // the adapter index.
        if (position > 0) {
            BookingDetailsFragment detailsFragment = BookingDetailsFragment.newInstanceFor(adapter.getBooking(position - 1));
            onFragmentRequested(detailsFragment);
        }
    }

    /**
     * Checked in priority order: not logged in, then no EB number, then whether the adapter has
     * any bookings. An adapter that does not exist yet counts as empty.
     */
    private void updateInfoText() {
        if (!UserController.getInstance().isLoggedIn()) {
            infoHeader.getInfoTextView().setText(R.string.all_bookings_info_not_logged_in);
        } else if (!UserController.getInstance().hasEbNumber()) {
            infoHeader.getInfoTextView().setText(R.string.all_bookings_info_no_eb);
        } else {
            if (adapter != null && adapter.getCount() > 0) {
                infoHeader.getInfoTextView().setText(R.string.all_bookings_info);
            } else {
                infoHeader.getInfoTextView().setText(R.string.all_bookings_no_bookings_info);
            }
        }
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.my_bookings);
    }

    @Override
    public String getScreenName2() {
        return "BookingsListFragment";
    }
}
