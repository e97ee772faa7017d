/*
 * Runs the flight and travel pass search form. It holds two request models: a regular one from
 * BookingController and a travel pass one created here. getActiveRequest picks between them using
 * travelPassSelected. Each onResume runs onScreenReady, which refreshes both requests, checks
 * stored passengers, reloads travel pass profiles, fills default airports and lets bindViews
 * redraw every row from the active request. Row clicks open picker fragments whose listeners write
 * back into the active request. The search button checks the rows and passenger rules and hands a
 * request to an availability screen. A local broadcast receiver and a drawer listener are added in
 * onScreenReady and removed in onScreenHidden.
 */
package se.ralnoro.android.fragments.cep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.UkDisclaimerFragment;
import se.ralnoro.android.fragments.bookings.payment.AvailabilityFragment;
import se.ralnoro.android.fragments.calendar.CalendarFragment;
import se.ralnoro.android.fragments.calendar.CalendarSettingsModel;
import se.ralnoro.android.fragments.passengerlist.PassengerDetailFragment;
import se.ralnoro.android.fragments.tp.TpAvailabilityFragment;
import se.ralnoro.android.fragments.tp.TpProductsFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.helpers.PassengerTypeHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassengerDefinitions;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.booking.GetAvailableBookingsRequestModel;
import se.ralnoro.android.models.booking.PassengerTypeValidationDate;
import se.ralnoro.android.models.cep.CepRequestModel;
import se.ralnoro.android.models.cep.CepRequestMyPassengersModel;
import se.ralnoro.android.models.cep.CepRequestOtherPassengersModel;
import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;
import se.ralnoro.android.views.cep.CepRowView;

public class BookingSearchFragment extends BaseFragment {

    /**
     * Used as the log tag, as the key for the screen messages shown and dismissed through
     * dismissMessage and showActionMessage, and as the screen name returned by getScreenName2.
     */
    private static final String TAG = "CepFragment";

    private LinearLayout segmentedControl;
    private CalendarSegmentButton flightsButton;
    private CalendarSegmentButton travelPassButton;
    private CepRowView fromRow;
    private CepRowView toRow;
    /**
     * Null whenever no receiver is registered. registerProfileReceiver only builds one when this
     * is null, and unregisterProfileReceiver sets it back to null, so repeated resume and stop
     * cycles do not stack registrations.
     */
    BroadcastReceiver profileReceiver;
    private CepRowView whenRow;
    private CepRowView passengersRow;
    private CepRowView travelPassRow;
    private Button searchButton;

    private LinearLayout bookingLayout;
    private View usdNotAvailableText;
    private View usdDisclaimer;

    /**
     * Assigned only in setupToRow, so it holds the destination as of the last bindViews rather
     * than the live request value.
     */
    private AirportModel toAirport;
    /**
     * Recomputed in each onScreenReady from the travel pass check and the stored preference. The
     * segmented buttons flip it, and setupSegmentedControl forces it to false when the user has no
     * travel pass. It decides which request getActiveRequest returns and which rows are visible.
     */
    private boolean travelPassSelected;
    /**
     * Replaced on every createRequests call, unlike tpRequest.
     */
    private CepRequestModel cepRequest;
    /**
     * Created only when null, so the travel pass choices survive login changes and screen resumes,
     * while cepRequest is fetched again each time.
     */
    private TpCepRequestModel tpRequest;
    private CheckBox youthCheckbox;
    /**
     * Non-null only between showUkDisclaimer creating a snackbar and dismissSnackbar closing it
     * while it is shown.
     */
    private Snackbar ukSnackbar;

