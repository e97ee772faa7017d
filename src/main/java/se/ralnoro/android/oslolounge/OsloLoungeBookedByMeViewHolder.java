/*
 * Renders the user's own booking in the lounge timetable as a bordered block with one inflated
 * time-slot row per booked slot. Only the first row shows the time range and the highlight colour,
 * and only it has a cancel button, which passes the booking id to the listener.
 */
package se.ralnoro.android.oslolounge;

import android.view.LayoutInflater;
import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.LoungeBookedSlotsHolderBinding;
import se.ralnoro.android.databinding2.LoungeBookingsTimeSlotBinding;
import se.ralnoro.android.fragments.oslolounge.OsloLoungeBookingsFragment;
import se.ralnoro.android.models.osloLounge.OsloLoungeBookedByMeTimeSlotModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;

public class OsloLoungeBookedByMeViewHolder extends BaseViewHolder {

    LoungeBookedSlotsHolderBinding binding;
    OsloLoungeBookingsFragment.OnBookingActionListener listener;

    public OsloLoungeBookedByMeViewHolder(View itemView, OsloLoungeBookingsFragment.OnBookingActionListener listener) {
        super(itemView);
        binding = LoungeBookedSlotsHolderBinding.bind(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        // Holders are recycled, so rows from the previous model are removed first; without this,
        // rows would pile up on each bind.
        binding.rootLayout.removeAllViews();
        final OsloLoungeBookedByMeTimeSlotModel timeSlot = (OsloLoungeBookedByMeTimeSlotModel) model;
        for (int i = 0; i < timeSlot.getNumBookingsByMe(); i++) {
            // The final true attaches each row to rootLayout at once, so no separate addView call
            // is needed.
            LoungeBookingsTimeSlotBinding bookingInfo = LoungeBookingsTimeSlotBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()), binding.rootLayout, true);
            // With three bookings this inflates three rows; rows two and three keep the layout's
            // default content and get no cancel action.
            if (i == 0) {
                bookingInfo.timeText.setText(String.format("%s - %s", timeSlot.getFromTime(), timeSlot.getToTime()));
                bookingInfo.titleRow.setBackground(binding.getRoot().getResources().getDrawable(R.color.oslo_lounge_selected_color));
                bookingInfo.cancelButton.setVisibility(View.VISIBLE);
                bookingInfo.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCancel(timeSlot.getBookingId());
                    }
                });
            }
        }
        // The border wraps the whole block of rows, not each row.
        binding.rootLayout.setBackground(binding.getRoot().getResources().getDrawable(R.drawable.blue_border));
    }

}
