/*
 * Shows a row of forecast cells above a matching row of labels, all taken from a ChartDataSource.
 * The view starts with its loading indicator visible. setForecast builds one cell and one label
 * per source entry, sizes the cells from the screen width, then fades the content in and hides the
 * indicator. The title is set separately through setTitle.
 */
package se.ralnoro.android.views.weather;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.callbacks.ChartDataSource;
import se.ralnoro.android.helpers.ScreenMetrics;

public class WeatherForecastView extends FrameLayout {

    private LinearLayout forecastContainer;
    private LinearLayout labelContainer;
    private TextView titleView;
    private LinearLayout parentContainer;
    private ProgressBar loadingIndicator;

    public WeatherForecastView(Context context) {
        this(context, null);
    }

    public WeatherForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_weather_forecast, this);

        forecastContainer = (LinearLayout) findViewById(R.id.forecast_container);
        labelContainer = (LinearLayout) findViewById(R.id.label_container);
        titleView = (TextView) findViewById(R.id.txt_title);
        parentContainer = (LinearLayout) findViewById(R.id.parent_container);
        loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator);
        // The indicator stays on until setForecast completes.
        loadingIndicator.setVisibility(View.VISIBLE);


    }

    /**
     * Each value is truncated toward zero before the unit is appended, not rounded. For example,
     * 21.8 with unit "C" shows "21C", and -3.7 shows "-3C".
     */
    public void setForecast(ChartDataSource source) {
        int itemWidth = computeCellWidth(source);

        for (int i = 0; i < source.getCount(); i++) {
            float value = source.getValue(i);
            int imageRes = source.getIconId(i);
            WeatherForecastCell cell = new WeatherForecastCell(getContext());
            // Only a positive icon id sets an icon. Zero or a negative id leaves the cell's icon
            // as its layout defines it.
            if (imageRes > 0) {
                cell.setImageRes(imageRes);
            }
            cell.setValue(((int) value) + source.getUnit());
            forecastContainer.addView(cell, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

            WeatherForecastLabel label = new WeatherForecastLabel(getContext());
            label.setLabel(source.getLabel(i));

            // Only the second entry, index 1, gets the highlight colour, so a source with a single
            // entry highlights nothing.
            if (i == 1) {
                label.highlightLabel();
            }
            labelContainer.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Both weight sums use the forecast row's child count. Every cell and label has weight 1,
        // so each gets an equal share of the same total.
        forecastContainer.setWeightSum(forecastContainer.getChildCount());
        labelContainer.setWeightSum(forecastContainer.getChildCount());

        // The fade starts on the container in the same pass that makes it visible. The indicator
        // is hidden only after the content is in place.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        parentContainer.startAnimation(fadeInAnimation);
        parentContainer.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Takes the display width in pixels, subtracts the forecast container padding twice (once per
     * side) and splits the rest evenly by the entry count. For example, a 1080 px width with 24 px
     * padding and 7 entries gives 1032 / 7, about 147 px per cell. That share goes through
     * ScreenMetrics.pxToDp, is raised to 39 if smaller, and is converted back with dpToPx. With
     * many entries the cells together can therefore be wider than the screen.
     */
    private int computeCellWidth(ChartDataSource source) {
        ScreenMetrics metrics = new ScreenMetrics(getContext());

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        float preferredWidth = ((float) screenSize.x - 2 * getResources().getDimension(R.dimen.forecast_container_padding));

        int preferredItemWidth = metrics.pxToDp(preferredWidth / source.getCount());
        // Cells are never narrower than 39
        int itemWidth = metrics.dpToPx(preferredItemWidth < 39 ? 39 : preferredItemWidth);
        return itemWidth;
    }

    /**
     * Upper-casing with the English locale keeps the result independent of the device language;
     * for example, a lowercase i always becomes a plain I.
     */
    public void setTitle(String title) {
        titleView.setText(title.toUpperCase(Locale.ENGLISH));
    }
}
