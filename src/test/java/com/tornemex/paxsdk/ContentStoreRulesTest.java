/*
 * Builds an in-memory Room PaxDatabase for each test, wraps it in InternalRepository for raw
 * entities and ApxExtRepository for model types and queries, and registers both with
 * InternalRepositoryPool. setUp then seeds one catalog, cat-1, three groups (one content_type, two
 * language) and the items p1 and p2 (press) and ad (advertisement), all in News. Items are written
 * as catalog JSON and passed through CatalogParser, so the store holds what a parsed catalog
 * would. The tests read items back as model types, filter with criteria, derive download state
 * from records and medias, and run one CatalogUpdateWorker step.
 */
package com.tornemex.paxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.tornemex.paxsdk.criteria.APXAndCriteria;
import com.tornemex.paxsdk.criteria.APXCriteria;
import com.tornemex.paxsdk.criteria.APXDownloadedCriteria;
import com.tornemex.paxsdk.criteria.APXItemGroupCriteria;
import com.tornemex.paxsdk.criteria.APXLanguageCriteria;
import com.tornemex.paxsdk.criteria.APXNotDownloadedCriteria;
import com.tornemex.paxsdk.criteria.APXOrCriteria;
import com.tornemex.paxsdk.internal.repository.ApxExtRepository;
import com.tornemex.paxsdk.internal.repository.PaxDatabase;
import com.tornemex.paxsdk.model.APXItem;
import com.tornemex.paxsdk.model.APXItemGroup;
import com.tornemex.paxsdk.model.items.APXPressItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.catalog.CatalogUpdateWorker;
import app.catalog.NetworkWorker;
import app.repository.InternalRepository;
import app.repository.InternalRepositoryPool;
import catalog.CatalogRefreshTask;
import entities.DownloadInfo;
import entities.Media;
import executors.ApxExecutors;
import parser.CatalogParser;

