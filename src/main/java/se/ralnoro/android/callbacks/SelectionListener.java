/*
 * Reports list option changes: sort field and direction, arrivals versus departures, and the day
 * offset.
 */
package se.ralnoro.android.callbacks;

import se.ralnoro.android.fragments.flightstatus.FlightStatusListFragment;

public interface SelectionListener {
    void onSortChanged(FlightStatusListFragment.SortField sortField, boolean asc);
    void onArrivalsToggled(boolean arrivals);
    void onDayOffsetChanged(int offset);
}
