/*
 * Shows the user's connections in a list, loads them through ConnectionsController while the
 * fragment is resumed, and lets the user share an invite link or accept a pending connection
 * identified by a stored secret. onResume calls startUpdates, which registers a local broadcast
 * receiver for two actions and then starts a list load; onPause cancels the list request and
 * unregisters the receiver. The connectionSecret field comes from arguments or saved state, is
 * passed to both the list load and the accept call, and is set to null when a dialog choice ends
 * the pending flow. Progress, status messages and alert dialogs are driven from the network
 * callbacks.
 */
package se.ralnoro.android.fragments.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.connections.ConnectionAdapter;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.connection.PendingConnectionModel;
import se.ralnoro.android.network.connections.GetConnectionLinkRequest;
import se.ralnoro.android.network.connections.GetConnectionsRequest;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.widgets.TextWidget;

public class ConnectionsFragment extends BaseFragment implements AdapterView.OnItemClickListener, ConnectionDetailFragment.ConnectionUpdateListener {

    /**
     * Key used both in the factory arguments and in the saved instance state, so onCreate can read
     * the secret from either bundle.
     */
    private static final String CONNECTION_SECRET = "connectionSecret";
    /**
     * Created in onViewCreated; showConnections replaces its contents, accepting a pending
     * connection appends to it, and onConnectionUpdated removes from it.
     */
    private ConnectionAdapter adapter;

    /**
     * Only one progress dialog is tracked; showProgress hides the previous one before creating
     * another, and hideProgress nulls the field so a second hide does nothing.
     */
    private MessageDialog progressDialog;
    /**
     * Null when the fragment was made with newInstance; otherwise passed to each list load and to
     * loadConnectionByName until a dialog outcome sets it back to null.
     */
    private String connectionSecret;
    /**
     * In-flight link request; each button tap cancels it before starting a new one, and both
     * callback paths set it back to null.
     */
    private GetConnectionLinkRequest linkRequest;
    /**
     * Null whenever no receiver is registered; registerReceiver only creates and registers one
     * when this is null, so repeated startUpdates calls do not register twice.
     */
    private BroadcastReceiver eventReceiver;
    /**
     * Cancelled in stopUpdates and before every new load, so only the most recent list request is
     * kept.
     */
    private GetConnectionsRequest listRequest;

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ConnectionsFragment.
     */
    public static ConnectionsFragment newInstance() {

        // No arguments are set, so connectionSecret stays null unless saved state supplies one.
        return new ConnectionsFragment();
    }

    /**
     * The secret is put in the arguments and read back in onCreate() when there is no saved state.
     */
    public static ConnectionsFragment newInstanceWithSecret(final String connectionSecret) {

        final ConnectionsFragment fragment = new ConnectionsFragment();
        final Bundle args = new Bundle();
        args.putString(CONNECTION_SECRET, connectionSecret);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Saved state wins over arguments, so a secret already set to null before recreation is
        // restored as null rather than read again from the original arguments.
        if (savedInstanceState != null) {
            connectionSecret = savedInstanceState.getString(CONNECTION_SECRET);
        } else if (getArguments() != null) {
            connectionSecret = getArguments().getString(CONNECTION_SECRET);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);

        // Saved even when null, which is what lets onCreate restore a cleared secret as cleared.
        outState.putString(CONNECTION_SECRET, connectionSecret);
    }

