/*
 * Registration screen that collects email, password, phone, names, gender, date of birth and
 * country, checks them, creates the account and then logs the new user in. The view is inflated
 * from a data binding whose presenter is the inner click handler, so the date picker and the
 * submit button call back into this fragment. Field rules come from cached profile field
 * definitions, and the email is also checked remotely when its field loses focus. Submitting
 * validates every field, copies the inputs into one shared SignUpModel and sends it; on success it
 * sets a currency from the country, asks for the profile, logs in with the same credentials and
 * opens PIN setup. A guardian section and the direct marketing consent depend on the chosen
 * country and the computed age, and are recomputed whenever either of these changes.
 */
package se.ralnoro.android.fragments.signup;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.DateSelectionListener;
import se.ralnoro.android.databinding2.SignUpFragmentBinding;
import se.ralnoro.android.fragments.AcceptTocFragment;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.settings.LogInFragment;
import se.ralnoro.android.fragments.passengerlist.DatePickerFragment;
import se.ralnoro.android.helpers.AnalyticsHelper;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.profile.SignUpCountriesResponse;
import se.ralnoro.android.models.profile.SignUpCountryModel;
import se.ralnoro.android.models.user.LatestTocModel;
import se.ralnoro.android.models.user.ProfileFieldList;
import se.ralnoro.android.models.user.SignUpModel;
import se.ralnoro.android.models.user.ValidateEmailModel;
import se.ralnoro.android.net.requests.LoginTask;
import se.ralnoro.android.net.requests.SignUpCountriesTask;
import se.ralnoro.android.user.requests.LatestTocRequest;
import se.ralnoro.android.user.requests.SignUpRequest;
import se.ralnoro.android.user.requests.ValidateEmailRequest;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.generic.SasSpinner;

public class SignUpFragment extends BaseFragment implements SasSpinner.ItemClickedListener {
    /**
     * Created in onCreateView and read by every listener and validator, so none of them may run
     * before the view exists.
     */
    private SignUpFragmentBinding binding;
    /**
     * Shows a single loading placeholder until fetchCountries replaces its contents with real
     * country names.
     */
    private ArrayAdapter<String> countryAdapter;
    /**
     * Built-in fallback list, used when the country request fails or returns nothing.
     */
    private List<SignUpCountryModel> countries;
    /**
     * Created in onCreate rather than with the view, so values the user picked (gender, date of
     * birth, country, guardian data) live as long as the fragment and are read back into a
     * recreated view by setupViews.
     */
    private SignUpModel model;
    /**
     * At most one progress dialog is kept; showProgress dismisses the previous one before making a
     * new one.
     */
    private MessageDialog progressDialog;
    /**
     * Set to true only after the latest terms were fetched successfully, and to false when that
     * fetch fails; validateTerms reads it to decide whether to mark the terms row as an error.
     */
    private boolean tocAccepted = false;
    /**
     * Validation rules per field, read from shared preferences; when null, every text validator
     * treats its field as valid.
     */
    private ProfileFieldList profileFields;
    /**
     * Message returned by the remote email check; while it is non-empty, validateEmail shows it
     * and fails instead of applying the local rules.
     */
    private String emailError;
    private LoginTask loginTask;
    private SignUpRequest registerTask;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is made here once per fragment instance, so setupViews below can restore
        // earlier choices into a new view.
        this.model = new SignUpModel();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding must exist before setupViews and fetchToc, because both write to its views.
        this.binding = SignUpFragmentBinding.inflate(inflater, container, false);
        // Loaded on every view creation, so a changed rule set in preferences is picked up the
        // next time the view is built.
        this.profileFields = SharedPreferenceHelper.getInstance().getProfileFields();
        setupViews();
        fetchToc();

