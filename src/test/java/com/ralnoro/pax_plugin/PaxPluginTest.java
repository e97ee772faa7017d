package com.ralnoro.pax_plugin;

import static com.ralnoro.pax_plugin.PaxChannel.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Map;

import backend.BackendServer;
import com.ralnoro.pax_plugin.PaxChannel.Answer;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import se.ralnoro.android.fragments.eurobonus.TestSession;

/**
 * The host's part of the Flutter media plugin: an engine (the io.flutter stand-in) attaches
 * PaxPlugin and sends its method-channel calls, which run through APXManager to the content SDK's
 * login, catalog refresh and item store against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaxPluginTest {
    private BackendServer backend;
    private PaxChannel channel;
    private DartExecutor dart;
    private final java.util.List<Object> progress = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        channel = new PaxChannel();
        dart = channel.dart;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void setupLoginRefreshAndItemsThroughTheChannel() throws Exception {
        channel.initialize(backend);

        assertEquals(false, call("isLoggedIn", null).value);
        assertEquals(false, call("loginPAX", map("token", "unknown-token")).value);
        // a login that the next one replaces before it answers: the next one still logs in
        dart.sendToNative("pax_plugin", new MethodCall("loginPAX", map("token", "pax-token-1")), new Answer());
        assertEquals(true, call("loginPAX", map("token", "pax-token-1")).value);
        assertEquals(true, call("isLoggedIn", null).value);

        assertEquals(true, call("refreshCurrentCatalog", null).value);

        // every item but the advertisement, in catalog order
        JSONArray items = new JSONArray((String) call("getAllItems", null).value);
        assertEquals(3, items.length());
        assertEquals("Morning Post", items.getJSONObject(0).getString("title"));
        assertEquals("Travel Monthly", items.getJSONObject(2).getString("title"));

        @SuppressWarnings("unchecked")
        Map<String, String> byGroup = (Map<String, String>) call("getItemsByGroups", null).value;
        assertEquals(new HashSet<>(java.util.Arrays.asList("News", "Magazines")), byGroup.keySet());
        assertEquals(2, new JSONArray(byGroup.get("News")).length());

        assertEquals("NotDownloaded", call("getItemState", map("itemUID", "item-1")).value);
        assertEquals("NotDownloaded", call("getItemState", map("itemUID", "no-such-item")).value);
        assertEquals(false, call("isItemDownloaded", map("itemUID", "item-1")).value);
        assertEquals("[]", call("getDownloadedItems", null).value);

        // download: the state stream tells Dart, and the file lands in the SDK's data folder
        java.util.List<Object> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        dart.setDartListener("pax_plugin_download_state", states::add);
        dart.sendToNative("pax_plugin_download_state", new MethodCall("listen", null), new Answer());
        assertEquals(true, call("downloadItem", map("itemUID", "item-1")).value);
        long end = System.currentTimeMillis() + 15_000;
        while (!"Downloaded".equals(call("getItemState", map("itemUID", "item-1")).value)) {
            assertTrue("download did not finish", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        assertTrue(states.contains("{\"uuid\":\"item-1\",\"state\":\"Downloaded\"}"));
        assertEquals(true, call("isItemDownloaded", map("itemUID", "item-1")).value);
        assertEquals(1, new JSONArray((String) call("getDownloadedItems", null).value).length());
        java.io.File media = new java.io.File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                "AdaptivePax/Data/item-1/media-1/media-1.pdf");
        assertTrue(media.exists());

        assertEquals(true, call("deleteDownload", map("itemUID", "item-1")).value);
        end = System.currentTimeMillis() + 15_000;
        while (!"NotDownloaded".equals(call("getItemState", map("itemUID", "item-1")).value)) {
            assertTrue("download not deleted", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        assertTrue(!media.exists());
        assertTrue(states.contains("{\"uuid\":\"item-1\",\"state\":\"NotDownloaded\"}"));

        // cancel while the file is coming: the download stops and leaves no file
        dart.setDartListener("pax_plugin_download_progress", progress::add);
        dart.sendToNative("pax_plugin_download_progress", new MethodCall("listen", null), new Answer());
        downloadUnderWay("item-3");
        int cancelledAt = states.size();
        assertEquals(true, call("cancelDownload", map("itemUID", "item-3")).value);
        TestSession.awaitMain(() -> states.subList(cancelledAt, states.size())
                .contains("{\"uuid\":\"item-3\",\"state\":\"NotDownloaded\"}"));
        Thread.sleep(2_500);  // by now the whole file (8 KB at 4 KB a second) would have come
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"uuid\":\"item-3\",\"state\":\"NotDownloaded\"}", states.get(states.size() - 1));
        assertEquals("NotDownloaded", call("getItemState", map("itemUID", "item-3")).value);
        java.io.File appData = new java.io.File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "AdaptivePax");
        assertTrue(!new java.io.File(appData, "Data/item-3/media-3/media-3.pdf").exists());
        assertTrue(!new java.io.File(appData, "Temp/media-3.pdf").exists());

        // cancel right after the download's answer, the main thread busy meanwhile: the download's
        // state look-up and the cancel reach it together, before the download has its task
        int askedAt = states.size();
        assertEquals(true, call("downloadItem", map("itemUID", "item-3")).value);
        Answer cancelled = new Answer();
        dart.sendToNative("pax_plugin", new MethodCall("cancelDownload", map("itemUID", "item-3")), cancelled);
        Thread.sleep(200);  // both look-ups answer meanwhile, their callbacks wait for the main thread
        TestSession.awaitMain(() -> cancelled.done);
        assertEquals(true, cancelled.value);
        Thread.sleep(3_500);  // by now the whole file would have come
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Object> after = states.subList(askedAt, states.size());
        assertEquals("{\"uuid\":\"item-3\",\"state\":\"NotDownloaded\"}", after.get(after.size() - 1));
        assertEquals("NotDownloaded", call("getItemState", map("itemUID", "item-3")).value);
        assertTrue(!new java.io.File(appData, "Data/item-3/media-3/media-3.pdf").exists());
        assertTrue(!new java.io.File(appData, "Temp/media-3.pdf").exists());

        Answer missing = call("fetchCoverForItem", map("itemUID", ""));
        assertEquals("2", missing.errorCode);
        assertTrue(((byte[]) call("fetchCoverForItem", map("itemUID", "item-1")).value).length > 0);
        assertEquals("1", call("fetchCoverForItem", map("itemUID", "item-2")).errorCode);

        assertTrue(call("noSuchMethod", null).notImplemented);

        // logout removes the downloads, the one under way too, and ends the session
        assertEquals(true, call("downloadItem", map("itemUID", "item-2")).value);
        TestSession.awaitMain(() -> states.contains("{\"uuid\":\"item-2\",\"state\":\"Downloaded\"}"));
        java.io.File downloaded = new java.io.File(appData, "Data/item-2/media-2/media-2.pdf");
        assertTrue(downloaded.exists());
        downloadUnderWay("item-3");
        assertEquals(true, call("logoutPAX", null).value);
        end = System.currentTimeMillis() + 15_000;
        while (!Boolean.FALSE.equals(call("isLoggedIn", null).value)) {
            assertTrue("still logged in", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        Thread.sleep(2_500);  // by now the rest of the file under way would have come
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!downloaded.exists());
        assertTrue(!new java.io.File(appData, "Data/item-3/media-3/media-3.pdf").exists());
        assertEquals("[]", call("getDownloadedItems", null).value);
    }

    /**
     * Starts the item's download and waits for the first part of its file: the content server
     * sends a file a quarter second's worth at a time (its file_rate), so the rest is still coming.
     */
    private void downloadUnderWay(String item) throws InterruptedException {
        progress.clear();
        assertEquals(true, call("downloadItem", map("itemUID", item)).value);
        TestSession.awaitMain(() -> progress.toString().contains(item));
    }

    private Answer call(String method, Object arguments) throws InterruptedException {
        return channel.call(method, arguments);
    }
}
