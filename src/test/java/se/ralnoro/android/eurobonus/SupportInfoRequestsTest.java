package se.ralnoro.android.eurobonus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportInfoResponseModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportRequestModel;
import se.ralnoro.android.net.requests.LoginTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Top-tier member service for a logged-in gold member: a language without member service is refused
 * and the stored language stays (saving one is tested from the settings tab, SupportTabsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class SupportInfoRequestsTest {

    private BackendServer backend;

    @Before
    public void startBackendAndLogIn() throws Exception {
        backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
        final List<LoginModel> session = new ArrayList<>();
        new LoginTask("erik@example.com", "secret2", new LoginTask.LoginListener() {
            @Override
            public void onLoggedIn(LoginModel loginModel) {
                session.add(loginModel);
            }

            @Override
            public void onError(NetworkErrorModel error, boolean hasNoResponse) {
                throw new AssertionError("login failed");
            }
        }).load();
        awaitMain(() -> !session.isEmpty());
        // Where the app keeps the session header after a login (AppPreferences.setMgwAuthHeader)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("MGW_AUTH_HEADER", session.get(0).getMGWAuthHeader()).commit();
    }

    @After
    public void stopBackend() {
        // The session header stays out of the next test's requests
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("MGW_AUTH_HEADER").commit();
        RequestBuilder.backendUrl = null;
        backend.stop();
    }

    private static void awaitMain(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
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
                throw new AssertionError("support info failed");
            }
        }).load();
        awaitMain(() -> !result.isEmpty());
        return result.get(0);
    }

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
        awaitMain(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void languageWithoutMemberServiceIsRefused() throws Exception {
        assertEquals(false, save("xx", "+4791234567"));
        assertEquals("sv", supportInfo().getLanguage());
    }
}
