/*
 * Shows a filterable list of airports, with recently used airports passed to the adapter, and
 * reports the airport the user taps to a listener. onViewCreated loads the airport list, builds
 * the adapter with the recents read from default shared preferences, and attaches the filter text
 * field to the adapter's filter. A tap resolves the listener from the field set by newInstance or
 * from the target fragment, hands it the airport and then calls showLoginScreen. The adapter is
 * created in onViewCreated before the text watcher is attached, and onScreenReady checks it for
 * null.
 */
package se.ralnoro.android.fragments.inspectionform;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.booking.BookingAirportListAdapter;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.models.AirportModel;

public class AirportSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Set only through newInstance or setListener, so an instance built any other way starts with
	 * null here and a tap falls back to the target fragment.
	 */
	private AirportSelectListener listener;
	private BookingAirportListAdapter airportAdapter;
	private List<AirportModel> airports;

	public static AirportSelectFragment newInstance(AirportSelectListener listener) {
		AirportSelectFragment f = new AirportSelectFragment();
		f.setListener(listener);
		// The target is kept by the fragment manager, so a re-created picker finds its listener.
		if (listener instanceof Fragment) {
			f.setTargetFragment((Fragment) listener, 0);
		}
		return f;
	}

	public void setListener(AirportSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public String getScreenName2() {
		return "SelectAirPortFragment";
	}

		@Override
		public String getTitle2() {
			return SASApplication.getAppContext().getString(R.string.inspection_report_select_airport_fragment_title);
		}
	
	@Override
	public void onScreenReady() {
		// Null until onViewCreated has built the adapter; the registration is skipped in that
		// case.
		if(airportAdapter != null) {
			airportAdapter.registerListener();
		}
	}
	
	@Override
	public void onScreenHidden() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view  = inflater.inflate(R.layout.booking_airport_fragment, container, false);
		
		return view;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ListView listView = (ListView) view.findViewById(R.id.booking_airport_list_view);
		listView.setOnItemClickListener(this);
		listView.setSelector(android.R.color.transparent);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider_not_transparent, getContext().getTheme()));
		}
		else{
			listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.list_item_divider_not_transparent));
		}
		
		// Must be assigned before getRecentAirports runs, because that method matches the stored
		// codes against this list.
		airports = AirportsController.getInstance().getAirports(true);
		
		airportAdapter = new BookingAirportListAdapter(getContext(), AirportsController.AirportRole.Either, airports, true, true);

		// The recents come from the same list given to the adapter, so they are the very airport
		// objects it shows.
		airportAdapter.setRecents(getRecentAirports());
		
		listView.setAdapter(airportAdapter);

		EditText filterInput = (EditText) view.findViewById(R.id.filter_text_input);
		filterInput.addTextChangedListener(filterWatcher);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		onScreenReady();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getItemAtPosition(position);
		if (object != null && object instanceof AirportModel) {
			AirportModel airport = (AirportModel) object;
			
			// Resolved lazily at tap time: when the field is null, a target fragment that
			// implements the interface is used and then kept in the field for later taps.
			if (listener == null && getTargetFragment() instanceof AirportSelectListener) {
				listener = (AirportSelectListener) getTargetFragment();
			}
			if (listener != null) {
				listener.onAirportSelected(airport);
			}
			// Runs for any airport row that is tapped, whether or not a listener was found; taps
			// on items that are not airports do nothing.
			showLoginScreen();
		}
	}

	private TextWatcher filterWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit reruns the adapter's filter with the whole current text of the field, not
			// just the changed characters.
			airportAdapter.getFilter().filter(s.toString());
			airportAdapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	
	// Recent airport codes are stored as a semicolon-separated list
	private ArrayList<AirportModel> getRecentAirports() {
		// The result follows the order of the stored codes, not of the airport list: if code X is
		// stored before code Y, X's airport comes first. A code with no matching airport adds
		// nothing, and a code stored twice adds its airport twice.
		String recentAirportsString = PreferenceManager.getDefaultSharedPreferences(SASApplication.getInstance()).getString("AIRPORTS_RECCENT_TO", "");
		String[] parts = recentAirportsString.split(";");
		ArrayList<AirportModel> result = new ArrayList<>();
		for(String part : parts) {
			for(AirportModel airport : airports) {
				if(part.equals(airport.getCode()))
					result.add(airport);
			}
		}
		return result;
	}
	
	/**
	 * A Fragment that implements this is also set as target fragment by newInstance, which is how
	 * onItemClick can find it again.
	 */
	public interface AirportSelectListener {
		void onAirportSelected(AirportModel airport);
	}
}
