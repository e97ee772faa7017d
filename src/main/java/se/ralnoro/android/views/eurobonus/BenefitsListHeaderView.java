/*
 * Inflates a fixed header layout into itself. It binds no data, so everything the header shows
 * comes from that layout resource.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import se.ralnoro.android.R;

public class BenefitsListHeaderView extends RelativeLayout {

    public BenefitsListHeaderView(Context context) {
        this(context, null);
    }


    public BenefitsListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_eurobonus_benefits_list_header, this);
    }
}
