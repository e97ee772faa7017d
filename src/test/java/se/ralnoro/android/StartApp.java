/*
 * Starts the backend replacement and points RequestBuilder at it, then launches the launcher
 * activity and each activity that one starts in turn, at most five, idling the main looper two
 * seconds after each. The last activity's decor view is drawn into a bitmap and saved as a PNG.
 * Its visible, non-empty texts are collected depth first by collectTexts and printed. The backend
 * is stopped in a finally block, so a run that throws still frees its port.
 */
package se.ralnoro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import se.ralnoro.android.net.requests.RequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the backend replacement (stubs/backend) and points the app at it, launches the
 * manifest's launcher activity under Robolectric, follows the activities it
 * starts until the screen settles, writes a screenshot to target/start-screen.png and prints the texts shown.
 * Run by name only: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // As in BackendRule, 0 asks for a free port, and getUrl reports the URL of the one chosen.
        BackendServer backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
        try {
            run();
        } finally {
            backend.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each hop builds the activity that the previous one started. The loop ends when nothing
        // new was started or after five hops, so activities that keep starting each other cannot
        // loop forever; activity keeps the last one built.
        for (int hop = 0; launch != null && hop < 5; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, launch).setup().get();
            System.out.println("started " + type.getName());
            // Two seconds of looper time let delayed posts run before the next started activity is
            // read, so an activity started from a timer is still followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            launch = shadowOf(app).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out reports 0 by 0, and createBitmap rejects a zero size, so
        // each side is kept at least 1 pixel.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates target/ when it does not exist yet, because FileOutputStream cannot create
        // missing parent directories.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getName() + " written to " + png.getAbsolutePath());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("text: " + text);
        }
    }

    /**
     * A hidden view ends the walk for its whole subtree, so texts under a GONE or INVISIBLE parent
     * are not printed; a parent's text comes before its children's.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
