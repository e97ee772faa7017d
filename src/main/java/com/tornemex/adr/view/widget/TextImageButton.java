/*
 * Builds a horizontal compound button from an inflated layout that holds a label and an image
 * inside a ConstraintLayout. Constructors that receive attributes first read the label and image
 * resource ids. Then init inflates the layout, looks up the three child views, and shows or hides
 * them according to those ids. Later calls change the label, image, text style or a single padding
 * value, and each label or padding change reapplies padding so the edge between image and label
 * stays unpadded. invertPositionOfTextAndImage rewires the constraints to put the label before the
 * image and mirrors the padding for all later calls.
 */
package com.tornemex.adr.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tornemex.adr.R;

public class TextImageButton extends LinearLayout {

    /**
     * Set by invertPositionOfTextAndImage and never cleared; it selects which side of each child
     * applyPadding leaves at zero.
     */
    private boolean inverted = false;
    /**
     * Uniform child padding in pixels; it stays 0 until setPadding is called.
     */
    private int paddingPx;
    protected ConstraintLayout mButtonContainerConstraintLayout;
    protected TextView mLabelView;
    protected ImageView mImageView;
    /**
     * Label string resource id: 0 when no attributes were given and -1 when the attribute is
     * absent; init shows the label only for values above 0.
     */
    protected int mLabelId;
    protected int mImageId;

    public TextImageButton(Context context) {
        super(context);
        init(context);
    }

    public TextImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init decides the label text and the image
        // from mLabelId and mImageId.
        extractAttrs(context, attrs);
        init(context);
    }

    public TextImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttrs(context, attrs);
        init(context);
    }

    public TextImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        extractAttrs(context, attrs);
        init(context);
    }

    private void applyPadding() {
       if (!inverted) {
           // Image on the left: with paddingPx 8 and a visible label, the image gets 8,8,0,8 and
           // the label 0,8,8,8, so no padding sits between them; with the label GONE the image
           // gets 8 on all sides.
           mImageView.setPadding(paddingPx, paddingPx, mLabelView.getVisibility() == GONE ? paddingPx : 0, paddingPx);
           mLabelView.setPadding(0, paddingPx, paddingPx, paddingPx);
       } else {
           // Mirrored for the inverted arrangement, where the label is on the left and the image
           // on the right.
           mImageView.setPadding(mLabelView.getVisibility() == GONE ? paddingPx : 0, paddingPx, paddingPx, paddingPx);
           mLabelView.setPadding(paddingPx, paddingPx, 0, paddingPx);
       }
    }

    /**
     * Extracts the view attributes to variables
     * @param context Context
     * @param attrs AttributeSet
     */
    protected void extractAttrs(final Context context, final AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton);
        mLabelId = array.getResourceId(R.styleable.TextImageButton_label_str_id, -1);
        // An absent image attribute leaves mImageId at its default 0, which init treats as no
        // image.
        Integer imageId = array.getResourceId(R.styleable.TextImageButton_image_id, -1);
        if (imageId != -1) {
            this.mImageId = imageId;
        }
        array.recycle();
    }

    /**
     * Hook for subclasses to supply another layout; it runs from init during construction, so an
     * override must not rely on its own class's field initializers having run.
     */
    protected int getLayoutIdToInflate() {
        return R.layout.adaptive_adr_article_button;
    }

    /**
     * Loads and initializes the UI setting button label and button image
     * @param context Context
     */
    protected void init(final Context context) {
        setOrientation(HORIZONTAL);
        final LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating without a parent drops the root's XML layout params, so MATCH_PARENT params
        // are supplied when it is added below.
        final View mRoot = mInflater.inflate(getLayoutIdToInflate(), null);

        // The inflated layout must contain these three ids, because every other method uses the
        // references without null checks.
        mLabelView = mRoot.findViewById(R.id.label_view);
        mImageView = mRoot.findViewById(R.id.image_view);
        mButtonContainerConstraintLayout = mRoot.findViewById(R.id.cl_text_image_button_container);
        addView(mRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (mLabelId > 0) {
            mLabelView.setText(mLabelId);
        } else {
            mLabelView.setVisibility(GONE);
        }
        if (mImageId > 0) {
            mImageView.setImageDrawable(getResources().getDrawable(mImageId, getContext().getTheme()));
        } else {
            mImageView.setImageDrawable(null);
        }
    }

    /**
     * Moves the label to the left of the image by clearing both views' horizontal constraints and
     * chaining parent, label, image, parent; the flag is set before applyPadding so the mirrored
     * padding is used, and no method reverses it.
     */
    public void invertPositionOfTextAndImage() {
        inverted = true;
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mButtonContainerConstraintLayout);
        constraintSet.clear(mLabelView.getId(), ConstraintSet.RIGHT);
        constraintSet.clear(mLabelView.getId(), ConstraintSet.LEFT);
        constraintSet.connect(mLabelView.getId(), ConstraintSet.LEFT, mButtonContainerConstraintLayout.getId(), ConstraintSet.LEFT);
        constraintSet.clear(mImageView.getId(), ConstraintSet.LEFT);
        constraintSet.clear(mImageView.getId(), ConstraintSet.RIGHT);
        constraintSet.connect(mLabelView.getId(), ConstraintSet.RIGHT, mImageView.getId(), ConstraintSet.LEFT);
        constraintSet.connect(mImageView.getId(), ConstraintSet.RIGHT, mButtonContainerConstraintLayout.getId(), ConstraintSet.RIGHT);
        constraintSet.connect(mImageView.getId(), ConstraintSet.LEFT, mLabelView.getId(), ConstraintSet.RIGHT);
        constraintSet.applyTo(mButtonContainerConstraintLayout);
        applyPadding();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Routes interception to this layout's own onTouchEvent, so when the button is clickable
        // it claims the gesture and the label and image do not receive it.
        return super.onTouchEvent(ev);
    }

    /**
     * Sets image to be shown in the button
     * @param drawable Drawable
     */
    public void setImageDrawable(final Drawable drawable) {
        // Clearing first makes ImageView refresh even when the same Drawable instance is passed
        // again, since it ignores a repeated identical drawable.
        mImageView.setImageDrawable(null);
        mImageView.setImageDrawable(drawable);
    }

    /**
     * Sets image to be shown in the button using a resource id
     * @param resId Resource Id
     */
    public void setImageResource(final int resId) {
        mImageView.setImageResource(resId);
    }

    /**
     * Single-value overload that pads only the label and image, not this layout itself, and keeps
     * the value for later label changes.
     */
    public void setPadding(final int paddingPx) {
        this.paddingPx = paddingPx;
        applyPadding();
    }

    /**
     * Sets button text using a string resource id; -1 hides the label
     * @param resId Text resource id
     */
    public void setText(final int resId) {
        mLabelView.setVisibility(resId == -1 ? GONE : VISIBLE);
        if (resId != -1) {
            mLabelView.setText(resId);
        }
        // Padding is reapplied because the image's inner padding depends on whether the label is
        // GONE.
        applyPadding();
    }

    /**
     * Sets button text using a String object
     * @param text button text
     */
    public void setText(final String text) {
        // text must not be null, since isEmpty is called on it; an empty string hides the label.
        mLabelView.setVisibility(text.isEmpty() ? GONE : VISIBLE);
        mLabelView.setText(text);
        applyPadding();
    }

    /**
     * Sets button text color
     * @param value color
     */
    public void setTextColor(final int value) {
        mLabelView.setTextColor(value);
    }

    /**
     * Sets to the label the received {@link Typeface}
     */
    public void setTypeface(final Typeface typeface) {
        mLabelView.setTypeface(typeface);
    }
}
