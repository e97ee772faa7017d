/*
 * Checks the order of failures in CatalogManager.refreshCatalog against a local BackendServer:
 * with no setup it fails with SETUP_ERROR, after setup but with no token with
 * AUTHENTICATION_ERROR, and with a token the server doesn't know with INVALID_TOKEN_ERROR.
 * refreshError runs one refresh and pumps the main looper until the failure callback fires. Each
 * test gets a fresh ApxContext, so no setup or token carries over.
 */
package catalog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tornemex.paxsdk.APXError;
import com.tornemex.paxsdk.APXErrorKind;
import com.tornemex.paxsdk.APXServer;
import com.tornemex.paxsdk.APXSetupParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Collections;

import auth.AuthToken;
import backend.BackendServer;
import core.ApxContext;
import kotlin.Unit;

/**
 * A catalog refresh needs the SDK set up and a user logged in, and a session the server no longer
 * knows ends the refresh at its first step with an invalid-token error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogRefreshRulesTest {
    private BackendServer backend;
    private ApxContext context;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        context = new ApxContext();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private APXError refreshError() throws InterruptedException {
        final APXError[] error = {null};
        // Each call builds a new CatalogManager over the shared context, so only the context's
        // state decides which check fails.
        new CatalogManager(context).refreshCatalog(null, () -> Unit.INSTANCE, e -> {
            error[0] = e;
            return Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + 10_000;
        // The callback may be posted to the main looper, so it is idled in a loop; after 10 s with
        // no error the method returns null and the caller's getKind throws.
        while (error[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return error[0];
    }

    @Test
    public void refreshNeedsSetupThenLogin() throws Exception {
        assertEquals(APXErrorKind.SETUP_ERROR, refreshError().getKind());

        // Same context as the first assertion, so adding setup alone moves the failure on to the
        // login check.
        context.setup(new APXSetupParameter(RuntimeEnvironment.getApplication(), "app-1",
                Collections.singletonList(new APXServer(new URL(backend.getUrl() + "/apx")))));
        assertEquals(APXErrorKind.AUTHENTICATION_ERROR, refreshError().getKind());
    }

    @Test
    public void aSessionTheServerDoesNotKnowFailsWithInvalidToken() throws Exception {
        context.setup(new APXSetupParameter(RuntimeEnvironment.getApplication(), "app-1",
                Collections.singletonList(new APXServer(new URL(backend.getUrl() + "/apx")))));
        // The value is non-blank, so AuthToken accepts it; only the server rejects it.
        context.setAuthToken(new AuthToken("apx.expired"));
        assertEquals(APXErrorKind.INVALID_TOKEN_ERROR, refreshError().getKind());
    }
}
