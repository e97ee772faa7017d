/*
 * Shows ride fare and time estimates between an airport and a place or the device location, and
 * hands a picked estimate to an external app or web page. The resume step, the permission result
 * and local broadcasts about the activity's API client all lead into loadEstimatesIfReady. It
 * waits for both the airport and a connected client, builds the header state and request once,
 * then picks a coordinate source: a selected place, the last known location, or coordinates
 * already in the request. loadEstimates sends the request, and its callback sorts the results into
 * priceEstimates and shows them as list rows; the header's sort controls re-sort that same list in
 * place. fromAirport decides which header end is fixed to the airport and which one the user may
 * edit.
 */
package se.ralnoro.android.fragments;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.PersonalisedListAdapter;
import se.ralnoro.android.adapters.adapteritems.AdapterItem;
import se.ralnoro.android.adapters.adapteritems.SimpleTextItem;
import se.ralnoro.android.adapters.adapteritems.UberPriceInfoAdapterItem;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.databinding2.UberHeaderBaseBinding;
import se.ralnoro.android.databinding2.UberListBaseBinding;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.uber.UberHeaderStateModel;
import se.ralnoro.android.models.uber.UberPriceInfoModel;
import se.ralnoro.android.models.uber.UberRequestModel;
import se.ralnoro.android.models.uber.UberResponseModel;
import se.ralnoro.android.network.places.GooglePlacesClient;
import se.ralnoro.android.net.requests.uber.UberFareEstimatesRequest;

/**
 * Each estimate row reports taps back here through PriceInfoListener, which opens the confirmation
 * dialog.
 */
public class UberFragment extends BaseFragment implements UberPriceInfoAdapterItem.PriceInfoListener {

  /**
   * Only permission results carrying this code are handled here; other results go to the
   * superclass.
   */
  private static final int REQUEST_ID_ACCESS = 222;
  /**
   * Serves as the screen name and as the tag for wait and error messages, so dismissMessage(NAME)
   * removes what showScreenMessage put up.
   */
  private static final String NAME = "UberFragment";
  /**
   * Argument keys written by newInstance and read back in onCreate.
   */
  private static final String KEY_AIRPORT_CODE = "code";
  private static final String KEY_FROM = "from";
  private UberListBaseBinding listBinding;
  private UberHeaderBaseBinding headerBinding;
  private String airportCode;
  /**
   * True when the ride starts at the airport: the origin is then fixed to the airport, the
   * destination is editable and the request direction is "from".
   */
  private boolean fromAirport;
  private AirportModel airport;
  /**
   * Last successful fare response; openUberApp reads its sign-up URL when the app is not
   * installed.
   */
  private UberResponseModel response;

  /**
   * The rows being shown; replaced by the response's list on success and sorted in place by the
   * header controls.
   */
  private List<UberPriceInfoModel> priceEstimates = new ArrayList<>();

  /**
   * Created once in loadEstimatesIfReady and kept across resumes, so the picked place and sort
   * order survive; setupHeader and the callbacks assume it is set.
   */
  private UberHeaderStateModel headerState;

  /**
   * Created once with direction and airport code; while its coordinates are null, each load
   * attempt falls back to the current location.
   */
  private UberRequestModel request;
  /**
   * A place picked in the search screen whose coordinates are not fetched yet; when set it wins
   * over any stored coordinates.
   */
  private GooglePlaceModel selectedPlace;
  /**
   * Connection state of the activity's API client, read on each resume and after each connect
   * broadcast.
   */
  private boolean apiConnected = false;
  /**
   * Non-null exactly while registered, so repeated register or unregister calls neither
   * double-register nor fail.
   */
  private BroadcastReceiver apiClientReceiver;

