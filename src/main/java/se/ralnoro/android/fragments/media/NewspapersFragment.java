/*
 * Shows catalog items in two tabs: a full catalog list with a filter, and a list of downloaded
 * items that supports multi-selection delete. DmController supplies the lists, and local
 * broadcasts trigger refreshes. onResume and onPause drive onScreenReady and onScreenHidden, which
 * register and unregister the broadcast receiver, pull cached lists from DmController and call
 * refreshList, which picks showCatalogs or showDownloads from the static currentTab. Opening an
 * item routes by its type to a token redeem task, a game unzipped on a background thread, or a PDF
 * screen; an age check cached on the Main activity guards the non-game paths. Deleting downloads
 * runs through an ActionMode whose menu state follows the adapter's selection.
 */
package se.ralnoro.android.fragments.media;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.DmCatalogAdapter;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.callbacks.DateSelectionListener;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.bookings.AddCharterBookingFragment;
import se.ralnoro.android.fragments.passengerlist.DatePickerFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.PassengerTypeHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.dm.DmCatalogModel;
import se.ralnoro.android.models.dm.DmFilterModel;
import se.ralnoro.android.models.dm.DmItemModel;
import se.ralnoro.android.net.requests.ReadlyRedeemTask;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;
import se.ralnoro.android.views.dm.DmItemView;
import se.ralnoro.android.views.dm.SasTravelerOnlineView;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.widgets.SimpleWidget;

/**
 * Implements the redeem, traveler and item-open callbacks so the adapter and ReadlyRedeemTask
 * report straight back to this fragment; many methods cast getActivity() to Main and so need to
 * run inside that activity.
 */
