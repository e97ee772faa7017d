/*
 * Shows a section heading: the constructor inflates a layout with one text view into this
 * RelativeLayout, and setTitle writes the given text into that view in upper case.
 */
package se.ralnoro.android.views.cep;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.ralnoro.android.R;

public class AirportHeaderView extends RelativeLayout {

    private TextView titleView;

    public AirportHeaderView(Context context) {
        this(context, null);
    }

    public AirportHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.booking_airport_header_view, this);
        titleView = (TextView) findViewById(R.id.title_text_view);
    }

    public void setTitle(String title) {
        // toUpperCase() without a locale argument follows the device's default locale, so the
        // result can vary with the device language.
        titleView.setText(title.toUpperCase());
    }

}
