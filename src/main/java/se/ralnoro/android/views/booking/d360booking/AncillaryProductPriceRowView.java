/*
 * A row that shows an ancillary product's amount and price side by side. Each constructor inflates
 * the row layout into the view itself, and the two setters then write plain strings into the
 * amount and price text fields.
 */
package se.ralnoro.android.views.booking.d360booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.ralnoro.android.R;

public class AncillaryProductPriceRowView extends LinearLayout {

    public AncillaryProductPriceRowView(Context context) {
        super(context);
        initView();
    }

    public AncillaryProductPriceRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AncillaryProductPriceRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ancillary_product_price_item_row_view, this);
    }

    /**
     * Looks the text view up on every call instead of caching it. This works after any
     * constructor, because each one inflates the layout first.
     */
    public void setAncillaryAmount(String ancillaryAmount) {
        TextView textView = findViewById(R.id.ancillary_amount);

        textView.setText(ancillaryAmount);
    }

    public void setAncillaryPrice(String ancillaryPrice) {
        TextView textView = findViewById(R.id.ancillary_price);

        textView.setText(ancillaryPrice);
    }
}
