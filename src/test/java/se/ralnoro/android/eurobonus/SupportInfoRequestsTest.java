/*
 * Calls the member-service requests for a logged-in member against BackendRule's server. Each
 * helper starts a request with a listener that appends its outcome to a list, waits on the main
 * thread until something arrives and returns the first entry. save returns either the string
 * "saved" or the Boolean error flag.
 */
package se.ralnoro.android.eurobonus;

import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.eurobonus.EurobonusSupportInfoResponseModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportRequestModel;

/**
 * Top-tier member service for a logged-in gold member: a language without member service is refused
 * and the stored language stays (saving one is tested from the settings tab, SupportTabsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class SupportInfoRequestsTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void logIn() throws Exception {
        TestSession.initUserController();
        TestSession.logIn("erik@example.com", "secret2");
    }

    @After
    public void endSession() {
        // The session header stays out of the next test's requests
        TestSession.endSession();
    }

    private static EurobonusSupportInfoResponseModel supportInfo() throws InterruptedException {
        final List<EurobonusSupportInfoResponseModel> result = new ArrayList<>();
        new SupportInfoRequest(new SupportInfoRequest.SupportInfoListener() {
            @Override
            public void onSupportInfo(EurobonusSupportInfoResponseModel info) {
                result.add(info);
            }

            @Override
            public void onError(boolean hadException) {
                // An error here is a failure; only a support-info response is an expected outcome.
                throw new AssertionError("support info failed");
            }
        }).load();
        TestSession.awaitMain(() -> !result.isEmpty());
        return result.get(0);
    }

    /**
     * Returns Object because either listener branch may answer: the string from onSaved or the
     * Boolean from onError.
     */
    private static Object save(String language, String phone) throws InterruptedException {
        final List<Object> result = new ArrayList<>();
        new SaveSupportInfoRequest(new EurobonusSupportRequestModel(language, phone), new SaveSupportInfoRequest.SaveSupportInfoListener() {
            @Override
            public void onSaved() {
                result.add("saved");
            }

            @Override
            public void onError(boolean isError) {
                result.add(isError);
            }
        }).load();
        TestSession.awaitMain(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void languageWithoutMemberServiceIsRefused() throws Exception {
        // false means the server refused without an exception; the next line shows that the stored
        // language is still sv.
        assertEquals(false, save("xx", "+4791234567"));
        assertEquals("sv", supportInfo().getLanguage());
    }
}
