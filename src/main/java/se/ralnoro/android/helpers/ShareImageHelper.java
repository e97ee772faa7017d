package se.ralnoro.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import se.ralnoro.android.misc.AppLogger;

/**
 * Screenshots of views shared as PNG files from the cache folder "share", handed out through the
 * app's FileProvider (authority: package name + ".fileprovider").
 */
public class ShareImageHelper {
    private static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;

    private static File shareDir(Context context) {
        return new File(context.getCacheDir(), "share");
    }

    public static Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns the content URI of the saved file, or null when it could not be written.
     */
    public static Uri saveBitmapForSharing(Context context, Bitmap bitmap) {
        File dir = shareDir(context);
        dir.mkdirs();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            AppLogger.logError("ShareImageHelper", "Could not save image", e);
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Deletes shared images older than a day; newer ones may still be read by the receiving app.
     */
    public static void deleteOldShareFiles(Context context) {
        File[] files = shareDir(context).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > MAX_AGE_MS) {
                file.delete();
            }
        }
    }
}
