/*
 * Loads the logged-in user's passengers off the main thread and fills a passenger list adapter
 * with them. Before loading it empties the adapter but keeps its selection. Afterwards
 * showPassengers refills it, optionally skipping pending connections, puts the user's own
 * passenger first, restores the selection and refreshes the action bar of a PassengerListFragment
 * host. loadPassengers and showPassengers are separate overridable steps wrapped by the AsyncTask
 * callbacks.
 */
package se.ralnoro.android.misc;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.passengerlist.PassengerListFragment;
import se.ralnoro.android.adapters.PassengerListAdapter;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.models.Passenger;

/**
 * Loader task to move the loading of the passengers off the main thread
 */
public class PassengerLoadTask extends AsyncTask<Void, Passenger[], Passenger[]> {
    private PassengerListAdapter adapter;
    private PassengerDbHelper converter;
    private Fragment fragment;
    /**
     * When true, passengers with a pending connection are left out of the adapter.
     */
    private boolean excludePending;

    public PassengerLoadTask(PassengerListAdapter adapter, Fragment fragment, boolean excludePendingPassengers) {
        this.adapter = adapter;
        this.converter = new PassengerDbHelper();
        this.fragment = fragment;
        this.excludePending = excludePendingPassengers;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the main thread before loading. If the load returns null, the adapter stays
        // empty. The selection is carried over so showPassengers can restore it.
        LinkedHashSet<Passenger> selected = adapter.getSelectedPassengers();
        adapter.resetLists();
        adapter.setSelectedPassengers(selected);
    }

    @Override
    protected Passenger[] doInBackground(Void... params) {
        // Runs on a background thread, so the adapter is not touched here.
        return loadPassengers(params);
    }

    protected Passenger[] loadPassengers(Void... params) {
        return converter.findPassengers(UserController.getInstance().getUserName());
    }

    @Override
    protected void onPostExecute(Passenger[] passengers) {
        showPassengers(passengers);
    }

    protected void showPassengers(Passenger[] passengers) {
        super.onPostExecute(passengers);
        // A null result leaves the adapter as onPreExecute left it: empty, with the earlier
        // selection set.
        if (passengers != null) {
            LinkedHashSet<Passenger> previousSelectedPassengers = adapter.getSelectedPassengers();
            // The selection is read before the reset, because resetLists clears it, and is
            // reapplied after the new passengers are added.
            adapter.resetLists();
            for (Passenger passenger : passengers) {
                if (!excludePending || !passenger.isPendingConnection()) {
                    adapter.addPassenger(passenger);
                }
            }
            // Make sure the "your pass" passenger is first
            adapter.moveOwnPassengerFirst();
            // Restore selected
            adapter.setSelectedPassengers(previousSelectedPassengers);
            adapter.notifyDataSetChanged();

            // Only a PassengerListFragment host gets its action bar refreshed; other fragments and
            // null are ignored.
            if (fragment != null && fragment instanceof PassengerListFragment) {
                ((PassengerListFragment) fragment).refreshActionBar();
            }
        }
    }
}
