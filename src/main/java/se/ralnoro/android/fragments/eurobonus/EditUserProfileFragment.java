/*
 * Lets the signed-in user edit email, phone, address, zip code, city, country and county/state,
 * and sends the changes only after a one-time passcode. The form starts from the stored profile.
 * The country list then loads and replaces a placeholder entry, and from then on picking a country
 * sets the zip-code regex, its error text and the state choices. Fields are validated when they
 * lose focus and all together on save. A valid form opens the OTP dialog, and the OTPCodeRequester
 * method requestCode copies the inputs into updateModel and sends the update request.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.EditUserProfileBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.profile.CountriesResponse;
import se.ralnoro.android.models.profile.CountryModel;
import se.ralnoro.android.models.profile.CountyState;
import se.ralnoro.android.models.user.ProfileFieldList;
import se.ralnoro.android.models.user.UpdateProfileModel;
import se.ralnoro.android.net.requests.CountriesTask;
import se.ralnoro.android.user.requests.UpdateProfileRequest;
import se.ralnoro.android.otp.OTPCodeRequester;
import se.ralnoro.android.otp.OTPDialogFragment;
import se.ralnoro.android.views.generic.SasSpinner;

public class EditUserProfileFragment extends BaseFragment implements OTPCodeRequester {
    private EditUserProfileBinding binding;
    private ArrayAdapter<String> countryAdapter;
    /**
     * Names shown in the state spinner; their positions must line up with countyStates, because
     * the state click listener looks up the code by position.
     */
    private ArrayAdapter<String> countyStateAdapter;

    /**
     * County/state models of the country last loaded or picked; null until the country list
     * arrives, so state clicks before then change nothing.
     */
    private List<CountyState> countyStates;

    /**
     * Request body built up across the screen: ids and codes are set from the profile and the
     * spinner picks, and the text fields are copied in just before submitting.
     */
    private UpdateProfileModel updateModel;

    /**
     * Per-field validation rules read from shared preferences; while null, the email, phone,
     * address and city checks all return true.
     */
    private ProfileFieldList profileFieldList;

    /**
     * Zip-code pattern and error message of the current country; while zipCodeRegex is null the
     * zip code is not checked.
     */
    private String zipCodeRegex;
    private String zipCodeError;

    public static EditUserProfileFragment newInstance() {
        return new EditUserProfileFragment();
    }

    /**
     * Shows a phone number without its leading plus, so "+123" is displayed as "123"; a null or
     * unprefixed number is set unchanged.
     */
    public static void setPhoneText(com.google.android.material.textfield.TextInputEditText view,
                                    String phoneNumber) {
        if (phoneNumber != null && phoneNumber.startsWith("+")) {
            view.setText(phoneNumber.substring(1));
        } else {
            view.setText(phoneNumber);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it outlives view recreation; onViewCreated
        // refreshes its country code, email id and address id each time the view is built.
        updateModel = new UpdateProfileModel();
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.my_sas_my_details);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = EditUserProfileBinding.inflate(inflater);
        // Loaded before onViewCreated wires up the validators that read it.
        profileFieldList = SharedPreferenceHelper.getInstance().getProfileFields();
        binding.setProfile(UserController.getInstance().getProfile());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.stateSpinner.setErrorText(getString(R.string.mandatory_no_asterisk));
        binding.countrySpinner.setErrorText(getString(R.string.mandatory_no_asterisk));

        // Each text field is checked when it loses focus, so errors appear as the user moves on
        // rather than only on save.
        binding.emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEmail();
                }
            }
        });

        binding.mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePhone();
                }
            }
        });

        // Keeps the phone number prefixed with "+"
        binding.mobileInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // setText re-enters this listener, and the recursion stops once the new text
                // starts with "+". Moving the selection puts the cursor after the text, so typing
                // continues at the end.
                if (!charSequence.toString().startsWith("+")) {
                    binding.mobileInput.setText(getString(R.string.profile_edit_phone_number, charSequence));
                    Selection.setSelection(binding.mobileInput.getText(), binding.mobileInput.getText().length());
                }
            }
        });

        binding.zipCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateZipCode();
                }
            }
        });

        binding.addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateAddress();
                }
            }
        });

        binding.cityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateCity();
                }
            }
        });

        // Reads are null-safe. With no stored profile the country, codes and ids stay unset, and
        // validateCountry fails until a country is picked.
        ProfileModel user = UserController.getInstance().getProfile();
        String selectedCountry = user != null ? user.getCountryName() : null;
        String savedCountryCode = user != null ? user.getCountryCode() : null;
        if (user != null) {
            updateModel.setCountryCode(savedCountryCode);
            updateModel.setEmailId(user.getEmailId());
            updateModel.setAddressId(user.getAddressId());
        }

        // Until loadCountries finishes, the spinner lists only the saved country name (when there
        // is one) followed by the loading string.
        List<String> countries = new ArrayList<>();
        if (!TextUtils.isEmpty(selectedCountry)) {
            countries.add(selectedCountry);
        }
        countries.add(getString(R.string.loading_countries));

        countryAdapter = new ArrayAdapter<>(getContext(), R.layout.list_dialog_item, countries);
        binding.countrySpinner.setAdapter(countryAdapter);
        binding.countrySpinner.selectItem(selectedCountry);


        // Restore county state
        String selectedCountyState = user != null ? user.getCountyStateName() : "";
        String savedCountyStateCode = user != null ? user.getCountyStateCode() : null;
        List<String> states = new ArrayList<>();
        countyStateAdapter = new ArrayAdapter<>(getContext(), R.layout.list_dialog_item, states);

        binding.stateSpinner.setAdapter(countyStateAdapter);
        // The saved state name is shown before the full list arrives. If the spinner cannot select
        // it, the state code is cleared, so validateState asks for a pick while the row is
        // visible.
        if (!TextUtils.isEmpty(selectedCountyState)) {
            states.add(selectedCountyState);
            binding.stateContainer.setVisibility(View.VISIBLE);

            boolean selected = binding.stateSpinner.selectItem(selectedCountyState);
            if (selected) {
                updateModel.setStateCode(savedCountyStateCode);
            } else {
                updateModel.setStateCode(null);
            }

            countyStateAdapter.notifyDataSetChanged();
        }

        binding.stateSpinner.setOnItemClickedListener(new SasSpinner.ItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // Before the country list loads, countyStates is null, so clicking the restored
                // state name changes nothing.
                if (countyStates != null && countyStates.isEmpty() == false) {
                    CountyState state = countyStates.get(position);
                    updateModel.setStateCode(state.getCode());
                    binding.stateSpinner.setErrorState(false);
                }
            }
        });

        loadCountries();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_edit_user_profile_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the save item even when validation fails, so the event is consumed and
        // the error marks stay on screen.
        if (item.getItemId() == R.id.action_save) {
            if (validateAll()) {
                saveProfile();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveProfile() {
        // The OTP dialog needs a delivery channel; without one the user only gets an alert and no
        // update is sent.
        if (hasOtpChannel()) {
            final OTPDialogFragment dialog = new OTPDialogFragment();
            // Once the dialog reports success, the user is sent on through showLoginScreen.
            dialog.setSuccessListener(() -> onOtpVerified());
            dialog.show(getFragmentManager(), "ContainerDialogFragment");
        } else {
            AlertDialogFragment alert  = AlertDialogFragment.newInstance()
                    .withCancelable(true)
                    .setMessage(getString(R.string.no_one_time_passcode_alternative))
                    .setTitle(getString(R.string.update_failed))
                    .setPositiveButton(getString(R.string.ok), null);
            showDialogFragment(alert);
        }
    }

    private void onOtpVerified() {
        showLoginScreen();
    }

    /**
     * Walks the allowed notification types in order and returns true at the first one the stored
     * profile can receive: "SMS" needs a mobile number, "EMAIL" an email address. It checks the
     * stored profile, not the edited inputs, and an empty type list gives false.
     */
    private boolean hasOtpChannel(){
        ProfileModel userModel = UserController.getInstance().getProfile();
        List<String> notificationTypes = SharedPreferenceHelper.getInstance().getNotificationTypes();
        for (String notificationType : notificationTypes) {
            if ("SMS".equals(notificationType) && !TextUtils.isEmpty(userModel.getMobile())) {
                return true;
            } else if ("EMAIL".equals(notificationType) && !TextUtils.isEmpty(userModel.getEmail())) {
                return true;
            }
        }

        return false;

    }

    private void loadCountries() {
        // The success and error callbacks both fill the list from MiscDataHelper.getCountries(),
        // so the spinner gets countries whatever the request returns.
        CountriesTask countriesTask = new CountriesTask(new CountriesTask.CountriesListener() {
            @Override
            public void onCountries(CountriesResponse response) {
                populateCountries(MiscDataHelper.getCountries());
            }

            @Override
            public void onError(NetworkErrorModel networkError, boolean showErrorMessage) {
                populateCountries(MiscDataHelper.getCountries());
            }
        });

        countriesTask.load();
    }

    /**
     * Replaces the placeholder entries with every country name in response order, then restores
     * the saved state and zip rules. It then installs the country click handler, which maps a
     * spinner position back to this same countries list.
     */
    private void populateCountries(CountriesResponse response) {
        final List<CountryModel> countries = response.getCountries();
        final List<String> countryNames = new ArrayList<>();

        for (int i = 0; i < countries.size(); i++) {
            countryNames.add(countries.get(i).getName());
        }

        countryAdapter.clear();
        countryAdapter.addAll(countryNames);
        countryAdapter.notifyDataSetChanged();


        restoreCountyState(response, countries);

        binding.countrySpinner.setOnItemClickedListener(new SasSpinner.ItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // Clears the previous state code first so a state of the old country cannot be
                // sent; if the new country has states, validateState fails until one is picked.
                updateModel.setStateCode(null);

                final CountryModel country = countries.get(position);
                zipCodeRegex = country.getZipCodeRegex();
                // zipCodeError is replaced only when the country gives a format, which
                // String.format inserts into the response's error pattern.
                if (country.getZipCodeFormat() != null) {
                    zipCodeError = String.format(response.getZipCodeErrorString(), country.getZipCodeFormat());
                }

                // Rechecks the zip code already entered against the new country's regex right
                // away.
                validateZipCode();

                updateModel.setCountryCode(country.getCode());

                binding.countrySpinner.selectItem(country.getName());
                binding.countrySpinner.setErrorState(false);

                if (country.getCountyStates() != null && !country.getCountyStates().isEmpty()) {
                    // countyStates and the adapter are filled from the same list, so a clicked
                    // position maps to the matching CountyState.
                    countyStates = country.getCountyStates();
                    final List<String> countiesNames = new ArrayList<>();
                    for (int i = 0; i < countyStates.size(); i++) {
                        countiesNames.add(countyStates.get(i).getName());
                    }

                    binding.stateContainer.setVisibility(View.VISIBLE);
                    countyStateAdapter.clear();
                    countyStateAdapter.addAll(countiesNames);
                    countyStateAdapter.notifyDataSetChanged();

                } else {
                    // Hiding the row makes validateState skip the state check.
                    binding.stateContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Finds the profile's saved country by code and applies its state list, state selection and
     * zip rules, as a country click would, but keeps the saved state code when the spinner can
     * select the saved name. Nothing changes when there is no profile, no saved code or no
     * matching country.
     */
    private void restoreCountyState(CountriesResponse response, List<CountryModel> countries) {
        ProfileModel user = UserController.getInstance().getProfile();
        String selectedCountryCode = user != null ? user.getCountryCode() : null;
        if (selectedCountryCode != null) {
            for (CountryModel country : countries) {
                if (!country.getCode().equals(selectedCountryCode)) {
                    continue;
                }

                if (country.getCountyStates() != null && !country.getCountyStates().isEmpty()) {
                    countyStates = country.getCountyStates();
                    final List<String> countiesNames = new ArrayList<>();
                    for (int i = 0; i < countyStates.size(); i++) {
                        countiesNames.add(countyStates.get(i).getName());
                    }

                    countyStateAdapter.clear();
                    countyStateAdapter.addAll(countiesNames);
                    countyStateAdapter.notifyDataSetChanged();

                    binding.stateContainer.setVisibility(View.VISIBLE);

                    // user is non-null here, because selectedCountryCode came from it.
                    if (user.getCountyStateName() != null) {
                        boolean selected = binding.stateSpinner.selectItem(user.getCountyStateName());
                        if (selected) {
                            updateModel.setStateCode(user.getCountyStateCode());
                        } else {
                            updateModel.setStateCode(null);
                        }
                    }
                }

                // The zip rules apply to the saved country whether or not it has states.
                zipCodeRegex = country.getZipCodeRegex();
                if (country.getZipCodeFormat() != null) {
                    zipCodeError = String.format(response.getZipCodeErrorString(), country.getZipCodeFormat());
                }

                break;
            }
        }
    }

    @Override
    public void requestCode(String otpCode, final Callback callback) {
        final UpdateProfileModel updateModel = collectProfileInput();
        updateModel.setOneTimePassword(otpCode);
        submitProfileUpdate(updateModel, callback);
    }

    private UpdateProfileModel collectProfileInput() {
        // Text is copied only at submit time; codes and ids were set earlier from the profile and
        // the spinner picks.
        updateModel.setEmail(binding.emailInput.getText().toString());
        updateModel.setMobile(binding.mobileInput.getText().toString());
        updateModel.setAddress(binding.addressInput.getText().toString());
        updateModel.setZipCode(binding.zipCodeInput.getText().toString());
        updateModel.setCity(binding.cityInput.getText().toString());

        return updateModel;
    }

    private void submitProfileUpdate(final UpdateProfileModel updateModel, final Callback callback) {
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(updateModel, new UpdateProfileRequest.UpdateProfileCallback() {
            @Override
            public void onSuccess(ProfileModel result) {
                // The response can arrive after the fragment has left its activity, where
                // getString and getResources would throw, so both callbacks check isAdded first.
                if (isAdded()) {
                    // Stores the returned profile, so later reads through UserController get the
                    // updated details.
                    UserController.getInstance().setProfile(result);
                    callback.onSuccess();
                    showDelayedActionMessage(getString(R.string.profile_update_success), "EditUserProfileFragment", null, 5);
                }
            }

            @Override
            public void onError(NetworkErrorModel networkError, boolean cancelled) {
                if (isAdded()) {
                    // Falls back to local strings when the server sends no title or message.
                    String errorTitle = networkError == null
                            || networkError.isEmptyMessageTitle() ? getString(R.string.failed)
                                        : networkError.getUserMessageTitle();
                    String errorMessage = networkError == null
                            || networkError.isEmptyMessage() ? getResources().getString(R.string.update_profile_failed)
                                        : networkError.getUserMessage();

                    // A positive status code reports failure to the OTP callback; with no error
                    // model or no status code the callback is told success. The alert is shown in
                    // both cases.
                    if (networkError != null && networkError.getStatusCode() > 0) {
                        callback.onFailure();
                    } else {
                        callback.onSuccess();
                    }

                    AlertDialogFragment alert = AlertDialogFragment.newInstance()
                            .setMessage(errorMessage)
                            .setTitle(errorTitle)
                            .withCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.ok), (di, i) -> onDialogButtonClick(di, i));

                    showDialogFragment(alert);
                }
            }

            private static void onDialogButtonClick(DialogInterface di, int i) {
            }
        });

        updateProfileRequest.load();
    }

    private boolean validateAll() {
        // Uses the non-short-circuit & so every check runs and sets its own error display, even
        // after an earlier one has failed. With && the fields after the first failure would keep
        // their old error state. validateCountry requires a country code, and validateState
        // requires a state code while the state row is visible.
        return validateEmail()
                & validatePhone()
                & validateZipCode()
                & validateCountry()
                & validateState()
                & validateAddress()
                & validateCity();
    }

    /**
     * Email, address, city and phone follow the same pattern: with no rules, or when validation
     * throws, the field counts as valid, so only rules that run can block saving.
     */
    private boolean validateAddress() {
        if (null == profileFieldList) {
            return true;
        }

        try {
            return binding.addressLayout.validateFields(profileFieldList.getValidations("address"));
        } catch (Exception ex) {
            return true;
        }
    }

    private boolean validateEmail() {
        if (null == profileFieldList) {
            return true;
        }

        try {
            return binding.emailLayout.validateFields(profileFieldList.getValidations("email"));
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Valid while no country rules are known; otherwise the postal code layout checks the text
     * against zipCodeRegex and shows zipCodeError when it fails.
     */
    private boolean validateZipCode() {
        if (null == zipCodeRegex) {
            return true;
        }

        try {
            return binding.postalCodeLayout.validateText(zipCodeRegex, zipCodeError);
        } catch (Exception ex) {
            return true;
        }
    }

    private boolean validatePhone() {
        if (null == profileFieldList) {
            return true;
        }

        try {
            // The plus sign added by the text watcher is stripped before checking, so "+123" is
            // validated as "123".
            return binding.phoneLayout.validateFieldsAgainst(profileFieldList.getValidations("phone"), binding.mobileInput.getText().toString().replace("+", ""));
        } catch (Exception ex) {
            return true;
        }
    }

    private boolean validateCity() {
        if (null == profileFieldList) {
            return true;
        }

        try {
            return binding.cityLayout.validateFields(profileFieldList.getValidations("city"));
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * A country counts as chosen only once a code is in updateModel, set from the profile or a
     * country click; the spinner's error mark follows the result.
     */
    public boolean validateCountry() {
        boolean valid = !TextUtils.isEmpty(updateModel.getCountryCode());
        binding.countrySpinner.setErrorState(!valid);
        return valid;
    }

    public boolean validateState() {
        // Only GONE skips the check; a visible row with no state code fails.
        if (binding.stateContainer.getVisibility() == View.GONE) {
            return true;
        }

        boolean valid = !TextUtils.isEmpty(updateModel.getStateCode());
        binding.stateSpinner.setErrorState(!valid);
        return valid;
    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public String getScreenName2() {
        return "EditUserProfileFragment";
    }

    @Override
    public void onScreenReady() {

    }
}
