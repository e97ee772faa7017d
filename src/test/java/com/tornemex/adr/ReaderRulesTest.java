/*
 * Checks the press reader's rules directly through the ADRManager and PdfManager singletons, with
 * no activity. setUp gives ADRManager the application with preference saving on, open builds a
 * page document for a file and opens it with a proxy listener that records each callback as its
 * name plus first argument, and tearDown cleans the manager up so every test starts fresh. PDFs
 * come from BackendServer.pdf with a chosen page count, written into a folder under the app's
 * files directory. The tests cover book-mode grouping and page moves, fit-to-width zoom, bookmarks
 * saved to usage.json and reloaded, and which failure callback each unopenable file gets.
 */
package com.tornemex.adr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.pdf.PdfZoomUtils;
import com.tornemex.adr.core.pdf.PdfManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * The press reader's own rules that reading rests on: pages grouped two by two in book mode and
 * the page moves through the groups, the zoom that fits a page to the screen, bookmarks kept
 * across openings, and the kind of failure reported for a file that can't be opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderRulesTest {
    private Application app;
    private File folder;
    /** The reader listener's calls, by method name and first argument. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Every listener method, whatever its name, lands in heard; a call with no arguments is
     * recorded as the bare name, as with onEncryptionIssue.
     */
    private final ADRListener listener = (ADRListener) Proxy.newProxyInstance(ADRListener.class.getClassLoader(),
            new Class<?>[]{ADRListener.class}, (proxy, method, args) -> {
                heard.add(method.getName() + (args == null ? "" : " " + args[0]));
                return null;
            });

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        folder = new File(app.getFilesDir(), "issue");
        folder.mkdirs();
        ADRSetupParameter setup = ADRSetupParameter.getNewSetupParameter();
        setup.setApplication(app);
        // Preference saving is on; the bookmark test waits for usage.json to appear in the
        // document's folder.
        setup.setSavePreference(true);
        ADRManager.Singleton.get().setupAPR(setup);
    }

    @After
    public void tearDown() {
        // Clears the manager after each test; the bookmark test also calls it mid-test so the
        // second open is a fresh opening.
        ADRManager.Singleton.get().cleanUp();
    }

    private void open(File file) {
        ADRDocument document = new ADRDocument.Builder(ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT, file.getPath(), "Issue").build();
        ADRManager.Singleton.get().openItem(document, app, false, listener, true, 0, true, null);
    }

    private File pdf(int pages) throws Exception {
        // Every call writes over the same content.pdf, so a test has one document file at a time.
        File file = new File(folder, "content.pdf");
        Files.write(file.toPath(), BackendServer.pdf("Issue", pages));
        return file;
    }

    @Test
    public void bookModeGroupsPagesInPairsAfterTheFirstAndFitsPagesToTheScreen() throws Exception {
        open(pdf(5));
        assertTrue(heard.contains("onDocumentOpened 5"));
        PdfManager pages = PdfManager.Singleton.get();

        // Reading mode 2 is book mode: the first page stands alone and the rest pair up, so five
        // pages give the groups [0], [1, 2] and [3, 4].
        pages.setReadingMode(2);
        assertEquals(3, pages.getBookGroups().size());
        // Page 2 falls in the group [1, 2], group index 1, where page 1 is the left half and page
        // 2 the right.
        pages.setCurrentPage(2, true);
        assertEquals(1, pages.getCurrentBookIndex());
        assertEquals(Arrays.asList(1, 2), pages.getIndexListOfDisplayedPages());
        assertEquals(PdfManager.ThumbDisplayType.LEFT, pages.getThumbDisplayTypeForThumbAtIndex(1));
        assertEquals(PdfManager.ThumbDisplayType.RIGHT, pages.getThumbDisplayTypeForThumbAtIndex(2));
        // The next group is [3, 4] and the current page becomes its first, 3; asking again at the
        // last group changes nothing.
        pages.showNextPages();
        assertEquals(3, pages.getCurrentPageIndex());
        assertEquals(Arrays.asList(3, 4), pages.getIndexListOfDisplayedPages());
        pages.showNextPages();
        assertEquals("the last group stays", 3, pages.getCurrentPageIndex());
        assertTrue(heard.contains("onPageDisplayed 4") && heard.contains("onPageClosed 2"));

        // Mode 1 shows single pages, so going back from page 3 lands on page 2 and displays it
        // alone.
        pages.setReadingMode(1);
        pages.showPreviousPages();
        assertEquals(2, pages.getCurrentPageIndex());
        assertEquals(Arrays.asList(2), pages.getIndexListOfDisplayedPages());

        // a 612 x 792 point page on a 1000 x 1600 pixel screen fits its width
        DisplayMetrics screen = new DisplayMetrics();
        screen.widthPixels = 1000;
        screen.heightPixels = 1600;
        pages.handleDimension(1f, 0f, screen);
        PdfZoomUtils zoom = PdfZoomUtils.Singleton.get();
        // Fitting the width gives 1000 / 612 ≈ 1.634, where fitting the height would take 1600 /
        // 792 ≈ 2.02 and overflow the width.
        assertEquals(1000f / 612f, zoom.getDocumentZoom(1f, 0), 0.0001f);
        // The page ratio is height over width, 792 / 612 ≈ 1.294.
        assertEquals(792f / 612f, zoom.getPageRatio(0), 0.0001f);
        // The rect scales by the given zoom times the document zoom: 306 × 2 × 1.634 ≈ 1000 and
        // 396 × 2 × 1.634 ≈ 1294, each within one pixel.
        Rect screenRect = zoom.toScreenRect(new Rect(0, 0, 306, 396), 2f, 0);
        assertEquals(1000, screenRect.right, 1);
        assertEquals(1294, screenRect.bottom, 1);
    }

    @Test
    public void bookmarksAreKeptForTheNextOpening() throws Exception {
        File file = pdf(4);
        open(file);
        // Bookmarks page index 2, which usage.json records as 3 under page_bookmarks; the loop
        // polls for up to five seconds because the file may be written after toggleBookmark
        // returns.
        PdfManager.Singleton.get().toggleBookmark(2);
        assertTrue(PdfManager.Singleton.get().isBookmarked(2));
        File usage = new File(folder, "usage.json");
        long end = System.currentTimeMillis() + 5_000;
        while (!usage.exists() || !new String(Files.readAllBytes(usage.toPath()), StandardCharsets.UTF_8).contains("\"page_bookmarks\":[3]")) {
            assertTrue("bookmark not saved", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        ADRManager.Singleton.get().cleanUp();

        // Reopening the same file brings the bookmark back as the single bookmarked page, index 2.
        open(file);
        assertTrue(PdfManager.Singleton.get().isBookmarked(2));
        assertEquals(1, PdfManager.Singleton.get().getBookmarkedPages().size());
        assertEquals(2, PdfManager.Singleton.get().getBookmarkedPages().get(0).getPageIndex());
    }

    @Test
    public void aFileThatCantBeOpenedIsReportedByItsKind() throws Exception {
        File damaged = new File(folder, "damaged.pdf");
        // Plain text with no PDF structure: reported as onDocumentIssue, with the file noted as
        // existing.
        Files.write(damaged.toPath(), "no document".getBytes(StandardCharsets.UTF_8));
        open(damaged);
        File encrypted = new File(folder, "encrypted.pdf");
        // A minimal PDF whose trailer names an Encrypt dictionary: reported as onEncryptionIssue,
        // with no argument.
        Files.write(encrypted.toPath(), "%PDF-1.4\n1 0 obj << /Filter /Standard >> endobj\ntrailer << /Encrypt 1 0 R >>\n".getBytes(StandardCharsets.ISO_8859_1));
        open(encrypted);
        // A path never written: reported as onIOIssue with the file noted as absent.
        open(new File(folder, "missing.pdf"));
        // Delivers listener calls posted to the main looper before heard is read.
        shadowOf(Looper.getMainLooper()).idle();

        // One call per file, in the order opened, and none of them an opening.
        assertEquals(3, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("onDocumentIssue File to open information: \n\tFile exist : true"));
        assertEquals("onEncryptionIssue", heard.get(1));
        assertTrue(heard.get(2), heard.get(2).startsWith("onIOIssue File to open information: \n\tFile exist : false"));
        assertTrue("nothing was opened", heard.stream().noneMatch(call -> call.startsWith("onDocumentOpened")));
    }
}
