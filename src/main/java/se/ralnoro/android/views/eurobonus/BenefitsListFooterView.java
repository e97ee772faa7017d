/*
 * Builds a footer of small dark gray disclaimer lines for a benefits list. The constructor
 * inflates the footer layout and keeps its container. setDisclaimers replaces the container's
 * children with one text line per disclaimer. stars builds the asterisk prefix that ties each line
 * to its position.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class BenefitsListFooterView extends LinearLayout {

    public static final String[] markers = {
            "*",
            "**",
            "***"
    };

    private LinearLayout container;

    public BenefitsListFooterView(Context context) {
        this(context, null);
    }


    public BenefitsListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_eurobonus_benefits_list_footer, this);

        container = (LinearLayout)findViewById(R.id.container);
    }

    public void setDisclaimers(String[] disclaimers){
        // Clearing first makes each call replace the earlier lines rather than add to them; an
        // empty array leaves the footer empty.
        container.removeAllViews();

        int index = 0;
        for (String disclaimer : disclaimers) {
            TextView textView = new ScandinavianRegularTextView(getContext());
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_sas));
            textView.setTextSize(11);

            // The prefix grows with position: index 0 gives "* " before the text, index 2 gives
            // "*** ".
            textView.setText(stars(index) + " " + disclaimer);

            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            container.addView(textView);

            ++index;
        }
    }

    /**
     * Returns count + 1 asterisks, so stars(0) is "*" and stars(2) is "***"; a zero or negative
     * count still yields a single asterisk.
     */
    public static String stars(int count){
        String s = "*";

        for(int i = 0; i < count; ++i){
            s += "*";
        }

        return s;
    }
}
