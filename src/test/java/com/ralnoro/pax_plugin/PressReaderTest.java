package com.ralnoro.pax_plugin;

import static com.ralnoro.pax_plugin.PaxChannel.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoro.pax_plugin.PaxChannel.Answer;
import com.tornemex.adr.ADRPageActivity;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.pdf.PdfRenderer;
import com.tornemex.adr.view.page.PageViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.Supplier;

import backend.BackendServer;

/**
 * Reading a press item from the Flutter media plugin's host: openFile opens the downloaded item in
 * the press reader (com.tornemex.adr), which the backend replacement serves as a PDF of several
 * pages with an outline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PressReaderTest {
    private BackendServer backend;
    private PaxChannel channel;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        channel = new PaxChannel();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * openFile opens the downloaded item on its first page and answers true; the reader turns
     * pages, its thumbnails bar and table of contents lead to pages, a page is bookmarked, and
     * closing the reader is reported. An item not downloaded is refused.
     */
    @Test
    public void openFileShowsTheDownloadedItemInTheReader() throws Exception {
        channel.initialize(backend);
        assertEquals(true, channel.call("loginPAX", map("token", "pax-token-1")).value);
        assertEquals(true, channel.call("refreshCurrentCatalog", null).value);
        assertEquals(true, channel.call("downloadItem", map("itemUID", "item-1")).value);
        long end = System.currentTimeMillis() + 15_000;
        while (!"Downloaded".equals(channel.call("getItemState", map("itemUID", "item-1")).value)) {
            assertTrue("download did not finish", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // with no activity attached yet, openFile answers with an error instead of never
        assertEquals("3", channel.call("openFile", map("itemUID", "item-1")).errorCode);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        channel.plugin.onAttachedToActivity(() -> host);

        Answer notDownloaded = channel.call("openFile", map("itemUID", "item-2"));
        assertEquals("onUnknownDocumentIssue", notDownloaded.errorCode);
        assertEquals("This item can't be opened it must be downloaded before Item: Swedish Daily", notDownloaded.errorMessage);

        assertEquals(true, channel.call("openFile", map("itemUID", "item-1")).value);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<ADRPageActivity> controller = Robolectric.buildActivity(ADRPageActivity.class, started).setup();
        ADRPageActivity reader = controller.get();
        // paused and resumed at once as it opens (a call comes in): the top menu still comes
        controller.pause().resume();
        ADRDocumentManager pages = reader.getDocumentManager();
        settle();
        assertNotNull("the top menu", reader.findViewById(R.id.adr_page_top_menu_title));
        assertEquals(4, pages.getPageCount());
        assertEquals(0, pages.getCurrentPageIndex());
        assertEquals("Morning Post", ((TextView) reader.findViewById(R.id.adr_page_top_menu_title)).getText().toString());
        awaitRendered(() -> PdfRenderer.Singleton.get().getStandard(0));

        // a swipe to the next page
        PageViewPager pager = reader.findViewById(R.id.apr_pager);
        pager.setCurrentItem(1, false);
        settle();
        assertEquals(1, pages.getCurrentPageIndex());
        assertTrue(ShadowLog.getLogsForTag("ReaderListener").stream().anyMatch(log -> log.msg.equals("Page displayed 2")));

        // the thumbnails bar: the pages' thumbnails, a tap on the last one turns to it
        reader.displaysOrHidesMenus();
        settle();
        RecyclerView thumbs = reader.findViewById(R.id.thumbs_bar);
        awaitRendered(() -> PdfRenderer.Singleton.get().getThumb(3));
        assertEquals("cells of one or two pages", 3, thumbs.getAdapter().getItemCount());
        thumbs.scrollToPosition(2);
        settle();
        thumbs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pdf_page_image).performClick();
        settle();
        assertEquals(3, pages.getCurrentPageIndex());

        // the table of contents lists the sections; "Business" leads to its page
        reader.findViewById(R.id.apr_appbar_summary_button).performClick();
        settle();
        RecyclerView outline = reader.findViewById(R.id.toc_bookmarks_recycler_view);
        assertEquals(4, outline.getAdapter().getItemCount());
        outline.scrollToPosition(2);
        settle();
        View business = outline.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Business", ((TextView) business.findViewById(R.id.title_textview)).getText().toString());
        business.findViewById(R.id.front_panel).performClick();
        settle();
        assertEquals(2, pages.getCurrentPageIndex());
        assertNull("the contents closed", reader.getSupportFragmentManager().findFragmentByTag("ADRTocMainFragment"));

        // the top menu's bookmark button bookmarks the page shown
        reader.findViewById(R.id.adr_page_top_menu_bookmark_button_right).performClick();
        settle();
        assertTrue(pages.isBookmarked(2));
        assertEquals(1, pages.getBookmarkedPages().size());

        // the exit button closes the reader, which the listener hears
        reader.findViewById(R.id.adr_page_top_menu_exit_button).performClick();
        assertTrue(reader.isFinishing());
        controller.pause().stop().destroy();
        settle();
        assertTrue(ShadowLog.getLogsForTag("ReaderListener").stream().anyMatch(log -> log.msg.equals("Document closed")));
        assertEquals("the item read stays downloaded", true, channel.call("isItemDownloaded", map("itemUID", "item-1")).value);
    }

    /** Runs what the reader has posted, its delayed menu and pager work included. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the renderer's background thread to give the bitmap. */
    private static void awaitRendered(Supplier<Object> bitmap) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (bitmap.get() == null) {
            assertTrue("page not rendered", System.currentTimeMillis() < end);
            Thread.sleep(20);
            settle();
        }
    }
}
