/*
 * Abstract RelativeLayout base for views that supply a screenshot Uri and carry a shareable flag,
 * which can be read from XML attributes or set in code.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import se.ralnoro.android.ViewIds;

public abstract class MovableView extends RelativeLayout {

    protected boolean shareable;

    public MovableView(Context context) {
        super(context);
    }

    public MovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * No constructor here calls this, so subclasses must call it to load the flag. Reads index 0
     * of the SharableViews styleable, defaulting to false, and recycles the TypedArray in finally
     * even if the read throws.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray sharableStyledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                ViewIds.Styleable.SharableViews,
                0, 0);
        try {
            shareable = sharableStyledAttributes.getBoolean(0, false);
        } finally {
            sharableStyledAttributes.recycle();
        }
    }

    public abstract Uri getScreenShotUri();

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean isShareable) {
        this.shareable = isShareable;
    }
}
