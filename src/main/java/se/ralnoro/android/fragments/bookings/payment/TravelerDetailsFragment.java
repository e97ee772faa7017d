/*
 * Hosts a tabbed pager with one PassengerFragment page per traveler, and submits all travelers to
 * the booking repository once every one of them passes validation. onCreate copies each traveler
 * from the arguments into the travelers list. The pager, the tabs, validation and submission all
 * read and write that list, while the argument list stays in passengers. Pages can call back
 * onValidate, which recolours every tab's validation icon. The done menu action runs
 * validateTravelers and, when all travelers pass, submitPassengers sends the request on an io
 * thread and handles the result on the main thread. A good response stores the returned ids and
 * frequent flyer data and shows the login screen. Otherwise the pager reopens the first traveler
 * whose frequent flyer data is invalid.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.data.ReserveRepository;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.databinding2.TravelerPagerBinding;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.helpers.PassengerValidator;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.D360ModelAdapter;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.PassengerDefinitions;
import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.models.booking.InitiatePassengerModel;
import se.ralnoro.android.models.booking.InitiatePassengersRequestModel;
import se.ralnoro.android.models.booking.InitiatePassengersResponseModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;

public class TravelerDetailsFragment extends BaseFragment implements PassengerFragment.Listener {

    private ReserveRepository repository;

    /**
     * Holds the travelers as passed in the arguments. It is replaced by the travelers list after a
     * response in which every frequent flyer entry is valid.
     */
    private ArrayList<TravelerDetailsViewModel> passengers = new ArrayList<>();
    /**
     * Working copies that the pages edit and the request sends. Index i matches pager page i and
     * tab i.
     */
    private ArrayList<TravelerDetailsViewModel> travelers = new ArrayList<>();

    private TravelerPagerBinding binding;

    private TravelerPagerAdapter pagerAdapter;
    /**
     * Read from shared preferences in onCreate. createTabView looks up each traveler type here for
     * the tab subtitle.
     */
    private PassengerDefinitions passengerDefinitions;
    /**
     * Holds the submit subscription and is disposed in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The three argument keys are read back in onCreate, onCreateView and submitPassengers, so
     * they must match.
     */
    public static TravelerDetailsFragment newInstance(String offerId, ArrayList<TravelerDetailsViewModel> travelers, String flightDate) {

        TravelerDetailsFragment fragment = new TravelerDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("PASSENGERS", travelers);
        args.putString("OFFER_ID", offerId);
        args.putString("FLIGHT_DATE", flightDate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = RepositoryProvider.getInstance().getBookingRepository();
        // If the argument is absent this is null, travelers stays empty and the pager gets no
        // pages.
        passengers = getArguments().getParcelableArrayList("PASSENGERS");
        if (passengers != null) {
            for (TravelerDetailsViewModel passenger: passengers) {
                // Each observable is unwrapped with get() and its value is set on a fresh view
                // model, so the pages edit these new models rather than the ones in the argument
                // list.
                TravelerDetailsViewModel copy = new TravelerDetailsViewModel();
                copy.setPrimary(passenger.isPrimary());
                copy.setFirstName(passenger.getFirstName().get());
                copy.setLastName(passenger.getLastName().get());
                copy.setBirthDate(passenger.getBirthDate().get());
                copy.setEmail(passenger.getEmail().get());
                copy.setGender(passenger.getGender().get());
                copy.setMobilePhone(passenger.getMobilePhone().get());
                copy.setType(passenger.getType());
                copy.setEbPrefix(passenger.getEbPrefix().get());
                copy.setEbNumber(passenger.getEbNumber().get());
                copy.setFields(passenger.getFields());
                copy.setCmpCode(passenger.getCmpCode());
                copy.setFrequentFlyerPrograms(passenger.getFrequentFlyerPrograms());
                copy.setFqtv(passenger.getFqtv().get());
                travelers.add(copy);
            }
        }

        SharedPreferenceHelper sharedPreferenceHelper = SharedPreferenceHelper.getInstance();
        passengerDefinitions = sharedPreferenceHelper.getPassengerDefinitions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = TravelerPagerBinding.inflate(inflater);

        // The adapter receives the same travelers list object, so the pages and this fragment work
        // on the same view models.
        pagerAdapter = new TravelerPagerAdapter(getChildFragmentManager(), travelers, getArguments().getString("FLIGHT_DATE"));
        binding.pager.setAdapter(pagerAdapter);
        // With the limit equal to the traveler count, every page stays instantiated while other
        // tabs are shown. This keeps each PassengerFragment in the adapter's map for setTravelers.
        binding.pager.setOffscreenPageLimit(travelers.size());
        // setupWithViewPager creates one tab per adapter page, so tab i matches traveler i. The
        // loop below and updateValidationIcons depend on that.
        binding.tabLayout.setupWithViewPager(binding.pager);

        int count = binding.tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            binding.tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the chosen tab and recomputes the icons of all tabs.
                binding.pager.setCurrentItem(tab.getPosition());
                updateValidationIcons();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onValidate() {
        // Called by the pages through PassengerFragment.Listener. It rechecks every traveler, not
        // only the one whose page called.
        updateValidationIcons();
    }

    private void updateValidationIcons() {
        // Expects the tab count to equal travelers.size() and every tab to carry the custom view
        // from createTabView, because getCustomView is used without a null check.
        int count = binding.tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            View view = tab.getCustomView();
            ImageView icon = view.findViewById(R.id.icon);
            // Update the validation icon for all of the travelers
            updateValidationIcon(travelers.get(i), icon);
        }
    }

    /**
     * Builds one tab's custom view with a 1-based title, a subtitle taken from the traveler type's
     * definition name, and a validation icon set at creation. For example, position 0 gets the
     * title "Traveler 1".
     */
    private View createTabView(int position) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, binding.tabLayout, false);
        TextView title = rootView.findViewById(R.id.title);
        TextView subtitle = rootView.findViewById(R.id.subtitle);
        ImageView icon = rootView.findViewById(R.id.icon);
        TravelerDetailsViewModel traveler = travelers.get(position);
        updateValidationIcon(traveler, icon);

        String titleFormat = "Traveler %s";
        title.setText(String.format(titleFormat, position + 1));
        subtitle.setText(passengerDefinitions.getDefinition(traveler.getType()).getName());

        return rootView;
    }

    private void updateValidationIcon(TravelerDetailsViewModel traveler, ImageView icon) {
        // Valid only if both the field checks and the frequent flyer check pass. validateTravelers
        // uses the same two conditions.
        boolean valid = PassengerValidator.validateTraveler(traveler)
                && PassengerValidator.isFrequentFlyerValid(traveler.getFqtv().get());
        // A valid traveler gets the done icon tinted holo green, and an invalid one gets the error
        // outline tinted holo red. SRC_IN paints the tint over the drawable's opaque pixels only.
        @DrawableRes int iconResource = valid ? R.drawable.ic_baseline_done_24px : R.drawable.ic_baseline_error_outline_24px;
        icon.setImageResource(iconResource);
        @ColorRes int color = valid ? android.R.color.holo_green_light : android.R.color.holo_red_light;
        icon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the done button. Selecting it lands in onOptionsItemSelected.
        inflater.inflate(R.menu.fragment_sas_done_button, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Submits only when validateTravelers returns true, meaning every traveler passed
        // validation.
        if (id == R.id.action_done && validateTravelers()) {
            submitPassengers();
            return true;
        }

        // Other items, and done while a traveler is invalid, fall through to the base class. In
        // the invalid case validateTravelers has already shown the error.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.travelers);
    }

    /**
     * Checks travelers in pager order and stops at the first failure: it refreshes all icons,
     * scrolls to that page and shows a snackbar. For example, with three travelers where only the
     * second fails, the pager moves to page 1 and false is returned. An empty list returns true.
     */
    private boolean validateTravelers() {
        int count = travelers.size();
        for (int i = 0; i < count; i++) {
            if (!PassengerValidator.validateTraveler(travelers.get(i))
                    || !PassengerValidator.isFrequentFlyerValid(travelers.get(i).getFqtv().get())) {
                updateValidationIcons();
                binding.pager.setCurrentItem(i, true);
                Snackbar.make(binding.pager, getString(R.string.passenger_validation_error_message), Snackbar.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    @Override
    public void onScreenHidden() {
        // stub
    }

    private void submitPassengers() {
        // The please-wait message is keyed by the screen name, and both result handlers dismiss it
        // under the same key.
        showScreenMessage(R.string.please_wait, getScreenName2());
        // The request is built from the OFFER_ID argument and the working copies, not from
        // passengers.
        InitiatePassengersRequestModel param = D360ModelAdapter.getPassengerRequestModels(getArguments().getString("OFFER_ID"), travelers);
        // Kept in disposables so that onDestroy() can dispose of a request still in flight.
        disposables.add(
                repository.initiatePassengers(param)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(
                                response -> TravelerDetailsFragment.this.onPassengersInitiated(response),
                                exception -> TravelerDetailsFragment.this.onSubmitError(exception)
                        )
        );
    }

    /**
     * Runs on the main thread and does nothing once the fragment is detached, so a late response
     * touches no views. Response passengers are matched to travelers by index, so they must come
     * back in the same order and be no more than the travelers.
     */
    private void onPassengersInitiated(InitiatePassengersResponseModel response) throws Exception {
        if (isAdded()) {
            dismissMessage(getScreenName2());

            List<InitiatePassengerModel> initiatedPassengers = response.getPassengers();

            // -1 means no invalid frequent flyer data has been found yet. Otherwise it holds the
            // index of the first invalid entry.
            int error = -1;
            for (int i = 0; i < initiatedPassengers.size(); i++) {
                InitiatePassengerModel model = initiatedPassengers.get(i);

                // Parse out the fqtv data
                FrequentFlyerProgramViewModel fqtv = new FrequentFlyerProgramViewModel(
                        model.getFrequentFlyerProgram()
                );

                // Overwrites the traveler's frequent flyer data, prefix, number, infant flag and
                // id with the values from the response.
                travelers.get(i).setFqtv(fqtv);
                travelers.get(i).setEbPrefix(fqtv.getPrefix());
                travelers.get(i).setEbNumber(fqtv.getNumber());
                travelers.get(i).setHasInfant(model.getHasInfant());
                travelers.get(i).setId(model.getId());

                // Remember the first traveler with an invalid frequent flyer program
                if (error < 0 && !PassengerValidator.isFrequentFlyerValid(fqtv)) {
                    error = i;
                }
            }

            // For example, with two travelers where the second comes back with invalid frequent
            // flyer data, error becomes 1, the else branch runs and the pager jumps to page 1.
            if (error < 0) {
                // Everything valid
                passengers = travelers;
                SharedPreferenceHelper.getInstance().setPassengerInitiated(true);
                dismissMessage(getScreenName2());
                showLoginScreen();
                // The parent screen's arguments receive the submitted passengers, a seat price of
                // zero and ANCILLARIES_LOADED set to true.
                getParentScreen().getArguments().putParcelableArrayList("PASSENGERS_EXTRA", passengers);
                getParentScreen().getArguments().putFloat("SEAT_SELECTED_PRICE", 0.0f);
                getParentScreen().getArguments().putBoolean("ANCILLARIES_LOADED", true);
            } else {
                // Something invalid, scroll to first wrong traveler
                hideKeyboard();
                Snackbar.make(binding.pager, getString(R.string.passenger_validation_error_message), Snackbar.LENGTH_LONG).show();
                // Pushes each traveler's new frequent flyer observable into its page before the
                // icons are recomputed.
                pagerAdapter.setTravelers(travelers);
                updateValidationIcons();
                binding.pager.setCurrentItem(error, true);
            }
        }
    }

    /**
     * Runs on the main thread and only while the fragment is attached. When a NetworkException
     * carries an error model, its title and message are used, with resource strings as fallbacks
     * when either is null or empty. Any other error gets the generic title and message. Only
     * status 418 gets a button listener.
     */
    private void onSubmitError(Throwable error) throws Exception {
        if (isAdded()) {
            dismissMessage(getScreenName2());
            NetworkErrorModel networkError = null;
            if (error instanceof NetworkException) {
                networkError = ((NetworkException) error).getNetworkErrorModel();
            }
            if (networkError != null) {
                DialogInterface.OnClickListener listener = null;
                // Status 418 leads back to the CEP screen
                if (networkError.getStatusCode() == 418) {
                    listener = (dialog, which) -> navigateToCep(dialog, which);
                }
                showAlertDialog(
                        networkError.getUserMessageTitle() == null || networkError.getUserMessageTitle().isEmpty() ? getResources().getString(R.string.passenger_failure) : networkError.getUserMessageTitle(),
                        networkError.getUserMessage() == null || networkError.getUserMessage().isEmpty() ? getResources().getString(R.string.generic_error_message) : networkError.getUserMessage(),
                        getString(R.string.ok),
                        listener);
            } else {
                showAlertDialog(
                        getResources().getString(R.string.generic_error_title),
                        getResources().getString(R.string.generic_error_message),
                        getString(R.string.ok),
                        null);
            }
        }
    }

    /**
     * Opens CepFragment through the base class. It is called only from the button of the 418
     * alert.
     */
    private void navigateToCep(DialogInterface dialog, int which) {
        navigateTo("CepFragment", true);
    }

    @Override
    public String getScreenName2() {
        return "D360RecapTravelersDetailsFragment";
    }

    @Override
    public void onScreenReady() {
        // stub
    }

    /**
     * Pager adapter that also records which PassengerFragment sits at each position, so the host
     * can reach live pages. instantiateItem fills the map and destroyItem clears it, so
     * getFragment returns null for a page that is not currently instantiated.
     */
    private static class TravelerPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        SparseArray<PassengerFragment> fragments = new SparseArray<>();
        /**
         * The same list object the host passes in. getCount reads its size, so replacing it
         * changes the page count.
         */
        private List<TravelerDetailsViewModel> travelers;
        private String flightDate;

        TravelerPagerAdapter(androidx.fragment.app.FragmentManager fm, List<TravelerDetailsViewModel> travelers, String flightDate) {
            super(fm);
            this.travelers = travelers;
            this.flightDate = flightDate;
        }

        /**
         * Swaps in the list and hands each page its traveler's frequent flyer observable. Every
         * position below travelers.size() is looked up, so each page must be instantiated when
         * this is called.
         */
        void setTravelers(List<TravelerDetailsViewModel> travelers) {
            this.travelers = travelers;

            // Hand the updated frequent flyer data to every created page
            for (int page = 0; page < travelers.size(); page++) {
                PassengerFragment fragment = getFragment(page);
                fragment.setFqtvInput(travelers.get(page).getFqtv());
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super returns either the existing fragment or a new one from getItem. In both cases
            // it is recorded at its position.
            PassengerFragment fragment = (PassengerFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        PassengerFragment getFragment(int page) {
            return fragments.get(page);
        }

        @Override
        public int getCount() {
            return travelers.size();
        }

        /**
         * The base adapter calls this only when no fragment exists yet for the position.
         */
        @Override
        public Fragment getItem(int position) {
            // traveler is a Parcelable
            return PassengerFragment.newInstance(travelers.get(position), flightDate);
        }
    }
}
