/*
 * Lists flights in a ListView as FlightStatusRowView rows, holding its own copy of the flight
 * list, which setFlights replaces.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.models.FlightStatusModel;
import se.ralnoro.android.views.flightstatus.FlightStatusRowView;

public class FlightStatusAdapter extends BaseAdapter {
    private Context context;
    private List<FlightStatusModel> flights;
    private boolean arrival;
    private boolean compact;

    public FlightStatusAdapter(Context context) {
        this.context = context;
        flights = new ArrayList<>();
        // compact is read only when a row is created, so changing it later affects only rows built
        // afterwards; recycled rows keep the mode they were made with.
        compact = false;
    }

    public void setArrival(boolean arrival) {
        // Applied to each row as it is next bound; this setter does not redraw by itself.
        this.arrival = arrival;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public int getCount() {
        return flights.size();
    }

    public FlightStatusModel getFlight(int index) {
        return flights.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getFlight(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView != null) {
            view = convertView;
        }
        else {
            view = new FlightStatusRowView(context, compact);
        }

        ((FlightStatusRowView) view).setIsArrival(arrival);
        ((FlightStatusRowView) view).setData(flights.get(position));
        return view;
    }

    public void setFlights(List<FlightStatusModel> flights) {
        // The caller's flights are copied into the adapter's own list, so later changes to that
        // list are not seen; null leaves the list empty.
        this.flights.clear();

        if (flights != null) {
            this.flights.addAll(flights);
        }

        notifyDataSetChanged();
    }
}
