package se.ralnoro.android.fragments.eurobonus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.net.requests.LoginTask;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Sets up the app's UserController for screen tests. The controller is a process-wide singleton
 * that accepts one listener class, so every test uses this one; a controller already set up by
 * another test is kept.
 */
public final class TestSession {

    private TestSession() {
    }

    public static final class Listener implements UserController.LoginFlowListener {
        @Override
        public void onDataChanged() {
        }

        @Override
        public void onLoggedIn(LoginModel model) {
        }

        @Override
        public void onLogout() {
        }
    }

    public static void initUserController() {
        try {
            UserController.init(new Listener());
        } catch (IllegalStateException alreadySetUp) {
            // set up earlier with the app's own listener
        }
    }

    /** Logs the member in and keeps the session the way the login flow does. */
    public static LoginModel logIn(String user, String password) throws InterruptedException {
        final List<LoginModel> session = new ArrayList<>();
        new LoginTask(user, password, new LoginTask.LoginListener() {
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
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("MGW_AUTH_HEADER", session.get(0).getMGWAuthHeader()).commit();
        UserController.getInstance().setProfile(session.get(0).getUserProfile());
        UserController.getInstance().setLoginState(UserController.LoginState.LOGGED_IN);
        return session.get(0);
    }

    /** Logs out and keeps the session header and the backend setting out of the next test. */
    public static void endSession() {
        UserController.getInstance().setLoginState(UserController.LoginState.LOGGED_OUT);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("MGW_AUTH_HEADER").commit();
        RequestBuilder.backendUrl = null;
    }

    /** Runs the main looper until done holds, 10 s at most. */
    public static void awaitMain(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
