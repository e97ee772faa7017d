/*
 * Each test reaches content through the tab. An item is downloaded through MediaSteps, its row is
 * tapped, and where an age gate appears it is answered with enterBirthYear before the fragment
 * from AppStart.shown is inspected. Between downloading and opening, some tests rewrite the
 * downloaded file on disk, which drives the reader's error path and the archive's path check. The
 * magazine tests reach the screen through openMagazine, then call the fragment's callbacks
 * directly with sections built in the test.
 */
package se.ralnoro.android.fragments.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.radaee.reader.PDFReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.SasTravelerMenuModel;
import se.ralnoro.android.models.dm.DmItemModel;

/**
 * Reading from the newspapers tab: a downloaded PDF behind the age gate, a file the reader can't
 * open, a downloaded game unpacked and played, and the onboard magazine.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Runs before launch, so the age answer and downloads from an earlier test are gone and each
     * test meets the gate anew.
     */
    @Before
    public void start() throws Exception {
        MediaSteps.freshDevice();
    }

    @After
    public void stop() {
        AppStart.stop();
    }

    @Test
    public void downloadedPdfOpensInTheReaderAfterTheAgeGate() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);
        // Once the item is downloaded, the next tap on its row opens it instead of downloading it.
        MediaSteps.download(list, "Morning Daily");

        MediaSteps.row(list, "Morning Daily").performClick();
        // A 1990 birth year passes the gate, and Main then records the user as adult.
        MediaSteps.enterBirthYear(main, 1990);

        PdfFragment pdf = (PdfFragment) AppStart.shown(main);
        PDFReader reader = pdf.getView().findViewById(R.id.view);
        assertEquals("the gateway's document has three pages", 3, reader.PDFGetPageCount());
        View thumbs = pdf.getView().findViewById(R.id.thumbs);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        assertTrue(main.isAdult);

        // a tap on the third thumbnail turns the reader to that page
        float third = thumbs.getHeight() * 0.75f * 2.5f;
        // A down event and an up event at the same point make a tap. The y of 10 only has to fall
        // inside the strip.
        thumbs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, third, 10, 0));
        thumbs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, third, 10, 0));
        // Pages count from zero, so the third thumbnail gives page 2.
        assertEquals(2, reader.PDFGetCurrPage());
    }

    @Test
    public void ageGateRefusesTheUnderageOnceAskedAndRemembers() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);
        MediaSteps.download(list, "Morning Daily");

        MediaSteps.row(list, "Morning Daily").performClick();
        // The first of January twelve years ago makes the user exactly 12 on any day of the
        // current year.
        MediaSteps.enterBirthYear(main, Calendar.getInstance().get(Calendar.YEAR) - 12);
        assertEquals(main.getString(R.string.entertainment_age_restriction_description), MediaSteps.message(MediaSteps.alert()));
        MediaSteps.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The second tap on the same row shows no date picker again: the gate reuses the
        // remembered answer and shows the refusal alert again.
        MediaSteps.row(list, "Morning Daily").performClick();
        AppStart.idle();
        // The picker fragment may still exist after dismissal, so it passes as long as it is not
        // added.
        assertTrue("no second question", main.getSupportFragmentManager().findFragmentByTag("datePicker") == null
                || !main.getSupportFragmentManager().findFragmentByTag("datePicker").isAdded());
        assertTrue(MediaSteps.alert().isShowing());
        assertTrue(AppStart.shown(main) instanceof NewspapersFragment);
    }

    @Test
    public void fileTheReaderCantOpenShowsAnErrorAndIsDeleted() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);
        DmItemModel item = MediaSteps.download(list, "Evening Post");
        // Overwrites the downloaded file with bytes that are not a PDF, so the reader fails after
        // the gate.
        Files.write(new File(item.getLocalFilePath()).toPath(), "no document".getBytes(StandardCharsets.UTF_8));

        MediaSteps.row(list, "Evening Post").performClick();
        MediaSteps.enterBirthYear(main, 1980);
        AlertDialog error = MediaSteps.alert();
        assertEquals(main.getString(R.string.dm_unable_to_open_text), MediaSteps.message(error));
        // Confirming the error deletes the file and returns the item to NORMAL, so it can be
        // downloaded again.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        assertTrue("back on the list", AppStart.shown(main) instanceof NewspapersFragment);
        assertFalse(new File(item.getLocalFilePath()).exists());
        assertEquals(DmItemModel.DmItemModelState.NORMAL, item.getState());
    }

    @Test
    public void downloadedGameIsUnpackedAndPlayed() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);
        DmItemModel game = MediaSteps.download(list, "Sky Puzzle");

        MediaSteps.row(list, "Sky Puzzle").performClick();
        // Unpacking takes a while, so the test waits until the game's web view fragment is shown.
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof GameWebviewFragment);

        WebView web = AppStart.shown(main).getView().findViewById(R.id.webview);
        // The web view loads the unpacked game's local path as a file URL.
        assertEquals("file:///" + game.getLocalGamePath(), shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(new File(game.getLocalGamePath()).toPath()), StandardCharsets.UTF_8).contains("Sky Puzzle"));
    }

    @Test
    public void gameArchiveWritingOutsideItsFolderIsRefused() throws Exception {
        Main main = AppStart.launch();
        ListView list = MediaSteps.openTab(main);
        DmItemModel game = MediaSteps.download(list, "Sky Puzzle");
        // Replaces the downloaded archive with a single entry whose name climbs one folder above
        // the unpack target.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(game.getLocalFilePath()))) {
            zip.putNextEntry(new ZipEntry("../escaped.html"));
            zip.write("<html></html>".getBytes(StandardCharsets.UTF_8));
        }

        MediaSteps.row(list, "Sky Puzzle").performClick();
        // the unpacking stops at the refused entry, and the failure is shown instead of the game
        TestSession.awaitMain(() -> AppStart.dialog(main.getString(R.string.dm_unable_to_open_text)) != null);

        // The escaped name would resolve next to the archive's own folder, so the file's absence
        // there shows the entry was not written.
        assertFalse(new File(new File(game.getLocalFilePath()).getParentFile(), "escaped.html").exists());
    }

    /** From the media tab: the magazine's row, then a 1985 birth year; returns the magazine's screen. */
    private static SasTravelerFragment openMagazine(Main main) throws Exception {
        ListView list = MediaSteps.openTab(main);

        // Selecting the position after Travel Monthly scrolls the magazine row into view so it is
        // among the list's children.
        list.setSelection(MediaSteps.item(list, "Travel Monthly") + 1);
        AppStart.idle();
        View magazine = null;
        // Finds the child built by the magazine's view class. The last match wins, and none leaves
        // magazine null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof se.ralnoro.android.views.dm.SasTravelerOnlineView) {
                magazine = list.getChildAt(i);
            }
        }
        magazine.performClick();
        // The magazine is behind the same age gate as the downloads.
        MediaSteps.enterBirthYear(main, 1985);
        return (SasTravelerFragment) AppStart.shown(main);
    }

    @Test
    public void magazineRowOpensTheOnboardMagazine() throws Exception {
        Main main = AppStart.launch();
        SasTravelerFragment shown = openMagazine(main);
        WebView web = shown.getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://magazine.example/en"));

        // the page's alerts give its sections and its search link; the menu button shows them
        ArrayList<SasTravelerMenuModel> sections = new ArrayList<>();
        // Builds two sections, and only Quit is marked as the quit item.
        for (String title : new String[]{"Destinations", "Quit"}) {
            SasTravelerMenuModel section = new SasTravelerMenuModel();
            section.setTitle(title);
            section.setPath("https://magazine.example/en/" + title.toLowerCase());
            section.setIsQuitItem("Quit".equals(title));
            sections.add(section);
        }
        // Calls the callbacks the page's alerts would trigger: the section list first, then the
        // search link.
        shown.onMenuLoaded(sections);
        shown.onSearchQuery("https://magazine.example/en/search?q=[string]");
        AppStart.idle();
        // The menu button shows the menu panel, and the panel holds one child per section, the
        // quit item included.
        MediaSteps.menuItem(main.getWindow().getDecorView(), R.id.action_menu).performClick();
        AppStart.idle();
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.scrollMenu).getVisibility());
        assertEquals(2, ((ViewGroup) shown.getView().findViewById(R.id.itemsHolder)).getChildCount());
    }

    @Test
    public void magazineLinkWithoutDataIsPassedOver() throws Exception {
        Main main = AppStart.launch();
        WebView web = openMagazine(main).getView().findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();

        // a page's call to the app with an action and no data
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppStart.webCallbackScheme() + "://page?action=title"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
