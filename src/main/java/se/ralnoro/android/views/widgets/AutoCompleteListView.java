/*
 * A list view whose measured height is capped at a maximum read from its layout attributes, so it
 * grows with its rows only up to that height.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import se.ralnoro.android.ViewIds;

public class AutoCompleteListView extends ListView{

	/**
	 * Fallback in pixels, used when the layout declares the styleable but sets no maximum height.
	 */
	private final int defaultMaxHeight = 200;
	private int maxHeight;

	public AutoCompleteListView(Context context, AttributeSet attrs){
		super(context, attrs);

		this.readAttributes(context, attrs);
	}

	/**
	 * Reads the max height from the attributes given in the view declaration in the layout
	 */
	private void readAttributes (Context context, AttributeSet attrs){
		if (attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.FormStyleables.MaxHeightListView);
			maxHeight = a.getDimensionPixelSize(0, defaultMaxHeight);
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Replaces the parent's height spec with AT_MOST maxHeight, so the list takes at most that
		// many pixels whatever the parent allows; the width spec passes through unchanged.
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}

}
