/*
 * Shows one airport's map image in full screen. The airport code comes from the arguments, and the
 * URL is built from a stored template. While the image loads, a loading message keyed by TAG is
 * shown. On failure, an action message offers a retry that reloads after 500 ms. Messages carry
 * the same TAG, so stopping the screen can dismiss them.
 */
package se.ralnoro.android.fragments.airport;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.views.AirportMapView;

public class AirportMapFragment extends BaseFragment {

    private        final String          TAG           = "AirportMapFragment";

    private AirportMapView mapView;
    private String airportCode;

    @Override
    public String getTitle2() {
        // airportCode is set in onCreate, so the title includes it once the fragment is created.
        return "MAP: " + airportCode;
    }

    //region Life cycle

    public static AirportMapFragment newInstance(String code) {
        AirportMapFragment fragment = new AirportMapFragment();
        Bundle data = new Bundle(1);
        data.putString("airportCode", code);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate so the code exists before the view is built and before the title is
        // requested.
        airportCode = getArguments().getString("airportCode");

        refreshActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_airport_map, container, false);
    }

    @Override
    public void onScreenHidden() {
        // Dismisses only messages tagged with this fragment's TAG.
        dismissMessage(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Full-screen mode is entered before the map starts loading.
        enterFullscreen();
        mapView = (AirportMapView) view.findViewById(R.id.airport_map_image);
        loadMap();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment clears any loading or error message it left on screen.
        onScreenHidden();
    }

    @Override
    public boolean isPublicScreen() {
        // Unlocks orientation as a side effect every time this check runs.
        unlockOrientation();
        return super.isPublicScreen();
    }

    @Override
    public void onScreenReady() {

    }

    //endregion

    //region Map

    private void loadMap() {
        // The loading message stays until Picasso reports success or failure.
        showScreenMessage(R.string.loading, TAG);

        String url = buildMapUrl();
        Picasso.with(getActivity()).load(url).into(mapView, new Callback() {
            @Override
            public void onSuccess() {
                dismissMessage(TAG);
            }

            @Override
            public void onError() {
                dismissMessage(TAG);
                showLoadError();
            }
        });
    }

    private String buildMapUrl() {
        // The code is uppercased with Locale.ENGLISH, so "abc" becomes "ABC" on any device locale.
        // It is then substituted into the stored template.
        return String.format(SharedPreferenceHelper.getInstance().getAirportMapUrl(), airportCode.toUpperCase(Locale.ENGLISH));
    }

    private void showLoadError() {
        showActionMessage(R.string.request_failed, TAG, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMessage(TAG);

                // Retries after 500 ms. The isAdded check stops a reload if the fragment was
                // detached in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        loadMap();
                    }
                }, 500);
            }
        });
    }

    @Override
    public String getScreenName2() {
        return TAG;
    }

    //endregion
}
