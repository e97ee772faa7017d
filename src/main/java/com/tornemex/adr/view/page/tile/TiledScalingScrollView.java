/*
 * Shows one or two pages as grids of bitmap tiles inside a scrollable, zoomable view, choosing a
 * tile zoom level from the current scale and requesting bitmaps only for tiles that intersect the
 * viewport. loadPages must run first: it builds the per-page tile lists, the per-level scale
 * table, the over-zoom factor and the horizontal page offsets, then queues the coarsest tile of
 * each page. Scroll, scale and layout changes all lead to updateZoomLevel and updateVisibleTiles,
 * which rebuild displayedTiles, and drawTiles then paints that list through the child rendering
 * view. While a tile lacks its bitmap, loaded tiles from a coarser or finer level stand in for it,
 * and tiles that leave the display have their bitmap cleared or their rendering cancelled.
 */
package com.tornemex.adr.view.page.tile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.core.tile.ADRTile;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.core.tile.ADRTileZoom;
import com.tornemex.adr.core.tile.TileBitmapExecutor;
import com.tornemex.adr.view.page.PageEventListener;
import com.tornemex.adr.view.widget.ScalingScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class TiledScalingScrollView extends ScalingScrollView implements TiledRenderingView.Provider, ScalingScrollView.ScaleChangedListener {

    private ADRTilePage[] pages;
    private int zoomLevel;
    private TiledRenderingView renderingView;
    private GestureDetector gestureDetector;
    /**
     * Per page, the tiles of the current zoom level that intersect the viewport; the linked set
     * keeps row order and drops duplicates.
     */
    private LinkedHashSet<ADRTile>[] visibleTiles;
    private ArrayList<ADRTile>[] displayedTiles;
    /**
     * Snapshot of displayedTiles taken before each rebuild, used to release tiles that are no
     * longer shown.
     */
    private ArrayList<ADRTile>[] previousTiles;
    /**
     * Per zoom level, its page height as a fraction of the finest level's height; the last entry
     * is always 1.
     */
    private float[] zoomScales;
    /**
     * Both previous values change only when the level actually switches, so the zoom direction is
     * measured from the scale at the last switch.
     */
    private int previousZoomLevel = 0;
    private float previousScale = 0;
    /**
     * While false, updateZoomLevel pins the level to 0.
     */
    private boolean displayed = true;
    /**
     * Set by the first drawTiles after loadPages; onZoomChanged is not reported before that.
     */
    private boolean drawn = false;
    private Rect viewRect = new Rect();
    private Rect visibleRect = new Rect();
    private Point contentOffset = new Point();
    private Rect drawRect = new Rect();
    private PageEventListener pageEventListener;
    /**
     * Tile (0,0) of level 0 for each page; the release pass of updateVisibleTiles never clears it,
     * so it stays available as a backdrop.
     */
    private ADRTile[] firstTiles;
    private boolean initialized;
    private int[] pageOffsets; // in px

    public TiledScalingScrollView(Context context) {
        super(context);
        initGestures();
    }

    public TiledScalingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public TiledScalingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures();
    }

    /**
     * Walks to coarser levels, halving the coordinates at each step, until a tile with a bitmap is
     * found. Example: (5,3) at level 3 checks (2,1) at level 2, then (1,0) at level 1; reaching
     * level 0 yields the page's first tile, but only when every page's first tile is loaded,
     * otherwise null.
     */
    private ADRTile findLoadedTile(ADRTile tile, int page, int previousLevel) {
        int x = tile.getCoordinates().x / 2;
        int y = tile.getCoordinates().y / 2;
        int currentLevel = previousLevel - 1;
        if (currentLevel <= 0) {
            return areFirstTilesLoaded() ? firstTiles[page] : null;
        }
        ADRTile newTile = pages[page].getZoomLevels().get(currentLevel).getTilesMatrix().get(y).get(x);
        if (newTile.hasBitmap()) {
            return newTile;
        } else {
            return findLoadedTile(newTile, page, currentLevel);
        }
    }

    private boolean areFirstTilesLoaded() {
        boolean determinant = true;
        for (int i = 0; i < firstTiles.length; ++i) {
            determinant &= firstTiles[i].hasBitmap();
        }
        return determinant;
    }

    /**
     * Picks a level with hysteresis: each threshold lies a fraction of the way between two
     * consecutive level scales. Example with zoomScales {0.25, 0.5, 1}, zooming in to 0.6:
     * thresholds 0.3125 (passed) and 0.625 (not passed), so the level becomes 1. If no threshold
     * is passed when zooming in, or all are passed when zooming out, the level stays as it was. An
     * unchanged scale counts as zooming out.
     */
    private void updateZoomLevel() {
        if (!initialized || !displayed) {
            zoomLevel = 0;
            return;
        }
        int lastLevel = zoomLevel;
        int newLevel = lastLevel;
        float currentScale = getScale();
        boolean zoomingIn = (currentScale > previousScale);
        // threshold between two levels depends on the zoom direction
        float ratio = (zoomingIn ? 0.25f : 0.1f);
        for (int i = 1; i < zoomScales.length; ++i) {
            float basePerMaxScale = zoomScales[i - 1];
            float currentPerMaxScale = zoomScales[i];
            float scaleThreshold = basePerMaxScale + (currentPerMaxScale - basePerMaxScale) * ratio;
            if (currentScale > scaleThreshold) {
                if (zoomingIn) {
                    newLevel = i;
                }
            } else {
                if (!zoomingIn) {
                    newLevel = i - 1;
                }
                break;
            }
        }
        if (newLevel != lastLevel) {
            previousScale = currentScale;
            previousZoomLevel = zoomLevel;
            zoomLevel = newLevel;
        }
    }

    private void initGestures() {
        setScaleChangedListener(this);
        // The detector forwards taps to this view's double-tap callbacks, which is how
        // onSingleTapConfirmed is reached.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(this);
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void updateVisibleTiles() {
        // viewRect is the scroll window in view pixels; dividing by the scale gives visibleRect in
        // unscaled content coordinates. Example: scrollX 300, width 1080, scale 2 gives left 150
        // and right 690.
        viewRect.left = getScrollX();
        viewRect.top = getScrollY();
        viewRect.right = viewRect.left + getMeasuredWidth();
        viewRect.bottom = viewRect.top + getMeasuredHeight();
        float currentScale = getScale();
        visibleRect.set((int) (viewRect.left / currentScale), (int) (viewRect.top / currentScale), (int) (viewRect.right / currentScale), (int) (viewRect.bottom / currentScale));
        contentOffset.x = 0;
        contentOffset.y = 0;
        for (int j = 0; j < pages.length; ++j) {
            visibleTiles[j].clear();
            for (int y = 0, ys = pages[j].getZoomLevels().get(zoomLevel).getTilesMatrix().size(); y < ys; ++y) {
                List<ADRTile> tileRow = pages[j].getZoomLevels().get(zoomLevel).getTilesMatrix().get(y);
                for (int x = 0, xs = tileRow.size(); x < xs; ++x) {
                    ADRTile tile = tileRow.get(x);
                    // This factor maps a tile of the current level to full over-zoomed content
                    // size; the page offset then moves it into its page's column.
                    Rect rect = tile.getRect(mOverZoomFactor / zoomScales[zoomLevel]);
                    Rect pageRect = new Rect(rect);
                    pageRect.offset(pageOffsets[j], 0);
                    // Rect.intersect shrinks its receiver, which is why it works on a copy.
                    if (pageRect.intersect(visibleRect)) {
                        visibleTiles[j].add(tile);
                    }
                }
            }
            for (ADRTile tile : visibleTiles[j]) {
                if (!tile.hasBitmap()) {
                    ADRManager.getTileDocument().getTileBitmapExecutor().queue(tile, 1, renderingView);
                }
            }
        }
        // center the content when the last visible tile ends before the visible area
        ADRTile centeredTile = null;
        int currentCenteredTilePage = 0;
        for (int j = 0; j < pages.length; ++j) {
            for (ADRTile tile : visibleTiles[j]) {
                if ((centeredTile == null) || j > currentCenteredTilePage ||
                        (tile.getCoordinates().x >= centeredTile.getCoordinates().x && tile.getCoordinates().y >= centeredTile.getCoordinates().y)) {
                    centeredTile = tile;
                    currentCenteredTilePage = j;
                }
            }
        }
        if (centeredTile != null) {
            Rect rect = centeredTile.getRect(mOverZoomFactor / zoomScales[zoomLevel]);
            Rect pageRect = new Rect(rect);
            pageRect.offset(pageOffsets[currentCenteredTilePage], 0);
            if (pageRect.right < visibleRect.right) {
                contentOffset.x = (visibleRect.right - pageRect.right) / 2;
            }
            if (pageRect.bottom < visibleRect.bottom) {
                contentOffset.y = (visibleRect.bottom - pageRect.bottom) / 2;
            }
        }
        for (int j = 0; j < pages.length; ++j) {
            previousTiles[j].clear();
            previousTiles[j].addAll(displayedTiles[j]);
            ArrayList<ADRTile> newList = new ArrayList<ADRTile>();
            for (ADRTile tile : visibleTiles[j]) {
                if (!tile.hasBitmap()) {
                    // When zooming in or staying on the same level, a missing tile is replaced by
                    // its nearest loaded ancestor, and several siblings sharing that ancestor add
                    // it only once.
                    if (zoomLevel >= previousZoomLevel) {
                        tile = findLoadedTile(tile, j, zoomLevel);
                        if (tile == null) {
                            continue;
                        }
                        if (newList.contains(tile)) {
                            continue;
                        }
                    } else {
                        // When zooming out, previousZoomLevel is above zoomLevel, so level
                        // zoomLevel+1 exists. The four children (2x..2x+1, 2y..2y+1) that are
                        // loaded stand in, and if any child is missing, the page's first tile goes
                        // at the front as a backdrop.
                        boolean missingSpecificTile = false;
                        for (int y = 0; y <= 1; ++y) {
                            for (int x = 0; x <= 1; ++x) {
                                ADRTile specificTile = pages[j].getZoomLevels().get(zoomLevel + 1).getTilesMatrix().get(tile.getCoordinates().y * 2 + y).get(tile.getCoordinates().x * 2 + x);
                                if (specificTile.hasBitmap()) {
                                    if (!newList.contains(specificTile)) {
                                        newList.add(specificTile);
                                    }
                                } else {
                                    missingSpecificTile = true;
                                }
                            }
                        }
                        if (missingSpecificTile && !newList.contains(firstTiles[j])) {
                            newList.add(0, firstTiles[j]);
                        }
                        continue;
                    }
                }
                newList.add(tile);
            }
            Collections.sort(newList, new ZoomIndexComparator());
            displayedTiles[j] = newList;
        }
        // Tiles shown before but not now lose their bitmap, and a render still in progress is
        // cancelled; each page's first tile is kept.
        for (int j = 0; j < pages.length; ++j) {
            for (ADRTile tile : previousTiles[j]) {
                if (tile != firstTiles[j] && !displayedTiles[j].contains(tile)) {
                    tile.clear();
                    if (tile.getState() != TileBitmapExecutor.State.IDLE) {
                        ADRManager.getTileDocument().getTileBitmapExecutor().cancel(tile);
                    }
                }
            }
        }
    }

    /**
     * Hides the view first, so managePreRendering, which runs only when the view was shown,
     * resolves to level 0. Each page's first tile is cleared only when notFittedOnly is true; a
     * tile without a bitmap has its pending render cancelled instead.
     */
    public void clearTilesBitmaps(boolean notFittedOnly, boolean resetToDefaultScale) {
        boolean wasDisplayed = displayed;
        displayed = false;
        if (wasDisplayed) {
            managePreRendering();
        }
        if (resetToDefaultScale) {
            setScale(mDefaultScale);
            scrollTo(getScrollX(), 0);
        }
        // Nothing is loaded yet when loadPages has never run.
        if(pages == null) {
            return;
        }
        for (int j = 0; j < pages.length; ++j) {
            for (ADRTile tile : displayedTiles[j]) {
                if (tile != firstTiles[j] || notFittedOnly) {
                    if (tile.hasBitmap()) {
                        tile.clear();
                    } else {
                        if (tile.getState() != TileBitmapExecutor.State.IDLE) {
                            ADRManager.getTileDocument().getTileBitmapExecutor().cancel(tile);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void drawTiles(Canvas canvas) {
        drawn = true;
        for (int j = 0; j < pages.length; ++j) {
            for (ADRTile tile : displayedTiles[j]) {
                int index = tile.getZoomIndex();
                Rect rect = tile.getRect(mOverZoomFactor / zoomScales[index]);
                drawRect = new Rect(rect);
                drawRect.offset(contentOffset.x, contentOffset.y);
                drawRect.offset(pageOffsets[j], 0);
                // Pages after the first are pulled left by ceil(2 * mOverZoomFactor) pixels; for
                // example, a factor of 1.5 gives 3.
                if(j > 0)
                {
                    drawRect.offset(-(int)Math.ceil(2 * mOverZoomFactor), 0);
                }
                if (tile.hasBitmap()) {
                    canvas.drawBitmap(tile.getBitmap(), null, drawRect, null);
                }
            }
        }
    }

    /**
     * Shows a single page by passing a one-element array to loadPages.
     */
    public void loadPage(ADRTilePage page) {
        loadPages(new ADRTilePage[] { page });
    }

    public void loadPages(ADRTilePage[] pages) {
        ADRTileManager.Singleton.get().handleCurrentPageChanged();
        drawn = false;
        // In right-to-left mode a two-page spread is swapped, because pageOffsets always grow from
        // left to right.
        if (pages.length == 2 && ADRManager.Singleton.get().isRightToLeft()) {
            this.pages = new ADRTilePage[] {pages[1], pages[0]};
        } else {
            this.pages = pages;
        }
        visibleTiles = new LinkedHashSet[pages.length];
        displayedTiles = new ArrayList[pages.length];
        previousTiles = new ArrayList[pages.length];
        for (int j = 0; j < pages.length; ++j) {
            visibleTiles[j] = new LinkedHashSet<ADRTile>();
            displayedTiles[j] = new ArrayList<ADRTile>();
            previousTiles[j] = new ArrayList<ADRTile>();
        }
        firstTiles = new ADRTile[pages.length];
        for (int j = 0; j < pages.length; ++j) {
            firstTiles[j] = this.pages[j].getZoomLevels().get(0).getTilesMatrix().get(0).get(0);
        }
        zoomScales = new float[pages[0].getZoomLevelsSize()];
        int lastZoomLevelIndex = this.pages[0].getZoomLevelsSize() - 1;
        // Builds the table from the finest level down using height ratios. Example: level heights
        // 500, 1000 and 2000 give {0.25, 0.5, 1}.
        for (int i = lastZoomLevelIndex; i >= 0; i--) {
            if (i == lastZoomLevelIndex) {
                zoomScales[i] = 1.0f;
            } else {
                int sizeY0 = pages[0].getZoomLevels().get(i + 1).getTotalSize().y;
                int sizeY1 = pages[0].getZoomLevels().get(i).getTotalSize().y;
                zoomScales[i] = zoomScales[i + 1] / ((float) sizeY0 / (float) sizeY1);
            }
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int screenHeight = screenSize.y;
        // The product below is the finest page height over the screen height, and the maximum
        // scale is divided by it, with a cap of 3. Example: finest height 2000 on a 1000 px screen
        // gives 2, and a max scale of 4 then gives a factor of 2.
        float baseDevicePerDoc = ((float) this.pages[0].getZoomLevels().get(0).getTotalSize().y / (float) screenHeight);
        float maxScalePerBase = ((float) this.pages[0].getZoomLevels().get(lastZoomLevelIndex).getTotalSize().y / (float) this.pages[0].getZoomLevels().get(0).getTotalSize().y);
        float maxDevicePerDoc = baseDevicePerDoc * maxScalePerBase;
        mOverZoomFactor = Math.min(ADRManager.Singleton.get().getSetupParameter().getMaxScale() / maxDevicePerDoc, 3f);
        pageOffsets = new int[pages.length];
        int totalHeight = 0, currentWidth = 0;
        // Each offset is the sum of the widths of earlier pages at the finest level, times the
        // factor. Example: widths 1200 and 1200 with factor 2 give offsets 0 and 2400 and a
        // content width of 4800; the height comes from the first page.
        for (int j = 0; j < pages.length; ++j) {
            pageOffsets[j] = (int) (currentWidth * mOverZoomFactor);
            Point maxPageSize = this.pages[j].getZoomLevels().get(lastZoomLevelIndex).getTotalSize();
            currentWidth += maxPageSize.x;
            if(j == 0) {
                totalHeight = maxPageSize.y;
            }
        }
        // Before the first layout, initialized is false, so this resets the level to 0.
        updateZoomLevel();
        renderingView = new TiledRenderingView(this);
        super.addView(renderingView, -1, this.generateDefaultLayoutParams());
        renderingView.setSize((int) (currentWidth * mOverZoomFactor), (int) (totalHeight * mOverZoomFactor));
        // The coarsest tiles are requested first so that findLoadedTile and the zoom-out branch
        // always have a backdrop to fall back on.
        for (int j = 0; j < firstTiles.length; ++j) {
            ADRManager.getTileDocument().getTileBitmapExecutor().queue(firstTiles[j], 1, renderingView);
        }
    }

    public void manageBeingDisplayed() {
        ADRTileManager.Singleton.get().handleCurrentPageChanged();
        boolean wasDisplayed = displayed;
        displayed = true;
        // Rendering is refreshed only when the view changes from hidden to shown.
        if (true != wasDisplayed) {
            managePreRendering();
        }
    }

    @Override
    public void managePreRendering() {
        // Before the first layout the measured size is not usable, so initialized is cleared and
        // onLayout redoes the scale setup and the tile pass.
        if (isLaidOut()) {
            updateZoomLevel();
            updateVisibleTiles();
            renderingView.invalidate();
        } else {
            initialized = false;
            requestLayout();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            int mode;
            // Mode 1, which selects COVER, applies when book display mode is on and either the
            // large-PDF flag is set or book mode is inactive; mode 0 and mode 2 select CONTAIN.
            boolean useBookDisplayMode = getResources().getBoolean(ADRManager.Singleton.get().getSetupParameter().getUseBookDisplayMode());
            if (!useBookDisplayMode) {
                mode = 0;
            } else {
                mode = (getResources().getBoolean(R.bool.adaptive_adr_default_use_large_pdf))
                        || !ADRPreferencesManager.Singleton.get().isBookModeActive() ? 1 : 2;
            }
            setMinimumScaleMode(mode != 1 ? MinimumScaleMode.CONTAIN : MinimumScaleMode.COVER);
            scaleToDefaultScale();
            updateVisibleTiles();
        }
        // Set only after the block above, so any updateZoomLevel call made inside it keeps level
        // 0.
        initialized = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScaleChanged(ScalingScrollView v, float newScale, float oldScale) {
        updateZoomLevel();
        updateVisibleTiles();
        renderingView.invalidate();
        // Zoom changes are reported only after the first draw and only when the new scale is not
        // the effective minimum.
        if (drawn && pageEventListener != null && newScale != mEffectiveMinScale) {
            pageEventListener.onZoomChanged();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scroll keeps the zoom level and only recomputes which tiles are visible.
        updateVisibleTiles();
        renderingView.invalidate();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (pageEventListener != null) {
            // The tap is reported with fixed values 0f, 0f and -1, not the touch position.
            pageEventListener.onSingleTap(0f, 0f, -1);
        }
        return super.onSingleTapConfirmed(motionEvent);
    }

    public void setPageEventListener(PageEventListener pageEventListener) {
        this.pageEventListener = pageEventListener;
    }
}
