/*
 * Summary row built from view_recap_row: a title, a value, three description lines, an arrow, an
 * extra divider and extra text, each reached through a setter for text or visibility. The title
 * can also come from the title attribute of the CustomTextView styleable in XML. It passes through
 * setTitle, so titles from XML and from code are both uppercased.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;

public class RecapRowView extends RelativeLayout {

    private TextView titleView;
    private TextView valueView;
    private TextView descriptionView;
    private TextView description2View;
    private View arrowView;
    private TextView description3View;
    private View extraDividerView;
    private TextView extraTextView;

    /**
     * Only the attribute constructor exists, so the row can be created only with an AttributeSet,
     * as when it is inflated from a layout.
     */
    public RecapRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_recap_row, this);

        titleView = (TextView) findViewById(R.id.title_text_view);
        valueView = (TextView) findViewById(R.id.value_text_view);
        descriptionView = (TextView) findViewById(R.id.description_text_view);
        description2View = (TextView) findViewById(R.id.description2_text_view);
        arrowView = findViewById(R.id.arrow);
        description3View = (TextView) findViewById(R.id.description3_text_view);
        extraDividerView = findViewById(R.id.extra_divider);
        extraTextView = (TextView) findViewById(R.id.extra_text);

        // The array is recycled right after the single title read; a missing title leaves the
        // layout's own title text in place.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ViewIds.Styleable.CustomTextView);
        // Index 3 holds the title attribute
        String title = attributes.getString(3);
        if(title != null) {
            setTitle(title);
        }
        attributes.recycle();
    }

    /**
     * Uppercases with an English locale so the result does not depend on the device language; a
     * Turkish locale, for example, would turn i into a dotted capital. A null title throws.
     */
    public void setTitle(String title) {
        titleView.setText(title.toUpperCase(Locale.ENGLISH));
    }

    public void setTitleFontSize(float fontSize) {
        titleView.setTextSize(fontSize);
    }

    public void setTitlePadding(int padding) {
        titleView.setPadding(padding, padding, padding, padding);
    }

    public void setValueText(String value) {
        valueView.setText(value);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setDescription2(String description) {
        description2View.setText(description);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE; the other visibility
     * setters here take the same values.
     */
    public void setDescriptionVisibility(int visibility) {
        descriptionView.setVisibility(visibility);
    }

    public void setDescription2Visibility(int visibility) {
        description2View.setVisibility(visibility);
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void setDescription3Visibility(int visibility) {
        description3View.setVisibility(visibility);
    }

    public void setDescription3(String description) {
        description3View.setText(description);
    }

    public void setExtraDividerVisibility(int visibility) {
        extraDividerView.setVisibility(visibility);
    }

    public void setExtraTextVisibility(int visibility) {
        extraTextView.setVisibility(visibility);
    }

    public void setExtraText(String text) {
        extraTextView.setText(text);
    }
}
