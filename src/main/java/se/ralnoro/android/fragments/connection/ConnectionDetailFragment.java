/*
 * Shows the detail screen for one connected user: a sharing-options header plus one view per
 * flight leg, all drawn from a single ConnectionModel. When the view is created it takes the
 * cached model from ConnectionsController for the user, then requests fresh details over the
 * network and redraws when they arrive. While the screen is resumed it listens for local
 * broadcasts about disconnects and flight-event changes. It also sends the outgoing and incoming
 * sharing toggles reported by the options view, cancelling any earlier toggle. The connection
 * field is shared state that callbacks replace or change, and refreshLegViews redraws everything
 * from it after each change.
 */
package se.ralnoro.android.fragments.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.connection.ConnectionDirectionModel;
import se.ralnoro.android.models.connection.ConnectionLegModel;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.connection.ToggleSharedConnectionModel;
import se.ralnoro.android.network.connections.GetConnectionRequest;
import se.ralnoro.android.network.connections.ToggleSharedConnectionRequest;
import se.ralnoro.android.views.connections.ConnectionSharingOptionsView;
import se.ralnoro.android.views.connections.CurrentFlightDetailsView;
import se.ralnoro.android.views.connections.NoUpcomingFlightsView;
import se.ralnoro.android.views.connections.UpcomingFlightDetailsView;
import se.ralnoro.android.views.generic.MessageDialog;

/**
 * Fragment to show details about a single connection
 */
public class ConnectionDetailFragment extends BaseFragment implements ConnectionSharingOptionsView.SharingCallback {
    /**
     * Serves as the screen name and as the tag passed to showTitledMessage, showActionMessage and
     * dismissMessage, so a message shown here is dismissed by the same key.
     */
    private static final String TAG = "ConnectionDetailFragment";

    /**
     * Filled through Bundle.getInt, which yields 0 when the key is absent. It keys the cached
     * connection lookup, the first network load and the expanded-state map.
     */
    private Integer userId;
    /**
     * Notified only when the user presses OK on a disconnect dialog. It may be null, and every
     * call site checks for that.
     */
    private ConnectionUpdateListener listener;
    /**
     * Stays null until the cache or the network supplies a model. Most handlers return early on
     * null, and the loading and empty states of the options view depend on it.
     */
    private ConnectionModel connection;
    /**
     * Non-null exactly while registered, so registerReceiver cannot register twice and
     * unregisterReceiver does nothing when nothing is registered.
     */
    private BroadcastReceiver updateReceiver;
    /**
     * Holds at most one in-flight detail load; loadConnectionDetails cancels the previous one
     * before starting another.
     */
    private GetConnectionRequest loadRequest;
    /**
     * Shared by both sharing directions, so a new toggle in either direction cancels whichever
     * toggle is still pending.
     */
    private ToggleSharedConnectionRequest pendingToggle;
    /**
     * Set by showProgress and cleared by hideProgress, but only when the dialog is still showing
     * at that moment.
     */
    private MessageDialog loadingDialog;
    /**
     * Together with lastName this feeds getTitle2. Both are overwritten with the server's values
     * by updateConnection and persisted across recreation.
     */
    private String firstName;
    private String lastName;

    /**
     * Receives the connection on every refresh and reports sharing and expansion changes back
     * through SharingCallback.
     */
    private ConnectionSharingOptionsView optionsView;
    /**
     * Emptied and refilled with leg views on each refreshLegViews call.
     */
    private LinearLayout flightDetailsContainer;


    public interface ConnectionUpdateListener {
        void onConnectionUpdated(ConnectionModel connection);
    }

    /**
     * The argument keys must match those read in onCreate. The ID travels as a primitive int in
     * the Bundle.
     */
    public static ConnectionDetailFragment newInstance(Integer connectionUserId, String firstName, String lastName) {
        ConnectionDetailFragment fragment = new ConnectionDetailFragment();
        Bundle args = new Bundle();
        args.putInt("userId", connectionUserId);
        args.putString("firstName", firstName);
        args.putString("lastName", lastName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saved state takes priority over the arguments because it may hold names refreshed by
     * updateConnection after the arguments were written.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("userId");
            firstName = savedInstanceState.getString("firstName");
            lastName = savedInstanceState.getString("lastName");
        } else {
            userId = getArguments().getInt("userId");
            firstName = getArguments().getString("firstName");
            lastName = getArguments().getString("lastName");
        }
    }