        return binding.getRoot();
    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public void onScreenReady() {
        // The drawer is disabled only when a user is already logged in; otherwise its state is
        // left as it is.
        if (UserController.getInstance().isLoggedIn()) {
            setDrawerEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the drawer rule each time the fragment resumes.
        onScreenReady();
    }

    private void dismissProgressDialog() {
        // Checking isShowing avoids dismissing a dialog that is not on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.register);
    }

    @Override
    public String getScreenName2() {
        return "SignUpFragment";
    }

    /**
     * Loads the latest terms and conditions; the terms checkbox only becomes enabled after this
     * succeeds, and the cached result is what the terms link and submitRegistration read later.
     */
    private void fetchToc() {
        new LatestTocRequest(new LatestTocRequest.LatestTocCallback() {
            @Override
            public void onSuccess(LatestTocModel result) {
                // The isResumed checks keep a late callback from changing views and state after
                // the fragment has left the foreground.
                if (isResumed()) {
                    tocAccepted = true;
                    SharedPreferenceHelper.getInstance().setLatestToc(result);
                    binding.termsCheckBox.setEnabled(true);
                }
            }

            @Override
            public void onError(final boolean fromCache, String error) {
                if (isResumed()) {
                    // On failure the checkbox is cleared and disabled, so the terms cannot pass
                    // validation until a retry succeeds.
                    tocAccepted = false;
                    binding.termsCheckBox.setChecked(false);
                    binding.termsCheckBox.setEnabled(false);
                    String message = getString(R.string.error_loader_failed_to_fetch_toc);
                    if (error != null) {
                        // A non-null error text from the request replaces the generic failure
                        // message.
                        message = error;
                    }
                    // The retry action dismisses the message by the same tag it was shown with and
                    // then calls fetchToc again, so retrying can repeat until a fetch succeeds.
                    showMessageWithAction(message, "SignUpFragment", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissMessage("SignUpFragment");
                            fetchToc();
                        }
                    });
                }
            }
        }).load();
    }

    /**
     * Fills every view from the model and attaches all listeners; each text field is validated
     * when it loses focus and has its error cleared when it gains focus.
     */
    private void setupViews() {
        binding.genderSpinner.setItems(getResources().getStringArray(R.array.genders));
        binding.genderSpinner.setErrorText(getString(R.string.mandatory_no_asterisk));
        binding.genderSpinner.setOnItemClickedListener(this);
        // Restores a gender chosen earlier, since the model outlives the view.
        binding.genderSpinner.selectItem(model.getGender());
        // Falls back to a dash when no date of birth has been picked yet.
        binding.dateOfBirthText.setText(model.getSelectedDateOfBirth() != null ? model.getSelectedDateOfBirth() : getString(R.string.dash));
        binding.setPresenter(new SignUpClickHandler());
        binding.setModel(model);

        binding.emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus lost: the remote check is made only after the local rules pass, so an
                // invalid address never reaches the server.
                if (!b) {
                    if (validateEmail()) {
                        binding.emailProgress.setVisibility(View.VISIBLE);
                        new ValidateEmailRequest(binding.emailInput.getText().toString(), new ValidateEmailRequest.ValidateEmailCallback() {
                            @Override
                            public void onSuccess(ValidateEmailModel email) {
                                binding.emailProgress.setVisibility(View.GONE);

                                // The message from the server is shown as is; an empty one clears
                                // the error text.
                                binding.emailLayout.setErrorText(email.getMessage());
                                if (!TextUtils.isEmpty(email.getMessage())) {
                                    // Only a non-empty message is stored, so a later validateEmail
                                    // fails with this text until the email input changes.
                                    emailError = email.getMessage();
                                }
                            }

                            @Override
                            public void onError() {
                                binding.emailProgress.setVisibility(View.GONE);
                            }
                        }).load();
                    }
                } else {
                    // Focus gained clears any visible error so the user can edit without it.
                    binding.emailLayout.setError(null);
                }
            }
        });

        binding.emailInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Any edit that does not equal the stored server message drops it, so the local
                // rules apply again on the next check.
                if (!s.equals(emailError)) {
                    emailError = null;
                }
            }
        });

        binding.passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            // Holds the text of the previous callback, so the same text seen again is not
            // processed twice.
            private String lastText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only real changes are handled; each one shows the visibility toggle and re-runs
                // validation.
                if (!s.toString().equals(lastText)) {
                    binding.passwordLayout.setPasswordVisibilityToggleEnabled(true);
                    lastText = s.toString();

                    // While typing, rule messages are shown in neutral gray and the underline is
                    // tinted blue; red is used only once the field loses focus or on submit.
                    EditTextInputLayout.setErrorTextColor(binding.passwordLayout, R.color.gray_medium_sas);
                    validatePassword();
                    binding.passwordLayout.getEditText().getBackground().setColorFilter(
                            ContextCompat.getColor(getContext(), R.color.blue_medium_sas_new),
                            PorterDuff.Mode.SRC_ATOP);
                }
                // An empty field hides the visibility toggle again.
                if (s.toString().isEmpty()) {
                    binding.passwordLayout.setPasswordVisibilityToggleEnabled(false);
                }
            }
        });

        binding.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The error text turns red only when the password fails its rules as the field
                    // loses focus.
                    if (!validatePassword()) {
                        EditTextInputLayout.setErrorTextColor(binding.passwordLayout, R.color.sas_red);
                    }
                } else {
                    // Gray again on refocus, matching the colour used while typing.
                    EditTextInputLayout.setErrorTextColor(binding.passwordLayout, R.color.gray_medium_sas);
                }
            }
        });


        // keep the leading "+" of the phone number
        binding.phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().startsWith("+")) {
                    // Replacing the text calls this watcher again, but "+" already passes the
                    // check, so the recursion stops after one round; the cursor is then moved to
                    // the end so typing continues after the plus.
                    binding.phoneInput.setText("+");
                    Selection.setSelection(binding.phoneInput.getText(), binding.phoneInput.getText().length());
                }
            }
        });

        binding.phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Phone is validated on focus loss and its error cleared on focus gain, the same
                // pattern as the name fields below.
                if (!b) {
                    validatePhone();
                } else {
                    binding.phoneLayout.setError(null);
                }
            }
        });

        binding.firstNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    validateFirstName();
                } else {
                    binding.firstNameLayout.setError(null);
                }
            }
        });

        binding.lastNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    validateLastName();
                } else {
                    binding.lastNameLayout.setError(null);
                }
            }
        });
        //*** guardian
        binding.guardianContainer.setVisibility(isGuardianRequired() ? View.VISIBLE : View.GONE);

        // The guardian inputs are filled from the model so their values come back when the view is
        // rebuilt.
        binding.guardianNameInput.setText(model.getGuardianName());
        binding.guardianNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    validateGuardianFirstName();
                } else {
                    binding.guardianNameLayout.setError(null);
                }
            }
        });

        binding.guardianPhoneInput.setText(model.getGuardianPhoneNumber());
        binding.guardianPhoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same leading "+" rule as the main phone input, with the same one-round
                // recursion.
                if (!s.toString().startsWith("+")) {
                    binding.guardianPhoneInput.setText("+");
                    Selection.setSelection(binding.guardianPhoneInput.getText(), binding.guardianPhoneInput.getText().length());
                }
            }
        });

        binding.guardianPhoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    validateGuardianPhone();
                } else {
                    binding.guardianPhoneLayout.setError(null);
                }
            }
        });

        binding.guardianEmailInput.setText(model.getGuardianEmailId());
        binding.guardianEmailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    validateGuardianEmail();
                } else {
                    binding.guardianEmailLayout.setError(null);
                }
            }
        });
        //***guardian end

        SpannableString termsContent = new SpannableString(getString(R.string.signup_terms));
        // Only the text from character offset 11 to the end is clickable; it opens the cached
        // terms, and nothing happens when no terms have been cached yet.
        termsContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LatestTocModel toc = SharedPreferenceHelper.getInstance().getLatestToc();
                if (toc != null) {
                    // The terms version is converted with Integer.valueOf before being passed to
                    // the terms screen.
                    onFragmentRequested(AcceptTocFragment.newInstance(toc.getData().getUrl(), getString(R.string.terms_and_conditions), Integer.valueOf(toc.getData().getVersion()), false));
                }
            }
        }, 11, termsContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.termsText.setText(termsContent);
        // Without LinkMovementMethod the ClickableSpan would receive no clicks.
        binding.termsText.setMovementMethod(LinkMovementMethod.getInstance());

        binding.termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    // Checking the box removes the red error background set by validateTerms;
                    // unchecking does not bring it back.
                    binding.termsCheckBox.setBackgroundResource(0);
                }
            }
        });

        binding.directMarketingText.setText(R.string.direct_marketing_text);
        binding.directMarketingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The consent state is sent to analytics as "1" for checked and "0" for unchecked.
                int providedConsent = ((CheckBox) view).isChecked() ? 1 : 0;
                AnalyticsWrapper.getInstance()
                        .sendEvent(getString(R.string.register), getString(R.string.ga_action_pressed_direct_marketing_checkbox), String.valueOf(providedConsent), 0L);
            }
        });
        // Users under 18 cannot give marketing consent: the box is cleared, disabled and its text
        // struck through; everyone else, and users with no date picked yet, start with it checked.
        if (isUnderEighteen()) {
            binding.directMarketingCheckBox.setChecked(false);
            binding.directMarketingCheckBox.setEnabled(false);
            binding.directMarketingText.setPaintFlags(binding.directMarketingText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            binding.directMarketingCheckBox.setChecked(true);
            binding.directMarketingCheckBox.setEnabled(true);
            binding.directMarketingText.setPaintFlags(binding.directMarketingText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // The country spinner is set up last, after the model-backed views are ready.
        setupCountrySpinner();
    }

    /**
     * The country list is built from the fallback list first, so it can be used if the remote
     * request fails.
     */
    private void setupCountrySpinner() {
        countries = createDefaultCountries();
        binding.countrySpinner.setErrorText(getString(R.string.mandatory_no_asterisk));

        List<String> defaultChoices = new ArrayList<>();
        defaultChoices.add(getString(R.string.loading_countries));
        // The adapter keeps a reference to this mutable list, so populateCountries can later clear
        // it and refill it in place.
        countryAdapter = new ArrayAdapter<>(getContext(), R.layout.list_dialog_item, defaultChoices);
        binding.countrySpinner.setAdapter(countryAdapter);
        fetchCountries();
    }

    /**
     * Either outcome fills the spinner: the server list when it has at least one entry, otherwise
     * the fallback list.
     */
    private void fetchCountries() {
        SignUpCountriesTask requestTask = new SignUpCountriesTask(new SignUpCountriesTask.SignUpCountriesListener() {
            @Override
            public void onSuccess(SignUpCountriesResponse countriesResponse) {
                if (countriesResponse.getCountries().size() > 0) {
                    populateCountries(countriesResponse.getCountries());
                } else {
                    populateCountries(countries);
                }
            }

            @Override
            public void onError(NetworkErrorModel error, boolean fromCache) {
                // Errors, including cached ones, fall back to the built-in countries.
                populateCountries(countries);
            }
        });
        requestTask.load();
    }

    /**
     * Replaces the placeholder with the given names and wires clicks so that each position maps to
     * the model at the same index in countryModels.
     */
    private void populateCountries(final List<SignUpCountryModel> countryModels) {
        List<String> countryNames = new ArrayList<String>();
        for (SignUpCountryModel country : countryModels) {
            countryNames.add(country.getName());
        }

        // The adapter is cleared in place because the spinner holds this same adapter instance.
        countryAdapter.clear();
        countryAdapter.addAll(countryNames);
        countryAdapter.notifyDataSetChanged();
        // Reselects a country chosen earlier, by name.
        binding.countrySpinner.selectItem(model.getSelectedCountryName());
        binding.countrySpinner.setOnItemClickedListener(new SasSpinner.ItemClickedListener() {
            @Override
            public void onItemClicked(final int position) {
                // The listener captures countryModels, so positions always index the list that
                // produced the shown names.
                model.setSelectedCountryName(countryModels.get(position).getName());
                model.setCountryCode(countryModels.get(position).getCode());
                binding.countrySpinner.setErrorState(false);
                // A country change can switch the guardian requirement, so the section's
                // visibility is recomputed.
                binding.guardianContainer.setVisibility(isGuardianRequired() ? View.VISIBLE : View.GONE);

            }
        });
    }

    /**
     * Colours the field underline by applying the colour resource to the view's background
     * drawable with SRC_ATOP.
     */
    private void tintBackground(TextInputEditText view, int color) {
        view.getBackground().setColorFilter(
                ContextCompat.getColor(getContext(), color),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Returns true when no rules are loaded and also when applying the rules throws, so missing or
     * broken rules never block the form.
     */
    private boolean validateEmail() {
        if (profileFields == null) {
            return true;
        }
        try {
            // The local rules are applied only when no server message is stored; otherwise the
            // server message is shown and the check fails.
            if (TextUtils.isEmpty(emailError)) {
                return binding.emailLayout.validateFields(profileFields.getValidations("email"));
            } else {
                binding.emailLayout.setError(emailError);
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Same pattern as validateEmail, using the "password" rules; a null rule set or an exception
     * counts as valid.
     */
    private boolean validatePassword() {
        if (profileFields == null) {
            return true;
        }
        try {
            return binding.passwordLayout.validateFields(profileFields.getValidations("password"));
        } catch (Exception e) {
            return true;
        }
    }

    private boolean validateFirstName() {
        if (profileFields == null) {
            return true;
        }
        try {
            return binding.firstNameLayout.validateFields(profileFields.getValidations("firstName"));
        } catch (Exception e) {
            return true;
        }
    }

    private boolean validateLastName() {
        if (profileFields == null) {
            return true;
        }
        try {
            return binding.lastNameLayout.validateFields(profileFields.getValidations("lastName"));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The "+" characters are removed before checking, so the rules see only the digits; for
     * example "+4612345" is checked as "4612345".
     */
    private boolean validatePhone() {
        if (profileFields == null) {
            return true;
        }
        try {
            return binding.phoneLayout.validateFieldsAgainst(profileFields.getValidations("phone"),
                    binding.phoneInput.getText().toString().replace("+", ""));
        } catch (Exception e) {
            return true;
        }
    }

    //guardian validation
    private boolean validateGuardianFirstName() {
        // The guardian name is checked with the same "firstName" rules as the applicant's first
        // name.
        if (profileFields == null) {
            return true;
        }
        try {
            return binding.guardianNameLayout.validateFields(profileFields.getValidations("firstName"));
        } catch (Exception e) {
            return true;
        }
    }

    private boolean validateGuardianPhone() {
        if (profileFields == null) {
            return true;
        }
        try {
            // Guardian phone reuses the "phone" rules and removes "+" exactly as validatePhone
            // does.
            return binding.guardianPhoneLayout.validateFieldsAgainst(profileFields.getValidations("phone"),
                    binding.guardianPhoneInput.getText().toString().replace("+", ""));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Guardian email uses the local "email" rules only; it gets no remote check and no server
     * message.
     */
    private boolean validateGuardianEmail() {
        if (profileFields == null) {
            return true;
        }
        try {
            return binding.guardianEmailLayout.validateFields(profileFields.getValidations("email"));
        } catch (Exception e) {
            return true;
        }
    }

    private boolean validateGender() {
        // A negative position means nothing is selected; the spinner's error state is set to the
        // opposite of the result.
        boolean isSelected = binding.genderSpinner.getSelectedItemPosition() >= 0;
        binding.genderSpinner.setErrorState(!isSelected);
        return isSelected;
    }

    private boolean validateDateOfBirth() {
        // Checks the yyyy-MM-dd string, which only the date picker callback sets.
        boolean isSelected = model.getDateOfBirth() != null;
        setDateOfBirthError(!isSelected);
        return isSelected;
    }

    public boolean validateCountry() {
        // The country counts as chosen once a code has been stored by a click on the spinner.
        boolean isSelected = model.getCountryCode() != null;
        binding.countrySpinner.setErrorState(!isSelected);
        return isSelected;
    }

    private boolean validateTerms() {
        // The red row background appears when the terms were not fetched or the box is unchecked,
        // but the result depends only on whether the box is checked.
        if (!tocAccepted || !binding.termsCheckBox.isChecked()) {
            binding.termsCheckBox.setBackgroundResource(R.drawable.cep_row_error_background);
        }
        return binding.termsCheckBox.isChecked();
    }

    /**
     * Runs every field check for its side effects and returns whether all passed; the guardian
     * checks run only when the caller says a guardian is required.
     */
    private boolean validateForm(final boolean isGuardianRequired) {
        // An empty password is marked red explicitly, both error text and underline, whatever the
        // password rules report.
        if (binding.passwordInput.getText().toString().isEmpty()) {
            binding.passwordLayout.setErrorEnabled(true);
            EditTextInputLayout.setErrorTextColor(binding.passwordLayout, R.color.sas_red);
            tintBackground(binding.passwordInput, R.color.sas_red);
        }
        // non-short-circuit "&" so that every field shows its error state
        boolean result = validateEmail() &
                validatePassword() &
                validatePhone() &
                validateFirstName() &
                validateLastName() &
                validateGender() &
                validateDateOfBirth() &
                validateCountry() &
                validateTerms();
        // Both results are already computed, so the short-circuit "&&" here skips no guardian
        // checks.
        if (isGuardianRequired) {
            boolean guardianResult = validateGuardianEmail() &
                    validateGuardianFirstName() &
                    validateGuardianPhone();
            return result && guardianResult;
        }

        return result;
    }

    /**
     * A guardian is needed only when the feature flag in preferences is on, both a birth date and
     * a country code are set, the code equals "no" ignoring case, and the user is under 18.
     */
    private boolean isGuardianRequired() {
        if(!SharedPreferenceHelper.getInstance().isNorwaySignUpEnabled()){
            return false;
        }
        Date dateOfBirth = model.getSelectedDateOfBirthDate();
        String countryCode = model.getCountryCode();

        // Without both values the requirement cannot be decided, so it is treated as not needed.
        if ((dateOfBirth == null) || (countryCode == null)) {
            return false;
        }
        return "no".equalsIgnoreCase(countryCode) && (isUnderEighteen());
    }

    /**
     * Counts whole years from the birth date to now; for example 17 full years gives true and 18
     * gives false. No date at all returns false.
     */
    private boolean isUnderEighteen() {
        Date birthDate = model.getSelectedDateOfBirthDate();
        if (birthDate == null) return false;
        int years = DateUtils.getFullYearsBetween(birthDate, new Date());
        return years < 18;
    }

    /**
     * Scrolls to the first failing field in form order; the validators run again here and refresh
     * the error states shown.
     */
    private void scrollToFirstError() {
        if (!validateEmail()) {
            binding.scrollView.scrollTo(0, binding.emailLayout.getTop());
        } else if (!validatePassword()) {
            binding.scrollView.scrollTo(0, binding.passwordLayout.getTop());
        } else if (!validatePhone()) {
            binding.scrollView.scrollTo(0, binding.phoneLayout.getTop());
        } else if (!validateFirstName()) {
            binding.scrollView.scrollTo(0, binding.firstNameLayout.getTop());
        } else if (!validateLastName()) {
            binding.scrollView.scrollTo(0, binding.lastNameLayout.getTop());
        } else if (!validateGender()) {
            binding.scrollView.scrollTo(0, binding.genderSpinner.getTop());
        } else if (!validateDateOfBirth()) {
            binding.scrollView.scrollTo(0, binding.dateOfBirthContainer.getTop());
        } else if (!validateCountry()) {
            binding.scrollView.scrollTo(0, binding.countryContainer.getTop());
        } else if (isGuardianRequired()) {
            if (!validateGuardianFirstName()) {
                binding.scrollView.scrollTo(0, binding.guardianNameLayout.getTop());
            } else if (!validateGuardianPhone()) {
                binding.scrollView.scrollTo(0, binding.guardianPhoneLayout.getTop());
            } else if (!validateGuardianEmail()) {
                binding.scrollView.scrollTo(0, binding.guardianEmailLayout.getTop());
            } else if (!validateTerms()) {
                binding.scrollView.scrollTo(0, binding.termsContainer.getTop());
            }
        } else if (!validateTerms()) {
            binding.scrollView.scrollTo(0, binding.termsContainer.getTop());
        }
    }

    @Override
    public void onItemClicked(int selectedItemPosition) {
        // Gender spinner callback; negative positions are ignored, so the model keeps its previous
        // gender.
        if (selectedItemPosition >= 0) {
            model.setGender(binding.genderSpinner.getSelectedItem());
            binding.genderSpinner.setErrorState(false);
        }
    }

    private Calendar createDefaultBirthDate() {
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTime(new Date());
        // The picker starts 20 years before today, with the current month and day kept.
        defaultCalendar.set(Calendar.YEAR, defaultCalendar.get(Calendar.YEAR) - 20);
        return defaultCalendar;
    }

    /**
     * Fallback countries, each a display name and a code from string resources; the last entry has
     * an empty code.
     */
    public List<SignUpCountryModel> createDefaultCountries() {
        return new ArrayList<SignUpCountryModel>() {{
            add(new SignUpCountryModel(getString(R.string.country_denmark), getString(R.string.country_code_denmark)));
            add(new SignUpCountryModel(getString(R.string.country_norway), getString(R.string.country_code_norway)));
            add(new SignUpCountryModel(getString(R.string.country_sweden), getString(R.string.country_code_sweden)));
            add(new SignUpCountryModel(getString(R.string.country_great_britain), getString(R.string.country_code_great_britain)));
            add(new SignUpCountryModel(getString(R.string.country_united_states), getString(R.string.country_code_united_states)));
            add(new SignUpCountryModel(getString(R.string.country_other), ""));
        }};
    }

    /**
     * Presenter set on the binding; the layout calls these methods from the date field and the
     * submit button.
     */
    public class SignUpClickHandler {
        public void openDatePicker(View view) {
            Calendar defaultCalendar;
            // With no date chosen yet the picker opens at the default date, otherwise at the
            // stored date.
            if (model.getDateOfBirth() == null) {
                defaultCalendar = createDefaultBirthDate();
            } else {
                // The stored date uses the yyyy-MM-dd form written by the picker callback below.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    Date date = sdf.parse(model.getDateOfBirth());
                    defaultCalendar = Calendar.getInstance();
                    defaultCalendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    defaultCalendar = createDefaultBirthDate();
                }
            }

            // Calendar.MONTH is zero-based and is passed through unchanged.
            DatePickerFragment fragment = DatePickerFragment.newInstance(
                    null,
                    defaultCalendar.get(Calendar.YEAR),
                    defaultCalendar.get(Calendar.MONTH),
                    defaultCalendar.get(Calendar.DAY_OF_MONTH),
                    new DateSelectionListener() {
                        @Override
                        public void onDateSelected(final String tag, final Date selectedDate) {
                            // The chosen date is stored three ways: as a Date for the age checks,
                            // as display text in "d MMM yyyy", and as "yyyy-MM-dd" for validation
                            // and the request.
                            model.setSelectedDateOfBirthDate(selectedDate);
                            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
                            binding.dateOfBirthText.setText(sdf.format(selectedDate));
                            // The display text is read back from the view so the model keeps
                            // exactly what is shown, which setupViews restores later.
                            model.setSelectedDateOfBirth(binding.dateOfBirthText.getText().toString());

                            // applyPattern reuses the same formatter for the second format.
                            sdf.applyPattern("yyyy-MM-dd");
                            model.setDateOfBirth(sdf.format(selectedDate));
                            setDateOfBirthError(false);
                            // The age may have changed, so the guardian section is recomputed.
                            binding.guardianContainer.setVisibility(isGuardianRequired() ? View.VISIBLE : View.GONE);

                            // Repeats the consent rule from setupViews for the new age: under 18
                            // clears, disables and strikes through, otherwise checks and
                            // re-enables.
                            if (isUnderEighteen()) {
                                binding.directMarketingCheckBox.setChecked(false);
                                binding.directMarketingCheckBox.setEnabled(false);
                                binding.directMarketingText.setPaintFlags(binding.directMarketingText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                binding.directMarketingCheckBox.setChecked(true);
                                binding.directMarketingCheckBox.setEnabled(true);
                                binding.directMarketingText.setPaintFlags(binding.directMarketingText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            }
                        }
                    },
                    false, true);
            // Uses the activity's fragment manager, so getActivity must be non-null here.
            fragment.show(getActivity().getSupportFragmentManager(), "datePicker");
        }

        public void onSubmitClicked(View button) {
            // The guardian requirement is computed once, so validation and submission use the same
            // answer.
            boolean isGuardianRequired = isGuardianRequired();
            if (validateForm(isGuardianRequired)) {
                // Submission starts only while the fragment is attached to an activity; otherwise
                // a valid form does nothing.
                if (getActivity() != null) {
                    submitRegistration(isGuardianRequired);
                    // The progress dialog is shown after the request starts; signIn later replaces
                    // it with its own.
                    showProgress(getString(R.string.singing_up));
                }
            } else {
                // An invalid form is not sent; the view scrolls to the first field in error.
                scrollToFirstError();
            }
        }
    }

    private void setDateOfBirthError(boolean error) {
        // The four paddings are read before the background changes so they can be put back
        // afterwards.
        int top = binding.dateOfBirthText.getPaddingTop();
        int left = binding.dateOfBirthText.getPaddingLeft();
        int right = binding.dateOfBirthText.getPaddingRight();
        int bottom = binding.dateOfBirthText.getPaddingBottom();

        int resId = R.drawable.spinner_normal;
        if (error) {
            // Selects the error drawable; otherwise the normal one is used.
            resId = R.drawable.spinner_fail;
        }
        binding.dateOfBirthText.setBackgroundResource(resId);
        // changing the background resets the padding
        binding.dateOfBirthText.setPadding(left, top, right, bottom);
        binding.dateOfBirthError.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    private void showProgress(String message) {
        // Any earlier dialog is closed first, so only one progress dialog is on screen.
        dismissProgressDialog();
        progressDialog = new MessageDialog(getActivity());
        progressDialog.setDialogMessage(message);
        // Not cancelable, so the user cannot dismiss it while a request runs.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Copies the text inputs into the shared model and sends it; the success path continues into
     * the profile request and login, the error path shows a dialog.
     */
    private void submitRegistration(boolean isGuardianRequired) {
        model.setUserName(binding.emailInput.getText().toString());
        model.setPassword(binding.passwordInput.getText().toString());
        model.setPhoneNumber(binding.phoneInput.getText().toString());
        model.setFirstName(binding.firstNameInput.getText().toString());
        model.setLastName(binding.lastNameInput.getText().toString());
        // The terms version is set only when terms have been cached; otherwise the model keeps its
        // earlier value.
        LatestTocModel latestTocModel = SharedPreferenceHelper.getInstance().getLatestToc();
        if (latestTocModel != null) {
            model.setTocVersion(Integer.valueOf(latestTocModel.getData().getVersion()));
        }

        // Consent is copied only for users aged 18 or over. For younger users it is cleared.
        if (!isUnderEighteen()) {
            // The checkbox value is used as is for users of 18 or over.
            model.setDirectMarketingConsent(binding.directMarketingCheckBox.isChecked());
        } else {
            model.setDirectMarketingConsent(false);
        }
        // Guardian values are copied only when required; otherwise the model keeps whatever
        // guardian data it already held.
        if (isGuardianRequired) {
            model.setGuardianEmailId(binding.guardianEmailInput.getText().toString());
            model.setGuardianName(binding.guardianNameInput.getText().toString());
            model.setGuardianPhoneNumber(binding.guardianPhoneInput.getText().toString());

        }

        registerTask = new SignUpRequest(
                model,
                new SignUpRequest.SignUpCallback() {
                    @Override
                    public void onSuccess() {
                        // The currency is chosen from the country code stored in the model.
                        setCurrencyForCountry(model.getCountryCode());
                        // The profile is requested asynchronously and is used only to report the
                        // registration to analytics; signIn below runs without waiting for it.
                        UserController.getInstance().fetchProfile(true, new UserController.ProfileListener() {
                            @Override
                            public void onProfileLoaded(ProfileModel profileModel) {
                                AppLogger.logDebug("SignUpFragment", "Fetch profile data success.");
                                if (profileModel != null) {
                                    AnalyticsHelper.trackRegistration(getString(R.string.GA_SignUpFragment), profileModel.getEbNumberPrefix(), profileModel.getEbNumberEnc());
                                }
                            }

                            @Override
                            public void onProfileFailed(boolean fromCache) {
                                AppLogger.logDebug("SignUpFragment", "Failed to fetch profile data.");
                            }
                        });
                        // Logs in right away with the same email and password that were just
                        // registered.
                        signIn();
                    }

                    @Override
                    public void onError(NetworkErrorModel errorModel, final boolean fromCache) {
                        dismissProgressDialog();
                        // isAdded prevents building a dialog for a fragment that is no longer
                        // attached.
                        if (isAdded()) {
                            AlertDialogFragment errorDialog;
                            // Cached errors always get the generic title and message; fresh errors
                            // use the server's title and message when they are non-empty.
                            if (fromCache) {
                                errorDialog = AlertDialogFragment.newInstance().setTitle(SASApplication.getAppContext().getString(R.string.register_failure)).setMessage(SASApplication.getAppContext().getString(R.string.register_something_went_wrong)).withCancelable(false)
                                        .setPositiveButton(getResources().getString(R.string.ok), null);
                            } else {
                                errorDialog = AlertDialogFragment.newInstance().setTitle(errorModel != null && !errorModel.isEmptyMessageTitle() ? errorModel.getUserMessageTitle() : SASApplication.getAppContext().getString(R.string.register_failure))
                                        .setMessage(errorModel != null && !errorModel.isEmptyMessage() ? errorModel.getUserMessage() : SASApplication.getAppContext().getString(R.string.register_something_went_wrong)).withCancelable(false)
                                        .setPositiveButton(getResources().getString(R.string.ok), null);
                            }
                            showDialogFragment(errorDialog);
                        }
                    }
                }
        );
        registerTask.load();
    }

    /**
     * Maps a country code, ignoring case, to a currency string and saves it in preferences; a code
     * that matches none of the five listed countries gets the euro value.
     */
    private void setCurrencyForCountry(String code) {
        String currency;
        if (code.equalsIgnoreCase(getString(R.string.country_code_sweden))) {
            currency = getString(R.string.currency_se);
        } else if (code.equalsIgnoreCase(getString(R.string.country_code_norway))) {
            currency = getString(R.string.currency_no);
        } else if (code.equalsIgnoreCase(getString(R.string.country_code_denmark))) {
            currency = getString(R.string.currency_dk);
        } else if (code.equalsIgnoreCase(getString(R.string.country_code_great_britain))) {
            currency = getString(R.string.currency_gb);
        } else if (code.equalsIgnoreCase(getString(R.string.country_code_united_states))) {
            currency = getString(R.string.currency_us);
        } else {
            currency = getString(R.string.currency_eur);
        }

        SharedPreferenceHelper.getInstance().setCurrency(currency);
    }

    private void signIn() {
        // Replaces the registration progress dialog with a signing-in one.
        showProgress(getString(R.string.signup_signing_in));
        // The credentials come from the model filled in by submitRegistration.
        loginTask = new LoginTask(model.getUserName(), model.getPassword(), new LoginTask.LoginListener() {
            @Override
            public void onLoggedIn(final LoginModel loginModel) {
                // The login is recorded in UserController before PIN setup starts.
                UserController.getInstance().onLoggedIn(loginModel);
                dismissProgressDialog();
                // The temporary password flag from the login result is saved to preferences.
                SharedPreferenceHelper.getInstance().setTempPassword(loginModel.isTemporaryPassword());
                // The extra asks the PIN screen to run in setup mode.
                Intent pinIntent = new Intent(getActivity(), InsertPinActivity.class).putExtra("PIN_SETUP_EXTRA", true);
                startActivity(pinIntent);
            }

            @Override
            public void onError(NetworkErrorModel error, boolean fromCache) {
                dismissProgressDialog();
                // Only a fresh error sends the user to the login screen; a cached error leaves
                // them on this screen.
                if (!fromCache) {
                    onFragmentRequested(LogInFragment.newInstance());
                }
            }
        });
        loginTask.load();
    }
}
