package se.ralnoro.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.models.VersionInfoModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.net.requests.ValidateVersionTask;

/**
 * The app's version check, with the request layer's setting pointed at the backend replacement:
 * the request keeps its placeholder URL and the callback gets the model parsed from the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendSettingTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void placeholderHostsGoToTheBackend() {
        assertEquals(backend.getUrl() + "/mgw/version/validateVersion?x=1",
                RequestBuilder.resolveUrl("https://mgw.airline.example/mgw/version/validateVersion?x=1"));
        assertEquals(backend.getUrl() + "/mobilegateway/index.php/travelpass/products",
                RequestBuilder.resolveUrl("https://sales.airline.example/mobilegateway/index.php/travelpass/products"));
        assertEquals("https://play.google.com/store", RequestBuilder.resolveUrl("https://play.google.com/store"));
        // A host that only starts like a placeholder is left alone
        assertEquals("https://api.example.org/x", RequestBuilder.resolveUrl("https://api.example.org/x"));
    }

    @Test
    public void oldVersionGetsForcedUpgrade() throws Exception {
        final List<VersionInfoModel> results = new ArrayList<>();
        final boolean[] done = new boolean[1];
        new ValidateVersionTask("19.2", new ValidateVersionTask.VersionListener() {
            @Override
            public void onSuccess(VersionInfoModel versionInfo) {
                results.add(versionInfo);
                done[0] = true;
            }

            @Override
            public void onError(boolean hasNoResponse) {
                done[0] = true;
            }
        }).load();
        BackendTestSupport.awaitMain(() -> done[0]);

        assertEquals(1, results.size());
        assertNotNull(results.get(0));
        assertTrue(results.get(0).isForceUpgrade());
        assertFalse(results.get(0).getMessage().isEmpty());
    }

    @Test
    public void currentVersionGetsNoUpgradeInfo() throws Exception {
        final List<VersionInfoModel> results = new ArrayList<>();
        final boolean[] done = new boolean[1];
        new ValidateVersionTask("24.0", new ValidateVersionTask.VersionListener() {
            @Override
            public void onSuccess(VersionInfoModel versionInfo) {
                results.add(versionInfo);
                done[0] = true;
            }

            @Override
            public void onError(boolean hasNoResponse) {
                done[0] = true;
            }
        }).load();
        BackendTestSupport.awaitMain(() -> done[0]);

        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
