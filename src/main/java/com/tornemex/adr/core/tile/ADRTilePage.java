/*
 * A document page holding its zoom levels of tiles, plus bookmark and selection flags that
 * ADRTileManager toggles. Zoom levels come from one of two loaders. loadZoomLevelsFromJSON builds
 * them from a per-page zoom_levels object and sorts them by identifier;
 * loadZoomLevelsFromZoomInfos builds them from a shared zoom info array in array order. Width,
 * ratio and the thumbnail source are all read from the (0,0) tile of the default zoom level, whose
 * list position comes from the document.
 */
package com.tornemex.adr.core.tile;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADRTilePage implements Comparable<ADRTilePage>, Serializable, ADRPage {
    private final int pageIndex;
    private boolean bookmarked = false;
    private boolean selected = false;
    private List<ADRTileZoom> zoomLevels;

    public ADRTilePage(int index) {
        this.pageIndex = index;
        this.zoomLevels = new ArrayList<>(0);
    }

    public ADRTilePage(int index, boolean bookmarked){
        this(index);
        this.bookmarked = bookmarked;
    }

    public void cleanup(boolean everything) {
        for (ADRTileZoom zoom : this.zoomLevels) {
            // The zoom with identifier 0 is kept unless everything is true, so partial cleanup
            // preserves its tiles.
            if ((zoom.getIdentifier() == 0) && !everything) continue;
            zoom.cleanup();
        }
    }

    @Override
    public int compareTo(ADRTilePage pageWithTiles) {
        return Integer.compare(this.getPageIndex(), pageWithTiles.getPageIndex());
    }

    public ADRTileZoom getDefaultZoom() {
        // The document's default zoom level is used as a list position, so it depends on the order
        // of zoomLevels; without a document the first entry is used.
        int zoomLevelIndex = (ADRManager.getTileDocument() != null) ? ADRManager.getTileDocument().getDefaultZoomLevel() : 0;
        return zoomLevels.get(zoomLevelIndex);
    }

    public int getPageBaseWith() {
        Point position = new Point(0, 0);
        ADRTile tile = getDefaultZoom().getTile(position);
        return tile.getWidth();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageNumber() {
        // Page numbers are one-based, e.g. index 0 is page 1.
        return this.getPageIndex() + 1;
    }

    public float getRatio() {
        Point position = new Point(0, 0);
        ADRTile tile = getDefaultZoom().getTile(position);
        // e.g. a 768x1024 top-left tile gives 0.75.
        float ratio = (float) tile.getWidth() / tile.getHeight();
        return ratio;
    }

    @Override
    public Bitmap getThumb() {
        return ADRManager.getTileDocument() != null ? ADRManager.getTileDocument().getThumbForPage(this) : null;
    }

    public List<ADRTileZoom> getZoomLevels() {
        return this.zoomLevels;
    }

    public int getZoomLevelsSize() {
        return this.zoomLevels != null? this.zoomLevels.size() : 0;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void loadZoomLevelsFromJSON(JSONObject dataObject,
                                       Hashtable<String, JSONObject> zoomInfos, String folderPath) throws Exception {

        // A page without zoom_levels is rejected with an exception before anything is added.
        if (!dataObject.has("zoom_levels"))
            throw new Exception(
                    "The given data object is invalid. The zoom_levels is missing");

        // Obtain a JSON object
        JSONObject zoomLevelsJSON = dataObject
                .getJSONObject("zoom_levels");
        Iterator<String> keysIterator = zoomLevelsJSON.keys();
        // Go through
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            // Every key in zoom_levels must also be a key in zoomInfos, which supplies the tile
            // grid size for that zoom; the key is parsed as the integer identifier.
            int xTilesWithZ = zoomInfos.get(key).getInt(
                    "x_tiles");
            int yTilesWithZ = zoomInfos.get(key).getInt(
                    "y_tiles");
            ADRTileZoom zoom = new ADRTileZoom(Integer.parseInt(key), xTilesWithZ, yTilesWithZ);
            // Load tiles
            zoom.loadTilesFrom(zoomLevelsJSON.getJSONObject(key), folderPath);
            // Add it
            zoomLevels.add(zoom);
        }
        // Sort the zoom levels
        Collections.sort(zoomLevels, new Comparator<ADRTileZoom>() {

            @Override
            public int compare(ADRTileZoom lhs, ADRTileZoom rhs) {
                return lhs.getIdentifier() - rhs.getIdentifier();
            }
        });
    }

    public void loadZoomLevelsFromZoomInfos(JSONArray zoomInfos, String folderPath, String tile_format_suffix) throws JSONException {
        // Levels are appended without sorting, so list position equals position in the array.
        for (int i = 0; i < zoomInfos.length(); i++) {
            JSONObject zoomInfo = zoomInfos.getJSONObject(i);
            int identifier = zoomInfo.getInt("zoom");
            int xTiles = zoomInfo.getInt("x_tiles");
            int yTiles = zoomInfo.getInt("y_tiles");
            int width = zoomInfo.getInt("width");
            int height = zoomInfo.getInt("height");
            ADRTileZoom zoom = new ADRTileZoom(identifier, xTiles, yTiles);
            // Tiles receive the one-based page number rather than pageIndex.
            zoom.loadTilesWithDimensions(width, height, pageIndex + 1, folderPath, tile_format_suffix);
            zoomLevels.add(zoom);
        }
    }

    public void setAsBookmarked() {
        bookmarked = true;
    }

    public void setAsNotBookmarked() {
        bookmarked = false;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public void toggleBookmarks() {
        if (bookmarked)
            this.setAsNotBookmarked();
        else
            this.setAsBookmarked();
    }

}
