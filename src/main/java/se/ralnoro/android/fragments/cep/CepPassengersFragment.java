/*
 * Lets the user choose the passengers for a request in one of two ways: by checking saved
 * passengers, or by entering adult, child and infant counts. Two segment buttons switch between
 * the two views. The counts, the checked passengers and the chosen tab are kept in
 * SharedPreferenceHelper. saveState writes them from the views, restoreState reads them back into
 * fields, and onViewCreated seeds the views from the same preferences. The request taken from the
 * arguments is changed only when the done menu action runs applyPassengersAndClose.
 */
package se.ralnoro.android.fragments.cep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.LinkedHashSet;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.SASFragmentActivity;
import se.ralnoro.android.fragments.passengerlist.PassengerDetailFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.cep.CepRequestModel;
import se.ralnoro.android.models.cep.CepRequestMyPassengersModel;
import se.ralnoro.android.models.cep.CepRequestOtherPassengersModel;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;
import se.ralnoro.android.views.cep.MyPassengersView;
import se.ralnoro.android.views.cep.OtherPassengersView;

public class CepPassengersFragment extends BaseFragment implements View.OnClickListener {
    private final String trackingName = "CepPassengersFragment";
    private CalendarSegmentButton myPassengersButton;
    private CalendarSegmentButton otherPassengersButton;
    private MyPassengersView myPassengersView;
    private OtherPassengersView otherPassengersView;
    private FloatingActionButton addButton;
    /**
     * Tracks which segment button is selected; onClick sets it and saveState persists it.
     */
    private boolean myPassengersSelected;
    /**
     * Together with checkedPassengers, these hold the last restored or saved values, which
     * applyPassengersAndClose turns into request models.
     */
    private int adultCount;
    private int childCount;
    private int infantCount;
    private LinkedHashSet<Passenger> checkedPassengers;
    private CepRequestModel request;

    public static CepPassengersFragment newInstance(CepRequestModel request) {
        CepPassengersFragment fragment = new CepPassengersFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", request);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        request = getArguments().getParcelable("item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.booking_passengers_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @Override
    public void onScreenReady() {
        restoreState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        myPassengersButton = view.findViewById(R.id.my_passengers_button);
        otherPassengersButton = view.findViewById(R.id.other_passengers_button);
        myPassengersButton.setOnClickListener(this);
        otherPassengersButton.setOnClickListener(this);

        myPassengersView = view.findViewById(R.id.my_passengers_view);
        otherPassengersView = view.findViewById(R.id.other_passengers_view);

        // Views are seeded from preferences, not from the request, so unsaved edits from an
        // earlier visit reappear.
        otherPassengersView.setNumberOfAdults(SharedPreferenceHelper.getInstance().getCepPassengersAdults());
        otherPassengersView.setNumberOfChildren(SharedPreferenceHelper.getInstance().getCepPassengersChildren());
        otherPassengersView.setNumberOfInfants(SharedPreferenceHelper.getInstance().getCepPassengersInfants());
        myPassengersView.setCheckedItems(SharedPreferenceHelper.getInstance().getCepCheckedPassengers());
        // setupAddButton must run before the onClick calls below, because those call show or hide
        // on addButton.
        setupAddButton(view);

        myPassengersSelected = SharedPreferenceHelper.getInstance().isCepMyPassengersSelected();
        if (myPassengersSelected) {
            // onClick is reused to show the previously chosen view; it changes nothing if that
            // button is already selected.
            onClick(myPassengersButton);
        } else {
            onClick(otherPassengersButton);
        }

        // The date used for ages comes from the in date, then the out date, then today.
        // Calendar.MONTH is zero-based and is passed on as is, so in March it gives 2.
        if (request.getInDate() != null) {
            myPassengersView.setAgeDate(request.getInDate());
        } else if (request.getOutDate() != null){
            myPassengersView.setAgeDate(request.getOutDate());
        } else {
            Calendar c = Calendar.getInstance();
            myPassengersView.setAgeDate(new SelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
        }
        addButton.setVisibility(View.VISIBLE);
    }


    private void setupAddButton(View view) {
        addButton = view.findViewById(R.id.booking_passengers_fragment_add_button);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPassenger();
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_booking_passengers, menu);
        // The screen's own items are inflated first, before super adds any others.
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_done) {
            applyPassengersAndClose();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.booking_passengers);
    }

