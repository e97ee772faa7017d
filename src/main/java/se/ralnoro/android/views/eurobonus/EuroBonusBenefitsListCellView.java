/*
 * A benefits-table cell that shows a text, a check icon or nothing, plus an optional footnote
 * marker, using views from the layout it inflates into itself.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.ralnoro.android.R;

public class EuroBonusBenefitsListCellView extends RelativeLayout {

    private TextView textView;
    private ImageView checkIcon;
    private TextView disclaimerMarker;

    /**
     * Only an attribute-set constructor is present, so the cell is built through XML inflation or
     * with that signature.
     */
    public EuroBonusBenefitsListCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as root, which attaches the layout's children here before
        // findViewById looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_eurobonus_benefits_list_cell, this);
        textView = findViewById(R.id.text_view);
        checkIcon = findViewById(R.id.check_icon);
        disclaimerMarker = findViewById(R.id.disclaimer_marker);
    }

    /**
     * Not included hides all three views. An empty or null title shows the check icon instead of
     * text. A footerIndex of zero or more adds a marker from BenefitsListFooterView.stars, and a
     * negative value means no marker.
     */
    public void bindBenefit(boolean included, String title, int footerIndex) {
        // The views are only hidden, not cleared; a later bind with included true sets or hides
        // each one again.
        if (!included) {
            textView.setVisibility(GONE);
            checkIcon.setVisibility(GONE);
            disclaimerMarker.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(title)) {
                checkIcon.setVisibility(VISIBLE);
                textView.setVisibility(GONE);
            } else {
                checkIcon.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                textView.setText(title);
            }
            if (footerIndex >= 0) {
                disclaimerMarker.setText(BenefitsListFooterView.stars(footerIndex));
                disclaimerMarker.setVisibility(VISIBLE);
            } else {
                disclaimerMarker.setVisibility(GONE);
            }
        }
    }

    public void setUneven(boolean uneven) {
    }
}
