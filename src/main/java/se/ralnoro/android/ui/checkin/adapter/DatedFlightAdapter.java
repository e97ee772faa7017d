/*
 * Lists alternative flights grouped by date, with a date header above the first flight of each
 * date. A status row marks the current flight. Selection is single-choice: a checkbox click
 * rewrites every item's `selected` flag and selectedPosition, notifies the
 * OnFlightSelectedListener, and rebinds all rows so the checkboxes show the model state. Rows are
 * recycled, so each bind sets both the shown and the hidden state of the header and status rows.
 */
package se.ralnoro.android.ui.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.checkin.AlternativeFlight;
import se.ralnoro.android.ui.checkin.ChangeFlightFragment;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public final class DatedFlightAdapter extends RecyclerView.Adapter<DatedFlightAdapter.DatedFlightViewHolder> {
    /**
     * Held by reference; selection changes are written into these items.
     */
    private List<AlternativeFlight> flights;
    /**
     * -1 means nothing is selected; otherwise it is the index of the selected flight.
     */
    private int selectedPosition;
    /**
     * Notified after each selection change, before the rebind.
     */
    private final ChangeFlightFragment.OnFlightSelectedListener listener;

    public DatedFlightAdapter(List<AlternativeFlight> items, ChangeFlightFragment.OnFlightSelectedListener onFlightSelectedListener) {
        flights = items;
        listener = onFlightSelectedListener;
        selectedPosition = -1;
    }

    public final List<AlternativeFlight> getFlights() {
        return flights;
    }

    public final ChangeFlightFragment.OnFlightSelectedListener getListener() {
        return listener;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(DatedFlightViewHolder holder, int position) {
        // `date` is assigned inside the header condition only when position is not 0, so the last
        // clause, which uses it, is reached only after it is set. Date.compareTo is 0 only for the
        // same instant. For example, dates [D1, D1, D2] give headers at rows 0 and 2. A null date
        // on the current or the previous row also forces a header.
        Date date;
        // a date header is shown above the first flight of each date
        boolean showHeader = (position == 0
                                || (date = flights.get(position).getDate()) == null
                                || flights.get(position - 1).getDate() == null
                                || date.compareTo(flights.get(position - 1).getDate()) != 0);

        if (showHeader) {
            ScandinavianBlackTextView headerText = holder.getHeaderText();
            if (headerText != null) {
                Date flightDate = flights.get(position).getDate();
                ScandinavianBlackTextView contextView = holder.getHeaderText();
                // The day-name formatting takes its Context from the header view itself.
                headerText.setText(DateUtils.formatDateWithDayName(flightDate, contextView != null ? contextView.getContext() : null));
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
        carrierView.setText(flights.get(position).getCarrier());
        AppCompatCheckBox checkBox = holder.getCheckBox();
        if (checkBox != null) {
            // This adapter reacts to clicks, not to checked changes, so setting the checked state
            // while binding cannot trigger the selection handler.
            checkBox.setChecked(flights.get(position).isSelected());
        }
        // The current flight gets a green-circle icon and the current-flight label. All other rows
        // hide the status row, so recycled views drop a stale marker.
        if (flights.get(position).isCurrentFlight()) {
            AppCompatImageView statusIcon = holder.getStatusIcon();
            if (statusIcon != null) {
                statusIcon.setImageResource(R.drawable.green_circle);
            }
            ScandinavianRegularTextView statusText = holder.getStatusText();
            if (statusText != null) {
                ScandinavianRegularTextView contextView = holder.getStatusText();
                Context context = contextView != null ? contextView.getContext() : null;
                statusText.setText(context != null ? context.getString(R.string.current_flight) : null);
            }
            LinearLayout statusRow = holder.getStatusRow();
            if (statusRow != null) {
                statusRow.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout statusRow = holder.getStatusRow();
            if (statusRow != null) {
                statusRow.setVisibility(View.GONE);
            }
        }
        AppCompatCheckBox selectionCheckBox = holder.getCheckBox();
        if (selectionCheckBox != null) {
            // A click toggles the checkbox view first. The loop then sets the model, and the
            // rebind corrects every checkbox to match it.
            selectionCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // only one flight can be selected; choosing the selected one again clears the selection
                    int i = 0;
                    for (Object item : getFlights()) {
                        int nextIndex = i + 1;
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        AlternativeFlight alternativeFlight = (AlternativeFlight) item;
                        if (i == position) {
                            // This must run before setSelectedPosition, because both compare
                            // against the old selectedPosition; the order makes a repeated click
                            // on the selected row unselect it.
                            alternativeFlight.setSelected(!(getSelectedPosition() == position));
                            setSelectedPosition(getSelectedPosition() == position ? -1 : position);
                        } else {
                            alternativeFlight.setSelected(false);
                        }
                        i = nextIndex;
                    }
                    getListener().onSelectionChanged();
                    // The rebind also recomputes the headers and status rows, not just the
                    // checkboxes.
                    DatedFlightAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public DatedFlightAdapter.DatedFlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_flight_item_view, parent, false);
        return new DatedFlightViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    /**
     * Caches all row views, including the status views that this adapter fills in.
     */
    public static final class DatedFlightViewHolder extends RecyclerView.ViewHolder {
        private final ScandinavianRegularTextView departureView;
        private final ScandinavianRegularTextView arrivalView;
        private final ScandinavianRegularTextView carrierView;
        private final AppCompatCheckBox checkBox;
        private final LinearLayout headerRow;
        private final ScandinavianBlackTextView headerText;
        private final LinearLayout statusRow;
        private final AppCompatImageView statusIcon;
        private final ScandinavianRegularTextView statusText;

        public DatedFlightViewHolder(View view) {
            super(view);
            departureView = view.findViewById(ViewIds.AncillaryViewIds.departure_row);
            arrivalView = view.findViewById(ViewIds.AncillaryViewIds.arrival_row);
            carrierView = view.findViewById(ViewIds.AncillaryViewIds.carrier);
            checkBox = view.findViewById(ViewIds.AncillaryViewIds.check_box);
            headerRow = view.findViewById(ViewIds.AncillaryViewIds.header_row);
            headerText = view.findViewById(ViewIds.AncillaryViewIds.header_text);
            statusRow = view.findViewById(ViewIds.AncillaryViewIds.status_row);
            statusIcon = view.findViewById(ViewIds.AncillaryViewIds.status_icon);
            statusText = view.findViewById(ViewIds.AncillaryViewIds.status_text);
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

        public final LinearLayout getStatusRow() {
            return statusRow;
        }

        public final AppCompatImageView getStatusIcon() {
            return statusIcon;
        }

        public final ScandinavianRegularTextView getStatusText() {
            return statusText;
        }
    }
}
