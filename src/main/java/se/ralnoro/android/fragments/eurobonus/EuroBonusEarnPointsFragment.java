/*
 * Shows the merchants where points can be earned, either as markers on a Google map or as a list,
 * and switches between the two with a segmented control. Each time the camera stops, the zoom
 * picks a level in zoomLevels. The visible region is then cut into grid cells of that level's
 * size. Cells not yet seen are fetched with MerchantsMapTask and cached in markersByLevel; cached
 * cells are drawn as single-merchant or cluster markers, filtered by categoryFilter. The camera
 * position is kept in the arguments under "lastCamera" so it can be restored, and a
 * "SearchLocation" argument is geocoded to move the map. setupMap must run before markers are
 * drawn, because it creates markerModels and the per-level caches.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.EuroBonusMerchantAdapter;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.PlayServicesChecker;
import se.ralnoro.android.models.eurobonus.CoordinatesModel;
import se.ralnoro.android.models.eurobonus.EuroBonusMarkerModel;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantGroupModel;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantListModel;
import se.ralnoro.android.net.requests.CategoriesTask;
import se.ralnoro.android.net.requests.MerchantsMapTask;
import se.ralnoro.android.eurobonus.CoordinatesRequest;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class EuroBonusEarnPointsFragment extends BaseFragment implements GoogleMap.OnCameraIdleListener {
    /**
     * Factor between degrees and the integer micro-degrees used for grid arithmetic, so 1.5
     * degrees becomes 1500000; gridCells uses the same factor as a literal.
     */
    private final int microDegreesScale = 1000000;
    private View segmentedControl;
    private CalendarSegmentButton mapButton;
    private CalendarSegmentButton listButton;

    /**
     * The view starts in map mode; the buttons toggle this, and a new search location forces it
     * back to true.
     */
    private boolean showMap = true;
    private View listWrapper;
    private MapView mapView;
    private EuroBonusMerchantAdapter merchantAdapter;
    private GoogleMap googleMap;
    /**
     * The last search string that was geocoded; it is compared case-insensitively with the
     * "SearchLocation" argument so the same search is not geocoded again on every resume.
     */
    private String lastSearchLocation;
    private GoogleApiClient apiClient;
    /**
     * Category name to enabled flag; while null, every single merchant and cluster category counts
     * as enabled and the filter menu is not inflated.
     */
    private LinkedHashMap<String, Boolean> categoryFilter;
    /**
     * Links every marker currently on the map to its model for info windows and clicks; it is
     * created in setupMap and cleared together with googleMap.clear() in refreshMarkers.
     */
    private HashMap<Marker, EuroBonusMarkerModel> markerModels;
    /**
     * One map per zoom level, index matching the level, keyed by coordinateKey of a cell's
     * southwest corner. An empty list is stored while a request is in flight so the cell is not
     * requested twice; the entry is removed on error so a later idle retries it.
     */
    private List<HashMap<String, List<EuroBonusMarkerModel>>> markersByLevel = new ArrayList<>();
    /**
     * Keys of cells whose markers are drawn at the current level, so a cell is never drawn twice;
     * keys carry no level, which is why refreshMarkers clears the set whenever it redraws.
     */
    private HashSet<String> loadedKeys = new HashSet<>();
    /**
     * Each pair is (grid cell size in degrees, minimum camera zoom), ordered from finest to
     * coarsest; for example zoom 8 misses 10 but reaches 6.5, so it maps to level 1 with 4-degree
     * cells.
     */
    private List<Pair<Double, Float>> zoomLevels = Arrays.asList(
            new Pair<>(0.5, 10f),
            new Pair<>(4.0, 6.5f),
            new Pair<>(65.0, 0f));
    /**
     * Starts at the coarsest level, so the first camera idle triggers a full redraw unless it is
     * already at that level.
     */
    private int currentLevel = zoomLevels.size() - 1;
    /**
     * Visible region saved at the last camera idle; while it is null the list view shows nothing.
     */
    private LatLngBounds visibleBounds = null;
    private final String logTag = "EuroBonusEarnPointsFragment";
    ArrayList<Object> items = new ArrayList<>();

    /**
     * The arguments start with a null "lastCamera", so the first restoreCamera falls back to the
     * device's last location or the default position.
     */
    public static EuroBonusEarnPointsFragment newInstance() {
        EuroBonusEarnPointsFragment earnPointsFragment = new EuroBonusEarnPointsFragment();
        Bundle bundle = new Bundle();
        CameraPosition lastPos = null;
        bundle.putParcelable("lastCamera", lastPos);
        earnPointsFragment.setArguments(bundle);

        return earnPointsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_map_list_view, container, false);
    }

    /**
     * Runs on every resume: it reapplies the view mode, rereads the category filter and redraws
     * cached markers, then restores the camera if possible.
     */
    @Override
    public void onScreenReady() {
        // Without Play Services the map view is laid out below the segmented control instead of
        // under it.
        if (!PlayServicesChecker.isPlayServicesAvailable(getContext())) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.BELOW, R.id.segmented_control);
            mapView.setLayoutParams(rl);
        }

        // A search location that differs from the last one forces map mode so the geocoded result
        // is visible.
        String newLoc = getArguments().getString("SearchLocation");
        if (newLoc != null && !newLoc.equalsIgnoreCase(lastSearchLocation)) {
            showMap = true;
        }

        updateViewMode();

        // The filter is reread because another screen may have changed it; refreshMarkers then
        // redraws from the cache with the new filter, with no network request.
        categoryFilter = SharedPreferenceHelper.getInstance().getEurobonusMerchantFilter();
        refreshMarkers();

        // The list is only rebuilt when the map exists, because visibleMerchants reads the map's
        // camera position.
        if (!showMap && googleMap != null) {
            merchantAdapter.setMerchants(visibleMerchants());
        }

        // When these conditions fail, the camera is restored later through enableMyLocation, which
        // setupMap calls once the map is ready.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED &&
                getArguments() != null &&
                getArguments().getParcelable("lastCamera") != null &&
                googleMap != null) {
            restoreCamera();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        onScreenHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Wires the segment buttons, the merchant list and the MapView; the map arrives
     * asynchronously, and setupMap runs in its ready callback.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        segmentedControl = view.findViewById(R.id.segmented_control);
        mapButton = ((CalendarSegmentButton) view.findViewById(R.id.map_button));
        listButton = ((CalendarSegmentButton) view.findViewById(R.id.list_button));

        listWrapper = view.findViewById(R.id.list_wrapper);

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap = true;
                updateViewMode();
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is filled before the view switches, so it shows the merchants visible
                // in the last idle map region.
                showMap = false;
                merchantAdapter.setMerchants(visibleMerchants());
                updateViewMode();
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.merchant_list);
        merchantAdapter = new EuroBonusMerchantAdapter(getActivity());
        listView.setAdapter(merchantAdapter);
        listView.setEmptyView(view.findViewById(R.id.empty_text));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                EuroBonusMerchantListModel merchant = merchantAdapter.getMerchant(position);
                addFragment(EurobonusCardsFragments.newInstance(merchant), true);
            }
        });
        mapView = (MapView) view.findViewById(R.id.mapview);
        // MapView needs its lifecycle forwarded, and onCreate must come before getMapAsync; the
        // other lifecycle overrides forward the remaining calls.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                EuroBonusEarnPointsFragment.this.googleMap = googleMap;
                setupMap();

                // Posted so the list is filled on a later pass of the main loop, after setupMap
                // has finished configuring the map.
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        merchantAdapter.setMerchants(visibleMerchants());
                    }
                });
            }
        });

        // Categories are fetched on each view creation and merged into the stored filter.
        loadCategoryFilters();
    }

    /**
     * Request code 222 matches the request made in enableMyLocation. Both permissions default to
     * granted, so a permission missing from the result arrays does not block; each returned result
     * overrides its default. For example, if fine location comes back denied, my-location is not
     * enabled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 222) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED &&
                    perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
                enableMyLocation();
            }
        }else{
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Asks the fused location API for the last known fix through the activity's client; a
     * SecurityException from missing permission is logged and the camera is left where it is.
     */
    private void moveCameraToLastLocation() {
        try {
            if (apiClient != null) {
                Location lastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient);
                moveCameraToLocation(lastLocation);
            }
        } catch (SecurityException ex) {
            AppLogger.logDebug(logTag,"failed to get lastLocation with exception " + ex.getMessage());
        }
    }

    /**
     * Permissions are requested only when neither fine nor coarse location is granted; otherwise
     * the my-location layer is turned on and the saved camera is restored.
     */
    private void enableMyLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 222);
        } else {
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                restoreCamera();
            }
        }
    }

    /**
     * Order of preference: geocode a new search location, else jump to the saved camera, else move
     * to the device's last location or the default. Cached markers are then redrawn for wherever
     * the camera now is.
     */
    private void restoreCamera() {

        String newLoc = getArguments().getString("SearchLocation");
        CameraPosition pos = getArguments().getParcelable("lastCamera");
        if (newLoc != null && !newLoc.equalsIgnoreCase(lastSearchLocation)) {
            lastSearchLocation = newLoc;
            loadCoordinates(lastSearchLocation);
        } else if (pos != null) {
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos.target, pos.zoom));
            } else {
                moveCameraToLastLocation();
            }
        } else {
            moveCameraToLastLocation();
        }

        refreshMarkers();
    }

    /**
     * The client is borrowed once from the host activity, which must be Main for the cast to
     * succeed.
     */
    private void connectApiClient() {
        AppLogger.logDebug(logTag,"Connecting apiclient");
        if (apiClient == null) {
            apiClient = ((Main) getActivity()).getApiClient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }

        onScreenReady();
    }

    /**
     * Only the MapView's state is written to the bundle; the camera position travels separately in
     * the fragment arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Toggles visibility and selection between map and list, uses one background color for the
     * segmented control over the map and another for the list, and reports a screen view on every
     * call.
     */
    private void updateViewMode() {
        String screenName;

        if (showMap) {
            screenName = "EB earn points map view";
            mapButton.setSelected(true);
            listButton.setSelected(false);
            listWrapper.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            segmentedControl.setBackgroundColor(Color.parseColor("#80F3F0E2"));
        } else {
            screenName = "EB earn points list view";
            mapButton.setSelected(false);
            listButton.setSelected(true);
            listWrapper.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            segmentedControl.setBackgroundColor(Color.parseColor("#00000000"));
        }

        AnalyticsWrapper.getInstance().sendScreen(screenName);
    }

    /**
     * The client is connected first because enableMyLocation, at the end, may move the camera to
     * the last device location through it.
     */
    private void setupMap() {
        connectApiClient();

        MapsInitializer.initialize(getActivity());

        // Top padding equal to the segmented control's height keeps map controls and the camera
        // center from sitting under the control.
        googleMap.setPadding(0, segmentedControl.getHeight(), 0, 0);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        markerModels = new HashMap<>();

        // Adds one cache map per zoom level, so markersByLevel.get(level) is valid for every level
        // index.
        for (Object zoomLevel : zoomLevels) {
            markersByLevel.add(new HashMap<String, List<EuroBonusMarkerModel>>());
        }

        googleMap.setOnCameraIdleListener(this);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Only single merchants get custom contents; returning null for other models lets the
            // map fall back to its default contents.
            @Override
            public View getInfoContents(Marker marker) {
                EuroBonusMarkerModel model = markerModels.get(marker);

                if (!(model instanceof EuroBonusMerchantListModel)) {
                    return null;
                }

                EuroBonusMerchantListModel merchantModel = (EuroBonusMerchantListModel) model;

                View ret = LayoutInflater.from(getActivity()).inflate(R.layout.view_eb_merchant_info_window, null);

                TextView title = (TextView) ret.findViewById(R.id.title_text_view);
                title.setText(merchantModel.getName());

                final String earnFormatSing = getString(R.string.eb_merchant_point_format);
                final String earnFormatPlur = getString(R.string.eb_merchant_points_format);
                // The singular format is chosen only when the points-per-unit string is exactly
                // "1"; anything else, such as "2" or "1.5", uses the plural.
                final String earnFormat = "1".equals(merchantModel.getPointsPerUnit()) ? earnFormatSing : earnFormatPlur;
                TextView pointTextView = (TextView) ret.findViewById(R.id.points_text_view);
                pointTextView.setText(getString(R.string.earn) + " " + String.format(earnFormat, merchantModel.getPointsPerUnit(), merchantModel.getPointsUnit()));

                return ret;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                EuroBonusMarkerModel model = markerModels.get(marker);
                if (model instanceof EuroBonusMerchantListModel) {
                    addFragment(EurobonusCardsFragments.newInstance((EuroBonusMerchantListModel) model), true);
                }
            }
        });

        // Clicking a cluster zooms into it at the minimum zoom of the next finer level, and
        // returning true stops the default centering and info window. For example, a group at
        // level 2 zooms to 6.5 and a group at level 1 or 0 zooms to 10. Single merchants return
        // false, so the default info window opens.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerModels.get(marker) instanceof EuroBonusMerchantGroupModel) {
                    EuroBonusMarkerModel model = markerModels.get(marker);
                    int zoomTo = model.getZoomLevel() >= 1 ? model.getZoomLevel() - 1 : 0;
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoomLevels.get(zoomTo).second));
                    return true;
                }
                return false;
            }
        });

        enableMyLocation();
    }

    private void moveCameraToLocation(Location lastLocation) {
        // A null location falls back to a fixed default position.
        LatLng position = lastLocation != null ? new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()) : new LatLng(58.920203, 14.202756); // Default to Sweden
        if(googleMap!=null) {
            // Zooms to level 1's minimum zoom of 6.5, which shows clusters rather than single
            // merchants.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevels.get(1).second));
        }
    }

    /**
     * Saves the current camera first, so both failure paths can return the camera to where it was
     * before the search.
     */
    private void loadCoordinates(String newLoc) {
        Bundle bundle = getArguments();
        CameraPosition pos = null;
        if (googleMap != null) {
            pos = googleMap.getCameraPosition();
        }

        bundle.putParcelable("lastCamera", pos);

        new CoordinatesRequest(newLoc, new CoordinatesRequest.CoordinatesListener() {

            @Override
            public void onError(boolean fatal) {
                if (isAdded()) {
                    Bundle bundle = getArguments();
                    CameraPosition pos = bundle.getParcelable("lastCamera");
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos.target, pos.zoom));
                }
            }

            @Override
            public void onCoordinates(CoordinatesModel coords) {
                if (isAdded()) {
                    if (coords != null) {
                        if (googleMap != null) {
                            LatLng latLng = new LatLng(coords.getLatitude(), coords.getLongitude());
                            // Success zooms to level 0's minimum zoom of 10, so the next idle
                            // loads single merchants around the result.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevels.get(0).second));
                        }
                    } else {
                        Bundle bundle = getArguments();
                        CameraPosition pos = bundle.getParcelable("lastCamera");
                        if (googleMap != null) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos.target, pos.zoom));
                        }
                    }
                }
            }
        }).load();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The filter menu appears only once categories are known; loadCategoryFilters calls
        // refreshActionBar after setting the filter.
        if (categoryFilter != null)
            inflater.inflate(R.menu.fragment_eb_earn_points, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_filter) {
            addFragment(EuroBonusMerchantFilterFragment.newInstance(), true);
            return true;
        } else if (itemId == R.id.action_search) {
            if (googleMap != null) {
                // The camera is saved so that returning from the search screen without a new
                // location restores this view.
                getArguments().putParcelable("lastCamera", googleMap.getCameraPosition());
            }
            addFragment(EuroBonusSearchFragment.newInstance(), true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName2() {
        return logTag;
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.where_to_earn);
    }

    /**
     * Fetched categories are merged into the stored filter, and the action bar is refreshed so the
     * filter menu can appear. Errors are ignored, leaving categoryFilter as it was.
     */
    private void loadCategoryFilters() {
        new CategoriesTask(new CategoriesTask.CategoriesListener() {

            @Override
            public void onCategories(LinkedHashMap<String, Boolean> categories) {
                categoryFilter = SharedPreferenceHelper.getInstance().mergeEurobonusMerchantFilter(categories, true);
                refreshActionBar();
            }

            @Override
            public void onError(boolean isNetworkFailure) {

            }
        }).load();
    }

    /**
     * For each grid cell of the visible region at this level, an unseen cell gets a placeholder
     * and a request, and a cached cell not yet drawn is drawn. A cell whose request is still
     * pending holds an empty placeholder, so it draws nothing but is still marked as loaded.
     */
    private void loadMarkersForLevel(final int level) {
        LatLngBounds visibleRegion = googleMap.getProjection().getVisibleRegion().latLngBounds;
        double scale = zoomLevels.get(level).first;
        List<Pair<LatLng, LatLng>> cells = gridCells(visibleRegion, scale);

        for (final Pair<LatLng, LatLng> cell : cells) {
            final String key = coordinateKey(cell.first.latitude, cell.first.longitude);

            if (!markersByLevel.get(level).containsKey(key)) {
                markersByLevel.get(level).put(key, new ArrayList<EuroBonusMarkerModel>());
                new MerchantsMapTask(cell, level, new MerchantsMapTask.MerchantsMapListener() {
                    @Override
                    public void onMerchants(List<EuroBonusMarkerModel> models, Pair<LatLng, LatLng> responseCell, int responseLevel) {
                        if(isAdded()) {
                            String loadedKey = coordinateKey(responseCell.first.latitude, responseCell.first.longitude);

                            // The response is cached under its own cell and level, but drawn only
                            // if the camera is still at that level; otherwise it only fills the
                            // cache for later use.
                            markersByLevel.get(responseLevel).put(loadedKey, models);

                            if (levelForZoom(googleMap.getCameraPosition().zoom) == responseLevel) {
                                for (EuroBonusMarkerModel model : models) {
                                    addMarker(model);
                                }
                                loadedKeys.add(loadedKey);
                            }
                        }
                    }

                    @Override
                    public void onMerchantsMapError(Pair<LatLng, LatLng> responseCell, int responseLevel, boolean showError) {
                        if(isAdded()) {
                            // Dropping the placeholder lets a later idle request this cell again.
                            markersByLevel.get(responseLevel).remove(coordinateKey(responseCell.first.latitude, responseCell.first.longitude));

                            if (showError) {
                                showActionMessage(R.string.no_connection, logTag, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dismissMessage(logTag);
                                        // The retry waits 500 ms and then reloads whatever level
                                        // the camera is at by then, not necessarily the level that
                                        // failed.
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                loadMarkersForLevel(levelForZoom(googleMap.getCameraPosition().zoom));

                                            }
                                        }, 500);
                                    }

                                });
                            }
                        }
                    }
                }).load();
            } else {

                if (!loadedKeys.contains(key)) {
                    for (EuroBonusMarkerModel model : markersByLevel.get(level).get(key)) {
                        addMarker(model);
                    }
                    loadedKeys.add(key);
                }
            }
        }
    }

    /**
     * Removes every marker and all drawing state, then redraws only cached cells that cover the
     * visible region at the current level; it never starts a request. It does nothing until the
     * map is ready.
     */
    private void refreshMarkers() {
        if (googleMap != null) {
            int level = levelForZoom(googleMap.getCameraPosition().zoom);

            googleMap.clear();

            markerModels.clear();
            loadedKeys.clear();

            LatLngBounds visibleRegion = googleMap.getProjection().getVisibleRegion().latLngBounds;
            double scale = zoomLevels.get(level).first;
            List<Pair<LatLng, LatLng>> cells = gridCells(visibleRegion, scale);

            for (Pair<LatLng, LatLng> cell : cells) {
                final String key = coordinateKey(cell.first.latitude, cell.first.longitude);

                if (markersByLevel.get(level).containsKey(key)) {
                    for (EuroBonusMarkerModel model : markersByLevel.get(level).get(key)) {
                        addMarker(model);
                    }
                    loadedKeys.add(key);
                }
            }
        }
    }

    /**
     * A merchant is shown when there is no filter, when its category is missing from the filter,
     * or when the category is enabled. This differs from createClusterOptions, where a category
     * missing from a non-null filter is left out.
     */
    private boolean isCategoryEnabled(EuroBonusMerchantListModel model) {
        return categoryFilter == null ||
                categoryFilter.get(model.getCategory()) == null ||
                (categoryFilter.get(model.getCategory()) != null && categoryFilter.get(model.getCategory()));

    }

    /**
     * Single merchants are drawn only if their category is enabled, and groups only if some
     * enabled category has a count; every marker drawn is registered in markerModels.
     */
    private void addMarker(EuroBonusMarkerModel model) {
        if (model instanceof EuroBonusMerchantListModel) {
            EuroBonusMerchantListModel listModel = (EuroBonusMerchantListModel) model;

            if (isCategoryEnabled(listModel)) {

                MarkerOptions opts = new MarkerOptions();
                opts.position(new LatLng(listModel.getLatitude(), listModel.getLongitude()));
                opts.title(listModel.getName());
                opts.snippet(listModel.getAddress());
                opts.icon(BitmapDescriptorFactory.fromResource(R.drawable.single_marker));

                Marker marker = googleMap.addMarker(opts);
                markerModels.put(marker, listModel);
            }

        } else if (model instanceof EuroBonusMerchantGroupModel) {
            EuroBonusMerchantGroupModel groupModel = (EuroBonusMerchantGroupModel) model;
            MarkerOptions options = createClusterOptions(groupModel);

            if (options != null) {
                Marker marker = googleMap.addMarker(options);
                markerModels.put(marker, groupModel);
            }
        }
    }

    /**
     * Places the cluster at the count-weighted average position of its enabled categories. For
     * example, 3 merchants at latitude 10 and 1 at latitude 14 give (30 + 14) / 4 = 11. Counts
     * above 99 are labelled "99+", and the method returns null when no enabled category remains.
     */
    private MarkerOptions createClusterOptions(EuroBonusMerchantGroupModel model) {

        double avgLat = 0;
        double avgLng = 0;
        long count = 0;

        for (String cl : model.getCategories().keySet()) {
            if (categoryFilter == null || (categoryFilter.get(cl) != null && categoryFilter.get(cl))) {
                EuroBonusMerchantGroupModel.EuroBonusMerchantCategoryModel c = model.getCategories().get(cl);
                count += c.getCount();

                avgLat += c.getCount() * c.getLatitude();
                avgLng += c.getCount() * c.getLongtiude();
            }
        }

        if (count > 0) {
            avgLat = avgLat / count;
            avgLng = avgLng / count;

            final String countText = count > 99 ? "99+" : String.valueOf(count);
            MarkerOptions ret = new MarkerOptions();
            ret.position(new LatLng(avgLat, avgLng));
            ret.icon(BitmapDescriptorFactory.fromBitmap(createClusterIcon(R.drawable.marker_bg, countText)));

            return ret;
        } else {
            return null;
        }

    }

    /**
     * Lists single merchants only at level 0, that is zoom 10 or more; at coarser levels it
     * returns an empty list, which shows the list's empty view.
     */
    private List<EuroBonusMerchantListModel> visibleMerchants() {
        ArrayList<EuroBonusMerchantListModel> ret = new ArrayList<>();

        int level = levelForZoom(googleMap.getCameraPosition().zoom);

        // The bounds from the last camera idle are used, not the live camera; cells reach past
        // those bounds, so each merchant is checked against them again.
        if (level == 0 && visibleBounds != null) {
            double scale = zoomLevels.get(0).first;
            List<Pair<LatLng, LatLng>> cells = gridCells(visibleBounds, scale);

            for (Pair<LatLng, LatLng> cell : cells) {
                String key = coordinateKey(cell.first.latitude, cell.first.longitude);

                if (markersByLevel.get(0).containsKey(key)) {
                    for (EuroBonusMarkerModel model : markersByLevel.get(0).get(key)) {
                        if (model instanceof EuroBonusMerchantListModel) {
                            EuroBonusMerchantListModel merchantModel = (EuroBonusMerchantListModel) model;
                            if (isCategoryEnabled(merchantModel) && visibleBounds.contains(new LatLng(merchantModel.getLatitude(), merchantModel.getLongitude()))) {
                                ret.add(merchantModel);
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Two decimals in the US locale, so the decimal separator is always a point; for example
     * (59.5, 18.0) gives "59.50_18.00". Corners on the 0.5- and 4-degree grids are exact at two
     * decimals.
     */
    private String coordinateKey(double latitude, double longtitude) {
        return String.format(Locale.US, "%.2f_%.2f", latitude, longtitude);
    }

    /**
     * The coarsest threshold is 0, so any non-negative zoom matches in the loop, and the fallback
     * returns the coarsest level for anything else.
     */
    private int levelForZoom(float zoom) {
        for (int i = 0; i < zoomLevels.size(); i++) {
            if (zoom >= zoomLevels.get(i).second)
                return i;
        }

        return zoomLevels.size() - 1;
    }

    /**
     * Cells are (southwest, northeast) corner pairs. The northeast corner is snapped up and the
     * southwest down to multiples of the cell size, so the cells fully cover the region. For
     * example, with 4-degree cells, latitudes 57.3 to 61.2 snap to 56 and 64, giving rows starting
     * at 56 and 60.
     */
    private List<Pair<LatLng, LatLng>> gridCells(LatLngBounds visibleRegion, double scale) {
        List<Pair<LatLng, LatLng>> ret = new ArrayList<>();
        int microScale = (int) (scale * 1000000);

        int latTo = toMicroDegrees(visibleRegion.northeast.latitude);
        int lngTo = toMicroDegrees(visibleRegion.northeast.longitude);

        latTo = snapToGrid(latTo, microScale, true);
        lngTo = snapToGrid(lngTo, microScale, true);

        int latFrom = toMicroDegrees(visibleRegion.southwest.latitude);
        int lngFrom = toMicroDegrees(visibleRegion.southwest.longitude);

        latFrom = snapToGrid(latFrom, microScale, false);
        lngFrom = snapToGrid(lngFrom, microScale, false);

        // When the bounds cross the 180-degree line, the eastern longitude is smaller than the
        // western one; the eastern part then runs from lngFrom up to 180 and the western part from
        // lngTo back to -180.
        for (int i = latFrom; i < latTo; i += microScale) {
            // The visible region crosses the antimeridian
            if (lngTo < lngFrom) {

                for (int j = lngFrom; j < 180000000; j += microScale) {
                    LatLng corner1 = new LatLng(fromMicroDegrees(i), fromMicroDegrees(j));
                    LatLng corner2 = new LatLng(fromMicroDegrees(i + microScale), fromMicroDegrees(j + microScale));
                    ret.add(new Pair<>(corner1, corner2));
                }

                // West part: built from lngTo down to -180 degrees, so each cell's corner1 lies
                // one step west of its corner2.
                for (int j = lngTo; j > -180000000; j -= microScale) {
                    LatLng corner1 = new LatLng(fromMicroDegrees(i), fromMicroDegrees(j - microScale));
                    LatLng corner2 = new LatLng(fromMicroDegrees(i + microScale), fromMicroDegrees(j));
                    ret.add(new Pair<>(corner1, corner2));
                }
            } else {
                for (int j = lngFrom; j < lngTo; j += microScale) {
                    LatLng corner1 = new LatLng(fromMicroDegrees(i), fromMicroDegrees(j));
                    LatLng corner2 = new LatLng(fromMicroDegrees(i + microScale), fromMicroDegrees(j + microScale));
                    ret.add(new Pair<>(corner1, corner2));
                }
            }
        }

        return ret;
    }

    /**
     * The double division followed by floor rounds toward negative infinity, which integer
     * division would not do for negatives. For example, -1.3 degrees with a 0.5 step gives -2.6,
     * floored to -3, so -1.5 degrees; with next set it becomes -1.0 degrees. Exact multiples come
     * back unchanged.
     */
    private int snapToGrid(int value, int stepSize, boolean next) {
        int ret = (int) (Math.floor(Double.valueOf(value) / stepSize) * stepSize);

        if (next && value != ret) {
            return ret + stepSize;
        } else {
            return ret;
        }
    }

    /**
     * The decoded resource is copied into a mutable ARGB_8888 bitmap, because a Canvas can only
     * draw into a mutable bitmap.
     */
    private Bitmap createClusterIcon(int background, String text) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), background);
        b = b.copy(Bitmap.Config.ARGB_8888, true);

        Typeface type = TypefaceHelper.loadTypeface(getActivity(), TypefaceHelper.FontFamily.ScandinavianBold);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(type);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(new ScreenMetrics(getActivity()).dpToPx(11.0f));

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        Canvas canvas = new Canvas(b);
        // When the text is nearly as wide as the icon, a smaller size is used so that labels such
        // as "99+" fit.
        if (bounds.width() >= (canvas.getWidth() - 4)) {// padding - canvas
            // will paint outside
            // the image
            paint.setTextSize(new ScreenMetrics(getActivity()).dpToPx(7.0f));
        }
        // The text is centered horizontally with a small left shift; subtracting half of descent
        // plus ascent centers the glyphs vertically on the line at height / 2.5.
        canvas.drawText(text, canvas.getWidth() / 2 - 2,
                (int) (canvas.getHeight() / 2.5 - (paint.descent() + paint.ascent()) / 2), paint);

        return b;
    }

    /**
     * A full redraw happens only when the zoom level changes; within the same level,
     * loadMarkersForLevel just adds cells that came into view and keeps the markers already drawn.
     * The visible bounds and camera are saved for the list view and for restoring the camera
     * later.
     */
    @Override
    public void onCameraIdle() {
        int level = levelForZoom(googleMap.getCameraPosition().zoom);
        if (level != currentLevel) {
            refreshMarkers();
        }

        loadMarkersForLevel(level);
        currentLevel = level;
        visibleBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;

        Bundle bundle = getArguments();
        CameraPosition pos = googleMap.getCameraPosition();
        bundle.putParcelable("lastCamera", pos);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest micro-degree, for
     * example 59.3293 becomes 59329300; the cast itself truncates toward zero.
     */
    private int toMicroDegrees(double degrees) {
        return (int) (degrees * microDegreesScale + 0.5);
    }

    private double fromMicroDegrees(int microDegrees) {
        return microDegrees / 1e6;
    }

    @Override
    public void onScreenHidden() {

    }
}
