package se.ralnoro.android.fragments.eurobonus;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.LoginModel;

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
            UserController.init2(new Listener());
        } catch (IllegalStateException alreadySetUp) {
            // set up earlier with the app's own listener
        }
    }
}
