/*
 * Passes a click on to onDebouncedClick only when that same view was last clicked more than the
 * interval ago, with a separate time kept for each view.
 */
package se.ralnoro.android.callbacks;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private final long delayMillis;
    /**
     * Weak keys let views that are no longer referenced drop out of the map.
     */
    private Map<View, Long> lastClickTimes;

    public DebouncedClickListener(long minimumIntervalMillis) {
        this.delayMillis = minimumIntervalMillis;
        this.lastClickTimes = new WeakHashMap<>();
    }

    @Override
    public void onClick(View clickedView) {
        Long previousClickTimestamp = lastClickTimes.get(clickedView);
        long currentTimestamp = SystemClock.uptimeMillis();

        // The time is stored even for a suppressed click, so rapid tapping stays blocked until a
        // gap exceeds the interval. With 500 ms, clicks at 0, 300 and 700 fire only at 0.
        lastClickTimes.put(clickedView, currentTimestamp);
        if(previousClickTimestamp == null || (currentTimestamp  - previousClickTimestamp > delayMillis)) {
            onDebouncedClick(clickedView);
        }
    }
    public abstract void onDebouncedClick(View clickedView);
}
