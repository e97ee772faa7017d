/*
 * Shows a filterable list of airports and reports the one the user taps. newInstance packs a
 * title, an airport role, optional airport codes and a flag into the arguments. onCreate reads
 * them and builds the airport list, either from the given codes or from the controller.
 * onViewCreated binds that list to an adapter and wires the text field to the adapter's filter. A
 * tap on an airport row goes to the listener given through setListener, which must be set
 * beforehand, and the screen then closes.
 */
package se.ralnoro.android.fragments.cep;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.adapters.booking.BookingAirportListAdapter;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.callbacks.airport.AirportSelectionListener;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.AirportModel;

public class CepAirportFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private AirportSelectionListener listener;
    private ArrayList<AirportModel> airports;
    private BookingAirportListAdapter adapter;
    private String title;
    AirportsController.AirportRole direction;
    private boolean showDefaults;
    private EditText filterInput;

    /**
     * The last parameter is stored as "showDefaults"; it is passed to the adapter and also decides
     * whether a pick is recorded as a recent airport.
     */
    public static CepAirportFragment newInstance(String title, AirportsController.AirportRole dir, ArrayList<String> airports, boolean isSearchingForOrigin) {
        CepAirportFragment fragment = new CepAirportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("direction", dir);
        bundle.putStringArrayList("airports", airports);
        bundle.putBoolean("showDefaults", isSearchingForOrigin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // A null or empty code list falls back to the controller's getAirports(true) list, so the
        // screen always has a list to show.
        ArrayList<String> airportlist = getArguments().getStringArrayList("airports");
        if (airportlist != null && !airportlist.isEmpty()) {
            airports = AirportsController.getInstance().getAirportsByCodes(airportlist);
        } else {
            airports = AirportsController.getInstance().getAirports(true);
        }

        title = getArguments().getString("title");
        direction = (AirportsController.AirportRole) getArguments().getSerializable("direction");
        showDefaults = getArguments().getBoolean("showDefaults");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.booking_airport_fragment, container, false);
    }

    @Override
    public void onScreenReady() {
        // The adapter only exists once onViewCreated has run, so an earlier call is skipped;
        // onResume repeats this call after the view exists.
        if (adapter != null){
            adapter.registerListener();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshActionBar();

        ListView listView = view.findViewById(R.id.booking_airport_list_view);
        listView.setOnItemClickListener(this);
        // The adapter gets the list built in onCreate, so onCreate must run before the view is
        // created.
        adapter = new BookingAirportListAdapter(getActivity(), direction, airports, showDefaults);
        listView.setAdapter(adapter);

        filterInput = view.findViewById(R.id.filter_text_input);
        // isInEditMode is true in a layout editor preview; loading the typeface is skipped there.
        if (!view.isInEditMode()) {
            Typeface type = TypefaceHelper.loadTypeface(getActivity(), TypefaceHelper.FontFamily.ScandinavianRegular);
            filterInput.setTypeface(type, Typeface.BOLD);
        }
        TextWatcher textChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters with the full current text rather than only the changed
                // part; clearing the field passes an empty string.
                adapter.getFilter().filter(s.toString());
                adapter.notifyDataSetChanged();
            }
        };
        filterInput.addTextChangedListener(textChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public String getTitle2() {
        return title;
    }

    @Override
    public String getScreenName2() {
        return "CepAirportFragment";
    }


    public void setListener(AirportSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose item is not an AirportModel are ignored.
        Object item = adapter.getItem(position);
        if (item instanceof AirportModel) {
            // With no listener set, the tap does nothing at all: nothing is recorded, the keyboard
            // stays open and the screen does not close.
            if (listener != null) {
                // Remember the choice as a recent airport only when defaults are shown
                if (showDefaults) {
                    // The second argument is true only for the Origin role, so origin and
                    // destination picks are recorded separately.
                    AirportsController.getInstance().addRecentAirport(((AirportModel)item).getCode(), direction == AirportsController.AirportRole.Origin);
                }
                listener.onAirportSelected((AirportModel)item);
                // The keyboard is hidden before goBack so that it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(filterInput.getWindowToken(), 0);
                goBack();
            }
        }
    }
}
