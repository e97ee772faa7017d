/*
 * Five-star rating control: each star image is tagged with its rating from 1 to 5, a click reads
 * that tag into rateValue and repaints the stars, and then an optional listener is told the rating
 * changed.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import se.ralnoro.android.R;

public class RateBar extends LinearLayout implements View.OnClickListener {

    private ImageView[] starViews;
    private OnRateChangedListener clickListener;
    private int rateValue;

    public interface OnRateChangedListener {
        void onRateChanged();
    }

    public RateBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        rateValue = 0;
        starViews = new ImageView[5];

        inflate(context, R.layout.rate_bar, this);
        starViews[0] = (ImageView)findViewById(R.id.rateBtn1);
        starViews[1] = (ImageView)findViewById(R.id.rateBtn2);
        starViews[2] = (ImageView)findViewById(R.id.rateBtn3);
        starViews[3] = (ImageView)findViewById(R.id.rateBtn4);
        starViews[4] = (ImageView)findViewById(R.id.rateBtn5);

        setOnStarClickListeners(this);
        setSelectedRateValue(rateValue);
    }

    /**
     * Also sets each star's tag to its index plus one, which onClick reads back. Passing another
     * listener replaces this bar's own click handling.
     */
    public void setOnStarClickListeners(OnClickListener listener) {
        for (int i = 0; i < starViews.length ; i++) {
            starViews[i].setOnClickListener(listener);
            starViews[i].setTag(i + 1);
        }
    }

    /**
     * Repaints without calling the rate listener, unlike a star click.
     */
    public RateBar withRateValue(int rateValue) {
        setSelectedRateValue(rateValue);
        return this;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateBarClickedListener(OnRateChangedListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        int rateValue = (Integer) view.getTag();
        setSelectedRateValue(rateValue);
        if(clickListener != null) {
            clickListener.onRateChanged();
        }
    }

    private void setSelectedRateValue(int rateValue) {
        this.rateValue = rateValue;

        for (int i = 0 ; i < starViews.length ; i++) {
            // Stars whose index is below the value are blue: for 3, stars 0 to 2 are blue and 3
            // and 4 white; 0 makes all white and 5 or more makes all blue.
            int background = (i < rateValue) ? R.drawable.star_blue : R.drawable.star_white;
            starViews[i].setBackgroundResource(background);
        }
    }
}
