/*
 * Starts the gateway replacement before each test and stops it afterwards. catalogs() fetches the
 * catalog over HTTP, keeps only the JSON's data member and reads it with Gson into catalog models.
 * The test then switches off filters on a DmFilterModel one at a time, counting items with
 * itemCount after each step. Finally it writes the filter into a Parcel and reads it back.
 */
package se.ralnoro.android.fragments.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;
import se.ralnoro.android.models.dm.DmCatalogModel;
import se.ralnoro.android.models.dm.DmFilterModel;
import se.ralnoro.android.models.dm.DmItemModel;

/**
 * The newspapers catalog as the gateway replacement sends it, read into the catalog models the way
 * the catalog request reads it, and the filter screen's rules: a switched-off language or category
 * hides its items, a catalog left empty disappears, catalogs outside the filter always stay, and
 * the filter keeps its settings when its screen's arguments are parcelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DmCatalogFilterTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // 0 is passed as the port. Everything after this uses backend.getUrl() for the address.
        backend = BackendServer.start(0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private List<DmCatalogModel> catalogs() throws Exception {
        try (InputStream in = new URL(backend.getUrl() + "/mobilegateway/index.php/digitalmedia/catalog").openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token. An empty body
            // would make next() throw NoSuchElementException.
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // Only the data array is serialized back to text and read. The TypeToken carries the
            // generic list type that erasure would otherwise lose.
            String data = new JsonParser().parse(body).getAsJsonObject().get("data").toString();
            return new Gson().fromJson(data, new TypeToken<ArrayList<DmCatalogModel>>() {
            }.getType());
        }
    }

    /**
     * Totals the items across all catalogs. A catalog with no items adds nothing.
     */
    private static int itemCount(List<DmCatalogModel> catalogs) {
        int count = 0;
        for (DmCatalogModel catalog : catalogs) {
            count += catalog.getItems().size();
        }
        return count;
    }

    @Test
    public void filterHidesSwitchedOffLanguagesAndCategories() throws Exception {
        List<DmCatalogModel> catalogs = catalogs();
        assertEquals("news", catalogs.get(0).getId());
        DmItemModel morningDaily = catalogs.get(0).getItems().get(0);
        assertEquals("Swedish", morningDaily.getDisplayLanguage());
        assertEquals("Wed, 16 Dec", morningDaily.getDateString());
        assertTrue("the download link points at the gateway's files", morningDaily.getFileUrl().startsWith(backend.getUrl() + "/dm/"));
        int all = itemCount(catalogs);

        DmFilterModel filter = new DmFilterModel();
        // A new filter has nothing switched off, so it keeps every item.
        assertEquals("nothing switched off: everything shows", all, itemCount(filter.filter(catalogs)));

        filter.addLanguageFilter("sv", false, "Swedish");
        List<DmCatalogModel> withoutSwedish = filter.filter(catalogs);
        // The fixture holds one Swedish item. Removing it moves "Evening Post" to the front of the
        // first catalog.
        assertEquals(all - 1, itemCount(withoutSwedish));
        assertEquals("Evening Post", withoutSwedish.get(0).getItems().get(0).getTitle());
        // filter returns new lists and leaves the source catalogs' items untouched.
        assertEquals("the source catalog keeps its items", 2, catalogs.get(0).getItems().size());

        filter.addLanguageFilter("no", false, "Norwegian");
        // With Norwegian also switched off, the news catalog has no items left, so it no longer
        // comes first.
        assertFalse("a catalog left without items is dropped", filter.filter(catalogs).get(0).getId().equals("news"));

        filter.addCategoryFilter("games", false, "Games");
        for (DmCatalogModel catalog : filter.filter(catalogs)) {
            assertFalse(catalog.getId().equals("games"));
        }

        // Writing leaves the parcel's position at the end, so it is reset to 0 before reading.
        // recycle hands the parcel back afterwards.
        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DmFilterModel restored = DmFilterModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertFalse(restored.getFilterForLanguage("sv"));
        assertFalse(restored.getFilterForCategory("games"));
        assertEquals("Games", restored.getCategoryName("games"));
        // An id the filter never saw reads as true, that is, shown.
        assertTrue("unknown ids count as shown", restored.getFilterForLanguage("fi"));
    }
}
