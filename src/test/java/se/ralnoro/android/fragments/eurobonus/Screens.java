package se.ralnoro.android.fragments.eurobonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.activities.Main;

/** Test helper: finds a text on the screen Main shows and taps it the way a user does. */
public final class Screens {
    private Screens() {
    }

    /** Logs the member in; the member's account, travel pass and card code are then fetched anew, as after the app's login. */
    public static void logIn(String user, String password) throws Exception {
        // a controller left by an earlier test in this JVM would report to that test's application
        java.lang.reflect.Field instance = se.ralnoro.android.boardingpass2.UserController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        se.ralnoro.android.boardingpass2.UserController.init(new se.ralnoro.android.boardingpass2.UserSessionHandler());
        TestSession.logIn(user, password);
        se.ralnoro.android.boardingpass2.UserController.getInstance().onDataChanged();
        se.ralnoro.android.misc.MiscDataHelper.resetEbNumberTimer();
    }

    /** Lets the account request still under way answer before the test ends and its backend stops. */
    public static void settle() throws InterruptedException {
        try {
            await(() -> !se.ralnoro.android.boardingpass2.UserController.getInstance().isEuroBonusLoading());
        } finally {
            AppStart.stop();
        }
    }

    /** Starts the app, logs the member in and opens the Me tab. */
    public static Main meTab(String user, String password) throws Exception {
        // the Me tab fetches the member service numbers once in five minutes a process: each member here anew
        java.lang.reflect.Field fetched = se.ralnoro.android.eurobonus.SupportNumbersRequest.class.getDeclaredField("lastRequestTime");
        fetched.setAccessible(true);
        fetched.set(null, 0L);
        Main main = AppStart.launch();
        logIn(user, password);
        AppStart.tapMenu(main, 15);
        return main;
    }

    public static boolean shows(Main main, String text) {
        return AppStart.shown(main) != null && AppStart.shown(main).getView() != null
                && AppStart.withText(AppStart.shown(main).getView(), text) != null;
    }

    /** Waits until the shown screen shows the text (the requests behind it have answered). */
    public static void await(Main main, String text) throws InterruptedException {
        try {
            await(() -> shows(main, text));
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + text + " on " + AppStart.shown(main) + ": " + texts(AppStart.shown(main).getView()));
        }
    }

    public static String texts(View root) {
        if (root instanceof TextView) {
            return "'" + ((TextView) root).getText() + "' ";
        }
        StringBuilder all = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Runs the main looper, its clock going on (frames, layouts), until done holds; 20 s at most. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done within 20 s");
            }
            Thread.sleep(100);
            AppStart.idle();
        }
    }

    /** Waits for an alert dialog to show and taps its button. */
    public static void answer(int button) throws InterruptedException {
        try {
            await(() -> showingAlert() != null);
        } catch (AssertionError e) {
            throw new AssertionError("no alert among " + org.robolectric.shadows.ShadowDialog.getShownDialogs());
        }
        showingAlert().getButton(button).performClick();
        AppStart.idle();
    }

    private static androidx.appcompat.app.AlertDialog showingAlert() {
        androidx.appcompat.app.AlertDialog found = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                found = (androidx.appcompat.app.AlertDialog) dialog;
            }
        }
        return found;
    }

    /** Taps the text on the shown screen: the nearest clickable view around it, or its list row. */
    public static void tap(Main main, String text) throws InterruptedException {
        await(main, text);
        View view = AppStart.withText(AppStart.shown(main).getView(), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!view.hasOnClickListeners()) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                AppStart.idle();
                return;
            }
            view = parent;
        }
        view.performClick();
        AppStart.idle();
    }
}
