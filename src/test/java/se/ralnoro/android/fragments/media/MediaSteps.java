package se.ralnoro.android.fragments.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.DialogFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.dm.DmItemModel;

/**
 * Steps of the newspapers tab tests: the app started and tab 4 tapped, a row of the list found by
 * its title, and the system download manager's part of a download (Robolectric's download manager
 * only records requests): fetching the file into the request's destination and reporting it done.
 */
final class MediaSteps {
    private MediaSteps() {
    }

    /**
     * Before each test: the download controller and the preferences helper are lazy singletons
     * bound to the application they were made for, so the next start makes new ones for its own
     * application (and its empty preferences); the tab starts on the catalog as in a new process;
     * storage is mounted.
     */
    static void freshDevice() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DmController.class, SharedPreferenceHelper.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field tab = NewspapersFragment.class.getDeclaredField("currentTab");
        tab.setAccessible(true);
        tab.set(null, NewspapersFragment.Tab.NEWSPAPERS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static ListView openTab(Main main) throws Exception {
        // the device's download manager app, which the download checks is switched on
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(main.getPackageManager()).installPackage(downloads);
        AppStart.tapMenu(main, 4);
        ListView list = ((NewspapersFragment) AppStart.shown(main)).getView().findViewById(R.id.newspapers_list_view);
        TestSession.awaitMain(() -> item(list, "Sky Puzzle") >= 0);
        AppStart.idle();
        return list;
    }

    static int item(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DmItemModel && title.equals(((DmItemModel) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** The row showing this title, scrolled into view. */
    static View row(ListView list, String title) {
        int position = item(list, title);
        list.setSelection(position);
        AppStart.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title_text);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static DmItemModel model(ListView list, String title) {
        return (DmItemModel) list.getAdapter().getItem(item(list, title));
    }

    static ShadowDownloadManager.ShadowRequest request(DmItemModel item) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(item.getDownloadManagerId());
        return request == null ? null : Shadow.extract(request);
    }

    /** Plays the system download manager: fetches the file, stores it, reports it complete. */
    static void finishDownload(DmItemModel item) throws Exception {
        ShadowDownloadManager.ShadowRequest request = request(item);
        byte[] bytes;
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            bytes = in.readAllBytes();
        }
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        request.setTotalSize(bytes.length);
        request.setBytesSoFar(bytes.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, item.getDownloadManagerId()));
        TestSession.awaitMain(() -> item.getState() == DmItemModel.DmItemModelState.DOWNLOADED);
        AppStart.idle();
    }

    /** Taps the row and lets the download finish. */
    static DmItemModel download(ListView list, String title) throws Exception {
        row(list, title).performClick();
        DmItemModel item = model(list, title);
        finishDownload(item);
        return item;
    }

    /** Answers the age gate's birth date picker with the first of January of that year. */
    static void enterBirthYear(Main main, int year) {
        AppStart.idle();
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    /** The alert dialog shown last; null while another dialog (a loading one) is the last. */
    static AlertDialog alert() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog ? (AlertDialog) latest : null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The action bar's (or action mode's) button for this menu item. */
    static View menuItem(View root, int id) {
        if (root instanceof ActionMenuItemView && ((ActionMenuItemView) root).getItemData().getItemId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
