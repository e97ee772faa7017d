/*
 * Add or edit screen for a passenger stored through PassengerDbHelper. newInstance passes an
 * action, "ACTION_ADD" or "ACTION_EDIT", and a list position. onCreate reads them, creates the
 * store and sets the title from the stored passenger. onViewCreated prepares the
 * PassengerDetailView according to the action, and the Done menu item calls savePassenger, which
 * stores the passenger and then calls showLoginScreen. As an OptionSelectionListener, this
 * fragment shows the DatePickerFragment that the detail view asks for.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.callbacks.OptionSelectionListener;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.views.settings.PassengerDetailView;

public class PassengerDetailFragment extends BaseFragment implements OptionSelectionListener {
    private PassengerDbHelper passengerStore;
    private String action;
    /**
     * The -1 is replaced in onCreate by the argument; getLong returns 0 when the key is absent.
     */
    private long listPosition = -1;
    private PassengerDetailView detailView;
    private final String screenName = "PassengerDetailFragment";
    /**
     * Stays empty until loadPassenger runs in onCreate.
     */
    private String title = "";

    /**
     * The action string must equal "ACTION_ADD" or "ACTION_EDIT" exactly. With any other value,
     * neither the view setup nor the save does anything.
     */
    public static PassengerDetailFragment newInstance(String action, long pos) {
        PassengerDetailFragment fragment = new PassengerDetailFragment();
        Bundle args = new Bundle(2);
        args.putString("ACTION", action);
        args.putLong("LIST_POSITION", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getArguments().getString("ACTION");
        listPosition = getArguments().getLong("LIST_POSITION");
        passengerStore = new PassengerDbHelper();
        // Runs for both actions. When no passenger, or no first name, is found at the position,
        // the title becomes the add-passenger string.
        loadPassenger(listPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.passenger_detail_fragment, container, false);
    }

    @Override
    public String getScreenName2() {
        return screenName;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindDetailView(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_passenger_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            savePassenger();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public String getTitle2() {
        return title;
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onScreenHidden() {
    }

    /**
     * Bind the PassengerDetailView.
     *
     * @param view The fragment's root view.
     */
    private void bindDetailView(View view) {
        detailView = (PassengerDetailView) view.findViewById(R.id.passenger_detail_view);

        //Set up the form according to the fragment's current action, ACTION_ADD or ACTION_EDIT.
        if (TextUtils.equals(action, "ACTION_ADD")) {
            detailView.startNewPassenger(this);
        } else if (TextUtils.equals(action, "ACTION_EDIT")) {
            detailView.loadPassenger(this, listPosition);
        }
    }

    private void savePassenger() {
        // Saving goes ahead only when validateForm returns false. A true result stores nothing and
        // leaves the screen open.
        if (TextUtils.equals(action, "ACTION_ADD") && !detailView.validateForm()) {
            Passenger p = detailView.getPassenger();
            passengerStore.insertPassenger(p);
            showLoginScreen();
        } else if (TextUtils.equals(action, "ACTION_EDIT") && !detailView.validateForm()) {
            Passenger p = detailView.getPassenger();

            if (p.isConnection()) {
                //Invalidate cached personal data for connection user.
                SharedPreferenceHelper.getInstance().setConnectionsPersonalInformationReceived(p.getMgwUserId(), -1);
            }

            // The update uses the position held by the detail view, not this fragment's
            // listPosition.
            passengerStore.updatePassenger(detailView.getListPosition(), p);

            //The passenger list has changed. Clear the set of checked CEP passengers.
            SharedPreferenceHelper.getInstance().setCepCheckedPassengers(new LinkedHashSet<Passenger>());
            showLoginScreen();
        }
    }

    @Override
    public void showDatePicker(DatePickerFragment df) {
        // The picker is shown on the activity's support fragment manager under the tag
        // "datePicker".
        df.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * The title is the first and last name joined by a space. A null passenger or a null first
     * name gives the add-passenger string instead. refreshActionBar then shows the new title.
     */
    public void loadPassenger(long listPosition) {
        Passenger ps = passengerStore.getPassenger(listPosition);
        if (ps == null || ps.getFirstName() == null) {
            title = SASApplication.getAppContext().getString(R.string.add_passenger);
        } else {
            title = (ps.getFirstName() + " " + ps.getLastName());
        }
        refreshActionBar();
    }
}