  /**
   * Values are kept as fragment arguments so they survive recreation; onCreate reads them back.
   */
  public static UberFragment newInstance(final String airportCode, final boolean from) {
    UberFragment fragment = new UberFragment();
    Bundle args = new Bundle();
    args.putString(KEY_AIRPORT_CODE, airportCode);
    args.putBoolean(KEY_FROM, from);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    airportCode = getArguments().getString(KEY_AIRPORT_CODE);
    fromAirport = getArguments().getBoolean(KEY_FROM);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflated without a parent because it is added to the list as a header view rather than into
    // the container.
    headerBinding = DataBindingUtil.inflate(inflater, R.layout.uber_fragment_header_layout, null, false);
    listBinding = DataBindingUtil.inflate(inflater, R.layout.uber_fragment_layout, container, false);
    listBinding.uberList.addHeaderView(headerBinding.getRoot());
    return listBinding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume registers the receiver again and retries the load, which is how a place picked
    // in the search screen gets applied on return.
    onScreenReady();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops connect broadcasts from starting loads while the screen is hidden.
    onScreenHidden();
  }

  @Override
  public void onScreenReady() {
    registerApiReceiver();
    // A null airport, for an unknown code, makes loadEstimatesIfReady return without loading.
    airport = AirportsController.getInstance().getAirport(airportCode);
    apiConnected = ((Main) getActivity()).getApiClient().isConnected();
    loadEstimatesIfReady();
  }

  @Override
  public void onScreenHidden() {
    unregisterApiReceiver();
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The permission result calls loadEstimatesIfReady once both location permissions count as granted.
    requestPermissions(REQUEST_ID_ACCESS, new String[] {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION});
  }

