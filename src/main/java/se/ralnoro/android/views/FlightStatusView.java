/*
 * Shows a flight's status through data binding: construction inflates the generated binding, and
 * setModel hands it a FlightStatusViewModel once. The static methods each set one child view from
 * an integer status, a date or a status model. The same status integer decides the refresh
 * animation, the loading text, the container's visibility and whether the status model's text is
 * shown or replaced by the failure text.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Date;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.FlightStatusViewBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.FlightStatusModel;
import se.ralnoro.android.models.FlightStatusViewModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class FlightStatusView extends RelativeLayout
{
    private FlightStatusViewBinding binding;

    public FlightStatusView(Context context)
    {
        super(context);
        initBinding();
    }

    public FlightStatusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBinding();
    }

    public FlightStatusView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initBinding();
    }

    /**
     * Shows the last update time, formatted by DateUtils, inside a string resource; without a date
     * the text is cleared.
     */
    public static void setFetchedOnText(ScandinavianRegularTextView textView, Date updatedOn){
        if(updatedOn != null){
            textView.setText(textView.getContext().getResources().getString(R.string.booking_fetched_on,
                    DateUtils.formatDateTime(updatedOn)));
        } else {
            textView.setText("");
        }
    }

    /**
     * Status 0 starts a rotation loaded from an animation resource, with a linear interpolator for
     * constant speed; 1 and 2 stop it; any other value leaves the current animation as it is.
     */
    public static void setRefreshAnimation(ImageView refreshView, int status){
        switch (status){
            case 1:
            case 2:
                refreshView.clearAnimation();
                break;
            case 0:
                Animation rotate = AnimationUtils.loadAnimation(refreshView.getContext(), R.anim.rotate_refresh_icon);
                rotate.setInterpolator(new LinearInterpolator());
                refreshView.startAnimation(rotate);
                break;
        }
    }

    /**
     * Only statuses 0 and 1 change the text, both in the same grey; other values leave the
     * previous text and colour in place.
     */
    public static void setLoadingText(TextView statusView, int status){
        switch (status){
            case 0:
                statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.gray_deep_sas));
                statusView.setText(statusView.getContext().getString(R.string.flight_status_loading));
                break;
            case 1:
                statusView.setText(statusView.getContext().getString(R.string.flight_status_loading_failed));
                statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.gray_deep_sas));
                break;
        }
    }

    /**
     * Only status 3 hides the layout with GONE, which frees its space; every other status shows
     * it.
     */
    public static void setVisibility(RelativeLayout layout, int status){
        if(status != 3){
            layout.setVisibility(VISIBLE);
        } else {
            layout.setVisibility(GONE);
        }
    }

    /**
     * Falls back to the failure text in grey when the model or its leg status is missing, or when
     * status is 1. Otherwise the leg status is compared case-insensitively in a fixed order:
     * cancelled, diverted and redirected show red texts, departed or arrived both show the
     * departed text in green, then a non-empty departure delay shows the delay text, and anything
     * else counts as on time.
     */
    public static void setStatusText(ScandinavianRegularTextView statusView, FlightStatusModel model, int status){
        if (model != null && model.getLegStatus() != null && status != 1) {
            if(model.getLegStatus().equalsIgnoreCase("CANCELLED")){
                statusView.setText(statusView.getContext().getResources().getString(R.string.canceled));
                statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.sas_red));
            } else if (model.getLegStatus().equalsIgnoreCase("DIVERTED")){
                statusView.setText(statusView.getContext().getString(R.string.flight_status_diverted));
                statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.sas_red));
            }  else if (model.getLegStatus().equalsIgnoreCase("REDIRECTED")){
                statusView.setText(statusView.getContext().getString(R.string.flight_status_redirected));
                statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.sas_red));
            } else if (model.getLegStatus().equalsIgnoreCase("DEPARTED") ||
                    model.getLegStatus().equalsIgnoreCase("ARRIVED")){
                statusView.setText(statusView.getContext().getString(R.string.departed));
                statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.green_sas));
            } else if (!TextUtils.isEmpty(model.getDepartureDelay())) {
                statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.sas_red));
                // The estimated time is wrapped in a b tag and parsed as HTML, so only the time is
                // bold; an estimate of 14:35 renders as the delay label followed by a bold 14:35.
                statusView.setText(Html.fromHtml(statusView.getContext().getString(R.string.delayed_txt) + " <b>" + model.getDepartureTimeEstimated() + "</b>"));
            } else {
                statusView.setText(statusView.getContext().getString(R.string.on_time));
                statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.green_sas));
            }
        } else {
            statusView.setText(statusView.getContext().getString(R.string.flight_status_loading_failed));
            statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.gray_deep_sas));
        }
    }

    private void initBinding()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view at once, so its children exist as soon as the
        // constructor returns.
        binding = FlightStatusViewBinding.inflate(inflater, this, true);
    }

    /**
     * Only the first model is bound; later calls are ignored while the binding already holds a
     * view model.
     */
    public void setModel(FlightStatusViewModel statusViewModel)
    {
        if(binding.getViewModel() == null) {
            binding.setViewModel(statusViewModel);
        }
    }
}
