package se.ralnoro.android.fragments.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import se.ralnoro.android.R;
import se.ralnoro.android.models.dm.DmItemModel;

/**
 * Playing a downloaded HTML5 game: the screen loads the game's index.html from the folder the zip
 * was unpacked into, and the page may load files of that folder only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameWebviewFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gameOpensFromItsFolderAndReadsNothingOutsideIt() throws Exception {
        File download = new File(folder.getRoot(), "dm-0201");
        File gameDir = new File(download.getPath() + "_UNZIPPED");
        assertEquals(true, gameDir.mkdirs());
        Files.write(new File(gameDir, "index.html").toPath(), "<html><body>game</body></html>".getBytes(StandardCharsets.UTF_8));
        File secret = folder.newFile("other.txt");

        DmItemModel item = new DmItemModel();
        item.setLocalFilePath(download.getPath());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameWebviewFragment fragment = GameWebviewFragment.newInstance(item);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView webView = fragment.getView().findViewById(R.id.webview);
        assertEquals("file:///" + item.getLocalGamePath(), shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertNull("a file of the game loads", client.shouldInterceptRequest(webView, "file://" + new File(gameDir, "index.html").getPath()));
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, "file://" + gameDir.getPath() + "/../" + secret.getName());
        assertNotNull("a file outside the game's folder is answered empty", blocked);
        assertNull(blocked.getData());
        assertNotNull(client.shouldInterceptRequest(webView, "file://" + secret.getPath()));
    }
}
