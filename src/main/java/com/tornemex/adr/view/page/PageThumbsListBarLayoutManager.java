/*
 * A horizontal LinearLayoutManager whose smooth scrolls snap the target to the start of the list.
 * smoothScrollToPosition builds a ListBarSmoothScroller, which asks this manager for the scroll
 * direction and returns -1, SNAP_TO_START, for both snap preferences.
 */
package com.tornemex.adr.view.page;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PageThumbsListBarLayoutManager extends LinearLayoutManager {
    private class ListBarSmoothScroller extends LinearSmoothScroller {
        public ListBarSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager, so its orientation and reverse layout decide the
            // scroll direction.
            return PageThumbsListBarLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // -1 is LinearSmoothScroller.SNAP_TO_START: the target is aligned with the start of
            // the visible area instead of just being scrolled into view.
            return -1;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }

    public PageThumbsListBarLayoutManager(Context context) {
        super(context, RecyclerView.HORIZONTAL, false);
    }

    public PageThumbsListBarLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        ListBarSmoothScroller smoothScroller = new ListBarSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        this.startSmoothScroll(smoothScroller);
    }
}