    /**
     * Writes the current names, which may differ from the original arguments once a network load
     * has replaced them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("userId", userId);
        outState.putString("firstName", firstName);
        outState.putString("lastName", lastName);
    }

    /**
     * Registers this fragment as the options view's callback, so sharing toggles and expand or
     * collapse events arrive in the SharingCallback methods below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_connection_detail, container, false);

        optionsView = (ConnectionSharingOptionsView) view.findViewById(R.id.options_view);
        optionsView.setCallback(this);


        flightDetailsContainer = (LinearLayout) view.findViewById(R.id.flight_details);

        return view;
    }

    /**
     * Called from onResume. It starts listening for connection broadcasts and restores the
     * header's expanded state from preferences.
     */
    @Override
    public void onScreenReady() {
        registerReceiver();

        // A user with no stored entry gets null from the map; the null check avoids unboxing it.
        // For example, with the map {42: true}, user 42 expands and user 7 collapses.
        if (SharedPreferenceHelper.getInstance().getExpandedConnections().get(userId) != null && SharedPreferenceHelper.getInstance().getExpandedConnections().get(userId)) {
            optionsView.expand();
        } else {
            optionsView.collapse();
        }
    }

    /**
     * Called from onPause. It stops broadcasts and abandons an in-flight load, so no load callback
     * arrives while the screen is paused.
     */
    @Override
    public void onScreenHidden() {
        unregisterReceiver();
        cancelLoadRequest();
    }

    /**
     * The cached model is loaded first, so refreshLegViews can draw it right away while the
     * network request runs. loadConnectionDetails shows a loading state only when the cache was
     * empty.
     */
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (userId != null) {
            loadCachedConnection();

            loadConnectionDetails(userId);
        }

