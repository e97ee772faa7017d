/*
 * Draws a horizontal divider under the visible children of a RecyclerView and reserves the space
 * for it. Both constructors read the drawable from the theme's listDivider attribute.
 * getItemOffsets adds the divider's intrinsic height as bottom space under every item. onDraw then
 * paints the divider into that space across the padded width, starting at startIndex and stopping
 * before the last visible child.
 */
package se.ralnoro.android.fragments.inspectionform;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class InspectionFormDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * The array holds a single attribute, so index 0 in getDrawable reads the listDivider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    /**
     * This counts attached child views as returned by getChildAt, not adapter positions. The
     * default of 0 draws from the first visible child.
     */
    private int startIndex = 0;

    /**
     * Default divider will be used
     */
    public InspectionFormDividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray has to be recycled once the drawable is read; the drawable is kept in the
        // field.
        styledAttributes.recycle();
    }

    /**
     * Default divider will be used, drawn from the child at the given index on
     */
    public InspectionFormDividerDecoration(Context context, int startIndex) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        this.startIndex = startIndex;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // For example, with 5 children and startIndex 1, dividers go under children 1, 2 and 3 and
        // none under child 4. If startIndex is at least childCount - 1, nothing is drawn.
        for (int i = startIndex; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Adding the bottom margin places the divider inside the bottom offset that
            // getItemOffsets reserved.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
