/*
 * Two rules of authentication: building an AuthToken from a whitespace-only value throws
 * IllegalArgumentException, and loginWithToken with an empty string reports DATA_FORMAT_ERROR
 * through its failure callback and leaves the manager unauthenticated.
 */
package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The content SDK's session token: never blank; an empty external token fails before any request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TokenRulesTest {

    @Test(expected = IllegalArgumentException.class)
    public void blankTokenIsRefused() {
        new AuthToken("  ");
    }

    @Test
    public void anEmptyExternalTokenFailsBeforeAnyRequest() {
        AuthenticationManager manager = new AuthenticationManager(new core.ApxContext());
        // The one-element array lets the lambda store the error; it is read right after the call
        // with no waiting, so the failure must arrive synchronously.
        final com.tornemex.paxsdk.APXError[] error = {null};
        manager.loginWithToken("", () -> kotlin.Unit.INSTANCE, e -> {
            error[0] = e;
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(com.tornemex.paxsdk.APXErrorKind.DATA_FORMAT_ERROR, error[0].getKind());
        assertFalse(manager.isAuthenticated());
    }
}