    @Override
    public String getTitle2() {

        // Reads the title from the application instance rather than the fragment, so it does not
        // need the fragment to be attached.
        return SASApplication.getInstance().getString(R.string.sas_connections_fragment_title);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The view returned by super is ignored; the layout is inflated with attachToRoot false
        // because the fragment's container attaches it.
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_sas_connections, container, false);
    }

    /**
     * The receiver is registered before the load starts, so a push broadcast during the load calls
     * loadConnections again, which cancels this request and starts a new one.
     */
    public void startUpdates() {

        registerReceiver();
        loadConnections();
    }

    /**
     * Only the list request and the receiver are torn down; a pending link request or an open
     * progress dialog are left as they are.
     */
    public void stopUpdates() {

        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        unregisterReceiver();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        final ListView listView = view.findViewById(R.id.connections_list_view);

        View createConnection = view.findViewById(R.id.fragment_sas_connections_button);
        createConnection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancels the previous link request so repeated taps keep only one request
                // tracked.
                if (linkRequest != null) {
                    linkRequest.cancel();
                    linkRequest = null;
                }

                showProgress(null, getString(R.string.sas_connections_getting_link_progress_dialog_message), true);
                // On success onValue receives the link text that shareConnectionLink puts into the
                // share dialog; onFlag reports a failure.
                linkRequest = ConnectionsController.getInstance().loadPendingNames(new GenericCallback<String>() {
                    @Override
                    public void onValue(String value) {

                        // The progress dialog is hidden even when detached, but the share dialog
                        // needs getString and an attached fragment, so it is only shown while
                        // isAdded() is true.
                        ConnectionsFragment.this.hideProgress();
                        if(isAdded())
                        ConnectionsFragment.this.shareConnectionLink(value);
                        linkRequest = null;
                    }

                    @Override
                    public void onFlag(boolean value) {

                        ConnectionsFragment.this.hideProgress();
                        linkRequest = null;

                        // This error uses a plain AlertDialog rather than an AlertDialogFragment,
                        // so dismissAlert in onDestroy never finds it.
                        if(isAdded()){
                            // Show modal alert dialog
                            final AlertDialog.Builder creationError = new AlertDialog.Builder(getContext());
                            creationError.setTitle(getString(R.string.failed))
                                    .setMessage(getString(R.string.sas_connections_share_connection_get_link_failed_dialog_msg))
                                    .setPositiveButton(getString(R.string.dialog_ok), null)
                                    .show();
                        }
                    }
                });
            }
        });

        // The header is added before setAdapter, since ListView wraps the adapter with its header
        // views when the adapter is set.
        addListHeader(listView);

        adapter = new ConnectionAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        final TextWidget textWidget = view.findViewById(R.id.text_top_widget);
        textWidget.setTitle(getString(R.string.sas_connections_no_friends));

        // The empty view appears when the adapter holds no connections; the spacer header does not
        // count as an item.
        listView.setEmptyView(textWidget);
    }

    private void addListHeader(final ListView listView) {

        View header = new View(getContext());
        // getDimension returns pixels as a float and the cast truncates, so a dimension of 16.5px
        // gives a 16px spacer.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.lay_padding));
        header.setLayoutParams(layoutParams);

        // Passing false for isSelectable keeps taps on the spacer from reaching onItemClick.
        listView.addHeaderView(header, null, false);
    }

    @Override
    public void onResume() {

        super.onResume();
        startUpdates();
    }

    @Override
    public void onPause() {

        super.onPause();
        stopUpdates();
    }

    private void dismissAlert() {

        // Only a fragment tagged "dialog" is found; if none is showing the lookup returns null and
        // nothing is dismissed.
        final AlertDialogFragment alert = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
        if (alert != null) {
            alert.dismiss();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Dismissing here keeps a tagged alert from staying on screen after the fragment is
        // destroyed.
        dismissAlert();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {

        // Because of the spacer header, position 1 is the first connection; getItemAtPosition on
        // the ListView accounts for the header offset.
        final ConnectionModel connection = (ConnectionModel) adapterView.getItemAtPosition(position);
        final ConnectionDetailFragment fragment = ConnectionDetailFragment.newInstance(connection.getMgwUserId(), connection.getFirstName(), connection.getLastName());
        // Registering this fragment as listener lets the detail screen call onConnectionUpdated to
        // drop the entry from the list.
        fragment.setListener(this);
        addFragment(fragment, true);
    }

    private void showProgress(final String title, final String msg, final boolean cancelable) {

        // When getActivity() is null this returns without showing anything, and any dialog already open
        // stays open.
        if (getActivity() == null) {
            return;
        }

        // Closing any current dialog first keeps exactly one progress dialog on screen and in the
        // field.
        hideProgress();
        progressDialog = new MessageDialog(getActivity());
        // A null or empty title leaves the dialog without a title, as the link and connect
        // progress calls do by passing null.
        if (title != null && title.length() > 0) {
            progressDialog.setDialogTitle(title);
        }
        progressDialog.setDialogMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

    }

    private void hideProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void loadConnections() {

        // Fetch connections
        showTitledMessage(SASApplication.getInstance().getString(R.string.sas_connections_getting_list_of_connections), "ConnectionsFragment");

        if(listRequest != null){
            listRequest.cancel();
            listRequest = null;
        }

        // connectionSecret may be null here, which is the case after any dialog choice that ends
        // the pending flow.
        listRequest = ConnectionsController.getInstance().loadConnections(connectionSecret, true, new ConnectionsController.ConnectionsListener() {

            @Override
            public void onConnectionsLoaded(List<ConnectionModel> connections) {

                // Results that arrive after the fragment is detached are dropped, leaving the
                // adapter unchanged.
                if(isAdded())
                showConnections(connections);
            }

            @Override
            public void onConnectionsError(final boolean noConnection) {

                if(isAdded())
                showLoadError(noConnection);
            }
        });
    }

    public void handlePendingConnection(final PendingConnectionModel pendingModel) {

        // Only FINE, ME and ALREADY_CONNECTED are handled; any other status shows nothing and
        // leaves connectionSecret unchanged.
        if (pendingModel.getStatus() == PendingConnectionModel.STATUS.FINE) {
            confirmPendingConnection(pendingModel);
        } else if (pendingModel.getStatus() == PendingConnectionModel.STATUS.ME) {
            showConnectingWithYourselfDialog();
        } else if (pendingModel.getStatus() == PendingConnectionModel.STATUS.ALREADY_CONNECTED) {
            showAlreadyConnectedDialog();
        }
    }

    public void showAlreadyConnectedDialog() {

        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                .setMessage(getString(R.string.sas_connections_failed_to_connect_message_already_connected))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Setting the secret to null ends the pending flow, so later list loads no
                        // longer pass it.
                        connectionSecret = null;
                    }
                });

        onFragmentRequested(alertDialogFragment);
    }

    public void showConnectingWithYourselfDialog() {

        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                .setTitle(getString(R.string.sas_connections_failed_to_connect))
                .setMessage(getString(R.string.sas_connections_failed_to_connect_message_connecting_with_yourself))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        connectionSecret = null;
                    }
                });

        onFragmentRequested(alertDialogFragment);
    }

    public void confirmPendingConnection(final PendingConnectionModel pendingModel) {

        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                .setTitle(getString(R.string.sas_connections_accept_connection))
                .setMessage(String.format(getString(R.string.sas_connections_accept_connection_dialog_message_beta_active), pendingModel.getFirstName(), pendingModel.getLastName(), pendingModel.getFirstName()))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showProgress(null, getString(R.string.sas_connections_connecting_progress_dialog_message), true);

                        // Sends the secret field as it is at tap time, not a value taken from
                        // pendingModel.
                        ConnectionsController.getInstance().loadConnectionByName(connectionSecret, new GenericCallback<ConnectionModel>() {

                            @Override
                            public void onValue(final ConnectionModel value) {

                                hideProgress();
                                connectionSecret = null;
                                // The accepted connection is appended to the existing list without
                                // clearing it.
                                adapter.add(value);
                            }

                            @Override
                            public void onFlag(boolean value) {

                                hideProgress();

                                if(isAdded())
                                {
                                    final AlertDialog.Builder creationError = new AlertDialog.Builder(getContext());
                                    creationError.setTitle(getString(R.string.sas_connections_failed_to_connect))
                                            .setMessage(getString(R.string.sas_connections_failed_to_connect_try_again))
                                            .setPositiveButton(getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // Retry runs handlePendingConnection again with the
                                                    // same model; the secret was not cleared on failure,
                                                    // so the same secret is sent again.
                                                    handlePendingConnection(pendingModel);
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // Cancelling the retry ends the pending flow in the
                                                    // same way as declining.
                                                    connectionSecret = null;
                                                }
                                            })
                                            .show();
                                }
                            }
                        });
                    }

                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        connectionSecret = null;
                    }
                });

        onFragmentRequested(alertDialogFragment);
    }

    private void shareConnectionLink(final String connectionLink) {

        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                .setTitle(getString(R.string.sas_connections_share_connection_link_dialog_title))
                .setMessage(getString(R.string.sas_connections_share_connection_link_dialog_msg))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sas_connections_share_connection_link_premessage) + "\n" + connectionLink);
                        shareIntent.setType("text/plain");
                        // Wrapping in a chooser asks the user which app to share with rather than
                        // using a default.
                        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.sas_connections_share_connection_link_dialog_title)));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null);

        onFragmentRequested(alertDialogFragment);
    }

    private void registerReceiver() {

        if (eventReceiver == null) {
            eventReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(final Context context, final Intent intent) {

                    final String action = intent.getAction();

                    // Intents with no action are ignored, and so are all intents when isAdded() is
                    // false.
                    if(action == null || !isAdded())
                        return;

                    AppLogger.logDebug("ConnectionsFragment", "onReceive: " + action);

                    // Actions are compared ignoring case; the first reloads the list, the second
                    // looks for a pending deep link.
                    if (action.equalsIgnoreCase("ConnectionsController.event_push_received")) {
                        loadConnections();
                    } else if (action.equalsIgnoreCase("EVENT_CONNECTIONS_PENDING_CONNECTION_RESPONSE")) {
                        checkPendingConnection();
                    }
                }
            };

            // Both filters go to the same receiver object, so the single unregisterReceiver call
            // in unregisterReceiver removes both registrations.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(eventReceiver, new IntentFilter("ConnectionsController.event_push_received"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(eventReceiver, new IntentFilter("EVENT_CONNECTIONS_PENDING_CONNECTION_RESPONSE"));
        }
    }

    public void showLoadError(final boolean noConnection) {

        dismissMessage("ConnectionsFragment");
        String errorMsg;
        if (isNetworkAvailable()) {
            // With the network available, an adapter already holding 3 connections gives the
            // update-failed text while the old list stays visible, and an empty adapter gives the
            // get-failed text; without the network, the no-connection text is used.
            errorMsg = getString((adapter.getCount() > 0) ? R.string.sas_connections_update_connections_list_failed : R.string.sas_connections_get_connections_failed_msg);
        } else {
            errorMsg = getString(R.string.no_connection);
        }

        // The message's action button reruns loadConnections, which shows the loading message
        // again.
        showMessageWithAction(errorMsg, "ConnectionsFragment", new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                loadConnections();
            }
        });
    }

    public void showConnections(final List<ConnectionModel> connections) {

        // A null list leaves the current contents in place, but the loading message is still
        // dismissed.
        if (connections != null) {
            // Clearing before addAll makes each successful load replace the list rather than
            // append to it.
            adapter.clear();
            adapter.addAll(connections);
        }

        dismissMessage("ConnectionsFragment");
    }

    public void checkPendingConnection() {

        // Handle a pending connection, if there is one.
        final PendingConnectionModel pendingModel = ConnectionsController.getInstance().getPendingDeepLink();

        if (pendingModel != null) {
            handlePendingConnection(pendingModel);
        }

        // Runs whether or not a pending connection was found.
        dismissMessage("ConnectionsFragment");
    }

    private void unregisterReceiver() {

        if (eventReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
    }

    @Override
    public void onConnectionUpdated(final ConnectionModel connection) {

        // Removes the connection that the detail screen reports as updated.
        adapter.remove(connection);
    }

    @Override
    public String getScreenName2() {

        // Same string as the tag used for this fragment's status messages.
        return "ConnectionsFragment";
    }
}
