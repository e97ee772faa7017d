/*
 * Renders one slot of the lounge timetable and lets the user cancel, select or book it. bind
 * resets every view it may change, then picks one of four states from the slot's availability, its
 * booking id and the shared timetable model: own booking, taken or unavailable, locked because the
 * user already holds a booking, or bookable. A bookable slot forwards taps to the slot listener.
 * When the model marks the slot extended, showExtensions lists extension options from the price
 * table and books from this slot's start to the end of the chosen extension.
 */
package se.ralnoro.android.oslolounge;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.osloLounge.OsloLoungeTimeTableAdapter;
import se.ralnoro.android.databinding2.LoungeBookingsTimeSlotBinding;
import se.ralnoro.android.fragments.oslolounge.OsloLoungeBookingsFragment;
import se.ralnoro.android.models.osloLounge.OsloLoungeTimeSlotModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.osloLounge.OsloLoungeBookingsRadioButtonView;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;

public class OsloLoungeTimeSlotViewHolder extends BaseViewHolder {

    LoungeBookingsTimeSlotBinding binding;
    OsloLoungeTimeSlotModel timeSlot;
    /**
     * Tracks the radio button that is currently checked; the click handlers swap it and uncheck
     * the old one.
     */
    OsloLoungeBookingsRadioButtonView selectedView = null;
    OsloLoungeBookingsFragment.OnBookingActionListener listener;
    OsloLoungeTimeTableAdapter.OnTimeSlotClickListener slotListener;