    @Override
    public String getScreenName2() {
        return "CepPassengersFragment";
    }

    private void addPassenger() {
        // State is persisted before navigating so that restoreState restores it when this screen is
        // shown again.
        saveState();

        PassengerDetailFragment fragment = PassengerDetailFragment.newInstance("ACTION_ADD", -1L);
        onFragmentRequested(fragment);
    }

    // Stores the chosen passengers in the request and closes the screen
    private void applyPassengersAndClose() {
        // saveState refreshes the count fields and checkedPassengers from the views, so the models
        // built below match what is on screen.
        saveState();

        // If neither button is selected, the request is left unchanged but the screen still
        // closes.
        if (myPassengersButton.isSelected()) {
            request.setSavedPassengersSelected(true);
            request.setSavedPassengers(new CepRequestMyPassengersModel(checkedPassengers));
        } else if (otherPassengersButton.isSelected()) {
            request.setSavedPassengersSelected(false);
            request.setOtherPassengersModel(new CepRequestOtherPassengersModel(adultCount, childCount, infantCount));
        }
        goBack();
    }


    @Override
    public void onClick(View btn) {
        // The isSelected checks make a second tap on the active button leave the views alone; the
        // options menu is still invalidated.
        if (btn == myPassengersButton && !myPassengersButton.isSelected()) {
            myPassengersButton.setSelected(true);
            myPassengersView.setVisibility(View.VISIBLE);
            otherPassengersButton.setSelected(false);
            otherPassengersView.setVisibility(View.GONE);
            myPassengersSelected = true;
            addButton.show();
        } else if (btn == otherPassengersButton && !otherPassengersButton.isSelected()) {
            myPassengersButton.setSelected(false);
            myPassengersView.setVisibility(View.GONE);
            otherPassengersButton.setSelected(true);
            otherPassengersView.setVisibility(View.VISIBLE);
            myPassengersSelected = false;
            addButton.hide();
        }
        // Only a SASFragmentActivity host is asked to rebuild its options menu, so the menu
        // follows the new selection.
        if (getActivity() != null && getActivity() instanceof SASFragmentActivity) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onScreenHidden() {
    }


    // Loads the passenger counts and checked passengers from preferences, falling back to the request
    public void restoreState() {
        // The counts are taken straight from preferences; only the checked passengers have a
        // fallback.
        adultCount = SharedPreferenceHelper.getInstance().getCepPassengersAdults();
        childCount = SharedPreferenceHelper.getInstance().getCepPassengersChildren();
        infantCount = SharedPreferenceHelper.getInstance().getCepPassengersInfants();
        checkedPassengers = SharedPreferenceHelper.getInstance().getCepCheckedPassengers();

        // A null value means nothing was stored. The request's saved passengers are used next,
        // then an empty set, so checkedPassengers is never null after this method.
        if (checkedPassengers == null) {
            if (request != null && request.getSavedPassengers() != null) {
                checkedPassengers = request.getSavedPassengers().getPassengers();
            } else {
                checkedPassengers = new LinkedHashSet<Passenger>();
            }
        }
    }

    /**
     * Reads the views, so it is valid only after onViewCreated. It persists myPassengersSelected
     * as last set by onClick, so restoring the screen reopens the same tab.
     */
    private void saveState() {
        adultCount = otherPassengersView.getNumberOfAdults();
        childCount = otherPassengersView.getNumberOfChildren();
        infantCount = otherPassengersView.getNumberOfInfants();
        checkedPassengers = myPassengersView.getCheckedItems();

        SharedPreferenceHelper.getInstance().setCepPassengersAdults(adultCount);
        SharedPreferenceHelper.getInstance().setCepPassengersChildren(childCount);
        SharedPreferenceHelper.getInstance().setCepPassengersInfants(infantCount);
        SharedPreferenceHelper.getInstance().setCepCheckedPassengers(checkedPassengers);
        SharedPreferenceHelper.getInstance().setCepMyPassengersSelected(myPassengersSelected);
    }
}
