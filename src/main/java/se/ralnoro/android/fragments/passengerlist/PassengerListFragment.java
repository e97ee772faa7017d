/*
 * Shows the saved passengers in a list and lets the user open, add, delete or import them. Each
 * time the fragment resumes, a PassengerLoadTask refills the shared adapter in the background, and
 * a local broadcast receiver reloads the list again while the fragment stays resumed. The floating
 * action button opens the add screen directly when logged out; otherwise it toggles a two-item
 * menu for adding a passenger or importing one from the user's connections. Importing runs
 * connection list, then picker dialog (result code 13), then confirm dialog, then
 * requestConnection, which inserts or updates a pending passenger or removes it on failure.
 * Deleting runs through a contextual action mode that switches the adapter into DELETE mode, and
 * the adapter tracks which rows are selected.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.PassengerListAdapter;
import se.ralnoro.android.callbacks.DebouncedClickListener;
import se.ralnoro.android.callbacks.PassengerCallback;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.PassengerLoadTask;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.connection.RequestPersonalInformationModel;
import se.ralnoro.android.network.connections.RequestPersonalInformationRequest;
import se.ralnoro.android.views.FabMenuItem;
import se.ralnoro.android.views.generic.MessageDialog;

public class PassengerListFragment extends BaseFragment {

    /**
     * Used both as the log tag in the broadcast receiver and as the value returned by
     * getScreenName2.
     */
    private final String tag = "PassengerListFragment";

    /**
     * At most one progress dialog is held at a time, because showProgressDialog dismisses the
     * previous one before it creates a new one.
     */
    private MessageDialog progressDialog;
    /**
     * Tapping the dimmed area behind the FAB menu closes the menu without choosing an item.
     */
    private View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFabMenu();
        }
    };

    /**
     * Set when a passport-holding passenger's row starts the PIN screen, and read in
     * onActivityResult for request code 100 to open that passenger once the PIN is accepted.
     */
    private Long pendingPassengerId;
    /**
     * Only animateFabItemsIn and animateFabItemsOut change this flag. It is updated at once,
     * before any item animation has run, so toggleFabMenu and isPublicScreen see the new state
     * straight away.
     */
    private boolean fabMenuOpen;

    private ScreenMetrics screenHelper;
    private FloatingActionButton fab;
    private FabMenuItem addMenuItem;
    private FabMenuItem connectionsMenuItem;
    private View fabMenuBackground;
    /**
     * Gap in milliseconds between the start of one menu item's animation and the next.
     */
    private static int staggerDelay = 100;

    private Animation fabOpenAnimation;
    private Animation fabCloseAnimation;

    public static PassengerListFragment newInstance() {
        return new PassengerListFragment();
    }

    private ListView passengersListView;

    /**
     * Used only for bulk deletion; the connection helpers create their own PassengerDbHelper
     * instances.
     */
    private PassengerDbHelper passengerStore;
    private PassengerListAdapter passengerAdapter;
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode; refreshActionMode and the
     * delete confirmation rely on it.
     */
    private ActionMode actionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.passenger_list_fragment, container, false);
    }

    /**
     * Called from onResume, so the list is reloaded every time the screen returns. The FAB is made
     * visible again and the receiver registered. It needs onViewCreated to have run first, because
     * it uses the adapter and fab set up there.
     */
    public void onFragmentVisible() {
        loadPassengers(passengerAdapter);
        fab.setVisibility(View.VISIBLE);
        registerReceiver();
    }

    /**
     * Paired with onFragmentVisible through onPause, so the receiver is registered only while the
     * fragment is resumed.
     */
    public void onFragmentInvisible() {
        unregisterReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view must be looked up before setupAdapter, which attaches the adapter to it.
        passengersListView = (ListView) view.findViewById(R.id.passengers_list_view);
        passengerStore = new PassengerDbHelper();
        screenHelper = new ScreenMetrics(getContext());
        setupAdapter();
        setupFabMenu(view);
    }

    /**
     * The progress dialog is not cancelable, and each listener callback dismisses it: success
     * through showConnectionPicker and failure through showConnectionsError.
     */
    private void loadConnections() {
        showProgressDialog(null, getString(R.string.sas_connections_getting_connections), false);
        ConnectionsController.getInstance().loadConnections(null, false, new ConnectionsController.ConnectionsListener() {
            @Override
            public void onConnectionsLoaded(List<ConnectionModel> connections) {
                showConnectionPicker(connections);
            }

            @Override
            public void onConnectionsError(boolean userTerminated) {
                showConnectionsError(userTerminated);
            }
        });
    }

    public void showNoConnectionsDialog() {
        new AlertDialog.Builder(getContext()).setTitle(getString(R.string.sas_connections_no_connections))
                .setMessage(getString(R.string.sas_connections_no_connections_msg))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /**
     * The add screen gets the id -1 together with ACTION_ADD, while the edit paths pass a real
     * adapter item id.
     */
    private void openAddPassenger() {
        addFragment(PassengerDetailFragment.newInstance("ACTION_ADD", -1L), true);
    }

    private void setupFabMenu(View view) {
        fab = (FloatingActionButton) view.findViewById(R.id.passenger_list_fragment_add_button);

        // A logged-out user skips the menu and goes straight to the add screen; any other user
        // toggles the menu.
        fab.setOnClickListener(new DebouncedClickListener(400L) {
            @Override
            public void onDebouncedClick(View v) {
                if (UserController.getInstance().isLoggedOut()) {
                    openAddPassenger();
                } else {
                    toggleFabMenu();
                }
            }
        });
        addMenuItem = (FabMenuItem) view.findViewById(R.id.fab_passengers_menu_1);
        addMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed first, so its background and items animate out before the new
                // screen or the connection load starts.
                closeFabMenu();
                openAddPassenger();
            }
        });

        connectionsMenuItem = (FabMenuItem) view.findViewById(R.id.fab_passengers_menu_2);
        connectionsMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFabMenu();
                loadConnections();
            }
        });

        fabMenuBackground = view.findViewById(R.id.fab_passengers_menu_background);
        fabMenuBackground.setOnClickListener(backgroundClickListener);

        // fillAfter keeps the FAB at the end rotation of each animation instead of letting it snap
        // back to its start pose.
        fabOpenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open_rotation);
        fabOpenAnimation.setFillAfter(true);
        fabCloseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close_rotation);
        fabCloseAnimation.setFillAfter(true);
    }

    private void toggleFabMenu() {
        if (fabMenuOpen) {
            closeFabMenu();
        } else {
            openFabMenu();
        }
    }

    /**
     * The reveal grows from a point 40 dp in from the right edge and 64 dp up from the bottom. For
     * example, on a 1080 by 1920 screen where dpToPx(40) gives 120 and dpToPx(64) gives 192, the
     * centre is at (960, 1728). The host activity must be a Main here, because the cast is not
     * guarded.
     */
    private void openFabMenu() {
        fab.startAnimation(fabOpenAnimation);
        int centerX = screenHelper.getWidthPixels() - screenHelper.dpToPx(40.0F);
        int centerY = screenHelper.getHeightPixels() - screenHelper.dpToPx(64.0F);
        ((Main) getActivity()).revealView(fabMenuBackground, centerX, centerY);
        animateFabItemsIn(addMenuItem, connectionsMenuItem);
    }

    /**
     * Uses the same centre as openFabMenu, so the background shrinks back to the point it grew
     * from, and the items leave in reverse order.
     */
    private void closeFabMenu() {
        fab.startAnimation(fabCloseAnimation);
        int centerX = screenHelper.getWidthPixels() - screenHelper.dpToPx(40.0F);
        int centerY = screenHelper.getHeightPixels() - screenHelper.dpToPx(64.0F);
        ((Main) getActivity()).hideView(fabMenuBackground, centerX, centerY);
        animateFabItemsOut(addMenuItem, connectionsMenuItem);
    }

    /**
     * The title is optional: if it is null or empty, no title is set. The message is always set
     * and the dialog is indeterminate.
     */
    private void showProgressDialog(String title, String message, boolean cancelable) {
        // Nothing is shown when getActivity() returns null.
        if (getActivity() != null) {
            dismissProgressDialog();

            progressDialog = new MessageDialog(getActivity());
            if (title != null && title.length() > 0) {
                progressDialog.setDialogTitle(title);
            }
            progressDialog.setDialogMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and later calls do nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The delete action shows only when the adapter holds at least one passenger. The adapter's
     * selection listener calls invalidateOptionsMenu, which runs this method again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_passenger_list, menu);
        if (passengerAdapter != null) {
            boolean hasItems = passengerAdapter.getCount() > 0;
            menu.findItem(R.id.action_delete).setVisible(hasItems);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_delete) {
            // Selection is tracked by the adapter rather than by the ListView. After the action
            // mode is started with multiChoiceListener, the list's own multi-choice handling is
            // switched off.
            passengersListView.startActionMode(multiChoiceListener);
            passengersListView.setMultiChoiceModeListener(null); // Remove the listener and all selections
            passengersListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentInvisible();
    }

    /**
     * Row clicks behave in one of three ways. In DELETE mode the row's selection is toggled.
     * Otherwise a logged-in user opening a passenger with passport info must pass the PIN screen
     * first, and any other row opens the edit screen directly.
     */
    public void setupAdapter() {
        passengerAdapter = new PassengerListAdapter(getActivity());
        passengerAdapter.setClickListener(new PassengerListAdapter.PassengerRowClickListener() {
            @Override
            public void onRowClick(int position) {
                final Passenger passenger = passengerAdapter.getPassenger(position);
                if (passengerAdapter.getMode() == PassengerListAdapter.PassengerListMode.DELETE) {
                    // Passes the opposite of the current selection. A passenger already in the
                    // selected set is passed false and removed; an unselected one is passed true
                    // and added.
                    passengerAdapter.onPassengerChanged(passenger, !passengerAdapter.getSelectedPassengers().contains(passenger));
                    passengerAdapter.notifyDataSetChanged();
                    refreshActionMode();
                } else {
                    if (passenger.getPassport().hasPassportInfo() && UserController.getInstance().isLoggedIn()) {
                        final Intent pinActivity = new Intent(getActivity(), InsertPinActivity.class);
                        // Request code 100 is matched in onActivityResult.
                        startActivityForResult(pinActivity, 100);
                        pendingPassengerId = passengerAdapter.getItemId(position);
                    } else {
                        addFragment(PassengerDetailFragment.newInstance("ACTION_EDIT", passengerAdapter.getItemId(position)), true);
                    }
                }
            }
        });
        passengerAdapter.setSelectionListener(new PassengerCallback() {
            @Override
            public void onPassengerChanged(Passenger passenger, boolean added) {
                // Rebuilding the options menu re-checks whether the delete action should be
                // visible, and refreshing the action mode updates its Delete and Select all items.
                getActivity().invalidateOptionsMenu();
                refreshActionMode();
            }
        });
        passengersListView.setAdapter(passengerAdapter);
    }

    /**
     * includeCheckStatus is passed to the task as false. THREAD_POOL_EXECUTOR runs the task in
     * parallel instead of on AsyncTask's default serial executor, so loads started by resume,
     * deletion and broadcasts can overlap.
     */
    private void loadPassengers(final PassengerListAdapter adapter) {
        final boolean includeCheckStatus = false;
        final PassengerLoadTask loadTask = new PassengerLoadTask(adapter, this, includeCheckStatus);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Clears the stored CEP-checked passenger set to an empty set, deletes the adapter's selected
     * ids, then reloads the list so the deleted rows disappear.
     */
    private void deleteSelectedPassengers() {
        SharedPreferenceHelper.getInstance().setCepCheckedPassengers(new LinkedHashSet<Passenger>());
        passengerStore.deletePassengers(passengerAdapter.getSelectedIds());
        loadPassengers(passengerAdapter);
    }

    /**
     * When the FAB menu is open, this closes it and returns true without asking the base class.
     * Otherwise it defers to the base class.
     */
    @Override
    public boolean isPublicScreen() {
        if (fabMenuOpen) {
            closeFabMenu();
            return true;
        }
        return super.isPublicScreen();
    }

    /**
     * Drives the delete action mode started from onOptionsItemSelected. onItemCheckedStateChanged
     * stays empty because the ListView's choice mode is switched off and the adapter keeps the
     * selection.
     */
    private final AbsListView.MultiChoiceModeListener multiChoiceListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The drawer is kept closed during the action mode only when the host is a Main.
            actionMode = mode;
            // Set to LOCK_MODE_LOCKED_CLOSED here and back to LOCK_MODE_UNLOCKED in
            // onDestroyActionMode, only when the host is a Main.
            if (getActivity() instanceof Main) {
                ((Main) getActivity()).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            // The FAB menu is closed and the FAB hidden while deleting; onDestroyActionMode shows
            // the FAB again.
            closeFabMenu();
            fab.hide();
            passengerAdapter.setMode(PassengerListAdapter.PassengerListMode.DELETE);
            mode.getMenuInflater().inflate(R.menu.delete_context, menu);
            return true;
        }

        // Runs on creation and again after each refreshActionMode. Delete is enabled only with at
        // least one selected passenger. The mark-all title reads Select all when none are selected
        // and Deselect all otherwise, so with 1 of 3 selected it offers Deselect all and clears
        // the one selection.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            boolean rtn = false;
            MenuItem delete = menu.findItem(R.id.delete_selected);
            if (delete != null) {
                delete.setEnabled(passengerAdapter.getSelectedPassengers().size() > 0);
                rtn = true;
            }
            MenuItem markAll = menu.findItem(R.id.delete_mark_all);
            if (markAll != null) {
                if (passengerAdapter.getSelectedPassengers().size() <= 0) {
                    markAll.setTitle(getString(R.string.select_all));
                } else {
                    markAll.setTitle(getString(R.string.deselect_all));
                }
                rtn = true;
            }
            return rtn;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
            if (item.getItemId() == R.id.delete_mark_all) {
                // The action is chosen by comparing the item's current title, so the title set in
                // onPrepareActionMode decides whether a tap selects or clears all.
                if (item.getTitle().equals(getString(R.string.select_all))) {
                    item.setTitle(getString(R.string.deselect_all));
                    passengerAdapter.setAllSelected(true);
                } else {
                    item.setTitle(getString(R.string.select_all));
                    passengerAdapter.setAllSelected(false);
                }
                refreshActionMode();

            } else if (item.getItemId() == R.id.delete_selected) {
                // Delete
                if (passengerAdapter.getSelectedPassengers().size() > 0) {
                    final AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                    b.setTitle(getString(R.string.delete)).setMessage(getString(passengerAdapter.getSelectedPassengers().size() > 1 ? R.string.passenger_list_fragment_delete_passengers_confirm_message : R.string.passenger_list_fragment_delete_passenger_confirm_message))
                            .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletion must run before finish, because onDestroyActionMode
                                    // clears the adapter's selection that deleteSelectedPassengers
                                    // reads.
                                    deleteSelectedPassengers();
                                    actionMode.finish();
                                }
                            }).setNegativeButton(getString(R.string.cancel), null);
                    AlertDialog dlg = b.create();
                    dlg.show();
                    return true;
                }
                return false;
            }

            return false;
        }

        // Undoes everything set in onCreateActionMode and clears all selections, so the next
        // action mode starts empty.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            passengerAdapter.setMode(PassengerListAdapter.PassengerListMode.NONE);
            passengerAdapter.setAllSelected(false);
            fab.show();
            if (getActivity() instanceof Main) {
                ((Main) getActivity()).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        }
    };

    @Override
    public String getTitle2() {
        // The title string is read through the application instance rather than through the
        // fragment's own context.
        return SASApplication.getInstance().getString(R.string.my_passengers);
    }

    /**
     * Asks the user to confirm requesting data from the picked connection, whose first and last
     * names fill the message. Cancel closes the dialog without any request.
     */
    private void showRequestConnectionDialog(final ConnectionModel connectionModel) {
        final AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setTitle(getString(R.string.request_connection_dialog_title));
        b.setMessage(String.format(getString(R.string.request_connection_dialog_msg), connectionModel.getFirstName(), connectionModel.getLastName()));
        b.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestConnection(connectionModel);
            }
        }).setNegativeButton(getString(R.string.cancel), null);
        b.show();
    }

    /**
     * The progress dialog here can be cancelled. On success, the passenger row is inserted or
     * updated and a confirmation is shown, unless a fragment tagged requestInfoDialog is already
     * present. On error, any pending row for this connection is removed and a retry dialog is
     * offered that calls this method again.
     */
    public void requestConnection(final ConnectionModel connectionModel) {
        showProgressDialog(null, getString(R.string.sas_connections_requesting_info_progress_dialog_message), true);
        RequestPersonalInformationModel requestPersonalInformationModel = new RequestPersonalInformationModel(connectionModel.getMgwUserId());
        ConnectionsController.getInstance().requestPersonalInformation(requestPersonalInformationModel, new RequestPersonalInformationRequest.RequestPersonalInformationCallback() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                upsertPassenger(connectionModel);
                if (getFragmentManager().findFragmentByTag("requestInfoDialog") == null) {
                    AlertDialogFragment alertDlgFragment = AlertDialogFragment.newInstance()
                            .setMessage(PassengerListFragment.this.getString(R.string.sas_connections_requesting_info_request_sent_successfully))
                            .setPositiveButton(PassengerListFragment.this.getString(R.string.ok), null);
                    showDialogFragment(alertDlgFragment);
                }
            }

            @Override
            public void onNetworkError(NetworkErrorModel networkError, boolean userTerminated) {
                dismissProgressDialog();
                removePendingConnection(connectionModel);
                String msg = null;
                // A missing network error, or one with an empty message, gets a generic text with
                // the connection's names; otherwise the server's user message is shown.
                if (networkError == null || networkError.isEmptyMessage()) {
                    msg = String.format(getString(R.string.sas_connections_requesting_info_request_send_failed_format_string),
                            connectionModel.getFirstName(), connectionModel.getLastName());
                } else {
                    msg = networkError.getUserMessage();
                }

                AlertDialogFragment alertDlgFragment = AlertDialogFragment.newInstance()
                        .setMessage(msg)
                        .setPositiveButton(getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                requestConnection(connectionModel);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null);
                showDialogFragment(alertDlgFragment);

            }
        });
    }

    /**
     * Looks up the row by the current user name and the connection's mgwUserId as a string, and
     * deletes it only if it is still marked as a pending connection. An already confirmed
     * passenger is left alone. The id list passed to deletePassengerIds holds the connection's
     * mgwUserId.
     */
    private void removePendingConnection(ConnectionModel connectionModel) {
        PassengerDbHelper passengerDbHelper = new PassengerDbHelper();
        Passenger existing = passengerDbHelper.findPassengerByName(UserController.getInstance().getUserName(), connectionModel.getMgwUserId() + "");
        if (existing != null && existing.isPendingConnection()) {
            List<Integer> idsToDelete = new ArrayList<>();
            idsToDelete.add(connectionModel.getMgwUserId());
            passengerDbHelper.deletePassengerIds(idsToDelete);
        }
    }

    /**
     * An existing row that is not pending is marked pending-update. An existing pending row is
     * written back unchanged. When no row is found, a new pending passenger is inserted. In each
     * case the list is reloaded afterwards.
     */
    private void upsertPassenger(ConnectionModel connectionModel) {
        PassengerDbHelper passengerDbHelper = new PassengerDbHelper();
        Passenger existing = passengerDbHelper.findPassengerByName(UserController.getInstance().getUserName(), connectionModel.getMgwUserId() + "");
        if (existing != null) {
            if (!existing.isPendingConnection()) {
                existing.setPendingUpdate(true);
            }
            passengerDbHelper.updatePassenger(existing.getId(), existing);
        } else {
            passengerDbHelper.insertPassenger(createPassengerFromConnection(connectionModel));
        }
        loadPassengers(passengerAdapter);
    }

    /**
     * Builds a pending passenger with only the connection's names and mgwUserId. Every other text
     * field is an empty string, and the passport birth date is null.
     */
    private Passenger createPassengerFromConnection(ConnectionModel connectionModel) {
        Passenger passenger = new Passenger();
        passenger.setGender("");
        passenger.setFirstName(connectionModel.getFirstName());
        passenger.setLastName(connectionModel.getLastName());
        passenger.setBirthDate("");
        passenger.setEbNumber("");
        passenger.setEbPrefix("");
        passenger.setTitle("");
        passenger.setMobilePhone("");
        passenger.setMgwUserId(connectionModel.getMgwUserId());
        passenger.setIsPendingConnection(true);
        passenger.getPassport().setFirstname("");
        passenger.getPassport().setLastname("");
        passenger.getPassport().setMiddlename("");
        passenger.getPassport().setPassportNumber("");
        passenger.getPassport().setNationality("");
        passenger.getPassport().setIssuedBy("");
        passenger.getPassport().setBirthDate(null);
        passenger.getPassport().setGender("");
        return passenger;
    }

    /**
     * Does nothing outside the action mode; invalidate makes the framework call
     * onPrepareActionMode again.
     */
    private void refreshActionMode() {
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * Non-null exactly while registered with LocalBroadcastManager.
     */
    private BroadcastReceiver responseReceiver;

    private void registerReceiver() {
        // The null check stops a second registration if onFragmentVisible runs twice without
        // onFragmentInvisible in between.
        if (responseReceiver == null) {
            responseReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (action == null) {
                        return;
                    }
                    AppLogger.logDebug(tag, "onReceive: " + action);

                    // The intent filter already limits delivery to this action; matching it
                    // reloads the list so the latest personal information responses show up.
                    if (action.equalsIgnoreCase("ConnectionsController.event_request_personal_information_request_response")) {
                        loadPassengers(passengerAdapter);
                    }
                }
            };

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(responseReceiver,
                    new IntentFilter("ConnectionsController.event_request_personal_information_request_response"));
        }
    }

    /**
     * Any retry starts the whole connection load again, including a new progress dialog.
     */
    public void showConnectionsError(boolean userTerminated) {
        dismissProgressDialog();
        final AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setTitle(getString(R.string.failed)).setMessage(getString(R.string.sas_connections_failed_to_get_the_list_of_connections))
                .setPositiveButton(getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        loadConnections();
                    }
                }).setNegativeButton(getString(R.string.cancel), null);
        b.show();
    }

    /**
     * With an empty list, the no-connections dialog is shown instead of a picker. The names list
     * and the objects list are built in the same order, so the name at index i labels the
     * connection at index i. Target request code 13 sends the chosen connection back through
     * onActivityResult.
     */
    public void showConnectionPicker(List<ConnectionModel> connections) {
        dismissProgressDialog();
        if (connections.size() > 0) {
            ArrayList<String> connectionNames = new ArrayList<>();
            ArrayList<Parcelable> connectionObjects = new ArrayList<>();
            connectionObjects.addAll(connections);

            for (ConnectionModel model : connections) {
                connectionNames.add(String.format(getContext().getString(R.string.pick_connection_dialog_format_string), model.getFirstName(), model.getLastName()));
            }

            ListDialogFragment dialogFragment = ListDialogFragment.newInstance(connectionObjects, connectionNames, getString(R.string.sas_connections_select_connection));
            dialogFragment.setTargetFragment(this, 13);

            showDialogFragment(dialogFragment);
        } else {
            showNoConnectionsDialog();
        }
    }

    /**
     * Clearing the field lets registerReceiver create and register a new receiver on the next
     * resume.
     */
    private void unregisterReceiver() {
        if (responseReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * Items that are GONE are skipped and take no delay slot. With staggerDelay 100 and both items
     * visible, addMenuItem shows at 0 ms and connectionsMenuItem at 100 ms; if addMenuItem is
     * GONE, connectionsMenuItem shows at 0 ms.
     */
    public void animateFabItemsIn(final FabMenuItem... items) {
        fabMenuOpen = true;
        Handler handler = new Handler();
        int delay = 0;
        for (final FabMenuItem item : items) {
            if (item.getVisibility() != View.GONE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.show();
                    }
                }, delay);
                delay += staggerDelay;
            }
        }
    }

    /**
     * Items hide in reverse order, so with both visible connectionsMenuItem hides at 0 ms and
     * addMenuItem at 100 ms.
     */
    public void animateFabItemsOut(final FabMenuItem... items) {
        fabMenuOpen = false;
        Handler handler = new Handler();
        int delay = 0;
        for (int i = items.length - 1; i >= 0; i--) {
            final FabMenuItem item = items[i];
            if (item.getVisibility() != View.GONE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.hide();
                    }
                }, delay);
                delay += staggerDelay;
            }
        }
    }

    /**
     * Code 100 comes from the PIN screen: on RESULT_OK the passenger saved in pendingPassengerId
     * is opened for editing. Code 13 comes from the connection picker: the chosen ConnectionModel
     * arrives as the PARCELABLE_TO_RETURN_EXTRA parcelable. Any other result, including a
     * cancelled PIN entry, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (pendingPassengerId != null) {
                addFragment(PassengerDetailFragment.newInstance("ACTION_EDIT", pendingPassengerId), true);
            }
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            showRequestConnectionDialog((ConnectionModel) data.getParcelableExtra("PARCELABLE_TO_RETURN_EXTRA"));
        }
    }

    @Override
    public String getScreenName2() {
        return tag;
    }
}