  /**
   * With a location, coordinates go into the request only when the user's end is the origin, then
   * estimates load; without one, the editable header end is blanked, and getCurrentLocation has
   * already shown the message.
   */
  private void useCurrentLocation() {
    Location location = getCurrentLocation();
    if (location != null) {
      if (!fromAirport) {
        headerState.setOrigin(getString(R.string.my_location));
        request.setLocationLatitude(location.getLatitude());
        request.setLocationLongitude(location.getLongitude());
      }
      loadEstimates();
    } else {
      if (headerState.isFrom()) {
        headerState.setDestination("");
      } else {
        headerState.setOrigin("");
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    if (requestCode == REQUEST_ID_ACCESS) {
      // Permissions missing from the result count as granted
      Map<String, Integer> permissionResultMap = new HashMap<>();
      permissionResultMap.put(ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
      permissionResultMap.put(ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
      // Pairs each permission with its result by index. Example: coarse granted and fine denied
      // leaves fine denied, so nothing loads; empty arrays from an interrupted request leave both
      // defaults granted.
      for (int i = 0; i < permissions.length; ++i)
        permissionResultMap.put(permissions[i], grantResults[i]);
      Integer coarse = permissionResultMap.get(ACCESS_COARSE_LOCATION);
      Integer fine = permissionResultMap.get(ACCESS_FINE_LOCATION);
      if (coarse == PackageManager.PERMISSION_GRANTED && fine == PackageManager.PERMISSION_GRANTED) {
        loadEstimatesIfReady();
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Returns the fused provider's last known location, or null; a SecurityException and a null
   * result both show the location message.
   */
  private Location getCurrentLocation() {
    Location location = null;
    try {
      FusedLocationProviderApi locationFetcher = LocationServices.FusedLocationApi;
      GoogleApiClient googleApiClient = ((Main) getActivity()).getApiClient();
      location = locationFetcher.getLastLocation(googleApiClient);
    } catch (SecurityException e) {
      AppLogger.logError(NAME, e.getMessage(), e);
      showLocationError();
    }
    if (location == null) {
      showLocationError();
    }
    return location;
  }

  private void loadEstimatesIfReady() {
    // Returns early when either is missing; only a disconnected client shows the services error
    // text, while a missing airport shows nothing.
    if (airport == null || !apiConnected) {
      if (!apiConnected) {
        listBinding.getRoot().findViewById(R.id.google_play_services_error_text).setVisibility(View.VISIBLE);
      }
      return;
    }
    // A connection made since the error text was shown hides it again.
    listBinding.getRoot().findViewById(R.id.google_play_services_error_text).setVisibility(View.GONE);
    // Built only on the first call, so later calls keep the user's edits. From the airport, the
    // origin is the airport and the destination starts empty; otherwise the destination is the
    // airport and the origin reads as the user's location.
    if (this.headerState == null) {
      this.headerState = new UberHeaderStateModel(this.fromAirport, this.fromAirport ? "" : this.airport.getName(), this.fromAirport ? this.airport.getName() : SASApplication.getInstance().getString(R.string.my_location));
    }
    // Set on every call because onCreateView makes a new header binding each time the view is
    // recreated.
    this.headerBinding.setHeaderState(this.headerState);

    if (this.request == null) {
      this.request = new UberRequestModel();
      // The direction word also appears in the analytics label built in openUberApp.
      this.request.setDirection(this.fromAirport ? "from" : "to");
      this.request.setAirportCode(this.airport.getCode());
    }

    // Order of sources: a picked place first, then the current location if either coordinate is
    // missing, otherwise the stored coordinates are reused.
    if (selectedPlace != null) {
      loadPlaceDetails();
    } else if (request.getLocationLatitude() == null || request.getLocationLongitude() == null) {
      useCurrentLocation();
    } else {
      loadEstimates();
    }
    // Runs after a load has started; the estimate callbacks finish later and fill the list.
    setupHeader();
  }

  /**
   * Resolves the picked place to coordinates behind a wait message; selectedPlace stays set until
   * this succeeds.
   */
  private void loadPlaceDetails() {
    showScreenMessage(R.string.please_wait, NAME);
    GooglePlacesClient placesFetcher = new GooglePlacesClient(((Main) getActivity()).getApiClient());
    placesFetcher.fetchDetails(selectedPlace, new GenericCallback<GooglePlaceModel>() {
      @Override
      public void onValue(final GooglePlaceModel responseModel) {
        request.setLocationLatitude(responseModel.getPosition().latitude);
        request.setLocationLongitude(responseModel.getPosition().longitude);
        // Cleared only on success, so the next loadEstimatesIfReady reuses these coordinates and does not
        // fetch them again.
        selectedPlace = null;
        loadEstimates();
      }

      @Override
      public void onFlag(final boolean value) {
        // Any flag value counts as failure; the retry action runs this method again with the same
        // selectedPlace.
        showMessageWithAction(getString(R.string.request_failed), NAME, new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            loadPlaceDetails();
          }
        });
      }
    });
  }

  private void loadEstimates() {
    showScreenMessage(R.string.please_wait, NAME);
    // Emptied before the request, so the sort methods skip redrawing until new data arrives.
    priceEstimates.clear();
    UberFareEstimatesRequest estimatesRequest = new UberFareEstimatesRequest(this.request, new UberFareEstimatesRequest.UberFareCallback() {
      @Override
      public void onFareEstimates(final UberResponseModel responseModel) {
        dismissMessage(NAME);
        // The message is dismissed before this check so a late result cannot leave it showing;
        // everything after it touches views.
        if (!isVisible()) {
          return;
        }
        response = responseModel;
        List<UberPriceInfoModel> data = responseModel.getEstimates();
        // A null estimate list keeps the emptied list, so the rows already on screen stay and only
        // the header names change.
        if (data != null) {
          priceEstimates = data;
          // Both sort methods also redraw the list, so this choice is how results reach the
          // screen.
          if (headerState.isSortingPrice()) {
            sortByPrice();
          } else {
            sortByTime();
          }
        }
        // Names from the response replace the header text only when present.
        if (response.getDestinationName() != null) {
          headerState.setDestination(response.getDestinationName());
        }
        if (response.getOriginName() != null) {
          headerState.setOrigin(response.getOriginName());
        }
      }

      @Override
      public void onError(final NetworkErrorModel error) {
        dismissMessage(NAME);
        if (!isVisible()) {
          return;
        }
        // A described error replaces the list; an undescribed one offers a retry that sends the
        // same request again.
        if (error != null) {
          showError(error);
        } else {
          showMessageWithAction(getString(R.string.request_failed), NAME, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
              loadEstimates();
            }
          });
        }
      }
    });
    estimatesRequest.load();
  }

  /**
   * Replaces the whole list with one text row and removes the dividers that showEstimates sets.
   */
  private void showError(final NetworkErrorModel error) {
    listBinding.uberList.setDivider(null);
    PersonalisedListAdapter listAdapter = new PersonalisedListAdapter();
    List<AdapterItem> items = new ArrayList<>();
    items.add(new SimpleTextItem(error.getUserMessage(), new ListAdapterType(0)));
    listAdapter.setItems(items);
    listBinding.uberList.setAdapter(listAdapter);
  }

  private void showEstimates(List<UberPriceInfoModel> priceEstimates) {
    // From API 21 the drawable is loaded with the context's theme; older versions use
    // ContextCompat.
    if (Build.VERSION.SDK_INT >= 21) {
      listBinding.uberList.setDivider(getResources().getDrawable(R.drawable.list_item_divider_not_transparent, getContext().getTheme()));
    } else {
      listBinding.uberList.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.list_item_divider_not_transparent));
    }
    PersonalisedListAdapter listAdapter = new PersonalisedListAdapter();
    List<AdapterItem> items = new ArrayList<>();
    // Each row gets this fragment as its listener, so taps reach onPriceInfoClick.
    for (UberPriceInfoModel item : priceEstimates) {
      items.add(new UberPriceInfoAdapterItem(item, UberFragment.this));
    }
    listAdapter.setItems(items);
    listBinding.uberList.setAdapter(listAdapter);
  }

  /**
   * Only the user's end of the trip opens the place search; the airport end gets no click
   * listener.
   */
  private void setupHeader() {
    if (!headerState.isFrom()) {
      headerBinding.originContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          GooglePlacesFragment fragment = GooglePlacesFragment.newInstance(getString(R.string.search), airport);
          fragment.setPlaceSelectionListener(new GooglePlacesFragment.PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(final GooglePlaceModel placeModel) {
              headerState.setOrigin(placeModel.getFullText());
              // Only the place is stored here. Its coordinates are fetched in loadPlaceDetails on
              // the next loadEstimatesIfReady.
              selectedPlace = placeModel;
            }
          });
          onFragmentRequested(fragment);
        }
      });
    } else {
      headerBinding.destinationContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          GooglePlacesFragment fragment = GooglePlacesFragment.newInstance(getString(R.string.search), airport);
          fragment.setPlaceSelectionListener(new GooglePlacesFragment.PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(final GooglePlaceModel placeModel) {
              headerState.setDestination(placeModel.getFullText());
              selectedPlace = placeModel;
            }
          });
          onFragmentRequested(fragment);
        }
      });
    }
    headerBinding.sortingTimeContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Tapping the time control switches to price order and tapping the price control switches
        // to time order, so each acts as a toggle away from the current order.
        headerState.setSortingTime(false);
        headerState.setSortingPrice(true);
        sortByPrice();
      }
    });

    headerBinding.sortingPriceContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        headerState.setSortingPrice(false);
        headerState.setSortingTime(true);
        sortByTime();
      }
    });

    // Every call resets the order to price and installs an empty adapter; rows return only when a
    // sort method runs.
    headerState.setSortingTime(false);
    headerState.setSortingPrice(true);
    PersonalisedListAdapter listAdapter = new PersonalisedListAdapter();
    listBinding.uberList.setAdapter(listAdapter);
  }

  @Override
  public void onPriceInfoClick(final UberPriceInfoModel priceInfoModel) {
    // The tag check keeps repeated taps from stacking several dialogs.
    if (getFragmentManager().findFragmentByTag("AlertDialogFragment") == null) {
      onFragmentRequested(AlertDialogFragment.newInstance()
          .setMessage(getString(R.string.uber_redirect_pop_up_message_text))
          .setTitle(getString(R.string.uber_redirect_pop_up_title_text))
          .setNegativeButton(getString(R.string.uber_redirect_pop_up_negative_button_text), null)
          .setPositiveButton(getString(R.string.uber_redirect_pop_up_positive_button_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
              openUberApp(priceInfoModel);
            }
          })
      );
    }
  }

  // Opens the Uber app when installed, otherwise the sign-up page
  private void openUberApp(final UberPriceInfoModel priceEstimate) {
    String link;
    String action;
    // Example: product name P, direction "to" and code ABC give the label "P to ABC".
    String label = priceEstimate.getProductName() + " " + request.getDirection() + " " + request.getAirportCode();
    try {
      // Used only as a presence probe; NameNotFoundException means the app is missing and the
      // sign-up page is used instead.
      getContext().getPackageManager().getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
      link = priceEstimate.getDeepLinkUri();
      action = getString(R.string.ga_action_uber_app_opened);
    } catch (PackageManager.NameNotFoundException e) {
      link = response.getSignUpUrl();
      action = getString(R.string.ga_action_uber_web_opened);
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(link));
    // The event is sent before the resolution check, so it is counted even when nothing can open
    // the link.
    AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_uber), action, label, 0L);
    // Without an activity that can handle the link, an alert is shown instead of starting one.
    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
      startActivity(intent);
    } else {
      new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.not_possible_to_open_external)).setPositiveButton(getResources().getString(R.string.ok), null).create().show();
    }
  }

  /**
   * Sorts ascending by low price estimate, with a missing price treated as Double.MAX_VALUE.
   * Example: 30, none, 12 become 12, 30, none. An empty list is neither sorted nor redrawn.
   */
  private void sortByPrice() {
    if (!priceEstimates.isEmpty()) {
      Collections.sort(priceEstimates, new Comparator() {
        @Override
        public int compare(final Object lhs, final Object rhs) {
          UberPriceInfoModel first = (UberPriceInfoModel) lhs;
          UberPriceInfoModel second = (UberPriceInfoModel) rhs;
          // Estimates without a price go last
          double secondPrice = second.getPriceLowEstimate() == null ? Double.MAX_VALUE : second.getPriceLowEstimate().doubleValue();
          double firstPrice = first.getPriceLowEstimate() == null ? Double.MAX_VALUE : first.getPriceLowEstimate().doubleValue();
          return Double.compare(firstPrice, secondPrice);
        }
      });
      showEstimates(priceEstimates);
    }
  }

  /**
   * Sorts ascending by estimated seconds and redraws. Example: 300 and 120 become 120, 300. An
   * empty list is left as it is.
   */
  private void sortByTime() {
    if (!priceEstimates.isEmpty()) {
      Collections.sort(priceEstimates, new Comparator() {
        @Override
        public int compare(final Object lhs, final Object rhs) {
          UberPriceInfoModel first = (UberPriceInfoModel) lhs;
          UberPriceInfoModel second = (UberPriceInfoModel) rhs;
          // The sign of the difference gives the order: 120 - 300 is negative, so the 120-second
          // estimate comes first.
          return first.getTimeEstimateSeconds().intValue() - second.getTimeEstimateSeconds().intValue();
        }
      });
      showEstimates(priceEstimates);
    }
  }

  private void showLocationError() {
    // The message's action only dismisses it; the last argument is passed through unchanged.
    showDelayedActionMessage(getString(R.string.hotels_where_no_current_position_found), NAME, new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        dismissMessage(NAME);
      }
    }, 3);
  }

  @Override
  public String getScreenName2() {
    return UberFragment.NAME;
  }

  @Override
  public String getTitle2() {
    return SASApplication.getInstance().getString(R.string.uber);
  }

  /**
   * One receiver listens for both actions through two filters, so a single unregister call removes
   * both.
   */
  private void registerApiReceiver() {
    if (apiClientReceiver == null) {
      apiClientReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
          String action = intent.getAction();
          // Success and failure are handled the same way. The connection state is read again, and
          // loadEstimatesIfReady shows the error text if the client is still not connected.
          if (action.equals("EVENT_ON_API_CLIENT_CONNECTED") || action.equals(
              "EVENT_ON_API_CLIENT_CONNECT_FAIL")) {
            // The state is read from the client rather than from the action name, so a failed
            // connect leaves apiConnected false and the error text showing.
            apiConnected = ((Main) getActivity()).getApiClient().isConnected();
            loadEstimatesIfReady();
          }
        }
      };
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(apiClientReceiver, new IntentFilter("EVENT_ON_API_CLIENT_CONNECTED"));
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(apiClientReceiver, new IntentFilter("EVENT_ON_API_CLIENT_CONNECT_FAIL"));
    }
  }

  /**
   * Clearing the field lets the next registerApiReceiver build and register a fresh receiver.
   */
  private void unregisterApiReceiver() {
    if (apiClientReceiver != null) {
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(apiClientReceiver);
      apiClientReceiver = null;
    }
  }
}
