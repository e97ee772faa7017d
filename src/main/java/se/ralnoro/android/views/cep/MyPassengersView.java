/*
 * Shows the stored passengers as a fixed stack of row views taken from a
 * BookingPassengerListAdapter, with a one-density-pixel divider between rows. The adapter is built
 * with the maximum number of passengers per booking from shared preferences. Passengers load on a
 * background thread, and once they arrive the rows are rebuilt. A checked-state change calls
 * onPassengerChanged, which rebinds every existing row in place. Selections are read and written
 * through the adapter.
 */
package se.ralnoro.android.views.cep;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.PassengerListAdapter;
import se.ralnoro.android.adapters.booking.BookingPassengerListAdapter;
import se.ralnoro.android.callbacks.PassengerCallback;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.PassengerLoadTask;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.SelectedDate;

public class MyPassengersView extends LinearLayout implements PassengerCallback {
    private BookingPassengerListAdapter adapter;
    private LinearLayout passengerListLayout;
    private List<View> passengerViews;

    public MyPassengersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.booking_passengers_my_view, this);

        passengerListLayout = (LinearLayout) findViewById(R.id.my_passengers_list_view);

        adapter = new BookingPassengerListAdapter(getContext(), SharedPreferenceHelper.getInstance().getMaxPassengersPerBooking());
        adapter.setSelectionListener(this);
        reloadPassengers();
    }

    public void reloadPassengers() {
        // THREAD_POOL_EXECUTOR lets the load run in parallel with other AsyncTasks instead of
        // queuing on the serial default executor; no fragment is passed.
        new LoadPassengersTask(adapter, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setCheckedItems(Set<Passenger> items) {
        adapter.setSelectedPassengers(items);
    }

    public LinkedHashSet<Passenger> getCheckedItems() {
        return adapter.getSelectedPassengers();
    }

    @SuppressWarnings("deprecation")
    private void rebuildRows() {
        // Row i in passengerViews matches adapter position i, and onPassengerChanged relies on
        // this pairing.
        passengerViews = new ArrayList<View>();
        passengerListLayout.removeAllViews();

        float density = new ScreenMetrics(getContext()).getDensity();
        // Converts 1dp to pixels by truncation; for example, a density of 2.0 gives 2 pixels and
        // 1.5 gives 1.
        int dividerHeight = (int) (1 *density);

        for (int i = 0; i < adapter.getCount(); i++) {

            // Passing a null convertView makes the adapter create a fresh view for each row.
            View view = adapter.getView(i, null, null);
            passengerViews.add(view);

            int rowHeight = getContext().getResources().getDimensionPixelSize(R.dimen.passenger_list_row_height);
            LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            rowHeight);
            passengerListLayout.addView(view, params);

            // Dividers go only between rows, so n passengers produce n - 1 dividers.
            if (i != adapter.getCount() - 1) {
                View divider = new View(getContext());
                // divider background resource
                divider.setBackgroundResource(R.drawable.list_divider);
                LayoutParams divParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                passengerListLayout.addView(divider, divParams);
            }
        }
    }

    @Override
    public void onPassengerChanged(Passenger passenger, boolean isChecked) {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getView(i, passengerViews.get(i), null);
        }
    }

    private class LoadPassengersTask extends PassengerLoadTask {
        public LoadPassengersTask(PassengerListAdapter adapter, Fragment fragment) {
            super(adapter, fragment, true);
        }

        @Override
        protected void onPostExecute(Passenger[] result) {
            // AsyncTask runs onPostExecute on the main thread, so rebuildRows can touch views
            // here.
            showPassengers(result);
        }

        @Override
        protected void showPassengers(Passenger[] result) {
            super.showPassengers(result);
            rebuildRows();
        }
    }

    public void setAgeDate(SelectedDate date) {
        adapter.setSelectedDate(date);
    }
}
