/*
 * Labelled form row inflated from booking_search_row_view, with an uppercased title, an
 * HTML-rendered value, two optional second-row texts that collapse when empty, and a caret arrow.
 * The constructor looks up the children, sets their typefaces and clears the title and value. It
 * then applies an optional title from XML attributes; the setters only reconfigure those children
 * afterwards.
 */
package se.ralnoro.android.views.cep;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.helpers.TypefaceHelper;

public class CepRowView extends RelativeLayout {

    private TextView titleTextView;
    private TextView valueTextView;
    private TextView secondRowLeftTextView;
    private TextView secondRowRightTextView;
    private ImageView arrowImageView;

    public CepRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.booking_search_row_view, this);

        titleTextView = findViewById(R.id.title_text_view);
        valueTextView = findViewById(R.id.value_text_view);
        secondRowLeftTextView = findViewById(R.id.second_row_left_text_view);
        secondRowRightTextView = findViewById(R.id.second_row_right_text_view);
        arrowImageView = findViewById(R.id.caret);

        // In the layout editor preview the typefaces are skipped, and the layout's own title and
        // value text stay visible.
        if (!isInEditMode()) {
            final Typeface typeface = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianRegular);
            valueTextView.setTypeface(typeface);
            secondRowLeftTextView.setTypeface(typeface);

            titleTextView.setText("");
            valueTextView.setText("");
        }

        // The attribute title goes through setTitle after the clearing above, so an XML title
        // replaces the blank text. recycle returns the TypedArray once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.FormStyleables.CustomTextView);
        // Index 3 of the CustomTextView styleable holds the title text
        String title = a.getString(3);

        if (title != null) {
            setTitle(title);
        }

        a.recycle();
    }

    public void setTitle(String title) {
        // Locale.ENGLISH fixes the uppercasing rules, so "from" becomes "FROM" on any device
        // locale.
        titleTextView.setText(title.toUpperCase(Locale.ENGLISH));
    }

    public void setTitleFontSize(float fontSize) {
        // TextView.setTextSize(float) takes the size in scaled pixels (sp).
        titleTextView.setTextSize(fontSize);
    }

    public void setTitleMaxEms(int maxEms) {
        titleTextView.setMaxEms(maxEms);
    }

    public void setTitlePadding(int padding) {
        // Applies the same pixel padding on all four sides.
        titleTextView.setPadding(padding, padding, padding, padding);
    }

    public void setValue(String value) {
        valueTextView.setText(Html.fromHtml(value));
    }

    public void setValueColor(int color) {
        valueTextView.setTextColor(color);
    }

    public String getValueInString() {
        // Returns the displayed text, so HTML tags passed to setValue are gone; for example,
        // "<b>CPH</b>" reads back as "CPH".
        return valueTextView.getText().toString();
    }

    public void setSecondRowLeftText(String value) {
        // Empty or null text removes the view from layout (GONE) rather than just hiding it, and
        // null is shown as an empty string.
        if(TextUtils.isEmpty(value))
        {
            secondRowLeftTextView.setVisibility(GONE);
        }
        else
        {
            secondRowLeftTextView.setVisibility(VISIBLE);
        }

        secondRowLeftTextView.setText(Html.fromHtml(value == null ? "" : value));
    }

    public void setSecondRowRightText(String value) {
        if(TextUtils.isEmpty(value))
        {
            secondRowRightTextView.setVisibility(GONE);
        }
        else
        {
            secondRowRightTextView.setVisibility(VISIBLE);
        }

        // Unlike the left text, this text is set as plain text, so any HTML markup is shown
        // literally.
        secondRowRightTextView.setText(value);
    }

    public void setArrowVisibility(int visibility) {
        arrowImageView.setVisibility(visibility);
    }
}
