/*
 * Builds one traveler's input form at run time from the validation fields carried by that
 * traveler's view model, adding one input view for each recognised field to the binding's
 * linearLayout. newInstance puts the traveler and the flight date in the argument bundle. onCreate
 * reads the traveler back and casts the parent fragment to the listener, so both are set before
 * onViewCreated creates the views. Each input view gets the listener, its mandatory flag and its
 * validation model. The frequent flyer view is kept so that setFqtvInput can later push new
 * frequent flyer data into it.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.databinding2.TravelerInputViewBinding;
import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;
import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;
import se.ralnoro.android.views.passenger.PassengerDateOfBirthView;
import se.ralnoro.android.views.passenger.PassengerEditTextView;
import se.ralnoro.android.views.passenger.PassengerFrequentFlyerProgramView;
import se.ralnoro.android.views.passenger.PassengerPhoneEditTextView;
import se.ralnoro.android.views.passenger.PassengerSpinnerView;
import se.ralnoro.android.views.passenger.PassengerView;

public class PassengerFragment extends BaseFragment {

    Listener listener;

    private TravelerInputViewBinding binding;

    /**
     * Set only when the field list holds ebPrefix, and stays null otherwise, which setFqtvInput
     * checks for. If ebPrefix appears twice, the last view created is kept.
     */
    private PassengerFrequentFlyerProgramView ffpView;

    /**
     * Read from the PASSENGER argument in onCreate. Its observable fields are bound as input to
     * the views built in onViewCreated.
     */
    private TravelerDetailsViewModel traveler;

    /**
     * Implemented by the parent fragment. onValidate is the only callback the input views receive.
     */
    public interface Listener {
        void onValidate();
    }

    /**
     * Stores the traveler under PASSENGER and the date under FLIGHT_DATE. onCreate and
     * onViewCreated read them back with the same keys, so the keys must stay in step.
     */
    public static Fragment newInstance(TravelerDetailsViewModel traveler, String flightDate) {
        PassengerFragment fragment = new PassengerFragment();

        Bundle args = new Bundle();
        args.putParcelable("PASSENGER", traveler);
        args.putString("FLIGHT_DATE", flightDate);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traveler = getArguments().getParcelable("PASSENGER");
        // Throws ClassCastException if the object returned by getParentFragment() does not implement Listener. The
        // listener is handed to every input view.
        listener = (Listener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container as parent, so the returned root is attached by the
        // fragment machinery.
        binding = TravelerInputViewBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds views in the order the field list gives. A field name that matches no case leaves
        // v null, so nothing is added for it, but its mandatory value is still computed.
        for (D360PassengerValidationFieldModel field : traveler.getFields().getValidationFields()) {
            PassengerView v = null;
            switch (field.getField()) {
                case "firstName":
                    v = new PassengerEditTextView(view.getContext(), listener);
                    v.setTitle(R.string.first_name);
                    v.setInput(traveler.getFirstName());
                    break;
                case "lastName":
                    v = new PassengerEditTextView(view.getContext(), listener);
                    v.setTitle(R.string.last_name);
                    v.setInput(traveler.getLastName());
                    break;
                case "email":
                    v = new PassengerEditTextView(view.getContext(), listener);
                    v.setTitle(R.string.email);
                    v.setInput(traveler.getEmail());
                    break;
                case "phone":
                    v = new PassengerPhoneEditTextView(view.getContext(), listener);
                    v.setTitle(R.string.profile_mobile);
                    v.setInput(traveler.getMobilePhone());
                    break;
                case "dateOfBirth":
                    // Only the date of birth view also gets the traveler type and the FLIGHT_DATE
                    // argument.
                    v = new PassengerDateOfBirthView(view.getContext(), listener, traveler.getType(), getArguments().getString("FLIGHT_DATE"));
                    v.setTitle(R.string.date_of_birth);
                    v.setInput(traveler.getBirthDate());
                    break;
                case "gender":
                    PassengerSpinnerView pv;
                    v = new PassengerSpinnerView(view.getContext(), listener);
                    pv = (PassengerSpinnerView) v;
                    // Gender choices come from a string array resource and are set before the
                    // saved gender is bound as input.
                    pv.setSpinnerItems(Arrays.asList(getResources().getStringArray(R.array.genders)));
                    v.setTitle(R.string.gender);
                    v.setInput(traveler.getGender());
                    break;
                case "ebPrefix":
                    v = new PassengerFrequentFlyerProgramView(view.getContext(), traveler, listener);
                    PassengerFrequentFlyerProgramView pffp = (PassengerFrequentFlyerProgramView) v;
                    pffp.setSpinnerItems(traveler.getFrequentFlyerProgramNames(), traveler.getFrequentFlyerPrograms());
                    // A non-null saved programme is wrapped in a new FrequentFlyerProgramViewModel
                    // before it goes to the view, so the view gets a separate object from the
                    // traveler's observable value. Null means nothing is set.
                    FrequentFlyerProgramViewModel savedFqtv = traveler.getFqtv().get();
                    if (savedFqtv != null) {
                        pffp.setSavedFqtv(new FrequentFlyerProgramViewModel(savedFqtv));
                    }
                    v.setInput(traveler.getFqtv());
                    // Kept so that TravelerDetailsFragment's pager adapter can reach this view
                    // through setFqtvInput after the initiate-passengers response.
                    ffpView = pffp;
                    break;
                default:
                    break;
            }
            // Mandatory fields get View.VISIBLE and optional ones View.GONE. setMandatory receives
            // a visibility constant, not a boolean.
            int mandatory = field.isMandatory() ? View.VISIBLE : View.GONE;

            if (v != null) {
                v.setMandatory(mandatory);
                v.setValidation(field);
                binding.linearLayout.addView(v);
            }
        }
    }

    /**
     * Hands new frequent flyer input to the frequent flyer view, if one was created.
     */
    public void setFqtvInput(androidx.databinding.ObservableField<FrequentFlyerProgramViewModel> fqtvInput) {
        // ffpView is null until onViewCreated has run and seen an ebPrefix field. Before that, the
        // call does nothing.
        if (ffpView != null) {
            ffpView.setInput(fqtvInput);
        }
    }

    @Override
    public String getScreenName2() {
        // Screen name used as the key for this page's messages, distinct from the host pager's
        // name.
        return "D360TravelerFragment";
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(R.string.travelers);
    }
}