    public OsloLoungeTimeSlotViewHolder(View itemView, OsloLoungeBookingsFragment.OnBookingActionListener listener, OsloLoungeTimeTableAdapter.OnTimeSlotClickListener slotListener) {
        super(itemView);
        binding = LoungeBookingsTimeSlotBinding.bind(itemView);
        this.listener = listener;
        this.slotListener = slotListener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        timeSlot = (OsloLoungeTimeSlotModel) model;
        // Each bind first restores the defaults, because the holder is reused for other slots and
        // earlier buttons, listeners and backgrounds would otherwise carry over.
        binding.bookButton.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
        binding.titleRow.setOnClickListener(null);
        binding.titleRow.setBackground(binding.getRoot().getResources().getDrawable(R.color.white));
        binding.radioButtonsContainer.setVisibility(View.GONE);
        binding.rootLayout.setBackground(binding.getRoot().getResources().getDrawable(R.color.white));
        //This is a booking made by me
        if (timeSlot.getAvailability().equals("booked") && timeSlot.getBookingId() != 0) {
            binding.timeText.setText(timeSlot.getFromTime());
            binding.timeText.setTextColor(binding.getRoot().getResources().getColor(R.color.blue_medium_sas));
            // Cancel appears only on the first slot in a run of own bookings. The lookup treats
            // timeInfo index viewHolderPosition - 2 as the preceding slot, so position 1 has none.
            // E.g. position 3 checks index 1 and shows cancel if that slot is not "booked" or has
            // booking id 0.
            if (timeSlot.getViewHolderPosition() == 1 || !timeSlot.getTimeTableModel().getTimeInfo().get(timeSlot.getViewHolderPosition() - 2).getAvailability().equals("booked")
                    || timeSlot.getTimeTableModel().getTimeInfo().get(timeSlot.getViewHolderPosition() - 2).getBookingId() == 0) {
                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.titleRow.setBackground(SASApplication.getAppContext().getResources().getDrawable(R.color.oslo_lounge_selected_color));
                binding.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCancel(timeSlot.getBookingId());
                    }
                });
            }
        }
        //Booked by someone else or unavailable
        else if (timeSlot.getAvailability().equals("booked") || timeSlot.getAvailability().equals("unavailable")) {
            // Slots booked by others and unavailable slots are grey, get the not-available text
            // and have no click handler.
            binding.timeText.setTextColor(binding.getRoot().getResources().getColor(R.color.gray_medium_sas));
            binding.timeText.setText(String.format("%s %s", timeSlot.getFromTime(), binding.getRoot().getResources().getString(R.string.not_available)));
        }
        //Not your booking. Is this (adm view) or does this user have any bookings?
        else if (timeSlot.getTimeTableModel().getHasBookingsByMe() && !timeSlot.getTimeTableModel().isAccessedFromAdminView()) {
            // When the user already has a booking and this is not the admin view, free slots are
            // grey and not clickable.
            binding.timeText.setTextColor(binding.getRoot().getResources().getColor(R.color.gray_medium_sas));
            binding.timeText.setText(timeSlot.getFromTime());
        } else {
            binding.timeText.setText(timeSlot.getFromTime());
            binding.timeText.setTextColor(binding.getRoot().getResources().getColor(R.color.blue_medium_sas));
            // Only this branch registers a click; it passes the adapter position so the listener
            // can decide which slot to extend.
            binding.titleRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slotListener.onTimeSlotClick(timeSlot.getViewHolderPosition());
                }
            });
            showExtensions();
        }
    }

    public void showExtensions() {
        // Cleared on every call so that buttons from a previous slot never carry over; a slot that
        // is not extended keeps the container hidden from bind.
        binding.radioButtons.removeAllViews();
        if (timeSlot.isExtended()) {
            binding.bookButton.setVisibility(View.VISIBLE);
            binding.radioButtonsContainer.setVisibility(View.VISIBLE);
            binding.rootLayout.setBackground(binding.getRoot().getResources().getDrawable(R.drawable.blue_border));
            binding.titleRow.setBackground(SASApplication.getAppContext().getResources().getDrawable(R.color.oslo_lounge_selected_color));
            // One button per allowed extension, with its text and price taken from the price table
            // row of the same index, so the table needs at least getMaxExtensions() rows.
            for (int i = 0; i < timeSlot.getMaxExtensions(); i++) {
                String description = timeSlot.getTimeTableModel().getPriceTable().get(i).getMessage();
                String price = timeSlot.getTimeTableModel().getPriceTable().get(i).getPrice();

                final OsloLoungeBookingsRadioButtonView radioButton = new OsloLoungeBookingsRadioButtonView(binding.getRoot().getContext(), i);
                radioButton.setDescriptionText(description);
                radioButton.setPriceText(price);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecks the previous choice before checking this one, then stores the
                        // new index on the shared model so it survives rebinds.
                        selectedView.setRadioButtonState(false);
                        radioButton.setRadioButtonState(true);
                        selectedView = radioButton;
                        timeSlot.getTimeTableModel().setCurrentSelectedExtension(selectedView.getIndex());
                    }
                });
                binding.radioButtons.addView(radioButton);
            }

            // An index stored from a slot with more extensions is reset to 0 when it is out of
            // range here; e.g. index 3 with a maximum of 2 becomes 0.
            if (timeSlot.getTimeTableModel().getCurrentSelectedExtension() >= timeSlot.getMaxExtensions()) {
                timeSlot.getTimeTableModel().setCurrentSelectedExtension(0);
            }
            selectedView = (OsloLoungeBookingsRadioButtonView) binding.radioButtons.getChildAt(timeSlot.getTimeTableModel().getCurrentSelectedExtension());
            selectedView.setRadioButtonState(true);

            binding.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedView != null) {
                        // The end time comes from the timeInfo entry that many slots ahead; e.g.
                        // timeTablePosition 4 with extension 2 books from this slot's start to the
                        // end of timeInfo entry 6.
                        listener.onBook(timeSlot.getFromTime(), timeSlot.getTimeTableModel().getTimeInfo().get(timeSlot.getTimeTablePosition() + timeSlot.getTimeTableModel().getCurrentSelectedExtension()).getToTime());
                    }
                }
            });
        }
    }
}
