/*
 * Forms the shared base for flight list adapters: it keeps the flight list and an index for the
 * selected row, and leaves building the row views to subclasses. updateFlights replaces the data
 * and finds where the selected flight sits in it. toggleSelection switches the selection on and
 * off, and both refresh the list.
 */
package se.ralnoro.android.adapters;

import android.widget.BaseAdapter;

import java.util.List;

import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.FlightSelectModel;

public abstract class FlightListAdapter extends BaseAdapter {

    protected List<? extends FlightModel> flights;
    protected FlightSelectModel selectedFlight, secondaryFlight;
    /**
     * -1 means no row is selected.
     */
    protected int selectedIndex = -1;

    @Override
    public Object getItem(int position) {
        return getFlight(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateFlights(List<? extends FlightModel> flights, FlightSelectModel selectedFlight, FlightSelectModel secondaryFlight) {
        this.selectedFlight = selectedFlight;
        this.secondaryFlight = secondaryFlight;
        this.flights = flights;
        if (selectedFlight != null) {
            // indexOf compares with equals, so a selected flight that is not in the new list gives
            // -1.
            selectedIndex = flights != null ? flights.indexOf(selectedFlight.getFlight()) : -1;
        } else {
            selectedIndex = -1;
        }
        // Invalidated rather than changed, so the list treats its old data as no longer valid.
        notifyDataSetInvalidated();
    }

    public void clear() {
        flights = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return flights == null ? 0 : flights.size();
    }

    public FlightModel getFlight(int position) {
        return flights.get(position);
    }

    public boolean toggleSelection(int position) {
        // Choosing the selected row again clears it: with row 2 selected, toggleSelection(2) sets
        // -1 and returns false, while toggleSelection(4) selects row 4 and returns true.
        selectedIndex = selectedIndex == position ? -1 : position;
        notifyDataSetChanged();
        return selectedIndex != -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