        // Does nothing when no cached model exists; the network success path redraws later.
        refreshLegViews();
    }

    /**
     * Replaces the field with whatever the controller holds for userId. A null result means "not
     * loaded yet" for the rest of the fragment.
     */
    private void loadCachedConnection() {
        connection = ConnectionsController.getInstance().getConnection(userId);
    }



    /**
     * Joins the names with a space; for "Ann" and "Lee" it returns "Ann Lee". If either name is
     * null it returns an empty string.
     */
    @Override
    public String getTitle2() {
        if (this.firstName != null && this.lastName != null) {
            return String.format("%1$s %2$s", firstName, lastName);
        }
        return "";
    }

    /**
     * Ties receiver registration and expansion restore to the resumed state.
     */
    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    /**
     * Pairs with onResume, so the receiver and the load request live only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    /**
     * Nulls the field after cancelling, so repeated calls, such as from onScreenHidden and a new
     * load, do no harm.
     */
    public void cancelLoadRequest() {
        if (loadRequest != null) {
            loadRequest.cancel();
            loadRequest = null;
        }
    }

    public void setListener(ConnectionUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Only offered once a model is loaded, since the dialog text and the delete call need its
     * names and ID.
     */
    private void showDisconnectConfirmation() {
        if (connection == null) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString( R.string.sas_connection_disconnect));
        dialog.setMessage(String.format(getString( R.string.sas_connections_disconnect_dialog_msg), connection.getFirstName(), connection.getLastName()));
        dialog.setPositiveButton(getString( R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog is cancellable, so the user can dismiss it while the delete
                // request still runs.
                showProgress(null, getString( R.string.sas_connections_disconnecting), true);
                // On success the disconnected dialog is shown before the controller drops the
                // cached entry. The field keeps its model, so that dialog and the listener still
                // have the names.
                ConnectionsController.getInstance().deleteConnections(new GenericCallback<Integer>() {
                    @Override
                    public void onValue(Integer value) {
                        hideProgress();
                        showDisconnectedDialog();
                        ConnectionsController.getInstance().removeConnection(connection.getMgwUserId());
                    }

                    @Override
                    public void onFlag(boolean doRetry) {
                        hideProgress();

                        // Failure text depends on whether the device is online at callback time: a
                        // server-side failure message when online, the offline message otherwise.
                        if (isNetworkAvailable()) {
                            showErrorDialog(getString( R.string.sas_connections_failed_to_disconnect_title),
                                    getString( R.string.sas_connections_failed_to_disconnect_msg));
                        } else {
                            showErrorDialog(getString(R.string.offline),
                                    getString(R.string.no_internet_connection_message));
                        }
                    }
                }, connection.getMgwUserId());
            }
        });
        // A null listener means No just closes the dialog.
        dialog.setNegativeButton(getString( R.string.no), null);
        dialog.show();
    }

    /**
     * Not cancellable, so OK is the only way out. Pressing it is what notifies the listener and
     * re-enables the drawer.
     */
    private void showDisconnectedDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString( R.string.sas_connections_disconnected_title));
        dialog.setMessage(String.format(getString( R.string.sas_connections_disconnected_message), connection.getFirstName(), connection.getLastName()));
        dialog.setPositiveButton(getString( R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConnectionUpdated(connection);
                }

                setDrawerEnabled(true);
            }
        });
        dialog.setCancelable(false);

        dialog.show();
    }

    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(getString( R.string.ok), null);
        dialog.show();
    }

    /**
     * An empty or null title is skipped by the length check; the sharing toggles pass "" to get a
     * message-only dialog.
     */
    private void showProgress(String title, String message, boolean cancellable) {
        // Nothing is shown when getActivity() returns null, and loadingDialog keeps its previous value.
        if(getActivity()!=null) {
            loadingDialog = new MessageDialog(getActivity());
            if (title != null && title.length() > 0) {
                loadingDialog.setDialogTitle(title);
            }
            loadingDialog.setDialogMessage(message);
            loadingDialog.setCancelable(cancellable);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();
        }
    }

    /**
     * Only a dialog that is still showing is dismissed and forgotten. One the user has already
     * cancelled stays referenced until the next showProgress replaces it.
     */
    private void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Rebuilds the leg list from scratch from the current model. removeAllViews prevents
     * duplicates when this runs after every load, toggle or broadcast.
     */
    private void refreshLegViews() {
        if (connection == null) {
            return;
        }

        // Also hands the model to the options view, so sharing switches reflect the latest model
        // each time the legs are redrawn.
        optionsView.setConnection(connection);
        flightDetailsContainer.removeAllViews();

        ArrayList<View> views = new ArrayList<>();

        final List<ConnectionLegModel> legs = connection.getLegs();

        // With no legs, the "no upcoming flights" view appears only when the incoming FlightEvent
        // direction exists and is disabled. If it is enabled or missing, the container stays
        // empty.
        if (legs == null || legs.isEmpty()) {
            ConnectionDirectionModel incomingConnectionDirection = connection.getIncomingConnectionDirectionModel("FlightEvent");

            // If it is not possible to see flight details, we show a view that tells the user
            if (incomingConnectionDirection != null && !incomingConnectionDirection.isEnabled()) {
                NoUpcomingFlightsView noUpcomingFlightsView = new NoUpcomingFlightsView(getContext());
                noUpcomingFlightsView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                noUpcomingFlightsView.setFriendName(connection.getFirstName());

                views.add(noUpcomingFlightsView);

            }
        } else {
            // One view per leg in list order: upcoming legs get the upcoming layout, and all
            // others get the current-flight layout.
            for (ConnectionLegModel leg : legs) {
                if (leg.isUpcomingFlight()) {
                    UpcomingFlightDetailsView view = new UpcomingFlightDetailsView(getContext());
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.bind(leg);

                    views.add(view);
                } else {
                    CurrentFlightDetailsView view = new CurrentFlightDetailsView(getContext());
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.bind(leg);

                    views.add(view);
                }
            }
        }

        // Views are built first and attached afterwards, so the container changes only once the
        // whole list is ready.
        for (View view : views) {
            flightDetailsContainer.addView(view);
        }
    }

    /**
     * One anonymous receiver handles four actions. Missing ID extras default to -1, which the
     * disconnect and flight-event handlers reject.
     */
    private void registerReceiver() {
        if (updateReceiver == null) {
            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Ignore broadcasts without an action or when the fragment cannot handle them
                    if (action == null || !isAdded()) {
                        return;
                    }

                    AppLogger.logDebug(TAG, "onReceive: " + action);

                    if (action.equalsIgnoreCase("ConnectionsController.event_connections_disconnected")) {
                        onConnectionDisconnected(intent.getIntExtra("mgwUserId", -1), intent.getStringExtra("message"));
                    } else if (action.equalsIgnoreCase("ConnectionsController.event_connection_flight_event_enabled")) {
                        enableFlightEvent(intent.getIntExtra("mgwUserId", -1));
                    } else if (action.equalsIgnoreCase("ConnectionsController.event_connection_flight_event_disabled")) {
                        disableFlightEvent(intent.getIntExtra("mgwUserId", -1));
                    } else if (action.equalsIgnoreCase("ConnectionsController.event_connection_flight_event_message")) {
                        handleFlightEventMessage(intent.getIntExtra("mgwUserId", -1));
                    }

                }
            };

            // The same receiver is registered once per action. unregisterReceiver removes it for
            // all four filters in one call.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, new IntentFilter("ConnectionsController.event_connections_disconnected"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, new IntentFilter("ConnectionsController.event_connection_flight_event_enabled"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, new IntentFilter("ConnectionsController.event_connection_flight_event_disabled"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, new IntentFilter("ConnectionsController.event_connection_flight_event_message"));
        }
    }

    private void unregisterReceiver() {
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Reacts only for the connection on screen. It shows an "updating" message keyed by TAG, which
     * the load's success or error path dismisses.
     */
    private void handleFlightEventMessage(int mgwUserId) {
        if (connection != null && connection.getMgwUserId() == mgwUserId) {
            showTitledMessage(getString( R.string.sas_connection_updating_details), TAG);
            loadConnectionDetails(mgwUserId);
        }
    }

    /**
     * Shows the loading state only when nothing is cached; otherwise the cached legs stay visible
     * during the refresh. Offline, it goes straight to the retry message without sending a
     * request.
     */
    private void loadConnectionDetails(final int mgwUserId) {
        if (connection == null) {
            optionsView.showLoadingState();
        }

        if (isNetworkAvailable()) {
            // Cancel existing request
            cancelLoadRequest();

            // Make request
            loadRequest = ConnectionsController.getInstance().loadConnectionDetails(mgwUserId,
                    new GetConnectionRequest.ConnectionCallback() {
                        @Override
                        public void onSuccess(ConnectionModel connection) {
                            optionsView.showContentState();

                            if (connection != null) {
                                updateConnection(connection);
                                refreshLegViews();
                            }

                            dismissMessage(TAG);
                            refreshActionBar();
                        }

                        @Override
                        public void onNetworkError(NetworkErrorModel error, boolean mayRetry) {
                            // Ignore if we are not showing
                            if (!isAdded()) {
                                return;
                            }

                            if (mayRetry) {
                                showRetryError(mgwUserId);
                            } else {
                                dismissMessage(TAG);

                                optionsView.showContentState();

                                // Without any model, neither the loading state nor the content
                                // state is meaningful, so both are hidden.
                                if (connection == null) {
                                    optionsView.hideAllStates();
                                }

                                // For example, a null error gives the generic "failed" title and
                                // the back-end error message; an error with only a title uses that
                                // title with the generic message.
                                String title = (error == null || error.isEmptyMessageTitle()) ? getString( R.string.failed) : error.getUserMessageTitle();
                                String message = (error == null || error.isEmptyMessage()) ? getString( R.string.sas_connection_back_end_error_message) : error.getUserMessage();

                                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                dialog.setTitle(title);
                                dialog.setMessage(message);
                                dialog.setCancelable(false);
                                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setDrawerEnabled(true);
                                    }
                                });
                                dialog.show();

                                // Redraws from whatever model is still held, so a cached
                                // connection stays visible after a hard failure.
                                refreshLegViews();
                            }
                        }
                    });
        } else {
            showRetryError(mgwUserId);
        }
    }

    /**
     * Keeps the title names in step with the server, and onSaveInstanceState later persists them.
     */
    private void updateConnection(final ConnectionModel connection) {
        this.connection = connection;

        firstName = connection.getFirstName();
        lastName = connection.getLastName();
    }

    /**
     * Shows the content state, or hides every state when nothing is loaded, then offers a
     * tap-to-retry message. With a model loaded, the retry goes through handleFlightEventMessage,
     * which also shows the "updating" message.
     */
    private void showRetryError(final int mgwUserId) {
        optionsView.showContentState();
        if (connection == null) {
            optionsView.hideAllStates();
        }

        showActionMessage(R.string.no_connection, TAG, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMessage(TAG);

                if (connection != null) {
                    handleFlightEventMessage(mgwUserId);
                } else {
                    loadConnectionDetails(mgwUserId);
                }
            }
        });
    }

    /**
     * Ignores events for other users, missing IDs (-1) and connections without an incoming
     * FlightEvent direction. It redraws only when the model reports that the direction was stored.
     */
    private void enableFlightEvent(int mgwUserId) {
        if (connection == null || mgwUserId <= -1 || connection.getMgwUserId() != mgwUserId) {
            return;
        }

        ConnectionDirectionModel direction = connection.getIncomingConnectionDirectionModel("FlightEvent");
        if (direction == null) {
            return;
        }
        direction.setPossible(true);
        direction.setEnabled(true);

        if (connection.setIncomingConnectionDirectionModel("FlightEvent", direction)) {
            refreshLegViews();
        }
    }

    /**
     * Mirror of enableFlightEvent. Marking the direction not possible and not enabled can make an
     * empty leg list show the "no upcoming flights" view.
     */
    private void disableFlightEvent(int mgwUserId) {
        if (connection == null || mgwUserId <= -1 || connection.getMgwUserId() != mgwUserId) {
            return;
        }

        ConnectionDirectionModel direction = connection.getIncomingConnectionDirectionModel("FlightEvent");
        if (direction == null) {
            return;
        }
        direction.setPossible(false);
        direction.setEnabled(false);

        if (connection.setIncomingConnectionDirectionModel("FlightEvent", direction)) {
            refreshLegViews();
        }
    }

    /**
     * Uses the message text carried by the broadcast. OK notifies the listener with the model
     * still held and re-enables the drawer.
     */
    private void onConnectionDisconnected(int mgwUserId, String message) {
        if (connection == null || mgwUserId <= -1 || connection.getMgwUserId() != mgwUserId) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString( R.string.sas_connections_disconnected_title));
        dialog.setMessage(message);
        dialog.setPositiveButton(getString( R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConnectionUpdated(connection);
                }

                setDrawerEnabled(true);
            }
        });
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Reads connection.getMgwUserId(), so a model must be loaded before the options view reports a
     * change. The progress dialog appears before the earlier toggle is cancelled.
     */
    @Override
    public void onOutgoingSharingChanged(final boolean enabled) {
        showProgress("", getString( R.string.sas_connections_saving), true);

        if (pendingToggle != null) {
            //Cancel any pending request
            pendingToggle.cancel();
            pendingToggle = null;
        }

        final ToggleSharedConnectionModel model = new ToggleSharedConnectionModel(connection.getMgwUserId(), ToggleSharedConnectionModel.ConnectionDirection.OUTGOING, enabled, "FlightEvent");
        pendingToggle = ConnectionsController.getInstance().toggleSharedConnection(model, new GenericCallback<Integer>() {
            @Override
            public void onValue(Integer result) {
                hideProgress();

                pendingToggle = null;

                // The local model changes only after the controller reports success;
                // refreshLegViews then passes it to the options view.
                connection.getOutgoingConnectionDirectionModel("FlightEvent").setEnabled(enabled);
                refreshLegViews();
            }

            @Override
            public void onFlag(boolean erroneous) {
                hideProgress();

                pendingToggle = null;

                showErrorDialog(getString( R.string.sas_connections_failed_to_save),
                        getString( R.string.sas_connections_failed_to_save_dialog_message));

                // On failure the model is unchanged, and the redraw re-binds the options view to
                // it.
                refreshLegViews();
            }
        });
    }

    /**
     * Same flow as the outgoing toggle, applied to the incoming FlightEvent direction, which also
     * decides whether an empty leg list shows the "no upcoming flights" view.
     */
    @Override
    public void onIncomingSharingChanged(final boolean enabled) {
        showProgress("", getString( R.string.sas_connections_saving), true);

        if (pendingToggle != null) {
            //Cancel any pending request
            pendingToggle.cancel();
            pendingToggle = null;
        }

        final ToggleSharedConnectionModel model = new ToggleSharedConnectionModel(connection.getMgwUserId(), ToggleSharedConnectionModel.ConnectionDirection.INCOMING, enabled, "FlightEvent");
        pendingToggle = ConnectionsController.getInstance().toggleSharedConnection(model, new GenericCallback<Integer>() {
            @Override
            public void onValue(Integer result) {
                hideProgress();

                pendingToggle = null;

                connection.getIncomingConnectionDirectionModel("FlightEvent").setEnabled(enabled);

                refreshLegViews();
            }

            @Override
            public void onFlag(boolean erroneous) {
                hideProgress();

                pendingToggle = null;

                showErrorDialog(getString( R.string.sas_connections_failed_to_save),
                        getString( R.string.sas_connections_failed_to_save_dialog_message));

                refreshLegViews();
            }
        });
    }

    /**
     * Reads the whole preference map, sets this user's entry and writes the whole map back.
     * onScreenReady reads the entry back on every resume.
     */
    @Override
    public void onExpandedChanged(boolean expanded) {
        HashMap<Integer, Boolean> expandedSettings = SharedPreferenceHelper.getInstance().getExpandedConnections();
        expandedSettings.put(userId, expanded);
        SharedPreferenceHelper.getInstance().setExpandedConnections(expandedSettings);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_connected_friend_detail, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for every item, not only delete, so no selection is passed on to other
     * handlers.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                showDisconnectConfirmation();
                break;
        }

        return true;
    }

    /**
     * Same value as TAG, so the screen name and message tags stay identical.
     */
    @Override
    public String getScreenName2() {
        return TAG;
    }

}
