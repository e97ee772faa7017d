/*
 * Feeds a RecyclerView either a single loading or failure row, or a time table. A time table is a
 * header model followed by one row per ordinary slot and one merged row for each run of slots
 * booked by me. setTimeTable builds the item list and marks each slot with its adapter position,
 * its index in the table and how far it can be extended. Tapping a slot expands it and collapses
 * the previous one, with selectedTimeSlot holding the one that is open. View types 0, 16, 17 and
 * 18 create the loading, slot, header and booked-by-me holders.
 */
package se.ralnoro.android.adapters.osloLounge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.RecyclerViewModelAdapter;
import se.ralnoro.android.databinding2.LoadingViewBinding;
import se.ralnoro.android.fragments.oslolounge.OsloLoungeBookingsFragment;
import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeBookedByMeTimeSlotModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeTimeSlotModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeTimeTableModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.oslolounge.OsloLoungeBookedByMeViewHolder;
import se.ralnoro.android.oslolounge.OsloLoungeHeaderViewHolder;
import se.ralnoro.android.oslolounge.OsloLoungeTimeSlotViewHolder;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;

public class OsloLoungeTimeTableAdapter extends RecyclerViewModelAdapter {

    /**
     * Shared by the slot and booked-by-me holders, and used by the loading row to request a
     * reload.
     */
    private OsloLoungeBookingsFragment.OnBookingActionListener listener;
    private LoadingModel loadingModel;

    /**
     * The slot that is expanded, or null when none is.
     */
    private OsloLoungeTimeSlotModel selectedTimeSlot;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Replaces the whole list with the one shared loading model. showFailure reuses the same
     * instance, so a flag set by one call stays set after the other.
     */
    public void showLoading(boolean isLoading) {
        items.clear();
        items.add(loadingModel);
        loadingModel.setLoading(isLoading);
        notifyDataSetChanged();
    }

    public void showFailure(boolean hasFailed) {
        items.clear();
        items.add(loadingModel);
        loadingModel.setHasFailed(hasFailed);
        notifyDataSetChanged();
    }

    public void setTimeTable(OsloLoungeTimeTableModel timeTable, boolean accessedFromAdminView) {
        timeTable.setAccessedFromAdminView(accessedFromAdminView);
        timeTable.setHasBookingsByMe(false);
        items.clear();
        items.add(timeTable);

        ArrayList<OsloLoungeTimeSlotModel> timeInfo = timeTable.getTimeInfo();

        // The index moves forward inside the body, by one for an ordinary slot or past a whole
        // booking run.
        for (int index = 0; index < timeInfo.size();) {
            OsloLoungeTimeSlotModel currentSlot = timeInfo.get(index);
            // items.size() before the add is the adapter position this slot, or its merged row,
            // will take.
            currentSlot.setViewHolderPosition(items.size());
            currentSlot.setTimeTablePosition(index);
            currentSlot.setTimeTableModel(timeTable);

            // The limit starts at the price table size and drops to i at the first slot i steps
            // ahead that is past the end or not bookable. With a 3-entry price table and 7 slots,
            // slot 5 gets i=1 for slot 6, then i=2 reaches index 7, past the end, so the limit is
            // 2.
            currentSlot.setMaxExtensions(timeTable.getPriceTable().size());

            for (int i = 1; i < timeTable.getPriceTable().size(); i++) {
                if ((index + i) >= timeInfo.size() || !timeInfo.get(index + i).isBookable()) {
                    currentSlot.setMaxExtensions(i);
                    break;
                }
            }

            // A slot gets its own row unless it has a nonzero booking id and availability
            // "booked".
            if (currentSlot.getBookingId() == 0 || !currentSlot.getAvailability().equals("booked")) {
                items.add(currentSlot);
                index++;
                continue;
            }

            // Consecutive slots of the same booking are merged into one booked-by-me row
            timeTable.setMyBookingPosition(items.size());
            // If more than one run is booked by me, the position kept is that of the last merged
            // row.
            timeTable.setHasBookingsByMe(true);

            String fromTime = timeInfo.get(index).getFromTime();
            int bookingId = timeInfo.get(index).getBookingId();
            int timeSlotNumber = 0;
            // The loop runs at least once, because the current slot matches its own id. For
            // example, slots 3, 4 and 5 with booking 42 become one row from slot 3's fromTime to
            // slot 5's toTime, with timeSlotNumber 3, and index ends at 6.
            while (index < timeInfo.size()) {
                if (timeInfo.get(index).getBookingId() != bookingId) {
                    break;
                }
                index++;
                timeSlotNumber++;
            }
            String toTime = timeInfo.get(index - 1).getToTime();

            OsloLoungeBookedByMeTimeSlotModel timeSlotModel = new OsloLoungeBookedByMeTimeSlotModel(fromTime, toTime, timeSlotNumber, currentSlot.getBookingId());
            items.add(timeSlotModel);
        }
        notifyDataSetChanged();
    }

    /**
     * The previous selection is collapsed and its position becomes the one to refresh. A different
     * slot is then expanded and the old position redrawn, while tapping the selected slot again
     * only clears the selection. With nothing selected, the tapped slot is notified twice.
     */
    private void toggleSlotExtended(OsloLoungeTimeSlotModel timeSlot) {
        int refreshTimeSlot = timeSlot.getViewHolderPosition();
        if (selectedTimeSlot != null) {
            selectedTimeSlot.setExtended(false);
            refreshTimeSlot = selectedTimeSlot.getViewHolderPosition();
        }

        if (selectedTimeSlot != timeSlot) {
            timeSlot.setExtended(true);
            notifyItemChanged(refreshTimeSlot);

            selectedTimeSlot = timeSlot;
        } else {
            selectedTimeSlot = null;
        }
        notifyItemChanged(timeSlot.getViewHolderPosition());
    }

    public interface OnTimeSlotClickListener {
        void onTimeSlotClick(int position);
    }

    public OsloLoungeTimeTableAdapter(List<RecyclerViewModel> items, OsloLoungeBookingsFragment.OnBookingActionListener listener) {
        super(items);
        this.listener = listener;
        this.loadingModel = new LoadingModel();
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_responsive_loading_view_layout, parent, false));
            case 17:
                return new OsloLoungeHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.oslo_lounge_bookings_header_layout, parent, false));
            case 16:
                return new OsloLoungeTimeSlotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.oslo_lounge_bookings_time_slot_layout, parent, false), listener, new OnTimeSlotClickListener() {
                    @Override
                    public void onTimeSlotClick(int position) {
                        // The model is looked up by adapter position, so the positions set in
                        // setTimeTable must match the items list.
                        toggleSlotExtended(((OsloLoungeTimeSlotModel)items.get(position)));
                    }
                });
            case 18:
                return new OsloLoungeBookedByMeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.oslo_lounge_booked_by_me_time_slots_holder_layout, parent, false),listener);
            default:
                throw new IllegalArgumentException("no such type");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class LoadingViewHolder extends BaseViewHolder {
        LoadingViewBinding binding;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            binding = LoadingViewBinding.bind(itemView);
        }

        @Override
        public void bind(RecyclerViewModel viewModel) {
            // Binds the shared loadingModel instead of the passed model, and tapping the row asks
            // the listener to reload.
            binding.setModel(loadingModel);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReload();
                }
            });
        }
    }
}