    /**
     * Retry action for the no-connection and request-failed messages. It clears the message first,
     * then runs refreshData after a 500 ms delay on a Handler bound to the main thread where the
     * click arrives.
     */
    View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissMessage(TAG);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 500);
        }
    };

    /**
     * The arguments bundle is empty, so getArguments is non-null but has no "selectedOut" key, and
     * updatePassengerTypes falls back to today's date.
     */
    public static BookingSearchFragment newInstance() {
        BookingSearchFragment fragment = new BookingSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.booking_search_fragment, container, false);
    }

    /**
     * Paired with onResume calling onScreenReady, so the receiver and drawer listener added on
     * every resume are removed on every stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        onScreenHidden();
    }

    @Override
    public void onScreenReady() {
        // Runs first so that cepRequest and tpRequest exist before any of the steps below read
        // them.
        createRequests();

        travelPassSelected = UserController.getInstance().hasTravelPass() && SharedPreferenceHelper.getInstance().isTpSelectedInCep();
        Passenger[] passengers = new PassengerDbHelper().findPassengers(UserController.getInstance().getUserName());
        // The form is built only when the user has no stored passengers or all of them pass
        // validation. Otherwise the else branch blocks the form with a dialog about the first
        // invalid passenger.
        if (passengers == null || passengers.length <= 0 || PassengerTypeHelper.allPassengersValid(Arrays.asList(passengers))) {
            // Must run before bindViews so the passenger types in cepRequest, and any dates passed
            // in arguments, are in place when the rows read them.
            updatePassengerTypes();
            AppLogger.logDebug(TAG, "booking isVisible");

            // Registered before refreshData can start a profile fetch, so the loaded or failed
            // events that follow that fetch can reach this fragment.
            registerProfileReceiver();
            refreshData();

            // Recent airports only fill empty slots, so origins and destinations the user already
            // picked are kept across resumes.
            if (cepRequest != null && cepRequest.getFromAirport() == null)
                cepRequest.setFromAirport(AirportsController.getInstance().getRecentFrom());
            if (cepRequest != null && cepRequest.getToAirport() == null)
                cepRequest.setToAirport(AirportsController.getInstance().getRecentTo());

            // tpRequest is non-null here because createRequests has just created it if it was
            // missing.
            if (UserController.getInstance().isLoggedIn() && !tpRequest.hasTpProduct())
                tpRequest.setTpProduct(UserController.getInstance().getTpProduct());

            // Drops travel pass airports the current product does not allow before the rows
            // display them.
            if (travelPassSelected && tpRequest != null)
                adjustAirportsForTp();

            // Binding comes before the currency branch because showUkDisclaimer anchors its
            // snackbar to fromRow, which bindViews assigns.
            bindViews();
            // With USD as the currency, the whole booking form is hidden and replaced by a text
            // that opens an external page when tapped. The UK disclaimer is then never offered.
            if ("USD".equals(SharedPreferenceHelper.getInstance().getCurrency())) {
                bookingLayout.setVisibility(View.GONE);
                usdNotAvailableText.setVisibility(View.VISIBLE);
                if (getView() != null) {
                    getView().findViewById(R.id.usd_not_available_text).setOnClickListener(
                            view -> onUsdNotAvailableClicked(view));
                }
            } else {
                usdNotAvailableText.setVisibility(View.GONE);
                bookingLayout.setVisibility(View.VISIBLE);
                usdDisclaimer.setOnClickListener(view -> onUsdDisclaimerClicked(view));
                showUkDisclaimer();
            }

            ((Main) getActivity()).addDrawerListener(drawerListener);
        }
        else {
            // The loop stops at the first invalid passenger, so only one dialog appears. The
            // dialog cannot be cancelled, and its OK button opens that passenger in the editor.
            for (Passenger passenger : passengers) {
                if (!PassengerTypeHelper.isPassengerValid(passenger)) {
                    new androidx.appcompat.app.AlertDialog.Builder(getContext()).setTitle(getString(R.string.invalid_traveler))
                            .setMessage(getString(R.string.invalid_traveler_message))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), (dialog, option) -> {
                                onEditPassengerClicked(passenger, dialog, option);
                            })
                            .create()
                            .show();
                    break;
                }
            }
        }
    }

    private void onEditPassengerClicked(Passenger passenger, DialogInterface dialog, int which) {
        // Opens the passenger editor in edit mode for this passenger's id.
        onFragmentRequested(PassengerDetailFragment.newInstance("ACTION_EDIT", passenger.getId()));
    }

    /**
     * Opens an external web page with an ACTION_VIEW intent. When resolveActivity finds no app to
     * handle it, an alert is shown instead, which avoids the exception startActivity would throw.
     */
    private void onUsdNotAvailableClicked(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.airline.example/us"));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.not_possible_to_open_external))
                    .setPositiveButton(getResources().getString(R.string.ok), null)
                    .create()
                    .show();
        }
    }

    /**
     * Same behaviour as onUsdNotAvailableClicked: it opens the same page and falls back to the
     * same alert. It is wired to the small disclaimer view shown when the form is visible.
     */
    private void onUsdDisclaimerClicked(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.airline.example/us"));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.not_possible_to_open_external))
                    .setPositiveButton(getResources().getString(R.string.ok), null)
                    .create()
                    .show();
        }
    }

    /**
     * Chooses the reference date for passenger typing: the inbound date, then the outbound date,
     * then today. For example, with an outbound date of 10 June and an inbound date of 20 June,
     * ages are judged on 20 June. Calendar.MONTH is zero-based, so today's month is passed in that
     * form.
     */
    private void updatePassengerTypes() {
        int year;
        int month;
        int day;
        if (getArguments() != null && getArguments().getParcelable("selectedOut") != null) {
            SelectedDate selectedOut = getArguments().getParcelable("selectedOut");
            SelectedDate selectedIn = getArguments().getParcelable("selectedIn");

            // Dates from the arguments go into getActiveRequest, which depends on
            // travelPassSelected having been set just before in onScreenReady.
            applyTravelDates(selectedOut, selectedIn);

            if (selectedIn != null) {
                year = selectedIn.getYear();
                month = selectedIn.getMonth();
                day = selectedIn.getDay();
            } else if (selectedOut != null) {
                year = selectedOut.getYear();
                month = selectedOut.getMonth();
                day = selectedOut.getDay();
            } else {
                Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        // Types are updated on cepRequest only, even when the dates went into the travel pass
        // request.
        cepRequest.updatePassengersType(year, month, day);
    }

    @Override
    public void onScreenHidden() {
        // Clears any loading or retry message tied to this screen so it does not linger over the
        // next one.
        dismissMessage(TAG);
        Main main = (Main) getActivity();
        // getActivity can be null once the fragment is detached, so the listener is removed only
        // when the activity is still there.
        if (main != null)
            main.removeDrawerListener(drawerListener);

        unregisterProfileReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are cached here because onScreenReady toggles them before bindViews looks up
        // the rest.
        bookingLayout = (LinearLayout) view.findViewById(R.id.booking_layout);
        usdNotAvailableText = view.findViewById(R.id.usd_not_available_text);

        setLoggedInListener(new OnLoggedInStatusListener() {
            @Override
            public void onLoggedInStatusChanged(boolean isLoggedIn) {
                AppLogger.logVerbose(TAG, "OnLoggedInStatusChanged");
                // A login change fetches cepRequest again. tpRequest stays as it is, because
                // createRequests only creates it when it is missing.
                createRequests();
            }
        });

        usdDisclaimer = view.findViewById(R.id.usd_disclaimer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen, including coming back from a picker fragment, rebinds the
        // rows from the request models. This is how picked values become visible.
        onScreenReady();
    }

    private void adjustAirportsForTp() {
        // Only products with a non-null getOnds list restrict airports. Other products leave the
        // chosen airports untouched.
        if(tpRequest.hasTpProduct() && tpRequest.getTpProduct().getOnds() != null) {
            List<String> origins = tpRequest.getTpProduct().getOrigins();
            // An origin outside the allowed list is cleared. When exactly one origin is allowed it
            // is forced, so with origins [A] and B chosen, B is cleared and A set.
            if(tpRequest.getFromAirport() != null && !origins.contains(tpRequest.getFromAirport().getCode()))
                tpRequest.setFromAirport(null);
            if(origins.size() == 1)
                tpRequest.setFromAirport(AirportsController.getInstance().getAirport(origins.get(0)));

            // Destinations depend on the chosen origin, and a null code is passed when no origin
            // is set. As with origins, a disallowed destination is cleared, and a single allowed
            // one is filled in automatically. With destinations [X, Y] and Z chosen, the
            // destination is left empty.
            String originCode = tpRequest.getFromAirport() != null ? tpRequest.getFromAirport().getCode() : null;
            List<String> destinations = tpRequest.getTpProduct().getDestinations(originCode);
            if (tpRequest.getToAirport() != null && !destinations.contains(tpRequest.getToAirport().getCode()))
                tpRequest.setToAirport(null);
            if (destinations.size() == 1)
                tpRequest.setToAirport(AirportsController.getInstance().getAirport(destinations.get(0)));
        }
    }

    private void bindViews() {
        // Returns silently once the view is gone, so late callbacks such as the profile receiver
        // cannot touch detached views.
        if (getView() == null)
            return;

        segmentedControl = (LinearLayout) getView().findViewById(R.id.segmented_control);
        flightsButton = (CalendarSegmentButton) getView().findViewById(R.id.flights_button);
        travelPassButton = (CalendarSegmentButton) getView().findViewById(R.id.travelpass_button);
        // Runs before the rows because it can force travelPassSelected to false when the user has
        // no travel pass, and every later setup reads that flag.
        setupSegmentedControl();

        fromRow = (CepRowView) getView().findViewById(R.id.from_row);
        setupFromRow();
        toRow = (CepRowView) getView().findViewById(R.id.to_row);
        setupToRow();
        whenRow = (CepRowView) getView().findViewById(R.id.when_row);
        setupWhenRow();
        passengersRow = (CepRowView) getView().findViewById(R.id.passengers_row);
        setupPassengersRow();
        travelPassRow = (CepRowView) getView().findViewById(R.id.travelpass_row);
        setupTpRow();
        // The youth row has no field of its own and is looked up inside setupYouthRow.
        setupYouthRow();

        searchButton = (Button) getView().findViewById(R.id.search_button);
        setupSearchButton();
    }

    private void createTpRequest () {
        tpRequest = new TpCepRequestModel();
        // A product is attached only for a logged-in user who has a travel pass. Otherwise the
        // request starts empty and applyTpProfiles may fill it later.
        if (UserController.getInstance().isLoggedIn() && UserController.getInstance().hasTravelPass())
            tpRequest.setTpProduct(UserController.getInstance().getTpProduct());
    }

    public void createRequests() {
        // Called from onCreate, onScreenReady and the login listener.
        cepRequest = BookingController.getInstance().createCepRequest();

        if (tpRequest == null)
            createTpRequest();
    }

    private void setupFromRow() {
        // The row is disabled only in travel pass mode when no product has been resolved yet.
        fromRow.setEnabled(!travelPassSelected || tpRequest.hasTpProduct());
        fromRow.setOnClickListener( view -> {
            // The allowed origins come from the product's origin list when it has getOnds data,
            // otherwise from its plain airport array. In flight mode the list stays empty. The
            // flag !hasOnds is passed along to the picker as given.
            boolean hasOnds = travelPassSelected && tpRequest.hasTpProduct() && tpRequest.getTpProduct().getOnds() != null;
            boolean hasAirports = travelPassSelected && tpRequest.hasTpProduct() && tpRequest.getTpProduct().getAirports() != null;

            ArrayList<String> airports = new ArrayList<>();
            if (hasOnds) {
                airports = new ArrayList<>(tpRequest.getTpProduct().getOrigins());
            } else if (hasAirports) {
                airports = new ArrayList<>(Arrays.asList(tpRequest.getTpProduct().getAirports()));
            }

            CepAirportFragment airportFragment = CepAirportFragment.newInstance(
                    getString(R.string.booking_from),
                    AirportsController.AirportRole.Origin,
                    airports,
                    !hasOnds);
            // getActiveRequest is evaluated when an airport is picked, not when the picker opens,
            // so the choice goes to whichever request is active at that moment.
            airportFragment.setListener(airport -> getActiveRequest().setFromAirport(airport));
            dismissSnackbar();
            onFragmentRequested(airportFragment);
        });
        AirportModel fromAirport = getActiveRequest().getFromAirport();
        if (fromAirport != null) {
            // The value is HTML-style markup, for example "<b>City</b> (ABC)". An empty value
            // means no origin, which hasRoute treats as missing.
            String title = String.format("<b>%s</b> (%s)",
                    fromAirport.getCityName(),
                    fromAirport.getCode());
            fromRow.setValue(title);
        } else {
            fromRow.setValue("");
        }
    }

    /**
     * Shows the UK disclaimer snackbar. It returns early when the fragment is
     * detached, in travel pass mode, while the drawer is open, or when no passenger is
     * of youth age.
     */
    public void showUkDisclaimer() {
        // Snackbar.make and getResources need an attached fragment, so detached calls stop here.
        if (!isAdded()) {
            return;
        }
        // If we're in travelPass, we won't show the UK disclaimer
        if (travelPassSelected ||
                isNavigationBusy() || !hasYouthAgePassenger()) {
            return;
        }
        boolean showUKDisclaimer = false;

        // The destination counts only for a return trip with an inbound date. The origin counts in
        // any case. Countries are matched by the exact string "United Kingdom", and
        // TextUtils.equals also accepts a null country.
        if (getActiveRequest().hasReturnTrip() && getActiveRequest().getInDate() != null && toAirport != null &&
                TextUtils.equals(toAirport.getCountry(), "United Kingdom")) {
            showUKDisclaimer = true;
        }

        AirportModel fromAirport = getActiveRequest().getFromAirport();
        if (!showUKDisclaimer && fromAirport != null && TextUtils.equals(fromAirport.getCountry(), "United Kingdom")) {
            showUKDisclaimer = true;
        }

        String message = null;
        if (showUKDisclaimer) {
            // All three texts come from preferences and must be non-empty, and the currency must
            // not be USD. Only the title is displayed. The phone and body values serve only as a
            // presence check.
            message = SharedPreferenceHelper.getInstance().getUkCepDisclaimerTitle();
            String disclaimerPhoneNo = SharedPreferenceHelper.getInstance().getUkCepDisclaimerPhone();
            String disclaimerBody = SharedPreferenceHelper.getInstance().getUkCepDisclaimerBody();
            if ("USD".equals(SharedPreferenceHelper.getInstance().getCurrency())
                    || TextUtils.isEmpty(message) || TextUtils.isEmpty(disclaimerBody) || TextUtils.isEmpty(disclaimerPhoneNo)) {
                showUKDisclaimer = false;
            }
        }

        if (showUKDisclaimer) {
            // The snackbar stays until dismissed and is anchored to fromRow. While it is showing,
            // the USD disclaimer view is made invisible and then restored on dismissal, so the two
            // never overlap. Both the action button and a tap on the snackbar body open the
            // disclaimer page.
            ukSnackbar = Snackbar.make(fromRow, message, Snackbar.LENGTH_INDEFINITE);
            ukSnackbar.setAction(R.string.uk_disclaimer_read_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUkDisclaimerPage();
                }
            });
            usdDisclaimer.setVisibility(View.INVISIBLE);
            ukSnackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    usdDisclaimer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    usdDisclaimer.setVisibility(View.INVISIBLE);
                }
            });
            ukSnackbar.setActionTextColor(Color.WHITE);
            ukSnackbar.getView().setBackgroundColor(getResources().getColor(R.color.blue_medium_sas_new));
            ukSnackbar.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUkDisclaimerPage();
                }
            });
            ukSnackbar.show();
        }
    }

    private boolean isNavigationBusy() {
        Main activity = (Main) getActivity();
        // Casts the host to Main. showUkDisclaimer only gets here after its isAdded check, so the
        // activity is present.
        return activity.isDrawerOpen();
    }

    public void openUkDisclaimerPage() {
        onFragmentRequested(UkDisclaimerFragment.newInstance());
    }

    /**
     * Any drawer slide dismisses the UK snackbar. The single-view callback re-runs showUkDisclaimer,
     * which itself does nothing while the drawer is still open.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Slide callbacks fire repeatedly while the drawer moves. After the first one,
            // dismissSnackbar has nulled ukSnackbar, so the later calls do nothing.
            BookingSearchFragment.this.dismissSnackbar();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            BookingSearchFragment.this.showUkDisclaimer();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    private void setupYouthRow() {
        if (getView() == null) {
            return;
        }
        LinearLayout youthRow = (LinearLayout) getView().findViewById(R.id.youthBookingRow);
        // The row is hidden in travel pass mode, and the method then returns before wiring the
        // checkbox. In that case youthCheckbox keeps whatever it last referenced.
        youthRow.setVisibility(View.GONE);
        if (!travelPassSelected) {
            youthRow.setVisibility(View.VISIBLE);
        }
        if (youthRow.getVisibility() != View.VISIBLE) {
            return;
        }

        youthCheckbox = (CheckBox) getView().findViewById(R.id.youthCheckbox);
        youthCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BookingSearchFragment.this.onYouthChecked(isChecked);
            }
        });

        // Tapping anywhere on the row toggles the checkbox, which in turn fires the checked
        // listener above.
        youthRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youthCheckbox.setChecked(!youthCheckbox.isChecked());
            }
        });

        // The listener is attached before the initial state is set, so this setChecked fires
        // onYouthChecked, which writes the same value back to cepRequest.
        // CompoundButton.setChecked does nothing when the state is unchanged, so the nested
        // setChecked in setYouthOn or setYouthOff does not loop.
        if(cepRequest.isYouthBooking()) {
            youthCheckbox.setChecked(true);
        } else {
            youthCheckbox.setChecked(false);
        }
    }

    private void onYouthChecked(boolean isChecked) {
        if (isChecked) {
            // The youth flag is stored on cepRequest, not on the active request, because the youth
            // row exists only in flight mode.
            setYouthOn();
        } else {
            setYouthOff();
        }
    }

    private void setYouthOn() {
        youthCheckbox.setChecked(true);
        cepRequest.setYouthBooking(true);
    }

    private void setYouthOff() {
        youthCheckbox.setChecked(false);
        cepRequest.setYouthBooking(false);
    }

    public CepRequestModel getActiveRequest() {
        // tpRequest is returned through the shared CepRequestModel type. Code that needs travel
        // pass specifics checks instanceof, as applyTravelDates does.
        return travelPassSelected ? tpRequest : cepRequest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // The requests are created this early so they exist before the view callbacks and the
        // login listener run.
        createRequests();
    }

    private void setupToRow() {
        // Works like setupFromRow, except that for products with getOnds data the allowed
        // destinations depend on the origin already chosen. A null origin code is passed to
        // getDestinations when no origin is set.
        toRow.setEnabled(!travelPassSelected || tpRequest.hasTpProduct());
        toRow.setOnClickListener( view -> {
            boolean hasOnds = travelPassSelected && tpRequest.getTpProduct().getOnds() != null;
            boolean hasAirports = travelPassSelected && tpRequest.hasTpProduct() && tpRequest.getTpProduct().getAirports() != null;

            ArrayList<String> airports = new ArrayList<>();
            if (hasOnds) {
                String originCode = tpRequest.getFromAirport() != null ? tpRequest.getFromAirport().getCode() : null;
                airports = new ArrayList<>(tpRequest.getTpProduct().getDestinations(originCode));
            } else if (hasAirports) {
                airports = new ArrayList<>(Arrays.asList(tpRequest.getTpProduct().getAirports()));
            }

            CepAirportFragment airportFragment = CepAirportFragment.newInstance(
                    getString(R.string.booking_to),
                    AirportsController.AirportRole.Destination,
                    airports,
                    !hasOnds);
            airportFragment.setListener(airport -> getActiveRequest().setToAirport(airport));
            dismissSnackbar();
            onFragmentRequested(airportFragment);
        });
        // Cached in the field for showUkDisclaimer's destination check.
        toAirport = getActiveRequest().getToAirport();
        if (toAirport != null) {
            String title = String.format("<b>%s</b> (%s)",
                    toAirport.getCityName(),
                    toAirport.getCode());
            toRow.setValue(title);
        } else {
            toRow.setValue("");
        }
    }

    /**
     * Acts only on a snackbar that is currently shown. The field is cleared afterwards, so later
     * calls, and the next showUkDisclaimer, start fresh.
     */
    public void dismissSnackbar() {
        if (ukSnackbar != null && ukSnackbar.isShown()) {
            ukSnackbar.dismiss();
            ukSnackbar = null;
        }
    }

    private void setupWhenRow() {
        // These dates are read at bind time and used only for the label. The click handler reads
        // the request again so the calendar sees current values.
        SelectedDate selectedOut = getActiveRequest().getOutDate();
        SelectedDate selectedIn = getActiveRequest().getInDate();
        whenRow.setEnabled(!travelPassSelected || tpRequest.hasTpProduct());
        whenRow.setOnClickListener(view -> {
            CepRequestModel requestModel = getActiveRequest();

            // The low-fare calendar is used only for non-youth flight searches where both airports
            // are set and both allow it. In every other case the origin and destination codes
            // passed on are null.
            boolean showLowFairCalendar = requestModel != null
                    && !requestModel.isYouthBooking()
                    && !travelPassSelected
                    && requestModel.getFromAirport() != null
                    && requestModel.getToAirport() != null
                    && requestModel.getFromAirport().showLowFareCalendar()
                    && requestModel.getToAirport().showLowFareCalendar();

            CalendarSettingsModel settings = new CalendarSettingsModel()
                    .setReturnTrip(requestModel.hasReturnTrip())
                    .setShowHeader(true)
                    .setWeekdays(true)
                    .setLowFareOrigin(showLowFairCalendar ? requestModel.getFromAirport().getCode() : null)
                    .setLowFareDestination(showLowFairCalendar ? requestModel.getToAirport().getCode() : null)
                    .setSelectedInBound(requestModel.getInDate())
                    .setSelectedOutBound(requestModel.getOutDate())
                    .setFirstValidDate(requestModel.getFirstValidDate().getTime())
                    .setLastValidDate(requestModel.getLastValidDate().getTime());
            CalendarFragment calendarFragment = CalendarFragment.newInstance(settings);
            dismissSnackbar();
            onFragmentRequested(calendarFragment);
        });
        String title = "";
        if (selectedOut != null) {
            // Produces "<b>out</b>" or, for a return trip with an inbound date, "<b>out - in</b>".
            // With no outbound date the value stays empty, so hasWhenValue fails and the search is
            // refused.
            title = "<b>" + selectedOut.toString();
            if (getActiveRequest().hasReturnTrip() && selectedIn != null) {
                title += " - " + selectedIn.toString();
            }
            title += "</b>";
        }
        whenRow.setValue(title);
    }

    private void applyTravelDates(SelectedDate selectedOut, SelectedDate selectedIn) {
        CepRequestModel requestModel = getActiveRequest();
        // A return trip is set only when both dates exist. For example, outbound only gives a
        // one-way trip. For travel pass requests this sets the booking bound to BOTH_BOUND or
        // OUTBOUND. For regular requests it stores the dates in preferences.
        requestModel.setReturnTrip(selectedOut != null && selectedIn != null);
        requestModel.setOutDate(selectedOut);
        requestModel.setInDate(selectedIn);
        if (requestModel instanceof TpCepRequestModel) {
            if (requestModel.hasReturnTrip()) {
                ((TpCepRequestModel) requestModel).setBookingBound(TpCepRequestModel.BOTH_BOUND);
            } else {
                ((TpCepRequestModel) requestModel).setBookingBound(TpCepRequestModel.OUTBOUND);
            }
        } else {
            SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance();
            prefs.setLastOutboundDate(selectedOut != null ? selectedOut.toDate() : null);
            prefs.setLastInboundDate(selectedIn != null ? selectedIn.toDate() : null);
            prefs.setLastReturnTrip((selectedOut != null && selectedIn != null) ? true : false);
        }
    }

    private void setupPassengersRow() {
        if (travelPassSelected) {
            passengersRow.setVisibility(View.GONE);
        } else {
            // Passenger counts below are written back into the request because
            // buildAvailableBookingsRequest later reads getAdt_num, getChd_num and getInf_num
            // rather than counting again.
            fromRow.setEnabled(!travelPassSelected || tpRequest.hasTpProduct());
            passengersRow.setVisibility(View.VISIBLE);

            passengersRow.setArrowVisibility(View.VISIBLE);
            passengersRow.setEnabled(true);

            int nAdults = 0, nChildren = 0, nInfants = 0;
            boolean meIsPassenger = false;
            if (getActiveRequest().isSavedPassengersSelected() && getActiveRequest().getSavedPassengers() != null) {
                CepRequestMyPassengersModel passengers = getActiveRequest().getSavedPassengers();
                if (passengers != null && passengers.getPassengers() != null) {
                    meIsPassenger = getActiveRequest().hasMeOrAnonTp();
                    PassengerTypeValidationDate validationDate = buildValidationDate();

                    // Saved passengers are counted by their age on the validation date, so the
                    // same person can move between child and adult depending on the chosen travel
                    // dates.
                    nChildren = passengers.getChildren(validationDate.getYear(), validationDate.getMonth(), validationDate.getDay());
                    nInfants = passengers.getInfants(validationDate.getYear(), validationDate.getMonth(), validationDate.getDay());
                    nAdults = passengers.getAdults(validationDate.getYear(), validationDate.getMonth(), validationDate.getDay());
                }
            } else if (getActiveRequest().getOtherPassengers() != null) {
                CepRequestOtherPassengersModel passengers = getActiveRequest().getOtherPassengers();
                nAdults = passengers.getAdults();
                nChildren = passengers.getChildren();
                nInfants = passengers.getInfants();
            }

            getActiveRequest().setAdt_num(nAdults);
            getActiveRequest().setChd_num(nChildren);
            getActiveRequest().setInf_num(nInfants);

            int total = 0;
            total += nAdults + nChildren + nInfants;

            String title = "<b>";
            // When the user is among the passengers, they are named and subtracted from the count.
            // For example, the user plus two others gives a total of 3, and the label becomes the
            // "me" text followed by " + 2 " and the "more" text.
            if (meIsPassenger) {
                title += getString(R.string.booking_passengers_me);
                total--;

                if (total > 0) {
                    title += " + " + total + " " + getResources().getString(R.string.more);
                }
            } else if (total > 0) {
                title += total;
            }
            title += "</b>";
            passengersRow.setValue(title);

            passengersRow.setOnClickListener(view -> {
                // The picker receives the active request itself, and its result is seen after the
                // next bindViews on resume.
                CepPassengersFragment passengersFragment = CepPassengersFragment.newInstance(getActiveRequest());
                dismissSnackbar();
                onFragmentRequested(passengersFragment);
            });
        }
    }

    private void setupTpRow () {
        if (travelPassSelected) {
            travelPassRow.setVisibility(View.VISIBLE);
            if(tpRequest.hasTpProduct()) {
                TpProductModel tpProduct = tpRequest.getTpProduct();
                travelPassRow.setValue("<b>" + tpProduct.getTp() + "</b>");
                travelPassRow.setSecondRowLeftText("<b>" + tpProduct.getProductName() + "</b>");

                // The right-hand text shows punches left for punch-based products that are not
                // unlimited, the unlimited label for unlimited products, and the invoice label
                // when the product has no punches.
                if(tpProduct.getNumPunches() > 0 && !tpProduct.isUnlimited()) {
                    travelPassRow.setSecondRowRightText(String.format(getActivity().getString(R.string.booking_punches_left), tpProduct.getNumPunchesLeft()));
                } else if(tpProduct.isUnlimited()) {
                    travelPassRow.setSecondRowRightText(getResources().getString(R.string.price_info_unlimited));
                } else {
                    travelPassRow.setSecondRowRightText(getResources().getString(R.string.invoice));
                }
            } else {
                // Without a product, the "no products" text appears only once profiles have been
                // loaded. Before that the value stays blank.
                if (AppPreferences.getTpProfiles() != null) {
                    travelPassRow.setValue(getResources().getString(R.string.no_products));
                } else {
                    travelPassRow.setValue("");
                }
                travelPassRow.setSecondRowLeftText("");
                travelPassRow.setSecondRowRightText("");
            }
            travelPassRow.setOnClickListener(view -> {
                TpProductsFragment productsFragment = TpProductsFragment.newInstance(tpRequest);
                dismissSnackbar();
                onFragmentRequested(productsFragment);
            });
        } else {
            travelPassRow.setVisibility(View.GONE);
        }
    }

    private void setupSegmentedControl() {
        // Without a travel pass, the control is hidden and the flag is forced to false, so a
        // stored preference cannot leave the form in travel pass mode.
        if (UserController.getInstance().hasTravelPass()) {
            if (travelPassSelected) {
                travelPassButton.setSelected(true);
                flightsButton.setSelected(false);
            } else {
                flightsButton.setSelected(true);
                travelPassButton.setSelected(false);
            }
            flightsButton.setOnClickListener(view -> {
                // Switching to flights saves the choice, clears any travel pass loading message,
                // rebinds the rows and checks again whether the UK disclaimer applies.
                travelPassSelected = false;
                SharedPreferenceHelper.getInstance().setTpSelectedInCep(false);
                dismissMessage(TAG);
                bindViews();
                showUkDisclaimer();
            });

            travelPassButton.setOnClickListener(view -> {
                // Switching to travel pass saves the choice, prunes the airports to the product,
                // rebinds, and may start a profile fetch through refreshData. It dismisses the
                // snackbar because showUkDisclaimer never shows it in this mode.
                travelPassSelected = true;
                SharedPreferenceHelper.getInstance().setTpSelectedInCep(true);
                adjustAirportsForTp();
                bindViews();
                refreshData();
                dismissSnackbar();
            });
            segmentedControl.setVisibility(View.VISIBLE);
        } else {
            segmentedControl.setVisibility(View.GONE);
            travelPassSelected = false;
        }
    }

    private void setupSearchButton () {
        // In travel pass mode without a product there is nothing to search with, so the button is
        // hidden rather than disabled.
        if(travelPassSelected && !tpRequest.hasTpProduct()) {
            searchButton.setVisibility(View.GONE);
            return;
        }
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setText(getString(R.string.booking_search).toUpperCase(Locale.ENGLISH));
        try {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order: the row labels must be filled, then the youth rules
                    // apply if the box is ticked, or otherwise saved passengers must include an
                    // adult on the validation date. Then both airports must be set, and a return
                    // trip needs an inbound date before performSearch runs.
                    if (isFormValid()) {
                        if (youthCheckbox != null && youthCheckbox.isChecked()) {
                            if (!BookingSearchFragment.this.validateYouthPassengers()) {
                                showAlertDialog(getString(R.string.youth_booking), String.format(getString(R.string.youth_booking_checkbox_dialog_message)), getResources().getString(R.string.ok), null);
                                return;
                            }
                        } else {
                            PassengerTypeValidationDate validationDate = buildValidationDate();
                            if (cepRequest.isSavedPassengersSelected()) {
                                CepRequestMyPassengersModel passengers = cepRequest.getSavedPassengers();
                                if (passengers.getAdults(validationDate.getYear(), validationDate.getMonth(), validationDate.getDay()) == 0) {
                                    showAlertDialog(getString(R.string.booking_no_adult_dialog_title), getString(R.string.booking_no_adult_dialog_message), getResources().getString(R.string.ok), null);
                                    return;
                                }
                            }
                        }

                        if (getActiveRequest().getFromAirport() != null && getActiveRequest().getToAirport() != null) {
                            if (getActiveRequest().hasReturnTrip() && getActiveRequest().getInDate() == null) {
                                Toast.makeText(getActivity(), R.string.no_return_trip, Toast.LENGTH_SHORT).show();
                            } else {
                                performSearch();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.all_fields_must_filled_out, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateYouthPassengers() {
        // With saved passengers, every passenger must be a youth on the validation date and there
        // must be no children or infants. For example, three saved passengers with two youths fail
        // because 3 is not equal to 2.
        if (getActiveRequest().isSavedPassengersSelected()) {
            CepRequestMyPassengersModel passengers = cepRequest.getSavedPassengers();
            PassengerTypeValidationDate validationDate = buildValidationDate();

            int nChildren = passengers.getChildren(validationDate.getYear(), validationDate.getMonth(), validationDate.getDay());
            int nInfants = passengers.getInfants(validationDate.getYear(), validationDate.getMonth(), validationDate.getDay());
            int nYouth = passengers.getYouths(validationDate.getYear(), validationDate.getMonth(), validationDate.getDay());

            if (nChildren > 0 || nInfants > 0 || nYouth == 0) {
                return false;
            }

            int nPassengers = passengers.getPassengers().size();
            if (nPassengers != nYouth) {
                return false;
            }
        } else {
            // For entered counts, the adult count stands in for youths, because buildPassengerList
            // turns each adult into a youth on a youth booking. So at least one adult and no
            // children or infants are required.
            CepRequestOtherPassengersModel otherPassengers = cepRequest.getOtherPassengers();
            if (otherPassengers.getAdults() == 0 ||
                    otherPassengers.getInfants() > 0 ||
                    otherPassengers.getChildren() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * We set the date when validating travelers. We'll use the travel date if set, else today
     */
    private PassengerTypeValidationDate buildValidationDate() {
        PassengerTypeValidationDate validationDate = new PassengerTypeValidationDate();

        // Uses the same inbound, then outbound, then today priority as updatePassengerTypes, so
        // counts here match the types set there.
        if (getActiveRequest().getInDate() != null) {
            SelectedDate inDate = getActiveRequest().getInDate();
            validationDate.setYear(inDate.getYear());
            validationDate.setMonth(inDate.getMonth());
            validationDate.setDay(inDate.getDay());
        } else if (getActiveRequest().getOutDate() != null) {
            SelectedDate outDate = getActiveRequest().getOutDate();
            validationDate.setYear(outDate.getYear());
            validationDate.setMonth(outDate.getMonth());
            validationDate.setDay(outDate.getDay());
        } else {
            Calendar c = Calendar.getInstance();
            validationDate.setYear(c.get(Calendar.YEAR));
            validationDate.setMonth(c.get(Calendar.MONTH));
            validationDate.setDay(c.get(Calendar.DAY_OF_MONTH));
        }

        return validationDate;
    }

    private boolean isFormValid() {
        // Validity is judged from the displayed row text, not the models. The passenger row is
        // skipped in travel pass mode because it is hidden there.
        return hasRoute()
                && (hasPassengersValue() || travelPassSelected)
                && hasWhenValue();
    }

    private boolean hasRoute() {
        return !(TextUtils.isEmpty(toRow.getValueInString()) ||
                TextUtils.isEmpty(fromRow.getValueInString()));
    }

    private boolean hasWhenValue() {
        return !TextUtils.isEmpty(whenRow.getValueInString());
    }

    private boolean hasPassengersValue() {
        return !TextUtils.isEmpty(passengersRow.getValueInString());
    }

    private void performSearch() {
        if (ConnectivityHelper.isNetworkAvailable()) {
            String pCurrency = SharedPreferenceHelper.getInstance().getCurrency();

            String action;
            // The analytics action is built from the mode plus a youth suffix. For example, a
            // logged-in youth flight search sends "Search_YOUTH", and an anonymous one sends
            // "Search_ANON_YOUTH". The suffix follows cepRequest's flag even in travel pass mode.
            if (travelPassSelected) {
                action = "Search_TP";
            } else if (UserController.getInstance().isLoggedIn()) {
                action = "Search";
            } else {
                action = "Search_ANON";
            }

            if (cepRequest.isYouthBooking()) {
                action += "_YOUTH";
            }
            AppLogger.logDebug(TAG, "GA action: " + action);

            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_booking), action, pCurrency, 0L);

            if (travelPassSelected) {
                TpProductModel tpProduct = tpRequest.getTpProduct();
                // Only punch-based products that are not unlimited are checked. A return trip
                // needs 2 punches and a one-way trip 1. With 1 punch left on a return trip the
                // one-punch text is shown, and with 0 left the no-punch text.
                if (tpProduct.getNumPunches() > 0 && !tpProduct.isUnlimited()) {
                    int punchesNeeded = tpRequest.hasReturnTrip() ? 2 : 1;
                    if (tpProduct.getNumPunchesLeft() < punchesNeeded) {
                        String infoText;
                        if (tpProduct.getNumPunchesLeft() < 1) {
                            infoText = getResources().getString(R.string.no_punch_error_text);
                        } else {
                            infoText = getResources().getString(R.string.one_punch_error_text);
                        }
                        showAlertDialog(getResources().getString(R.string.no_punches_error_title),
                                infoText,
                                getResources().getString(R.string.ok), null);
                        return;
                    }
                }
                // Clear travel pass previous state.
                tpRequest.clearTpValues();

                // The availability screen gets a new TpCepRequestModel built from tpRequest, not
                // the object this form keeps editing.
                TpAvailabilityFragment availabilityFragment = TpAvailabilityFragment.newInstance(new TpCepRequestModel((tpRequest)));
                dismissSnackbar();
                onFragmentRequested(availabilityFragment);
            } else {
                // Flight searches always use cepRequest, which is the active request when
                // travelPassSelected is false.
                AvailabilityFragment availabilityFragment = AvailabilityFragment.newInstance(buildAvailableBookingsRequest(cepRequest), buildPassengerList());
                dismissSnackbar();
                onFragmentRequested(availabilityFragment);
            }
        } else {
            dismissMessage(TAG);
            // Offline, a retry message appears. Its action reruns performSearch after 500 ms,
            // which checks connectivity again.
            showActionMessage(R.string.no_connection, TAG, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMessage(TAG);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            performSearch();
                        }
                    }, 500);
                }
            });
        }
    }

    private GetAvailableBookingsRequestModel buildAvailableBookingsRequest(CepRequestModel cepRequest) {
        GetAvailableBookingsRequestModel cepRequestModel = new GetAvailableBookingsRequestModel();
        // Expects both airports and the outbound date to be set. The search button checks the
        // airports, and the when-row label is only non-empty when an outbound date exists.
        cepRequestModel.setOriginCode(cepRequest.getFromAirport().getCode());
        cepRequestModel.setDestinationCode(cepRequest.getToAirport().getCode());
        cepRequestModel.setStartDate(cepRequest.getOutDate().toRequestString());
        // On a youth booking the adult count is sent as the youth count and all other counts as
        // zero. For example, 2 adults become youth 2 and adults 0.
        if (cepRequest.isYouthBooking()) {
            cepRequestModel.setAdults(0);
            cepRequestModel.setChildren(0);
            cepRequestModel.setInfants(0);
            cepRequestModel.setYouth(cepRequest.getAdt_num());
        } else {
            cepRequestModel.setAdults(cepRequest.getAdt_num());
            cepRequestModel.setChildren(cepRequest.getChd_num());
            cepRequestModel.setInfants(cepRequest.getInf_num());
            cepRequestModel.setYouth(0);
        }
        cepRequestModel.setCurrency(SharedPreferenceHelper.getInstance().getCurrency());

        // The end date is sent only when there is an inbound date, which leaves one-way searches
        // without one.
        if (cepRequest.getInDate() != null) {
            cepRequestModel.setEndDate(cepRequest.getInDate().toRequestString());
        }

        return cepRequestModel;
    }

    private List<Passenger> buildPassengerList() {
        // Stays the shared empty list when no passenger source applies, for example when saved
        // passengers are selected but their list is null.
        List<Passenger> passengers = Collections.emptyList();
        PassengerDefinitions passengerDefinitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();

        if (cepRequest.isSavedPassengersSelected()) {
            if (cepRequest.getSavedPassengers() != null && cepRequest.getSavedPassengers().getPassengers() != null) {
                // The saved list is placed in a new ArrayList before sorting, so the sort and type
                // changes reorder only this list, not the request's list.
                passengers = new ArrayList<>(cepRequest.getSavedPassengers().getPassengers());

                PassengerTypeValidationDate validationDate = buildValidationDate();
                // set the cmp code for me
                passengers = sortPassengers(passengers);
                for (Passenger passenger : passengers) {
                    if (UserController.getInstance().isLoggedIn() && UserController.getInstance().getMgwUserId() == passenger.getMgwUserId()) {
                        ProfileModel profile = AppPreferences.getProfile();
                        if (profile != null && !TextUtils.isEmpty(profile.getCMP())) {
                            passenger.setCmpCode(profile.getCMP());
                        }
                    }
                    // On a youth booking, only passengers who are youths on the validation date
                    // are given the youth type code. Others keep their type.
                    if (cepRequest.isYouthBooking() &&
                            PassengerTypeHelper.isYouth(passenger, validationDate.getYear(), validationDate.getMonth(), validationDate.getDay())) {
                        passenger.setType(passengerDefinitions.getYouthDefinition().getCode());
                    }
                }
            }

        } else if (cepRequest.getOtherPassengers() != null) {
            passengers = new ArrayList<>();
            // For entered counts, placeholder passengers are built from the type codes in
            // preferences. For example, 2 adults and 1 child on a youth booking give two youth
            // passengers and one child.
            for (int i = 0; i < cepRequest.getOtherPassengers().getAdults(); i++) {
                if (cepRequest.isYouthBooking()) {
                    passengers.add(new Passenger(passengerDefinitions.getYouthDefinition().getCode()));
                } else {
                    passengers.add(new Passenger(passengerDefinitions.getAdultDefinition().getCode()));
                }
            }
            for (int i = 0; i < cepRequest.getOtherPassengers().getChildren(); i++) {
                passengers.add(new Passenger(passengerDefinitions.getChildDefinition().getCode()));
            }
            for (int i = 0; i < cepRequest.getOtherPassengers().getInfants(); i++) {
                passengers.add(new Passenger(passengerDefinitions.getInfantDefinition().getCode()));
            }
        }
        return passengers;
    }

    private List<Passenger> sortPassengers(List<Passenger> passengers) {
        if (passengers != null && !passengers.isEmpty()) {
            // Collections.sort is stable, so passengers that compare equal keep their original
            // order. The list is sorted in place and the same list is returned.
            Collections.sort(passengers, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return comparePassengers((Passenger) o1, (Passenger) o2);
                }


                public int comparePassengers(Passenger passenger1, Passenger passenger2) {
                    String type1 = passenger1.getType();
                    String type2 = passenger2.getType();

                    // The order is ADT before CHD before INF. Passengers with any other or empty
                    // type compare as equal to everyone.
                    if (!TextUtils.isEmpty(type1) && !TextUtils.isEmpty(type2)) {
                        if (type1.equals(type2)) {
                            // The logged in user goes first among the adults
                            if ("ADT".equals(type1) && UserController.getInstance().isLoggedIn()) {
                                if (UserController.getInstance().getMgwUserId() == passenger1.getMgwUserId()) {
                                    return -1;
                                }
                                if (UserController.getInstance().getMgwUserId() == passenger2.getMgwUserId()) {
                                    return 1;
                                }
                            }
                            return 0;
                        } else if (type1.equals("ADT") &&
                                (type2.equals("CHD") || type2.equals("INF"))) {
                            return -1;
                        } else if (type1.equals("CHD") &&
                                type2.equals("INF")) {
                            return -1;
                        } else if (type1.equals("CHD") &&
                                type2.equals("ADT")) {
                            return 1;
                        } else if (type1.equals("INF") &&
                                (type2.equals("ADT") || type2.equals("CHD"))) {
                            return 1;
                        }
                    }

                    return 0;
                }
            });
        }
        return passengers;
    }

    @Override
    public String getTitle2() {
        // Reads the title through the application instance, so it does not depend on this fragment
        // being attached.
        return SASApplication.getInstance().getString(R.string.search);
    }

    private void refreshData() {
        // First starts a profile fetch if the data is stale, then immediately applies whatever
        // profiles are already known. The receiver applies them again when the fetch finishes.
        registerTpProfilesIfNeeded();
        applyTpProfiles();
    }

    private void registerTpProfilesIfNeeded() {
        if(UserController.getInstance().isTpStale()) {
            if (ConnectivityHelper.isNetworkAvailable()) {
                // The loading message and the offline retry are shown only when the user is in
                // travel pass mode and still has no product. Otherwise the fetch runs without any
                // visible message.
                if (travelPassSelected && !tpRequest.hasTpProduct()) {
                    showScreenMessage(R.string.loading_tp_profiles, TAG);
                }

                UserController.getInstance().fetchTravelPassNumbers();
            } else if(travelPassSelected && !tpRequest.hasTpProduct() && isAdded()){
                showActionMessage(R.string.no_connection, TAG, refreshClickListener);
            }
        }
    }

    private void applyTpProfiles() {
        if (tpRequest != null) {
            UserController userController = UserController.getInstance();
            // Looks up the current product again among the loaded profiles. If it is not found,
            // the user's default product replaces it, and the airports and dates are cleared
            // because they belonged to the old product.
            tpRequest.setTpProduct(userController.findTpProduct(tpRequest.getTpProduct()));
            if(!tpRequest.hasTpProduct()) {
                tpRequest.setTpProduct(userController.getTpProduct());
                tpRequest.setFromAirport(null);
                tpRequest.setToAirport(null);
                tpRequest.setOutDate(null);
                tpRequest.setInDate(null);
            }
            // Binding only while added matters because this also runs from the broadcast receiver.
            if (isAdded()) {
                bindViews();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears this screen's message before the base class tears down.
        dismissMessage(TAG);
        super.onDestroy();
    }

    private void registerProfileReceiver() {
        if (profileReceiver == null) {
            // The loaded event clears the loading message and applies the profiles. The fail event
            // shows a retry message, chosen by the "connectionFailure" extra, but only in travel
            // pass mode while no product is resolved.
            profileReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("EVENT_ON_TP_PROFILES_LOADED")) {
                        dismissMessage(TAG);
                        applyTpProfiles();
                    } else if (action.equals("EVENT_ON_TP_PROFILES_LOAD_FAIL")) {
                        boolean isNoInternetLoadFail = intent.getBooleanExtra("connectionFailure", false);
                        if (travelPassSelected && !tpRequest.hasTpProduct() && isAdded()) {
                            if (isNoInternetLoadFail) {
                                showActionMessage(R.string.no_connection, TAG, refreshClickListener);
                            } else {
                                showActionMessage(R.string.request_failed, TAG, refreshClickListener);
                            }
                        }
                    }
                }
            };
            // One receiver is registered under two filters. A single unregisterReceiver call
            // removes it from both.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileReceiver, new IntentFilter("EVENT_ON_TP_PROFILES_LOADED"));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileReceiver, new IntentFilter("EVENT_ON_TP_PROFILES_LOAD_FAIL"));
        }
    }

    private void unregisterProfileReceiver() {
        if (profileReceiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileReceiver);
            profileReceiver = null;
        }
    }

    public boolean hasYouthAgePassenger() {
        // When passengers are entered as counts rather than saved profiles, ages are unknown, so
        // the disclaimer is allowed.
        if (!getActiveRequest().isSavedPassengersSelected()) {
            return true;
        }

        // The UK disclaimer needs at least one passenger aged 11-15 or of unknown age.
        Date currentDate = new Date();
        if (getActiveRequest().getSavedPassengers() != null &&
                getActiveRequest().getSavedPassengers().getPassengers() != null) {
            for (Passenger passenger : getActiveRequest().getSavedPassengers().getPassengers()) {
                if (passenger.getBirthDateDate() == null) {
                    return true;
                }
                // Age is measured in full years against today, not against the travel date. A
                // passenger who has just turned 16 therefore no longer counts. An empty or missing
                // list returns false.
                int years = DateUtils.getFullYearsBetween(passenger.getBirthDateDate(), currentDate);
                if (years >= 11 && years <= 15) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getScreenName2() {
        // Reuses TAG as the screen name.
        return TAG;
    }
}
