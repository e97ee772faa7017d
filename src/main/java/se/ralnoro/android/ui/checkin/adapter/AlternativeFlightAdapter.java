/*
 * Shows a list of alternative flights with a checkbox per row, and lets at most one of them be
 * selected at a time. The selection lives in two places that are kept in step: the `selected` flag
 * on each AlternativeFlight, and the adapter's selectedPosition. When a checkbox changes, the
 * handler rewrites every item's flag, tells the fragment's ChangeListener, and then rebinds all
 * rows so the checkboxes match the model again. The first row also carries a header showing the
 * bound type text.
 */
package se.ralnoro.android.ui.checkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.checkin.AlternativeFlight;
import se.ralnoro.android.ui.checkin.AlternativeFlightsFragment;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public final class AlternativeFlightAdapter extends RecyclerView.Adapter<AlternativeFlightAdapter.AlternativeFlightViewHolder> {
    /**
     * The backing list is held by reference and its items are changed in place, so whoever passed
     * the list sees the selection flags change.
     */
    private List<AlternativeFlight> flights;
    /**
     * Used only as the header text above row 0.
     */
    private String boundType;
    /**
     * -1 means nothing is selected; otherwise it is the index of the one selected flight.
     */
    private int selectedPosition;
    /**
     * Called after every selection change, before the rows are rebound.
     */
    private AlternativeFlightsFragment.ChangeListener listener;

    public AlternativeFlightAdapter(List<AlternativeFlight> items, String boundType,
                                    AlternativeFlightsFragment.ChangeListener onFlightSelectedListener) {
        flights = items;
        this.boundType = boundType;
        listener = onFlightSelectedListener;
        selectedPosition = -1;
    }

    public final List<AlternativeFlight> getFlights() {
        return flights;
    }

    public final AlternativeFlightsFragment.ChangeListener getListener() {
        return listener;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public AlternativeFlightAdapter.AlternativeFlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.change_flight_item_view, parent, false);
        return new AlternativeFlightViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(AlternativeFlightAdapter.AlternativeFlightViewHolder holder, int position) {
        // Only the first row shows the header. Holders are recycled, so every other row must set
        // the header to GONE explicitly, or a reused first-row view would keep showing it.
        if (position == 0) {
            ScandinavianBlackTextView headerText = holder.getHeaderText();
            if (headerText != null) {
                headerText.setText(boundType);
            }
            LinearLayout headerRow = holder.getHeaderRow();
            if (headerRow != null) {
                headerRow.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout headerRow = holder.getHeaderRow();
            if (headerRow != null) {
                headerRow.setVisibility(View.GONE);
            }
        }

        ScandinavianRegularTextView departureView = holder.getDepartureView();
        if (departureView != null) {
            departureView.setText(StringHelper.fromHtml(flights.get(position).getOrigin()));
        }
        ScandinavianRegularTextView arrivalView = holder.getArrivalView();
        if (arrivalView != null) {
            arrivalView.setText(StringHelper.fromHtml(flights.get(position).getDestination()));
        }
        ScandinavianRegularTextView carrierView = holder.getCarrierView();
        if (carrierView != null) {
            carrierView.setText(flights.get(position).getCarrier());
        }
        AppCompatCheckBox checkBox = holder.getCheckBox();
        if (checkBox != null) {
            // The old listener is detached first because setChecked fires OnCheckedChangeListener.
            // Without this, binding a recycled holder would run the previous row's selection
            // handler and flip the selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(flights.get(position).isSelected());
        }
        // The new handler captures the position of this bind; each rebind replaces it.
        AppCompatCheckBox selectionCheckBox = holder.getCheckBox();
        if (selectionCheckBox != null) {
            selectionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // only one flight can be selected; choosing the selected one again clears the selection
                    int i = 0;
                    // Worked example with selectedPosition -1: tapping row 2 marks item 2
                    // selected, sets selectedPosition to 2 and clears the others. Tapping row 2
                    // again unselects it and resets selectedPosition to -1.
                    for (Object item : getFlights()) {
                        int nextIndex = i + 1;
                        // This check can only be true if the counter wraps past Integer.MAX_VALUE,
                        // in which case the call throws.
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        AlternativeFlight alternativeFlight = (AlternativeFlight) item;
                        if (i == position) {
                            // setSelected must run before setSelectedPosition, because both read
                            // the old selectedPosition; swapping them would invert the toggle.
                            alternativeFlight.setSelected(!(getSelectedPosition() == position));
                            setSelectedPosition(getSelectedPosition() == position ? -1 : position);
                        } else {
                            alternativeFlight.setSelected(false);
                        }
                        i = nextIndex;
                    }
                    getListener().onChanged();
                    // A full rebind resets every checkbox from the model flags, unchecking any row
                    // that is no longer selected.
                    AlternativeFlightAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Looks up the row views once per inflated view. The status row is always hidden here because
     * this list shows no flight status.
     */
    public static final class AlternativeFlightViewHolder extends RecyclerView.ViewHolder {
        private final ScandinavianRegularTextView departureView;
        private final ScandinavianRegularTextView arrivalView;
        private final ScandinavianRegularTextView carrierView;
        private final AppCompatCheckBox checkBox;
        private final LinearLayout headerRow;
        private final ScandinavianBlackTextView headerText;

        public AlternativeFlightViewHolder(View view) {
            super(view);
            departureView = view.findViewById(ViewIds.AncillaryViewIds.departure_row);
            arrivalView = view.findViewById(ViewIds.AncillaryViewIds.arrival_row);
            carrierView = view.findViewById(ViewIds.AncillaryViewIds.carrier);
            checkBox = view.findViewById(ViewIds.AncillaryViewIds.check_box);
            headerRow = view.findViewById(ViewIds.AncillaryViewIds.header_row);
            headerText = view.findViewById(ViewIds.AncillaryViewIds.header_text);
            LinearLayout linearLayout = view.findViewById(ViewIds.AncillaryViewIds.status_row);
            linearLayout.setVisibility(View.GONE);
        }

        public final ScandinavianRegularTextView getDepartureView() {
            return departureView;
        }

        public final ScandinavianRegularTextView getArrivalView() {
            return arrivalView;
        }

        public final ScandinavianRegularTextView getCarrierView() {
            return carrierView;
        }

        public final AppCompatCheckBox getCheckBox() {
            return checkBox;
        }

        public final LinearLayout getHeaderRow() {
            return headerRow;
        }

        public final ScandinavianBlackTextView getHeaderText() {
            return headerText;
        }
    }
}
