/*
 * Each test launches the app and opens the tab through MediaSteps.openTab, which waits until the
 * Sky Puzzle row has loaded. It then works on rows found by title. Download progress is driven by
 * editing the recorded download request (total size, bytes so far, status) and by broadcasting
 * ACTION_DOWNLOAD_COMPLETE, because Robolectric's download manager never changes a request by
 * itself. Conditions the app reaches on its own schedule are waited for with
 * TestSession.awaitMain, and AppStart.idle runs pending work before views are read.
 */
package se.ralnoro.android.fragments.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.dm.DmItemModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * The newspapers tab (drawer item 4) from the app's start: the gateway's catalog listed, an item
 * downloaded through the system download manager with its progress, a download cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class NewspapersTabTest {
    /**
     * Clears the singletons and resets the tab before launch, so catalogs, filters and downloads
     * from an earlier test don't leak in.
     */
    @Before
    public void start() throws Exception {
        MediaSteps.freshDevice();
    }

    @After
    public void stop() {
        AppStart.stop();
    }

    /**
     * The id must name a TextView in the row, or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabFourListsTheGatewaysCatalog() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);

        View row = MediaSteps.row(list, "Morning Daily");
        assertEquals("Swedish", text(row, R.id.language_text));
        // The row shows the item's size already formatted, with one decimal and a unit.
        assertEquals("5.0 MB", text(row, R.id.size_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_icon).getVisibility());
        assertEquals("English", text(MediaSteps.row(list, "Sky Puzzle"), R.id.language_text));
        // The magazine row has no language or size to check, so the test only asserts that it is
        // in the adapter.
        assertTrue("the magazine service row", MediaSteps.item(list, "Magazine service") >= 0);
        assertEquals("Newspapers", ((NewspapersFragment) AppStart.shown(main)).getTitle2());
    }

    @Test
    public void downloadShowsProgressThenTheReadIconAndIsConfirmed() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);

        // A tap on a row that isn't downloaded starts its download, which shows up as a request
        // recorded under the model's download manager id.
        MediaSteps.row(list, "Evening Post").performClick();
        DmItemModel item = MediaSteps.model(list, "Evening Post");
        ShadowDownloadManager.ShadowRequest request = MediaSteps.request(item);
        assertTrue(request.getUri().toString().endsWith("/dm/evening-post.pdf"));
        // The destination file is named by the item's uuid, not by the file name in the URL.
        assertTrue(request.getDestination().getPath().endsWith("/" + item.getUuid()));
        assertFalse(request.getVisibleInDownloadsUi());

        // 250 of 1000 bytes while running should appear as 250 * 100 / 1000 = 25 on the progress
        // bar.
        request.setTotalSize(1000);
        request.setBytesSoFar(250);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        View row = MediaSteps.row(list, "Evening Post");
        ProgressBar progress = row.findViewById(R.id.progress_bar);
        // The bar is updated by the app rather than by this call, so the test waits until it reads
        // 25.
        TestSession.awaitMain(() -> progress.getProgress() == 25);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_wrapper).getVisibility());

        // Writes the fetched file to the request's destination, marks the request successful and
        // waits for the model to become DOWNLOADED.
        MediaSteps.finishDownload(item);
        row = MediaSteps.row(list, "Evening Post");
        assertEquals(View.VISIBLE, row.findViewById(R.id.read_icon).getVisibility());
        // the app confirmed the download to the gateway once: this is the second
        try (InputStream in = new URL(RequestBuilder.backendUrl + "/mobilegateway/index.php/digitalmedia/confirmDownload?uuid="
                + item.getUuid()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"downloads\":2"));
        }
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);

        // A tap on the download icon itself also starts a download, and the state is DOWNLOADING
        // before any progress is reported.
        MediaSteps.row(list, "Travel Monthly").findViewById(R.id.download_icon).performClick();
        DmItemModel item = MediaSteps.model(list, "Travel Monthly");
        assertEquals(DmItemModel.DmItemModelState.DOWNLOADING, item.getState());
        // The row is found again because the tap may have rebound the list's child views.
        MediaSteps.row(list, "Travel Monthly").findViewById(R.id.cancel_icon).performClick();
        AppStart.idle();

        // request returns null when the download manager has no request under the model's id, so
        // null shows the system download was removed.
        assertNull("the system download is removed", MediaSteps.request(item));
        assertEquals(View.VISIBLE, MediaSteps.row(list, "Travel Monthly").findViewById(R.id.download_icon).getVisibility());
    }

    @Test
    public void filterScreenHidesALanguageAndKeepsTheSetting() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);

        // The filter button in the action bar replaces the list with the filter screen.
        MediaSteps.menuItem(main.getWindow().getDecorView(), R.id.action_filter).performClick();
        AppStart.idle();
        NewspapersFilterFragment filter = (NewspapersFilterFragment) AppStart.shown(main);
        ViewGroup languages = filter.getView().findViewById(R.id.language_container);
        View norwegian = null;
        // The loop has no break, so the last matching row wins. If no row matches, norwegian stays
        // null and the click below fails.
        for (int i = 0; i < languages.getChildCount(); i++) {
            TextView title = languages.getChildAt(i).findViewById(R.id.title);
            if (title != null && "NORWEGIAN".contentEquals(title.getText())) {
                norwegian = languages.getChildAt(i);
            }
        }
        // A tap on the language's row switches it off in the filter.
        norwegian.performClick();
        // Done returns to the list. The reference to the list taken before the filter screen is
        // still checked afterwards.
        MediaSteps.menuItem(main.getWindow().getDecorView(), R.id.action_done).performClick();
        AppStart.idle();

        assertTrue(AppStart.shown(main) instanceof NewspapersFragment);
        assertTrue("hidden by the filter", MediaSteps.item(list, "Evening Post") < 0);
        assertTrue(MediaSteps.item(list, "Morning Daily") >= 0);
        // The setting is stored under the language code, and the test waits until the stored
        // filter reports that code as off.
        TestSession.awaitMain(() -> !SharedPreferenceHelper.getInstance().getDmFilter().getFilterForLanguage("no"));
    }

    @Test
    public void catalogIsKeptUntilTheNetworkChanges() throws Exception {
        Main main = AppStart.launch();
        MediaSteps.openTab(main);
        // This is the controller made for this test's application, since freshDevice cleared the
        // previous one.
        DmController controller = DmController.getInstance();

        // Right after the tab loads, refreshCatalogs returns true. After a Wi-Fi network-state
        // broadcast it returns false.
        assertTrue("fresh: no reload", controller.refreshCatalogs());
        main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        AppStart.idle();
        assertFalse("a network change reloads", controller.refreshCatalogs());
    }

    @Test
    public void failedDownloadIsToldAndADisabledDownloadManagerIsPointedAt() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);

        MediaSteps.row(list, "Evening Post").performClick();
        DmItemModel item = MediaSteps.model(list, "Evening Post");
        // A failed status followed by the completion broadcast should return the item to NORMAL
        // and show the failure toast.
        MediaSteps.request(item).setStatus(DownloadManager.STATUS_FAILED);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, item.getDownloadManagerId()));
        TestSession.awaitMain(() -> item.getState() == DmItemModel.DmItemModelState.NORMAL);
        AppStart.idle();
        assertEquals(main.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, MediaSteps.row(list, "Evening Post").findViewById(R.id.download_icon).getVisibility());

        // Disables the download manager package that openTab installed, which the app checks
        // before starting a download.
        main.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        // With the download manager disabled, the tap shows a dialog instead of starting a
        // download, so the state stays NORMAL.
        MediaSteps.row(list, "Evening Post").performClick();
        AppStart.idle();
        // getLatestDialog returns any dialog type, and the message view is read by its platform
        // id.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.download_manager_disabled_message), message.getText().toString());
        assertEquals(DmItemModel.DmItemModelState.NORMAL, item.getState());
    }
}
