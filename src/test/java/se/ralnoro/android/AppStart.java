package se.ralnoro.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import backend.BackendServer;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SplashActivity;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.LeftMenuItem;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.views.webviews.InfoWebView;

/**
 * Test helper: starts the backend replacement, then the app from its launcher the way a user does
 * (SplashActivity, then the Main it starts), and taps the drawer's items.
 */
public final class AppStart {
    private static BackendServer backend;

    private AppStart() {
    }

    /** Starts the backend and the app; returns Main showing its first tab. */
    public static Main launch() throws IOException {
        backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        idle();
        return main;
    }

    /** The data the backend replacement keeps, as it stands now. */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, Object> backendData() throws ReflectiveOperationException {
        java.lang.reflect.Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (java.util.Map<String, Object>) data.get(backend);
    }

    /** Stops the backend and ends a session a test opened. */
    public static void stop() {
        TestSession.endSession();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Lets the app use the device's position and puts the device here (its last known GPS fix). */
    public static void placeDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Runs what the main looper has due within the next two seconds. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the item with this menu id in the drawer's list that is shown. */
    public static void tapMenu(Main main, int menuId) {
        ListView list = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getCount(); i++) {
            if (((LeftMenuItem) list.getItemAtPosition(i)).getId() == menuId) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + menuId);
    }

    /** Taps the toolbar's item with this id as a user does; the toolbar shows it once. */
    public static void tapToolbar(Main main, int itemId) {
        idle();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        int shown = 0;
        for (int i = 0; i < menu.size(); i++) {
            shown += menu.getItem(i).getItemId() == itemId ? 1 : 0;
        }
        assertEquals("toolbar items " + itemId, 1, shown);
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    /** The app's own link scheme, as the manifest routes it to SplashActivity. */
    public static String linkScheme() {
        Application app = RuntimeEnvironment.getApplication();
        for (IntentFilter filter : shadowOf(app.getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(app, SplashActivity.class))) {
            for (int i = 0; i < filter.countDataSchemes(); i++) {
                String scheme = filter.getDataScheme(i);
                if (!scheme.startsWith("http") && !scheme.equals("app")) {
                    return scheme;
                }
            }
        }
        throw new AssertionError("no link scheme");
    }

    /** The scheme the app's web pages call it back with, as its web views hold it. */
    public static String webCallbackScheme() throws ReflectiveOperationException {
        java.lang.reflect.Field scheme = InfoWebView.class.getDeclaredField("apiScheme");
        scheme.setAccessible(true);
        return (String) scheme.get(new InfoWebView(RuntimeEnvironment.getApplication(), null));
    }

    /** The view below this one that shows exactly this text, or null; hidden views show none. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing dialog with a view that shows exactly this text (its title, message or a button), or null. */
    public static android.app.Dialog dialog(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    public static void clickThrough(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The screen shown in Main's content frame. */
    public static Fragment shown(Main main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
