/*
 * Shows one flight event line with actual time, scheduled time, event text and location, filled
 * through a generated data-binding class. setDetails fills the fields and hides empty times. dim
 * and highlight switch the entry between a faded gray look and a fully opaque blue look.
 */
package se.ralnoro.android.views.connections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseFlightEventEntryBinding;

public class ConnectionDetailsCurrentFlightEventEntryView extends LinearLayout {

    BaseFlightEventEntryBinding binding;

    public ConnectionDetailsCurrentFlightEventEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToParent set to true, the inflated layout is placed inside this LinearLayout,
        // and the fields are then reached through binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.connection_details_current_flight_event_entry, this, true);
    }

    public void setDetails(String actualTime, String scheduledTime, String eventDescription, String locationDescription) {
        // INVISIBLE rather than GONE keeps the space of an empty time, so the other fields stay
        // where they are.
        if (actualTime.isEmpty()) {
            binding.actualTimeText.setVisibility(INVISIBLE);
        } else {
            binding.actualTimeText.setVisibility(VISIBLE);
            String normalizedTime = actualTime + " ";
            binding.actualTimeText.setText(normalizedTime);
        }

        if (scheduledTime.isEmpty()) {
            binding.scheduledTimeText.setVisibility(INVISIBLE);
        } else {
            binding.scheduledTimeText.setVisibility(VISIBLE);
            binding.scheduledTimeText.setText(scheduledTime);
        }

        binding.eventDescriptionText.setText(eventDescription);
        binding.locationDescriptionText.setText(locationDescription);
    }

    /**
     * Fades the whole entry to 30% opacity and turns the two time texts and the event text gray;
     * the location text keeps its color.
     */
    public void dim() {
        binding.getRoot().setAlpha(0.3f);
        binding.actualTimeText.setTextColor(getResources().getColor(R.color.gray_deep_sas));
        binding.scheduledTimeText.setTextColor(getResources().getColor(R.color.gray_deep_sas));
        binding.eventDescriptionText.setTextColor(getResources().getColor(R.color.gray_deep_sas));
    }

    /**
     * Undoes dim: full opacity and blue text on the same three fields.
     */
    public void highlight() {
        binding.getRoot().setAlpha(1f);
        binding.actualTimeText.setTextColor(getResources().getColor(R.color.blue_medium_sas));
        binding.scheduledTimeText.setTextColor(getResources().getColor(R.color.blue_medium_sas));
        binding.eventDescriptionText.setTextColor(getResources().getColor(R.color.blue_medium_sas));
    }
}