/**
 * The rules the content SDK's jobs rest on, over a real (in-memory) store: the catalog update
 * step, criteria filtering, download states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentStoreRulesTest {
    private PaxDatabase db;
    private InternalRepository internal;
    private ApxExtRepository external;

    private static final String CATALOG = "{\"uuid\":\"cat-1\",\"name\":\"Press\",\"links\":{}}";

    @Before
    public void setUp() throws Exception {
        // In memory, so each test starts empty and nothing outlives tearDown's close; main-thread
        // queries are allowed because the test reads and writes on its own thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PaxDatabase.class).allowMainThreadQueries().build();
        internal = new InternalRepository(db);
        external = new ApxExtRepository(db, new ApxExecutors());
        // Registers both repositories in the shared pool; the last test expects the worker's
        // catalog to land in this database.
        InternalRepositoryPool.Companion.setRepositories(internal, external);
        internal.saveCatalog(CatalogParser.INSTANCE.parse(new JSONObject(CATALOG)));
        for (String group : Arrays.asList(
                "{\"url\":\"g-news\",\"slug\":\"news\",\"name\":\"News\",\"category\":\"content_type\"}",
                "{\"url\":\"g-en\",\"slug\":\"en\",\"name\":\"English\",\"category\":\"language\"}",
                "{\"url\":\"g-sv\",\"slug\":\"sv\",\"name\":\"Svenska\",\"category\":\"language\"}")) {
            internal.saveItemGroup(CatalogParser.INSTANCE.parseItemGroup(new JSONObject(group), "cat-1"));
        }
        // The index is the item's place in the catalog; the queries return p1 before p2
        // accordingly.
        save(item("p1", "PressItem", "g-news", "g-en"), 0);
        save(item("p2", "PressItem", "g-news", "g-sv"), 1);
        // The advertisement shares the News group, which lets the criteria test show it is left
        // out.
        save(item("ad", "AdvertisementItem", "g-news"), 2);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Builds an item as catalog JSON: groups given by url, and one main PDF media whose uuid is
     * "m-" plus the item's uuid, which markDownloaded targets.
     */
    private static JSONObject item(String uuid, String type, String... groups) throws Exception {
        JSONObject json = new JSONObject()
                .put("uuid", uuid).put("url", "items/" + uuid).put("title", "Title " + uuid)
                .put("publish_date", "2026-12-01").put("hash", "h-" + uuid).put("type", type)
                .put("groups", new org.json.JSONArray(Arrays.asList(groups)))
                .put("medias", new org.json.JSONArray().put(new JSONObject()
                        .put("uuid", "m-" + uuid).put("category", "main").put("mime_type", "application/pdf")
                        .put("total_size", 100).put("components_url", "c/" + uuid).put("type", "Document")));
        return json;
    }

    private void save(JSONObject json, int index) {
        // Parses the JSON as cat-1's item at that index, then stores the item with its medias,
        // visuals and groups together.
        CatalogParser.ParsedItem parsed = CatalogParser.INSTANCE.parseItem(json, "cat-1", index);
        internal.saveItemWithMedias(parsed.getItem(), parsed.getMedias(), parsed.getVisuals(), parsed.getGroups());
    }

    private List<String> uuids(APXCriteria criteria) {
        List<String> result = new ArrayList<>();
        // Keeps the uuids in the order the store returns them.
        for (APXItem item : external.queryItemsOfType(criteria.createQuery(null))) result.add(item.getUuid());
        return result;
    }

    private void markDownloaded(String mediaId) {
        Media media = internal.getMedia(mediaId);
        // A set downloadedAt is what counts the media as downloaded in the tests below; any set
        // time serves.
        media.downloadedAt = 1000L;
        internal.saveMedia(media);
    }

    @Test
    public void storedItemsComeBackAsTheirModelType() {
        APXItem item = external.getItem("p1");
        // The stored type PressItem comes back as APXPressItem; an unknown uuid gives null rather
        // than throwing.
        assertTrue(item instanceof APXPressItem);
        assertEquals("Title p1", item.getTitle());
        assertEquals(1, item.mainMedias().size());
        assertNull(external.getItem("unknown"));
    }

    @Test
    public void criteriaFilterTheStoreAndLeaveAdvertisementsOut() {
        // News is the only content_type group, so it is first.
        APXItemGroup news = external.getCatalogItemGroups("cat-1", "content_type").get(0);
        assertEquals("News", news.getName());
        // ad also belongs to News but is missing from every result.
        assertEquals(Arrays.asList("p1", "p2"), uuids(new APXItemGroupCriteria(news)));
        // Language criteria match the group slug: only p2 is in sv.
        assertEquals(Arrays.asList("p2"), uuids(new APXLanguageCriteria("sv")));
        // And needs both conditions, leaving p1; Or takes either, giving both press items.
        assertEquals(Arrays.asList("p1"), uuids(new APXAndCriteria(Arrays.asList(new APXItemGroupCriteria(news), new APXLanguageCriteria("en")))));
        assertEquals(Arrays.asList("p1", "p2"), uuids(new APXOrCriteria(Arrays.asList(new APXLanguageCriteria("en"), new APXLanguageCriteria("sv")))));

        // With p2's main media downloaded, the two criteria split the press items and ad appears
        // in neither.
        markDownloaded("m-p2");
        assertEquals(Arrays.asList("p2"), uuids(new APXDownloadedCriteria("main")));
        assertEquals(Arrays.asList("p1"), uuids(new APXNotDownloadedCriteria("main")));
        assertEquals(1, external.getDownloadedItems("main").size());
    }

    @Test
    public void downloadStateComesFromTheDownloadUnderWayElseFromTheMedias() {
        // With no download record the state comes from the category's medias: none downloaded at
        // first, then p1's main one, while the unused category extra stays NotDownloaded.
        assertEquals(APXItem.APXDownloadState.NotDownloaded, external.getDownloadState("p1", "main"));
        markDownloaded("m-p1");
        assertEquals(APXItem.APXDownloadState.Downloaded, external.getDownloadState("p1", "main"));
        assertEquals(APXItem.APXDownloadState.NotDownloaded, external.getDownloadState("p1", "extra"));

        // A download record for p2 wins over its medias, none of which is downloaded, and its
        // presence makes hasNoRecords false.
        DownloadInfo info = new DownloadInfo();
        info.itemUuid = "p2";
        info.mediaCategory = "main";
        info.state = APXItem.APXDownloadState.Downloading.getValue();
        internal.insertMediaInfo(info);
        assertEquals(APXItem.APXDownloadState.Downloading, external.getDownloadState("p2", "main"));
        assertFalse(external.hasNoRecords("p2"));

        // an unknown stored value falls back to NotDownloaded
        info = internal.getMediaInfo("p2", "main");
        // 42 matches no state value, so the stored record reads as NotDownloaded.
        info.state = 42;
        internal.updateMediaInfo(info);
        assertEquals(APXItem.APXDownloadState.NotDownloaded, external.getDownloadState("p2", "main"));
    }

    @Test
    public void catalogUpdateStepSavesTheCatalogAndListsTheItemsToFetch() throws Exception {
        // Three fetched items: the one without a uuid is dropped, and p3 is kept though it has no
        // groups.
        List<JSONObject> fetched = Arrays.asList(item("p1", "PressItem", "g-news"), new JSONObject().put("title", "no uuid"),
                item("p3", "PressItem"));
        // A one-slot array lets the anonymous listener keep the last state code it was given.
        final int[] state = {0};
        CatalogUpdateWorker worker = new CatalogUpdateWorker(new JSONObject("{\"uuid\":\"cat-2\",\"name\":\"New\",\"links\":{}}"),
                fetched, RuntimeEnvironment.getApplication().getFilesDir(), new NetworkWorker.WorkerListener() {
            @Override
            public void onTaskStateChanged(NetworkWorker w, CatalogRefreshTask.RefreshStep step, int code, Thread thread) {
                state[0] = code;
            }

            @Override
            public void onTaskCompleted(CatalogRefreshTask.RefreshStep step, Thread thread) {
            }
        });
        // Runs the step on the test thread, so the listener has been called before the assertions.
        worker.run();

        // The last reported code is that of the UPDATE_CATALOG step.
        assertEquals(CatalogRefreshTask.RefreshStep.UPDATE_CATALOG.getCode(), state[0]);
        assertEquals("cat-2", worker.getResult().getCatalog().id);
        // Both kept items are listed, in fetched order, and both are to be fetched.
        assertEquals(Arrays.asList("p1", "p3"), worker.getResult().getItemUuids());
        assertEquals(2, worker.getResult().getItemsToFetch().size());
        // The new catalog is saved in the test's database.
        assertTrue(db.catalogDao().exists("cat-2"));
    }
}
