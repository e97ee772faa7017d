package se.ralnoro.android.data;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.InputStreamReader;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.AirportListModel;

/**
 * The airport list through the app's repository against the backend replacement: the fetched list
 * is stored in the app's airport file.
 */
@RunWith(RobolectricTestRunner.class)
public class AirportRepositoryTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /** True when the stored airport file reads as a list with airports. */
    private static boolean stored() {
        try (InputStreamReader in = new InputStreamReader(RuntimeEnvironment.getApplication().openFileInput("mgw360_airports.json"))) {
            AirportListModel model = new Gson().fromJson(in, AirportListModel.class);
            return model != null && model.getAirports() != null && !model.getAirports().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void truncatedFileIsReplacedByTheFetchedList() throws Exception {
        // a write that stopped midway
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("mgw360_airports.json", Context.MODE_PRIVATE)) {
            out.write("{\"airports\":[{\"code\":\"AR".getBytes());
        }
        RepositoryProvider.getInstance().getSessionRepository().getAirports();
        TestSession.awaitMain(AirportRepositoryTest::stored);
    }
}
