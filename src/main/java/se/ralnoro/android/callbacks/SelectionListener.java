package se.ralnoro.android.callbacks;

import se.ralnoro.android.fragments.flightstatus.FlightStatusListFragment;

public interface SelectionListener {
    void onItemSelected(FlightStatusListFragment.SortField sortField, boolean asc);
    void onToggled(boolean isOn);
    void onCountChanged(int count);
}
