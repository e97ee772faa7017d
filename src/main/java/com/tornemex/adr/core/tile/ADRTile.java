/*
 * One tile image of a page at one zoom level, which is also the decode task the tile executor
 * runs. manageQueuing sets priority, view and state QUEUED; manageStartOfTask sets DECODING; run
 * then decodes the tile file into a bitmap, returns to IDLE and asks the rendering view to redraw.
 * cancel sets a flag that makes an in-flight decode drop its result, and clear recycles the bitmap
 * and resets the tile to its unqueued state. Bitmap and view are transient, so a deserialized tile
 * starts without them.
 */
package com.tornemex.adr.core.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.tornemex.adr.utils.APRLogger;
import com.tornemex.adr.utils.SerializablePoint;
import com.tornemex.adr.view.page.tile.TiledRenderingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ADRTile implements Runnable, Comparable<TileBitmapExecutor.ADRPriorizable>, Serializable, TileBitmapExecutor.ADRPriorizable {
    /**
     * Static and overwritten by every constructor, so all tiles resolve their files against the
     * folder path given to the most recently created tile.
     */
    private static String folderPath;
    private final int height;
    private final String url;
    private final int width;
    private transient Bitmap bitmap;
    private SerializablePoint coordinates;
    private TileBitmapExecutor.State state = TileBitmapExecutor.State.IDLE;
    /**
     * Integer.MAX_VALUE marks an unqueued tile and sorts after any real priority in the ascending
     * order of compareTo.
     */
    private int priority = Integer.MAX_VALUE;
    private transient TiledRenderingView renderingView;
    private boolean cancelled = false;
    private SerializablePoint position;
    private int zoomIndex;

    public ADRTile(int width, int height, String folderPath, String url, int zoomIndex) {
        this.width = width;
        this.height = height;
        this.url = url;
        ADRTile.folderPath = folderPath;
        this.zoomIndex = zoomIndex;
    }

    public static ADRTile createADRTile(JSONObject tileJSObject, int zoomIndex, String folderPath) throws JSONException {
        int width = tileJSObject.getInt("width");
        int height = tileJSObject.getInt("height");
        String url = tileJSObject.getString("url");
        return new ADRTile(width, height, folderPath, url, zoomIndex);
    }

    private void decodeBitmap() throws Exception {
        // Only a tile marked by manageStartOfTask is decoded; one still QUEUED or already reset to
        // IDLE is skipped without error.
        if (state != TileBitmapExecutor.State.DECODING) return; // this tile was cancelled before we even started: give up, but we're done
        // An existing bitmap is kept, so rerunning a decoded tile does no work.
        if (bitmap != null) return;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        File file = new File(folderPath + url);
        FileInputStream in = new FileInputStream(file);
        Bitmap result;
        try {
            result = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        // The flag is checked only after the full decode, so a cancel during decoding still pays
        // the decode cost but drops the result and leaves the bitmap null.
        if (cancelled) {
            state = TileBitmapExecutor.State.IDLE;
            cancelled = false;
            return; // this tile was cancelled while decoding: we're done now
        }
        bitmap = result;
        state = TileBitmapExecutor.State.IDLE;
        // A null decode result throws here, and run turns that into a log entry and a
        // DocumentIssueReporter posted to the main thread.
        if (bitmap == null) throw new Exception("Failed to decode bitmap stream result was null");
        if (renderingView != null) renderingView.requestUpdate();
    }

    public void cancel() {
        // An idle tile has nothing pending, so cancelling it leaves the flag untouched.
        if (state == TileBitmapExecutor.State.IDLE) return;
        cancelled = true;
    }

    public void clear() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        bitmap = null;
        priority = Integer.MAX_VALUE;
        renderingView = null;
        state = TileBitmapExecutor.State.IDLE;
    }

    @Override
    public int compareTo(TileBitmapExecutor.ADRPriorizable p) {
        return Integer.compare(this.priority, p.getPriority());
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public SerializablePoint getCoordinates() {
        return coordinates;
    }

    public String getFileName() {
        // Every character outside letters, digits, underscore and dot becomes an underscore, e.g.
        // "z1/p 01.jpg" becomes "z1_p_01.jpg", a flat name for the thumb cache folder.
        return getUrl().replaceAll("[^a-zA-Z0-9_.]", "_");
    }

    public Bitmap.CompressFormat getFormat() {
        String from = getUrl().toUpperCase();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        // Case-insensitive suffix test; anything not ending in JPG or JPEG is saved as PNG.
        if (from.endsWith("JPG") || from.endsWith("JPEG")) format = Bitmap.CompressFormat.JPEG;
        return format;
    }

    public int getHeight() {
        return height;
    }

    public SerializablePoint getPosition() {
        return position;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public Rect getRect() {
        return new Rect(position.x, position.y, position.x + width, position.y + height);
    }

    public Rect getRect(float scale) {
        // Scales both corners, e.g. position (100,200), size 256x256 and scale 0.5 give
        // Rect(50,100,178,228); fractions are truncated toward zero.
        return new Rect((int) (position.x * scale), (int) (position.y * scale), (int) ((position.x + width) * scale), (int) ((position.y + height) * scale));
    }

    public TileBitmapExecutor.State getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getZoomIndex() {
        return zoomIndex;
    }

    public boolean hasBitmap() {
        return bitmap != null;
    }

    public void manageFailOfTask() {
        // Failure handling is the same as clear: bitmap dropped, priority and state reset.
        this.clear();
    }

    public void manageQueuing(int priority, TiledRenderingView view) {
        this.priority = priority;
        this.renderingView = view;
        this.state = TileBitmapExecutor.State.QUEUED;
    }

    public void manageStartOfTask() {
        this.state = TileBitmapExecutor.State.DECODING;
    }

    @Override
    public void run() {
        try {
            this.decodeBitmap();
        } catch (Exception e) {
            APRLogger.e("ADRTile", "Failed to decode bitmap: " + e.getLocalizedMessage());
            String errMessage = e.getLocalizedMessage();
            new Handler(Looper.getMainLooper()).post(new DocumentIssueReporter(this, errMessage));
        }
    }

    public void setCoordinates(SerializablePoint coordinates) {
        this.coordinates = coordinates;
    }

    public void setPosition(SerializablePoint position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "Z" + this.zoomIndex + " ("+getCoordinates().x+","+getCoordinates().y+")";
    }
}
