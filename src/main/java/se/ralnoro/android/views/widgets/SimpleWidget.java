/*
 * A form row built from an inflated layout with a title, optional icon, optional description, a
 * value and a right arrow, plus spacer views above and below. The constructor caches the child
 * views, then applies a title and an icon from the layout attributes when given. A value is
 * written to both the plain value text and the value-button text, and updateValueVisibility shows
 * one of the two according to valueButtonShown; hideValues and resetValue hide both.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

/**
 * Simple widget.
 * Can be used with only a title and an optional icon.
 * Also supports a description, a value button with a value and/or an arrow.
 */
public class SimpleWidget extends RelativeLayout {
    /**
     * Selects which value display updateValueVisibility shows; false shows the plain value text.
     */
    private boolean valueButtonShown = false;
    /**
     * Read by setTitle at call time, so changing it affects only titles set afterwards.
     */
    private boolean upperCaseTitle = true;

    TextView titleView, descriptionView;
    ImageView valueButton, iconView, arrowView;
    ScandinavianBoldTextView valueView;
    TextView valueTextView;
    View marginBelowView;
    private final View marginTopView;

    public SimpleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.widget_simple, this);

        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.descriptionView = (TextView) findViewById(R.id.txt_description);
        this.valueView = (ScandinavianBoldTextView) findViewById(R.id.txt_value);
        this.valueButton = (ImageView) findViewById(R.id.btn_value);
        this.valueTextView = (TextView) findViewById(R.id.btn_value_text);
        this.iconView = (ImageView) findViewById(R.id.icon_view);
        this.arrowView = (ImageView) findViewById(R.id.btn_arrow_right);
        this.marginBelowView = findViewById(R.id.margin_below);
        marginTopView = findViewById(R.id.margin_top);

        // Stays unclickable until setOnClickListener gives it a listener, which makes it clickable
        // again.
        valueButton.setClickable(false);

        //handling title
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.FormStyleables.CustomTextView);
        // Index 3 of the styleable is read as the title; it goes through setTitle, so with the
        // default flag it is upper-cased.
        String title = a.getString(3);
        if (title != null) {
            setTitle(title);
        }
        a.recycle();

        //handling icon
        a = context.obtainStyledAttributes(attrs, ViewIds.FormStyleables.CustomTextView);
        // Index 1 is read as the icon; without one the icon view keeps the visibility the layout
        // gives it.
        Drawable iconDrawable = a.getDrawable(1);
        if (iconDrawable != null) {
            setIcon(iconDrawable);
        }
        a.recycle();
    }

    public SimpleWidget(Context context) {
        this(context, null);
    }

    /**
     * Set a drawable icon,
     * If this is to be shown, must be called
     */
    public void setIcon(Drawable iconDrawable) {
        this.iconView.setVisibility(VISIBLE);
        this.iconView.setImageDrawable(iconDrawable);
    }

    /**
     * Set a drawable icon,
     * If this is to be shown, must be called
     */
    public void setIcon(int iconDrawable) {
        this.iconView.setVisibility(VISIBLE);
        this.iconView.setImageResource(iconDrawable);
    }

    public void setUpperCaseTitle(boolean upperCaseTitle) {
        this.upperCaseTitle = upperCaseTitle;
    }

    public void setTitle(String title) {
        // With upper-casing on, "Gate 5" becomes "GATE 5"; Locale.ENGLISH keeps the letter mapping
        // the same on every device locale, and title must not be null in that case.
        title = upperCaseTitle ? title.toUpperCase(Locale.ENGLISH) : title;

        this.titleView.setText(title);
    }

    public void setTitleEllipsize(TextUtils.TruncateAt where) {
        titleView.setEllipsize(where);
    }

    public String getTitle() {
        // Returns the shown text, which is the upper-cased form when upper-casing was on.
        return this.titleView.getText().toString();
    }

    /**
     * Set a description, if this is to be shown
     */
    public void setDescription(String description) {
        descriptionView.setVisibility(VISIBLE);
        descriptionView.setText(description);
    }

    public void setDescriptionVisibility(boolean visible) {
        descriptionView.setVisibility(visible ? VISIBLE : GONE);
    }

    public ScandinavianBoldTextView getValueView() {
        return this.valueView;
    }

    /**
     * Sets a value, shown either in the value box or in the value button, depending on the value button state
     */
    public void setValue(String value) {
        // Both views get the text so either display is ready; getValue reads only the plain value
        // view.
        this.valueView.setText(value);
        this.valueTextView.setText(value);
        updateValueVisibility();
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    public void updateValueVisibility() {
        // Button mode shows the image button and its text and hides the plain value; plain mode is
        // the reverse.
        if (valueButtonShown) {
            this.valueView.setVisibility(GONE);
            this.valueButton.setVisibility(VISIBLE);
            this.valueTextView.setVisibility(VISIBLE);
        } else {
            this.valueView.setVisibility(VISIBLE);
            this.valueButton.setVisibility(GONE);
            this.valueTextView.setVisibility(GONE);
        }
    }

    /**
     * Clears the value text of both value views and hides them, so a reused widget starts without
     * an earlier value.
     */
    public void resetValue() {
        this.valueView.setText("");
        this.valueTextView.setText("");
        hideValues();
    }

    public void hideValues() {
        this.valueView.setVisibility(GONE);
        this.valueButton.setVisibility(GONE);
        this.valueTextView.setVisibility(GONE);
    }

    public void setBtnArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void hideMarginBelow() {
        marginBelowView.setVisibility(GONE);
    }

    public void setMarginBelowVisible(boolean marginBelowVisible) {
        if (marginBelowVisible) {
            marginBelowView.setVisibility(VISIBLE);
        } else {
            marginBelowView.setVisibility(GONE);
        }
    }

    public void setMarginTopVisible(boolean visible) {
        marginTopView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // The value button shares the root's listener, so a tap on either runs the same handler.
        super.setOnClickListener(clickListener);
        this.valueButton.setOnClickListener(clickListener);
    }
}
