/*
 * Lets the user pick a place by typing into a search field, by tapping a recently chosen place, or
 * by filling the field from the device's last known location. Typing three or more characters asks
 * GooglePlaceAdapter to search, biased to a box around the airport passed to newInstance when it
 * has a location. When the adapter reports results through onResultsUpdated, a popup list drops
 * below the field and the recent list is hidden until the popup closes. Choosing from either list
 * stores the place as recent and hands it to the PlaceSelectionListener. The popup, the adapter
 * and the list are created in onViewCreated, so the text, focus and callback handlers rely on that
 * having run.
 */
package se.ralnoro.android.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.GooglePlaceAdapter;
import se.ralnoro.android.adapters.places.PlacesAdapter;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;
import se.ralnoro.android.network.places.GooglePlacesClient;
import se.ralnoro.android.views.widgets.AutoCompleteListView;

/**
 * Serves as the Google API connection callbacks and as the adapter's update listener; onConnected
 * does nothing, and a suspended connection shows a fixed message.
 */
public class GooglePlacesFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GooglePlaceAdapter.OnUpdateListener {
    private static final String TAG = "GooglePlacesFragment";
    /**
     * Receives every selection; it must be set through setPlaceSelectionListener before any tap,
     * because both item handlers call it without a null check.
     */
    private PlaceSelectionListener listener;
    /**
     * Created in setupPopup during onViewCreated; onScreenHidden and the text watcher use it
     * without a null check.
     */
    private PopupWindow popup;
    private GooglePlaceAdapter searchAdapter;
    private AirportModel airport;
    private View headerView;
    private ListView listView;
    private EditText searchEditText;
    private String title;
    /**
     * Posts work from the geocoding thread back to the main looper, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the fragment with its arguments; onCreate reads both back, so use this factory rather
     * than the constructor.
     */
    public static GooglePlacesFragment newInstance(String title, AirportModel airportModel) {
        GooglePlacesFragment fragment = new GooglePlacesFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The airport goes in under the same key that onCreate() uses to read it back, so change both
        // together.
        args.putParcelable("", airportModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept in a field so that getCurrentPosition can detach and reattach this same instance around
     * setText.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field closes the popup, while a length of 1 or 2 neither closes it nor
            // searches.
            if (s.length() <= 0) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
            // From three characters on, for example "arl", each edit starts a new search and shows
            // a loading message that onResultsUpdated clears.
            if (s.length() > 2) {
                showScreenMessage(R.string.loading, TAG);
                searchAdapter.search(s.toString());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the arguments set in newInstance; airport may be null, which
        // leaves searches unbiased.
        airport = getArguments().getParcelable("");
        title = getArguments().getString("title");
    }

    public void setPlaceSelectionListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the popup through onScreenHidden.
        onScreenHidden();
    }

    @Override
    public String getTitle2() {
        return this.title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The header is inflated once, without a parent, so that showRecentPlaces can attach it to the
        // list.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.booking_airport_header_view, null);
        ((TextView) headerView.findViewById(R.id.title_text_view)).setText(getString(R.string.booking_recent));

        return inflater.inflate(R.layout.fragment_google_places, container, false);
    }

    @Override
    public String getScreenName2() {
        return TAG;
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onScreenHidden() {
        // Dismissing also runs the popup's dismiss listener, which makes the recent-places list
        // visible again.
        popup.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When focus moves to the root while the popup is open, the popup closes and the soft
        // keyboard is hidden.
        view.findViewById(R.id.root).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && popup != null && popup.isShowing()) {
                    popup.dismiss();
                    registerReceiver();
                }
            }
        });

        searchEditText = view.findViewById(R.id.search_places);
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus repeats the search for any non-empty text, even one or two
                // characters that the text watcher would ignore.
                if (hasFocus && !TextUtils.isEmpty(searchEditText.getText())) {
                    searchAdapter.search(searchEditText.getText().toString());
                }
            }
        });
        searchEditText.addTextChangedListener(textWatcher);

        // The places client shares the activity's API client, so the host activity must be Main.
        GooglePlacesClient googlePlacesClient = new GooglePlacesClient(((Main) getActivity()).getApiClient());
        LatLngBounds latLngBounds = null;

        if (airport != null && airport.hasLocation()) {
            // Bias results to a square of about 100 km around the airport
            LatLng airportLatLng = new LatLng(airport.getLatitude(), airport.getLongitude());
            // A diagonal of √2 × 50000 ≈ 70711 m toward 225° and 45° puts the corners 50 km south
            // and west and 50 km north and east of the airport, giving sides of 100 km.
            LatLng swLatLng = SphericalUtil.computeOffset(airportLatLng, Math.sqrt(2) * 50000, 225);
            LatLng neLatLng = SphericalUtil.computeOffset(airportLatLng, Math.sqrt(2) * 50000, 45);
            latLngBounds = new LatLngBounds(swLatLng, neLatLng);
        }
        // latLngBounds stays null when the airport is missing or has no location.
        searchAdapter = new GooglePlaceAdapter(getContext(), googlePlacesClient, latLngBounds);
        searchAdapter.setUpdateListener(this);
        // This must come after searchAdapter is created, because the popup's list is bound to it.
        setupPopup();

        listView = view.findViewById(R.id.list);

        // This needs listView, so it runs after the lookup above.
        showRecentPlaces();

        view.findViewById(R.id.current_position_widget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When requestPermissions returns false, the position is read at once; otherwise
                // the read waits for onRequestPermissionsResult with the same code 222.
                if (!requestPermissions(222, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
                    getCurrentPosition();
                }
            }
        });
    }

    /**
     * Builds the results popup around the search adapter, with a width of the screen width less 32
     * dp and a height that wraps its content.
     */
    private void setupPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_list_view_layout, null);
        popup = new PopupWindow(getContext());
        // A popup that is not focusable leaves key input with the search field while it shows.
        popup.setFocusable(false);

        AutoCompleteListView autoCompleteListView = popupView.findViewById(R.id.list_view);
        autoCompleteListView.setAdapter(searchAdapter);
        autoCompleteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter directly because this list has no header.
                GooglePlaceModel model = (GooglePlaceModel) searchAdapter.getItem(position);
                // The place is stored as recent before the listener sees it, in the same way as in
                // the recent-places handler.
                SharedPreferenceHelper.getInstance().addRecentGooglePlace(model);
                listener.onPlaceSelected(model);
                AppLogger.logDebug(TAG, model.getFullText());
                showLoginScreen();
            }
        });
        ScreenMetrics screenMetrics = new ScreenMetrics(getContext());

        popup.setWidth(screenMetrics.getWidthPixels() - screenMetrics.dpToPx(32));
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any dismissal makes the recent-places list visible again through dismissAlert.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissAlert();
            }
        });

        popup.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.action_bar_shadow));
        popup.setOutsideTouchable(false);
        popup.setContentView(popupView);
    }

    /**
     * Shows the stored recent places under the header; when none are stored (null or empty), the
     * list gets no header and no adapter.
     */
    private void showRecentPlaces() {
        ArrayList<GooglePlaceModel> googlePlaces = SharedPreferenceHelper.getInstance().getRecentGooglePlaces();
        if (googlePlaces != null && googlePlaces.size() > 0) {
            final PlacesAdapter placesAdapter = new PlacesAdapter(getContext(), -1, googlePlaces);
            // Header rows take the first list positions, so the item click handler below has to
            // subtract them.
            listView.addHeaderView(headerView);
            listView.setAdapter(placesAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // For example, with one header a tap at position 3 picks places entry 2, and a
                    // tap at position 0 lands on the header and is ignored.
                    if (listView.getHeaderViewsCount() > 0) {
                        position = position - listView.getHeaderViewsCount();
                        if (position < 0) {
                            return;
                        }
                    }
                    GooglePlaceModel model = (GooglePlaceModel) placesAdapter.getItem(position);
                    SharedPreferenceHelper.getInstance().addRecentGooglePlace(model);
                    listener.onPlaceSelected(model);
                    AppLogger.logDebug(TAG, model.getFullText());
                    showLoginScreen();
                }
            });
        }
    }

    /**
     * Only request code 222 from the current-position click is handled here; every other code goes
     * to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 222) {
            // Both permissions start as granted and each reported result replaces its own entry,
            // so the position is read unless a reported result for either one is something other
            // than granted.
            Map<String, Integer> values = new HashMap<>();
            values.put("android.permission.ACCESS_COARSE_LOCATION", PackageManager.PERMISSION_GRANTED);
            values.put("android.permission.ACCESS_FINE_LOCATION", PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i != permissions.length; ++i) {
                values.put(permissions[i], grantResults[i]);
            }

            if (values.get("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                    values.get("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                getCurrentPosition();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConnectionSuspended(int errorCode) {
        showMessageWithAction("CONNECTION REFUSED", TAG, null);
    }

    @Override
    public void onResultsUpdated() {
        dismissMessage(TAG);
        if (searchAdapter.getCount() > 0) {
            if (!popup.isShowing()) {
                popup.showAsDropDown(searchEditText);
            }
            checkPendingConnection();
        }
    }

    /**
     * Hides the recent-places list while search results show; dismissAlert makes it visible again.
     */
    private void checkPendingConnection() {
        listView.setVisibility(View.GONE);
    }

    private void dismissAlert() {
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the fused provider's last known location, which is null when none is available;
     * without a location the no-position message is shown instead.
     */
    private void getCurrentPosition() {
        showScreenMessage(R.string.loading, TAG);
        Location location = null;
        try {
            // Main is needed here as well, for its API client.
            location = LocationServices.FusedLocationApi.getLastLocation(((Main) getActivity()).getApiClient());
        } catch (SecurityException locationException) {
            dismissMessage(TAG);
            loadConnections();
        }

        if (location != null) {
            dismissMessage(TAG);
            final Location found = location;
            // The geocoder can go to the network, so it runs off the main thread and the address is
            // filled in back on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String address = reverseGeocode(found);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(address)) {
                                // The watcher is detached so that filling in the address neither
                                // starts a search nor shows the loading message.
                                searchEditText.removeTextChangedListener(textWatcher);
                                searchEditText.setText(address);
                                searchEditText.addTextChangedListener(textWatcher);
                            }
                        }
                    });
                }
            }).start();
        } else {
            loadConnections();
        }
    }

    /**
     * Runs on the background thread and returns the first address's lines, each followed by a
     * space: lines "Line A" and "Line B" give "Line A Line B ". It returns empty text when the
     * geocoder fails or finds nothing.
     */
    private String reverseGeocode(Location location) {
        String towns = "";
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks for at most one result.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException networkException) {
            // This runs on the geocoding thread, so the message is shown from the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadConnections();
                }
            });
        } catch (IllegalArgumentException e) {
            // Invalid coordinates are only logged, which leaves the result empty.
            AppLogger.logWarning(TAG, "Latitude = " + location.getLatitude() + ", " + "Longitude = " + location.getLongitude());
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            StringBuilder addressStringBuffer = new StringBuilder();

            // getMaxAddressLineIndex is -1 when the address has no lines, and then the loop
            // appends nothing.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressStringBuffer.append(address.getAddressLine(i));
                addressStringBuffer.append(" ");
            }

            towns = addressStringBuffer.toString();

        }
        return towns;
    }

    private void loadConnections() {
        // Shows the no-position message; its action does nothing when tapped.
        showActionMessage(R.string.hotels_where_no_current_position_found, TAG, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void registerReceiver() {
        // Hides the soft keyboard for the search field's window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Implemented by the host to receive the chosen place.
     */
    public interface PlaceSelectionListener {
        void onPlaceSelected(GooglePlaceModel googlePlaceModel);
    }
}
