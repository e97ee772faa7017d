/*
 * Horizontal row holding the two TiledPageView children, left_page and right_page, which together
 * show one spread. setPages binds each given page to a view in reading order, passes the listener
 * on and hides views left over beyond the page count.
 */
package com.tornemex.adr.view.page.tile;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.page.PageSinglePageViewListener;

import java.util.ArrayList;

/**
 * Grouping for page views
 */
public class TiledPageViewGroup extends LinearLayout {
	private ArrayList<TiledPageView> pageViews;
	private ADRTilePage[] pages;

	public TiledPageViewGroup(Context context) {
		super(context);
		setupGroup();
	}

	public TiledPageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		setupGroup();
	}

	public TiledPageViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		setupGroup();
	}

	private void setupGroup() {
		setOrientation(HORIZONTAL);

		// Elevation is set only on API levels above Lollipop.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			setElevation(2);
		}
		pageViews = new ArrayList<>();
	}

	private void readAttributes(Context context, AttributeSet attributeSet) {
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PdfPageViewGroupCanvas);
		typedArray.recycle();
	}

	void setPages(ADRTilePage[] pages, PageSinglePageViewListener mPageListener) {
		// The views are looked up once, on the first call, so both children must already be
		// inflated by then. In right-to-left mode right_page comes first, so pages[0] lands on the
		// right.
		if (pageViews.isEmpty()) {
			// Init views of the 2 pages
			if (ADRTileManager.Singleton.get().isRtoL()) {
				pageViews.add(findViewById(R.id.right_page));
				pageViews.add(findViewById(R.id.left_page));
			} else {
				pageViews.add(findViewById(R.id.left_page));
				pageViews.add(findViewById(R.id.right_page));
			}
		}

		this.pages = pages;
		if (pages != null) {
			int viewIndex = 0;
			// pages may hold at most two entries, one per child view.
			for (ADRTilePage page : pages) {
				TiledPageView v = pageViews.get(viewIndex);
				v.setTextColor(Customizer.getDefaultTextColor(ADRManager.Singleton.get().getDesignParameter()));
				v.setVisibility(VISIBLE);
				v.bindPage(page);
				v.setSinglePageListener(mPageListener);
				viewIndex++;
			}
		}

		// Walks from the last view backward over views with no page and hides each one. It stops
		// at a view whose currentPageNumber is 1 and leaves that view as it is. With one page,
		// view 1 is hidden unless its number is 1.
		if (pages != null && pageViews.size() > pages.length) {
			for (int i = pageViews.size() - 1; i > pages.length - 1; i--) {
				if (pageViews.get(i).currentPageNumber != 1) {
					pageViews.get(i).setVisibility(GONE);
				} else {
					break;
				}
			}
		}
	}
}
