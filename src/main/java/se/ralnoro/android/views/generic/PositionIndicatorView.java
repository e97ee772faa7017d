/*
 * Draws a horizontal row of count dots, using one drawable for the dot at selectedIndex and
 * another for the rest. The constructor reads the drawables, dot sizes and spacing from styled
 * attributes. onMeasure sizes the view, and onDraw centers the row and places each dot. setLength,
 * setPosition, setSpacing and advancePosition change state and request a redraw.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import se.ralnoro.android.ViewIds;

public class PositionIndicatorView extends View {

    private Resources r;
    private Rect dotBounds;
    private Drawable selectedDrawable, unselectedDrawable;
    /**
     * measuredWidth and measuredHeight start at 1 and are overwritten by onMeasure; onDraw centers
     * against them. A selectedIndex of -1 means no dot is selected.
     */
    private int count, measuredWidth = 1, measuredHeight = 1, selectedWidth, selectedHeight, unselectedWidth, unselectedHeight, selectedIndex = -1, spacing;

    public PositionIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        count = 0;
        spacing = 0;
        dotBounds = new Rect();
        r = getResources();

        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.FormStyleables.Ape);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // Attribute indexes map as: 0 selected drawable, 1 selected dot size, 2 spacing, 3
            // unselected drawable, 4 unselected dot size. A size applies to both width and height,
            // so the dots are square.
            if (attr == 0) {
                selectedDrawable = a.getDrawable(attr);
            } else if (attr == 3) {
                unselectedDrawable = a.getDrawable(attr);
            } else if (attr == 1) {
                // With -1 as the default, a missing dimension leaves the current value in place.
                int tmp = (int) a.getDimension(attr, -1);
                if (tmp != -1) {
                    selectedWidth = selectedHeight = tmp;
                }
            } else if (attr == 4) {
                int tmp = (int) a.getDimension(attr, -1);
                if (tmp != -1) {
                    unselectedWidth = unselectedHeight = tmp;
                }
            } else if (attr == 2) {
                int tmp = (int) a.getDimension(attr, -1);
                if (tmp != -1) {
                    spacing = tmp;
                }
            }
        }
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                // Without a width limit, the view asks for one selected and count-1 unselected
                // dots; spacing is not added here.
                measuredWidth = (count - 1) * unselectedWidth + selectedWidth;
                break;
            default:
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                measuredHeight = Math.max(unselectedHeight, selectedHeight);
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the taller dot height but no more than the limit; EXACTLY uses the
                // given size.
                measuredHeight = Math.min(Math.max(unselectedHeight, selectedHeight), MeasureSpec.getSize(heightMeasureSpec));
                break;
            default:
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int totW = getIndicatorsTotWidth();
        // Example: count 3, unselected dots 10 wide, selected 16, spacing 4, selectedIndex 1. The
        // total is 2*10+16+3*4 = 48, so in a 100-wide view the dots span 26-36, 40-56 and 60-70.
        // Both drawables must be set whenever count is above zero.
        dotBounds.left = (measuredWidth - totW) / 2;
        for (int i = 0; i < count; ++i) {



            if (i == selectedIndex) {
                dotBounds.top = (measuredHeight - selectedHeight) / 2;
                dotBounds.right = dotBounds.left + selectedWidth;
                dotBounds.bottom = dotBounds.top + selectedHeight;
                selectedDrawable.setBounds(dotBounds);
                selectedDrawable.draw(canvas);
            } else {
                dotBounds.top = (measuredHeight - unselectedHeight) / 2;
                dotBounds.right = dotBounds.left + unselectedWidth;
                dotBounds.bottom = dotBounds.top + unselectedHeight;
                unselectedDrawable.setBounds(dotBounds);
                unselectedDrawable.draw(canvas);
            }
            dotBounds.left = dotBounds.right + spacing;
        }

    }

    private int getIndicatorsTotWidth() {
        int w = 0;
        if (selectedIndex < 0 || selectedIndex >= count) {
            w = count * unselectedWidth;
        } else {
            w = (count - 1) * unselectedWidth + selectedWidth;
        }
        // Spacing is counted once per dot, including after the last one.
        return w + (count * spacing);
    }

    private int getIndicatorsTotHeight() {
        int h = 0;
        // Only the unselected height counts when selectedIndex is outside 0..count-1.
        if (selectedIndex < 0 || selectedIndex >= count) {
            h = unselectedHeight;
        } else {
            h = Math.max(unselectedHeight, selectedHeight);
        }
        return h;
    }

    public void setSpacing(int px) {
        // The argument is treated as dp and converted to pixels with the display metrics.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());
        invalidate();
    }

    public void setLength(int len) {
        count = len;
        invalidate();
    }

    public void setPosition(int pos) {
        selectedIndex = pos;
        invalidate();
    }

    public int getPosition() {
        return selectedIndex;
    }

    public int advancePosition() {
        // Wraps from the last dot to 0. With count 0 and selectedIndex -1 the check also matches,
        // giving 0.
        if (selectedIndex == count - 1) {
            selectedIndex = 0;
        } else {
            ++selectedIndex;
        }
        invalidate();
        return selectedIndex;
    }
}
