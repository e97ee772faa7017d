/*
 * Shows one or more ADRTilePage objects in a TiledScalingScrollView inside a pageable fragment.
 * The pages travel through the fragment arguments under ARG_TILE_PAGES, are read back in
 * onViewCreated and loaded into the view, and are released again when the fragment loses focus or
 * is destroyed. Events reach the activity through WeakPageEventListener, which holds the activity
 * only weakly and drops calls once it is gone.
 */
package com.tornemex.adr.view.page.tile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.page.PageEventListener;
import com.tornemex.adr.view.widget.ADRAbstractPageableFragment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public class TiledPageFragment extends ADRAbstractPageableFragment {
    public static final String ARG_TILE_PAGES = "TilePages";

    private TiledScalingScrollView srcView;
    /**
     * Last array loaded into srcView; it is compared by reference so the same array is not loaded
     * twice.
     */
    private ADRTilePage[] pages;

    @Override
    public void manageGainingFocus() {
        // Becoming visible again lets the view redisplay the tiles freed by manageLoosingFocus.
        if (srcView != null)
            srcView.manageBeingDisplayed();

    }

    @Override
    public void manageLoosingFocus() {
        // Losing focus frees tile bitmaps and page data with flags different from those onDestroy
        // uses, and it keeps the view and its listener attached.
        if (srcView != null) {
            srcView.clearTilesBitmaps(false, true);
            for (ADRTilePage page : pages) {
                page.cleanup(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (srcView != null)
            srcView.onConfigurationChanged(newConfig);
    }

    /**
     * The pages array is stored as a Serializable in the arguments, so it is still there when the
     * fragment is recreated.
     */
    public static TiledPageFragment newInstance(ADRTilePage[] pages) {
        Bundle b = new Bundle();
        TiledPageFragment f = new TiledPageFragment();
        b.putSerializable(ARG_TILE_PAGES, pages);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.adaptive_adr_tile_page_pager_viewholder, container, false);
        srcView = (TiledScalingScrollView) rootView.findViewById(R.id.tile_view);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Free bitmaps memory
        if (srcView != null) {
            // The listener is detached first so the view sends no more events while it is being
            // torn down.
            srcView.setPageEventListener(null);

            // Clear bitmaps
            srcView.clearTilesBitmaps(true, false);

            for (ADRTilePage page : pages) {
                page.cleanup(true);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View fragmentView = getView();
        if (fragmentView != null)
            fragmentView.setBackgroundColor(Customizer.getPdfScreenBackgroundColor(ADRManager
                    .Singleton.get()
                    .getDesignParameter()));

        // Only an activity that implements PageEventListener receives events, and it is wrapped so
        // the view holds no strong reference to it.
        if (getActivity() instanceof PageEventListener) {
            srcView.setPageEventListener(new WeakPageEventListener((PageEventListener) getActivity()));
        }

        Bundle args = getArguments();
        // The argument may come back either as an ADRTilePage[] or as an Object[] whose first
        // element is a page; the second form is copied into a typed array.
        if ((args != null ? args.getSerializable(ARG_TILE_PAGES) : null) != null) {
            Serializable o = args.getSerializable(ARG_TILE_PAGES);
            if (o instanceof ADRTilePage[]) {
                ADRTilePage[] pages = (ADRTilePage[]) args.getSerializable(ARG_TILE_PAGES);
                if (pages != this.pages) {
                    this.pages = pages;
                    srcView.loadPages(pages);
                }
            } else if (o instanceof Object[] && ((Object[]) o)[0] instanceof ADRTilePage) {
                Object[] objects = (Object[]) o;
                // Arrays.copyOf with ADRTilePage[].class builds a typed array and throws
                // ArrayStoreException if any element is not an ADRTilePage.
                ADRTilePage[] pages = Arrays.copyOf(objects, objects.length, ADRTilePage[].class);
                if (pages != this.pages) {
                    this.pages = pages;
                    srcView.loadPages(pages);
                }
            } else {
                // Any other argument type leaves the view empty, with its bitmaps cleared and no
                // listener attached.
                srcView.clearTilesBitmaps(true, false);
                srcView.setPageEventListener(null);
                srcView.removeAllViews();
            }
        }

    }

    /**
     * A PageEventListener that keeps only a WeakReference to the actual listener. It safely
     * delegates the calls of the listener's methods to the underlying listener while it has not
     * been GC'ed. Otherwise it does nothing.
     */
    static final class WeakPageEventListener implements PageEventListener {
        private WeakReference<PageEventListener> listenerRef;

        WeakPageEventListener(PageEventListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        private boolean isListenerAlive() {
            return listenerRef != null && listenerRef.get() != null;
        }

        private PageEventListener getListener() {
            return listenerRef.get();
        }

        /**
         * Each callback checks that the referenced listener is still reachable, forwards the call
         * and swallows any exception the listener throws.
         */
        @Override
        public void notifyRenderError(int errorCode) {
            if (isListenerAlive()) {
                try {
                    getListener().notifyRenderError(errorCode);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onLongPressNoZoneFound(boolean isPortrait) {
            if (isListenerAlive()) {
                try {
                    getListener().onLongPressNoZoneFound(isPortrait);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onSingleTap(float x, float y, int index) {
            if (isListenerAlive()) {
                try {
                    getListener().onSingleTap(x, y, index);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onZoomBack() {
            if (isListenerAlive()) {
                try {
                    getListener().onZoomBack();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onZoomChanged() {
            if (isListenerAlive()) {
                try {
                    getListener().onZoomChanged();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
