/*
 * Shows the text label under one forecast column, inflated from its own layout around a custom
 * text view. setLabel sets the text. highlightLabel switches the text colour to the gray colour
 * resource, and no method here sets it back.
 */
package se.ralnoro.android.views.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class WeatherForecastLabel extends LinearLayout {

    /**
     * Package-private rather than private, so other classes in this package can reach it directly.
     */
    ScandinavianRegularTextView labelView;

    public WeatherForecastLabel(Context context) {
        this(context, null);
    }

    public WeatherForecastLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_weather_forecast_label, this);

        labelView = (ScandinavianRegularTextView) findViewById(R.id.label_view);
    }

    public void setLabel(String label) {
        this.labelView.setText(label);
    }

    public void highlightLabel() {
        labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
    }
}
