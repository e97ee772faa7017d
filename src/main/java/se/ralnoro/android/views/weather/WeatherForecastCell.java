/*
 * Draws one forecast column: a value text and an optional icon, inflated from its own layout. The
 * one-argument constructor delegates to the two-argument one, so both inflate the layout. The icon
 * starts with the visibility the layout gives it, and only setImageRes turns it on.
 */
package se.ralnoro.android.views.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;

public class WeatherForecastCell extends LinearLayout {

    private ImageView iconView;
    private TextView valueView;

    public WeatherForecastCell(Context context) {
        this(context, null);
    }

    public WeatherForecastCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_weather_forecast_cell, this);

        valueView = (TextView) findViewById(R.id.value_view);
        iconView = (ImageView) findViewById(R.id.icon_view);
    }

    public void setValue(String textValue) {
        this.valueView.setText(textValue);
    }

    /**
     * Shows the icon, then loads the drawable for the given resource id through ContextCompat
     * using this view's context.
     */
    public void setImageRes(int iconResId) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
    }
}
