/*
 * Specialises the text-and-image button with another inflated layout and a label whose horizontal
 * margin follows the icon's side. The extra attributes are read inside the superclass constructor
 * through the overridden extractAttrs, and the overridden init then applies the margins once.
 * After that the margins are recomputed only when setText(String) runs, so a side chosen through
 * setPosition shows on the next text change.
 */
package com.tornemex.adr.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tornemex.adr.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Encapsulates the functionality of a button building its UI after the inflated layout.
 *
 * A button which has text and image. The label margin depends on whether the icon
 * is placed on the left or on the right of the parent.
 */
public class TextImageCenterButton extends TextImageButton {

    // No initializer: extractAttrs sets this during the super constructor, and any value other
    // than POSITION_LEFT (including the default 0) places the margin on the right.
    private int position;

    public TextImageCenterButton(Context context) {
        super(context);
    }

    public TextImageCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextImageCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextImageCenterButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Updates the label margins taking into account the position in the parent
     * where the icon is placed (left or right).
     */
    private void updateLabelMargins() {
        // The cast requires the label's parent to give it margin-capable layout params.
        final ViewGroup.MarginLayoutParams labelLayoutParams = (ViewGroup.MarginLayoutParams) mLabelView.getLayoutParams();
        float marginLeft = 0.0f;
        float marginRight = 0.0f;

        // Only one side gets the border margin: POSITION_LEFT puts it on the left, and any other
        // value puts it on the right, while the opposite side is reset to 0 and top and bottom are
        // kept.
        if (position == POSITION_LEFT) {
            marginLeft = getResources().getDimension(R.dimen.adaptive_adr_bookmarks_right_left_border_margin);
        } else {
            marginRight = getResources().getDimension(R.dimen.adaptive_adr_bookmarks_right_left_border_margin);
        }

        // getDimension returns a float in pixels, rounded here to the whole pixels that setMargins
        // takes.
        labelLayoutParams.setMargins(Math.round(marginLeft), labelLayoutParams.topMargin, Math.round(marginRight), labelLayoutParams.bottomMargin);
        mLabelView.setLayoutParams(labelLayoutParams);
        mLabelView.invalidate();
    }

    /**
     * Only hides the label; unlike setText, it leaves the text, padding and margins as they are.
     */
    public void clearText() {
        mLabelView.setVisibility(GONE);
    }

    /**
     * Extracts the view attributes to variables
     * @param context Context
     * @param attrs AttributeSet
     */
    @Override
    protected void extractAttrs(final Context context, final AttributeSet attrs) {
        super.extractAttrs(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextImageCenterButton);
        Integer selectedImageResId = array.getResourceId(R.styleable.TextImageCenterButton_selected_image_id, -1);
        if (selectedImageResId != -1) {
            selectedImageResId.intValue();
        }
        // Read as an int, where -1 means the attribute is absent and the current position is kept.
        Integer positionXML = array.getInt(R.styleable.TextImageCenterButton_position_of_bookmark, -1);
        if (positionXML != -1) {
            position = positionXML;
        }
        array.recycle();
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.adaptive_adr_bookmark_button;
    }

    /**
     * Loads and initializes the UI setting button label and button image,
     * then updates the label margins.
     * @param context Context
     */
    @Override
    protected void init(final Context context) {
        super.init(context);
        updateLabelMargins();
    }

    /**
     * Source-only marker for position parameters; it lists no values, so nothing checks the
     * argument.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BookmarkPosition {}

    /**
     * Updates the position of the icon in the parent which can be left or right.
     * @param position {@link TextImageCenterButton.BookmarkPosition}
     */
    public void setPosition(@BookmarkPosition final int position) {
        // Stores the side only; margins change at the next setText(String).
        this.position = position;
    }

    /**
     * Writes to the same image view as the base setters; no separate selected image is kept.
     */
    public void setSelectedImageDrawable(final Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setSelectedImageResource(final int resId) {
        mImageView.setImageResource(resId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText(final String text) {
        // super.setText hides the label for an empty string, but it is made visible again here, so
        // after this call the label always shows; margins are then recomputed for the current
        // position.
        super.setText(text);
        mLabelView.setVisibility(VISIBLE);
        updateLabelMargins();
    }

    /** Left position of the icon at the parent layout */
    static final public int POSITION_LEFT  = 1;
    /** Right position of the icon at the parent layout */
    static final public int POSITION_RIGHT = POSITION_LEFT << 1;
}