public class NewspapersFragment extends BaseFragment implements
        ReadlyRedeemTask.RedeemListener, SasTravelerOnlineView.SasTravelerCallback, DmItemView.PdfOpenListener {

    /**
     * Continuation run only after the age check passes; it is never called for a user under 18.
     */
    interface AgeCheckCallback {
        void onAgeOk();
    }

    public enum Tab {
        DOWNLOADS, NEWSPAPERS
    }

    private SimpleWidget footerWidget;
    /**
     * Static, so the chosen tab is shared by every instance and survives the fragment being
     * recreated; openDownloads and onOptionSelected set it before the screen is shown.
     */
    private static Tab currentTab = Tab.NEWSPAPERS;
    /**
     * Doubles as the key for showScreenMessage, showActionMessage and dismissMessage, and as the
     * screen name, so all status messages from this screen can be cleared together.
     */
    private final String logTag = "NewspapersFragment";
    /**
     * Non-null only while the delete ActionMode is open: set in onCreateActionMode, cleared in
     * onDestroyActionMode, and checked so a second mode is never started.
     */
    private ActionMode actionMode;
    /**
     * Request from openDownloads to select every downloaded item on the next showDownloads;
     * cleared when the catalog tab is shown, after deletion and when the action mode ends.
     */
    private boolean selectAllPending;
    private CalendarSegmentButton downloadsButton;
    private CalendarSegmentButton newspapersButton;
    private ListView listView;
    private DmCatalogAdapter adapter;
    private List<DmCatalogModel> catalogs;
    /**
     * True from a refresh that reports loading until the READY or FAILED broadcast; while true,
     * showCatalogs shows a loading message rather than an error.
     */
    private boolean loadingCatalogs = false;
    private DmFilterModel filterModel;
    private MessageDialog readlyDialog;
    private MessageDialog gameLoadingDialog;
    /**
     * Whether selection checkboxes are enabled in the adapter; set by the Edit menu item, and by
     * showDownloads when the adapter already has selected items.
     */
    private boolean hasSelection = false;
    /**
     * When non-null, refreshList scrolls to this item; onScreenReady resets it to null.
     */
    private DmItemModel selectedItem;
    private List<DmCatalogModel> downloadedCatalogs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_newspapers, container, false);
    }

    /**
     * Called from onResume, so it runs on every return to the screen and reloads the cached lists
     * each time.
     */
    @Override
    public void onScreenReady() {
        // The same receiver is registered once per action; the single unregisterReceiver call in
        // onScreenHidden removes all four registrations.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(catalogReceiver, new IntentFilter("EVENT_ON_DOWNLOAD_COMPLETE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(catalogReceiver, new IntentFilter("EVENT_ON_DOWNLOADED_CATALOG_READY"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(catalogReceiver, new IntentFilter("EVENT_ON_NEW_CATALOGS_READY"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(catalogReceiver, new IntentFilter("EVENT_ON_NEW_CATALOGS_FAILED"));

        // Starts a catalog refresh first, so loadingCatalogs is already set when refreshList runs
        // below.
        loadCatalogsIfNeeded();
        catalogs = DmController.getInstance().getCatalogs();
        downloadedCatalogs = DmController.getInstance().getDownloadedCatalogs();
        filterModel = DmController.getInstance().getFilter();
        // Re-attaches the adapter, which may already hold data from an earlier visit.
        listView.setAdapter(adapter);

        // Without a network the downloaded items are shown instead of the catalog tab, and the
        // choice sticks for later visits because currentTab is static.
        if (!ConnectivityHelper.isNetworkAvailable()) {
            currentTab = Tab.DOWNLOADS;
        }

        refreshList();
        selectedItem = null;
        // The action bar and navigation mode 0 are restored after a 300 ms delay, and only when no
        // delete ActionMode is open, since that mode switches navigation to mode 1.
        if (actionMode == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showActionBar();
                    if (getActivity() instanceof Main) {
                        ((Main) getActivity()).setNavigationMode(0);
                    }
                }
            }, 300);
        }
    }

    /**
     * Undoes onScreenReady: clears this screen's message, drops DmController callbacks and stops
     * broadcast delivery, so no refresh runs while the screen is hidden.
     */
    @Override
    public void onScreenHidden() {
        dismissMessage(logTag);
        DmController.getInstance().clearCallbacks();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(catalogReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because ListView.addHeaderView attaches it.
        View header = inflater.inflate(R.layout.view_dm_list_header, null);

        listView = (ListView) view.findViewById(R.id.newspapers_list_view);
        listView.setHeaderDividersEnabled(false);
        // The footer opens AddCharterBookingFragment; it belongs only to the catalog tab, so
        // showDownloads removes it and showCatalogs puts it back.
        footerWidget = new SimpleWidget(getContext());
        footerWidget.setMarginTopVisible(true);
        footerWidget.setMarginBelowVisible(true);
        footerWidget.setTitle(getString(R.string.charter_access_entry_title));
        footerWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCharterBookingFragment fragment = new AddCharterBookingFragment();
                addFragment(fragment, true);
            }
        });
        footerWidget.hideMarginBelow();

        // The adapter outlives the view, so a recreated view reuses it and keeps its contents.
        if (adapter == null) {
            adapter = new DmCatalogAdapter(getActivity());
            adapter.setPdfOpenListener(this);
            adapter.setSasTravelerCallback(this);
        }
        // The header holds the two tab buttons and is added before setAdapter, an order older
        // platform versions of ListView require.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);

        addFooterIfNeeded();

        this.downloadsButton = (CalendarSegmentButton) header.findViewById(R.id.downloads_button);
        this.newspapersButton = (CalendarSegmentButton) header.findViewById(R.id.newspapers_button);

        // Each tab button only changes the static tab and redraws from the lists already held; no
        // data is reloaded.
        this.downloadsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = Tab.DOWNLOADS;
                refreshList();
            }
        });

        this.newspapersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = Tab.NEWSPAPERS;
                refreshList();
            }
        });
    }

    /**
     * Returns early when any footer is present, so repeated calls from onViewCreated and
     * showCatalogs leave a single footer.
     */
    private void addFooterIfNeeded() {
        if (listView.getFooterViewsCount() > 0) {
            return;
        }
        listView.addFooterView(footerWidget);
    }

    /**
     * Redraws the list for currentTab, scrolls to selectedItem if one is set, then rebuilds the
     * action bar menu through refreshActionBar.
     */
    private void refreshList() {
        this.listView.setVisibility(View.VISIBLE);
        if (currentTab == Tab.DOWNLOADS) {
            showDownloads();
        } else {
            showCatalogs();
        }

        if (this.selectedItem != null) {
            // Adapter index plus header count gives the ListView position: with one header, the
            // item at adapter index 2 sits at position 3.
            this.listView.smoothScrollToPosition(adapter.indexOfItem(this.selectedItem) + listView.getHeaderViewsCount());
        }
        refreshActionBar();
    }

    /**
     * Fills the adapter with the filtered catalog list and decides which status message to show;
     * selection is always turned off on this tab.
     */
    private void showCatalogs() {
        addFooterIfNeeded();
        hasSelection = false;
        selectAllPending = false;
        // Loading takes priority over errors; a null list after loading has ended reports either
        // no connection or a failed request, depending on the current network.
        if (loadingCatalogs) {
            showScreenMessage(R.string.loading, logTag);
        } else if (catalogs == null) {
            if (!ConnectivityHelper.isNetworkAvailable()) {
                showError(R.string.no_connection);
            } else {
                showError(R.string.request_failed);
            }
        }
        adapter.setSelectionEnabled(hasSelection);
        downloadsButton.setSelected(false);
        newspapersButton.setSelected(true);

        // Filtered results get a filter-specific empty text; without a filter or without catalogs,
        // the general empty text is set and the raw list, possibly null, goes to the adapter.
        if (filterModel != null && catalogs != null) {
            adapter.setCatalogs(filterModel.filter(catalogs));
            if (adapter.getCount() == 0) {
                adapter.setMessage(getResources().getString(R.string.dm_filtered_empty_text));
            }
        } else {
            adapter.setMessage(getResources().getString(R.string.dm_catalog_empty_text));
            adapter.setCatalogs(catalogs);
        }
        // The divider is set only when there are rows; an empty list keeps whatever divider it
        // had.
        if (adapter.getCount() > 0) {
            listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.list_item_divider_not_transparent));
        }
    }

    private void showDownloads() {
        listView.removeFooterView(footerWidget);
        // A non-null list means downloaded items are known, so any loading or error message left
        // from the catalog tab is cleared.
        if (downloadedCatalogs != null) {
            dismissMessage(logTag);
        }

        downloadsButton.setSelected(true);
        newspapersButton.setSelected(false);
        adapter.setCatalogs(downloadedCatalogs);
        // Consumes the openDownloads request only once the downloaded list has arrived; if the
        // list is still null, the flag stays set for a later refresh.
        if (selectAllPending && downloadedCatalogs != null) {
            adapter.selectAll(true);
        }

        // Selection mode follows the adapter: if items are already selected, for example by the
        // selectAll above, the edit ActionMode starts at the end.
        hasSelection = adapter.hasSelectedItems();

        // An empty but known list shows the empty text, turns selection off and removes the
        // divider; a null list keeps the divider.
        if (adapter.getCount() == 0 && downloadedCatalogs != null) {
            adapter.setMessage(getResources().getString(R.string.dm_downloads_empty_text));
            hasSelection = false;
            listView.setDivider(null);
            listView.setDividerHeight(0);
        } else {
            listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.list_item_divider_not_transparent));
        }

        adapter.setSelectionEnabled(hasSelection);
        if (hasSelection) {
            startEditMode();
        }
    }

    /**
     * Decides the user's age from the stored profile when logged in with a birth date, otherwise
     * asks through the date picker; either way the result is cached on Main as isAdult and
     * ageChecked, so later opens skip this step.
     */
    private void setLoggedInListener(final AgeCheckCallback callback) {
        if (UserController.getInstance().isLoggedIn()) {
            ProfileModel profile = AppPreferences.getProfile();
            if (profile == null || profile.getBirthDate() == null || profile.getBirthDate().isEmpty()) {
                showBirthdatePicker(callback);
            } else {
                ((Main) getActivity()).isAdult = PassengerTypeHelper.ageFromBirthDate(profile.getBirthDate()) >= 18;
                ((Main) getActivity()).ageChecked = true;
                if (!((Main) getActivity()).isAdult) {
                    showAgeRestrictionDialog();
                } else {
                    callback.onAgeOk();
                }
            }
        } else {
            showBirthdatePicker(callback);
        }
    }

    /**
     * Does nothing once the fragment is detached, since getString and the activity's fragment
     * manager need it attached; the picker opens on today's date.
     */
    private void showBirthdatePicker(final AgeCheckCallback callback) {
        if (!isAdded()) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Only the second value from the listener is used, as the birth date.
        DateSelectionListener dateSelectionListener = (startDate, endDate) -> onBirthdateSet(callback, startDate, endDate);

        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(
                getString(R.string.entertainment_enter_birthdate),
                year,
                month,
                day,
                dateSelectionListener,
                false,
                true);
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Formats the picked date as day/month/year with the US locale before the age check, so 5
     * March 2000 becomes 05/03/2000; the result is cached on Main as on the profile path.
     */
    private void onBirthdateSet(AgeCheckCallback callback, String header, Date date) {
        String birthdate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
        ((Main) getActivity()).isAdult = PassengerTypeHelper.ageFromBirthDate(birthdate) >= 18;
        ((Main) getActivity()).ageChecked = true;
        if (!((Main) getActivity()).isAdult) {
            showAgeRestrictionDialog();
        } else {
            callback.onAgeOk();
        }
    }

    /**
     * Non-cancelable, with only an OK button; the pending action is not run, so the requested item
     * stays closed.
     */
    private void showAgeRestrictionDialog() {
        if (!isAdded()) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.entertainment_age_restriction_title))
                .setMessage(getString(R.string.entertainment_age_restriction_description))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .create();
        alert.show();
    }

    /**
     * onResume and onPause drive onScreenReady and onScreenHidden, so the receiver is registered
     * only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    /**
     * Uses the application instance, so the title resolves even without an attached activity.
     */
    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.newspapers_title);
    }

    @Override
    public String getScreenName2() {
        return logTag;
    }

    /**
     * Routes by item type, ignoring case: "readly" items redeem a token, "GameItem" items open a
     * game with no age check, and every other type opens PdfFragment. On the two age-gated paths,
     * an unchecked age runs setLoggedInListener with the matching continuation, a known minor gets
     * the restriction dialog, and an adult proceeds at once.
     */
    @Override
    public void onPdfOpen(DmItemModel item) {
        if ("readly".equalsIgnoreCase(item.getItemType())) {
            if (!((Main) getActivity()).ageChecked) {
                setLoggedInListener(() -> startReadlyFlow());
            } else if (!((Main) getActivity()).isAdult) {
                showAgeRestrictionDialog();
            } else {
                requestReadlyToken();
            }
        } else if ("GameItem".equalsIgnoreCase(item.getItemType())) {
            openGame(item);
        } else {
            if (!((Main) getActivity()).ageChecked) {
                setLoggedInListener(() -> openItemFragment(item));
            } else if (!((Main) getActivity()).isAdult) {
                showAgeRestrictionDialog();
            } else {
                onFragmentRequested(PdfFragment.newInstance(item));
            }
        }
    }

    /**
     * Continuation for the token path, passed to setLoggedInListener once the age is confirmed.
     */
    private void startReadlyFlow() {
        requestReadlyToken();
    }

    /**
     * Continuation for the PDF path, run after the age check passes.
     */
    private void openItemFragment(DmItemModel item) {
        onFragmentRequested(PdfFragment.newInstance(item));
    }

    private void requestReadlyToken() {
        // Without a next booking, no redeem is attempted and the catalogs are invalidated instead.
        // Otherwise a non-cancelable loading dialog stays up until onUrl or onError dismisses it.
        if (BookingController.getInstance().getNextBooking() == null) {
            DmController.getInstance().invalidateCatalogs();
        } else {
            new ReadlyRedeemTask(this).load();
            readlyDialog = new MessageDialog(getActivity());
            readlyDialog.setDialogMessage(getResources().getString(R.string.loading));
            readlyDialog.setCancelable(false);
            readlyDialog.setIndeterminate(true);
            readlyDialog.show();
        }
    }

    /**
     * Opens the game at once if its local game path exists; otherwise unzips the downloaded
     * archive on a new thread behind a non-cancelable loading dialog, then returns to the UI
     * thread to open the game or report failure.
     */
    private void openGame(DmItemModel item) {
        if (item == null) {
            return;
        }
        File gameDir = new File(item.getLocalGamePath());
        if (gameDir.exists()) {
            openGameFragment(item);
        } else {
            showGameLoading(getResources().getString(R.string.loading_game));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // A false return and an IOException thrown while opening the archive both
                        // end up in the catch below.
                        if (!extractGame(item)) {
                            throw new IOException("Game extraction failed");
                        }
                        // getActivity() is checked because the fragment may have been detached
                        // while the thread ran; the dialog and navigation work then runs on the UI
                        // thread.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissGameLoading();
                                    openGameFragment(item);
                                }
                            });
                        }
                    } catch(IOException e){
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissGameLoading();
                                    showOpenGameFailed(item);
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Non-cancelable; confirming the failure deletes the item's files through DmController.
     */
    private void showOpenGameFailed(final DmItemModel item) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.oops))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.dm_unable_to_open_text))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DmController.getInstance().deleteItemFiles(item);
                    }
                })
                .create();
        dialog.show();
    }

    private void openGameFragment(DmItemModel item) {
        if (item == null) {
            return;
        }
        onFragmentRequested(GameWebviewFragment.newInstance(item));
    }

    // Unzips the downloaded game archive into the item's game directory.
    private boolean extractGame(DmItemModel item) throws IOException{
        // Returns true only when every entry has been written; an IOException inside the loop is
        // caught, logged and turned into false, while failure to open the archive file throws to
        // the caller.
        if (item == null) {
            return false;
        }
        InputStream is;
        ZipInputStream zis;
        is = new FileInputStream(item.getLocalFilePath());
        zis = new ZipInputStream(new BufferedInputStream(is));
        try {
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            // Canonical paths resolve "..", "." and symbolic links, so entry paths can be compared
            // with the game directory as plain strings.
            String basePath = new File(item.getLocalGameDir(), "").getCanonicalPath();
            // The trailing separator keeps a sibling directory from matching: with base /a/game,
            // the path /a/gameX/f does not start with /a/game/.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(item.getLocalGameDir(), ze.getName());
                String filePath = file.getCanonicalPath();
                // Any entry that resolves outside the game directory stops extraction: with base
                // /a/game, an entry named ../other/f resolves to /a/other/f and is rejected.
                if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix))
                    throw new IOException("Zip entry outside of game directory: " + ze.getName());
                // Directory entries create themselves, and file entries create their parent,
                // because a zip archive need not list directories before their files.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                // Copies the entry in 1024-byte chunks; the finally block closes each output file
                // even if a write fails.
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
            return true;
        } catch(IOException  e) {
            e.printStackTrace();
        } finally {
            // Closing the zip stream also closes the file stream beneath it.
            zis.close();
        }
        return false;
    }

    /**
     * Skipped when detached; the dialog is non-cancelable, so it stays up until dismissGameLoading
     * runs.
     */
    private void showGameLoading(String message) {
        if (getActivity() != null) {
            gameLoadingDialog = new MessageDialog(getActivity());
            gameLoadingDialog.setDialogMessage(message);
            gameLoadingDialog.setCancelable(false);
            gameLoadingDialog.setIndeterminate(true);
            gameLoadingDialog.show();
        }
    }

    /**
     * Null-safe, so it can run even when showGameLoading skipped creating the dialog.
     */
    private void dismissGameLoading() {
        if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
            gameLoadingDialog.dismiss();
        }
    }

    /**
     * Invalidating the ActionMode re-runs onPrepareActionMode, which enables Delete and retitles
     * the select-all item from the adapter's new selection.
     */
    @Override
    public void onPdfSelectionChanged(DmItemModel item, boolean isSelected) {
        adapter.setItemSelected(item, isSelected);
        invalidateActionMode();
    }

    /**
     * When the flag is true, a dialog offers to open the app details settings of the platform
     * download provider, falling back to the general applications list if that screen is missing;
     * when it is false, a download-failed toast shows.
     */
    @Override
    public void onDownloadStateChanged(boolean isEnabled) {
        if (isEnabled) {
            showDialogFragment(AlertDialogFragment.newInstance()
                    .setMessage(getString(R.string.download_manager_disabled_message))
                    .setTitle(getString(R.string.download_manager_disabled_title))
                    .withCancelable(true)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:com.android.providers.downloads"));
                                getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                getActivity().startActivity(intent);
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }));
        } else {
            Toast.makeText(getContext(), getString(R.string.download_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drives the delete ActionMode started by startEditMode; selection is tracked in the adapter
     * rather than in the ListView, so onItemCheckedStateChanged is empty.
     */
    private final AbsListView.MultiChoiceModeListener multiChoiceListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.delete_context, menu);
            // When a select-all is pending, the mark-all title is flipped from the one it was
            // inflated with.
            if (selectAllPending) {
                MenuItem markAllItem = menu.findItem(R.id.delete_mark_all);
                if (markAllItem != null) {
                    if (markAllItem.getTitle().equals(getString(R.string.select_all))) {
                        markAllItem.setTitle(getString(R.string.deselect_all));
                    } else {
                        markAllItem.setTitle(getString(R.string.select_all));
                    }
                }
            }

            // Navigation mode 1 and the disabled tab buttons keep the user on the downloads tab
            // while the mode is open; onDestroyActionMode undoes both.
            if (getActivity() instanceof Main) {
                ((Main) getActivity()).setNavigationMode(1);
            }
            downloadsButton.setEnabled(false);
            newspapersButton.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns true, so the menu is redrawn, only when the delete item exists; Delete is
            // enabled, and the select-all title chosen, from whether any item is selected.
            boolean show = false;
            MenuItem deleteItem = menu.findItem(R.id.delete_selected);
            if (deleteItem != null) {
                deleteItem.setEnabled(adapter.hasSelectedItems());
                show = true;
            }
            MenuItem selectAll = menu.findItem(R.id.delete_mark_all);
            if (selectAll != null) {

                if (!adapter.hasSelectedItems()) {
                    selectAll.setTitle(getString(R.string.select_all));
                } else {
                    selectAll.setTitle(getString(R.string.deselect_all));
                }
            }

            return show;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The mark-all item toggles by comparing its current title with the select_all string:
            // Select all selects every item and switches the title to Deselect all, and the
            // reverse; invalidate then re-runs onPrepareActionMode.
            if (item.getItemId() == R.id.delete_mark_all) {
                if (item.getTitle().equals(getString(R.string.select_all))) {
                    item.setTitle(getString(R.string.deselect_all));
                    adapter.selectAll(true);
                    actionMode.invalidate();
                } else {
                    item.setTitle(getString(R.string.select_all));
                    adapter.selectAll(false);
                    actionMode.invalidate();
                }
            } else if (item.getItemId() == R.id.delete_selected && adapter.hasSelectedItems()) {
                confirmDeleteSelected();
                return true;
            }
            return false;
        }

        // Resets every selection flag and the adapter state, restores navigation mode 0 and
        // re-enables the tab buttons, whether the mode ended by Back or after a deletion.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            selectAllPending = false;
            adapter.setSelectionEnabled(false);
            adapter.selectAll(false);
            adapter.clearSelection();
            refreshActionBar();
            if (getActivity() instanceof Main) {
                ((Main) getActivity()).setNavigationMode(0);
            }
            downloadsButton.setEnabled(true);
            newspapersButton.setEnabled(true);
        }
    };

    /**
     * Asks before deleting. On OK it deletes the files of every selected item, reloads the
     * downloaded list from DmController, redraws, and finishes the ActionMode, which in turn calls
     * onDestroyActionMode. Cancel leaves the selection and the mode untouched.
     */
    public void confirmDeleteSelected() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.dm_delete_confirm_title))
                .setMessage(getResources().getString(R.string.dm_delete_confirm_message))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectAllPending = false;
                        hasSelection = false;
                        adapter.setSelectionEnabled(hasSelection);
                        // With nothing selected, the mode is simply finished below.
                        final List<DmItemModel> deleteItems = adapter.getSelectedItems();
                        if (!deleteItems.isEmpty()) {
                            for (DmItemModel item : deleteItems) {
                                DmController.getInstance().deleteItemFiles(item);
                            }
                            deleteItems.clear();
                            adapter.clearSelection();
                            downloadedCatalogs = DmController.getInstance().getDownloadedCatalogs();
                            refreshList();
                        }
                        // In this class the dialog is opened only from the ActionMode's Delete
                        // item, so actionMode is set at this point.
                        actionMode.finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .create();
        dialog.show();
    }

    /**
     * Handles the four DmController broadcasts registered in onScreenReady; ignores them once
     * detached, because refreshList needs resources and a context.
     */
    private BroadcastReceiver catalogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            switch (intent.getAction()) {
                // Downloaded list ready: clears the status message if the downloads tab is
                // visible, then reloads the list and redraws.
                case "EVENT_ON_DOWNLOADED_CATALOG_READY":
                    if (currentTab == Tab.DOWNLOADS) {
                        dismissMessage(logTag);
                    }
                    downloadedCatalogs = DmController.getInstance().getDownloadedCatalogs();
                    refreshList();
                    break;
                // New catalogs: ends loading, clears the message, and takes both the catalogs and
                // the filter from DmController.
                case "EVENT_ON_NEW_CATALOGS_READY":
                    loadingCatalogs = false;
                    dismissMessage(logTag);
                    catalogs = DmController.getInstance().getCatalogs();
                    filterModel = DmController.getInstance().getFilter();
                    refreshList();
                    break;
                // A finished download reloads only the downloaded list; the catalog list is kept
                // as it was.
                case "EVENT_ON_DOWNLOAD_COMPLETE":
                    downloadedCatalogs = DmController.getInstance().getDownloadedCatalogs();
                    refreshList();
                    break;
                // Failure ends loading and shows a retryable error only on the catalog tab; the
                // sender's connectionFailure extra chooses between the no-connection and
                // request-failed messages.
                case "EVENT_ON_NEW_CATALOGS_FAILED":
                    loadingCatalogs = false;
                    dismissMessage(logTag);
                    if (currentTab == Tab.NEWSPAPERS) {
                        Bundle bundle = intent.getExtras();
                        boolean isConnectionFailure = bundle.getBoolean("connectionFailure");
                        if (isConnectionFailure) {
                            showError(R.string.no_connection);
                        } else {
                            showError(R.string.request_failed);
                        }
                    }
                    AppLogger.logDebug(logTag, "Fetch dm catalogs failed");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both items start hidden; Edit shows on the downloads tab, and Filter shows on the catalog
     * tab only when DmController holds at least one catalog.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_newspapers, menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        if (currentTab == Tab.DOWNLOADS) {
            menu.findItem(R.id.action_edit).setVisible(true);
        } else if (DmController.getInstance().getCatalogs() != null &&
                DmController.getInstance().getCatalogs().size() > 0) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else {
            menu.findItem(R.id.action_filter).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Filter opens only when a filter model is loaded; Edit forces selection on and starts the
     * ActionMode. Both return true, and other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            if (filterModel != null) {
                onFragmentRequested(NewspapersFilterFragment.newInstance(filterModel));
            }
        } else if (id == R.id.action_edit) {
            hasSelection = true;
            startEditMode();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Starts the ActionMode at most once. After it starts, the listener is cleared and choice mode
     * is set to none, so the ListView does not track checked rows itself and selection lives in
     * the adapter.
     */
    private void startEditMode() {
        if (actionMode == null) {
            adapter.setSelectionEnabled(hasSelection);
            listView.startActionMode(multiChoiceListener);
            listView.setMultiChoiceModeListener(null);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
    }

    /**
     * Only sets the tab; it takes effect at the next refreshList, for example from onScreenReady.
     */
    public void onOptionSelected(Tab type) {
        currentTab = type;
    }

    /**
     * Sets the downloads tab and a select-all request, both applied by showDownloads on the next
     * refresh.
     */
    public void openDownloads(boolean selectAll) {
        currentTab = Tab.DOWNLOADS;
        selectAllPending = selectAll;
    }

    /**
     * A false return from DmController.refreshCatalogs is treated as a load in progress; the
     * loading message shows only on the catalog tab, and the READY or FAILED broadcast clears
     * loadingCatalogs.
     */
    private void loadCatalogsIfNeeded() {
        if (!DmController.getInstance().refreshCatalogs()) {
            loadingCatalogs = true;
            if (currentTab == Tab.NEWSPAPERS) {
                showScreenMessage(R.string.loading, logTag);
            }
        }
    }

    /**
     * Shows the message with a retry action; clicking it dismisses the message and retries
     * loadCatalogsIfNeeded after 500 ms. Skipped once the fragment is detached.
     */
    private void showError(int stringId) {
        if (!isAdded()) {
            return;
        }
        showActionMessage(stringId, logTag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMessage(logTag);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCatalogsIfNeeded();
                    }
                }, 500);
            }
        });
    }

    /**
     * Applies the same age gate as onPdfOpen, ending in SasTravelerFragment.
     */
    @Override
    public void onOpen() {
        if (!((Main) getActivity()).ageChecked) {
            setLoggedInListener(() -> openReadlyAfterAge());
        } else if (!((Main) getActivity()).isAdult) {
            showAgeRestrictionDialog();
        } else {
            onFragmentRequested(SasTravelerFragment.newInstance());
        }
    }

    /**
     * Continuation run after the age check passes.
     */
    private void openReadlyAfterAge() {
        onFragmentRequested(SasTravelerFragment.newInstance());
    }

    /**
     * Redeem success: the loading dialog is dismissed before the attachment check, so it closes
     * even when the UI step is skipped; then the user is asked before the URL opens, and a
     * token-generated analytics event is sent.
     */
    @Override
    public void onUrl(String url) {
        dismissReadlyDialog();
        if (getActivity() == null || !isAdded()) {
            return;
        }
        openReadlyUrl(url);
        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_readly), getString(R.string.ga_action_token_generated), getString(R.string.ga_action_token_generated), 0L);
    }

    /**
     * Redeem failure: dismisses the loading dialog, then, if still attached, shows a cancelable
     * error alert.
     */
    @Override
    public void onError() {
        dismissReadlyDialog();
        if (getActivity() == null || !isAdded()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.oops))
                .setCancelable(true)
                .setMessage(getString(R.string.dm_readly_redeem_failed_message))
                .setPositiveButton(getString(R.string.ok), null)
                .create();
        dialog.show();
    }

    private void dismissReadlyDialog() {
        if (readlyDialog != null && readlyDialog.isShowing()) {
            readlyDialog.dismiss();
        }
    }

    /**
     * Opens the URL in another app only after confirmation, sending an analytics event on the
     * confirm click; when no activity handles ACTION_VIEW for the URL, an alert shows instead of
     * starting the activity.
     */
    private void openReadlyUrl(final String url) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.dm_readly_open_browser_title))
                .setCancelable(true)
                .setMessage(getString(R.string.dm_readly_open_browser_message))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.dm_readly_open_browser_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AnalyticsWrapper.getInstance().sendEvent(NewspapersFragment.this.getString(R.string.ga_category_readly), NewspapersFragment.this.getString(R.string.ga_action_open_in_browser), NewspapersFragment.this.getString(R.string.ga_action_open_in_browser), 0L);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if(intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            AlertDialog alert = new AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.not_possible_to_open_external))
                                    .setPositiveButton(getResources().getString(R.string.ok), null)
                                    .create();
                            alert.show();
                        }
                    }
                }).create();

        dialog.show();
    }

    /**
     * Null-safe, since selection changes can arrive while no ActionMode is open.
     */
    private void invalidateActionMode() {
        if (actionMode != null) {
            actionMode.invalidate();
        }

    }
}
