/*
 * A form that saves the phone number and preferred language used for support contact.
 * onViewCreated loads the stored support info, or builds a default from the profile's mobile and
 * LanguageHelper. It resolves the language name and seeds requestModel from it. supportModel is
 * bound to the layout and later persisted; requestModel is what SaveSupportInfoRequest sends. Both
 * are updated together on each language pick and on save. On a successful save the info is stored,
 * the support dialog is marked as shown, and the user goes to the login screen.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.EurobonusSupportBaseBinding;
import se.ralnoro.android.helpers.LanguageHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportRequestModel;
import se.ralnoro.android.models.eurobonus.LanguageInfoList;
import se.ralnoro.android.models.user.ProfileFieldList;
import se.ralnoro.android.eurobonus.SaveSupportInfoRequest;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.generic.SasSpinner;

public class PandionSupportFragment extends BaseFragment {

    private EurobonusSupportBaseBinding binding;
    private ProfileFieldList profileFields;
    private EurobonusSupportModel supportModel;
    private MessageDialog generalDialog;
    private EurobonusSupportRequestModel requestModel;

    public static PandionSupportFragment newInstance() {
        return new PandionSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pandion_support_layout, container, false);
        // A null result disables phone validation in isPhoneValid.
        profileFields = SharedPreferenceHelper.getInstance().getProfileFields();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final ProfileModel model = UserController.getInstance().getProfile();
        // With no profile nothing is bound or wired, so the save button does nothing.
        if (model == null) {
            return;
        }
        final LanguageInfoList languageInfoList = SharedPreferenceHelper.getInstance().getLanguageInfo();
        requestModel = new EurobonusSupportRequestModel();
        supportModel = SharedPreferenceHelper.getInstance().getCurrentEurobonusSupportInfo();
        if (supportModel == null) {
            LanguageHelper lang = LanguageHelper.fromProfile(getContext());
            supportModel = new EurobonusSupportModel(lang.getLanguageName(), model.getMobile(),lang.getLanguageCode());
        }
        // The name is recomputed from the current language list. A code not in the list gets the
        // language_english string.
        supportModel.setLanguageName(languageInfoList.hasLanguageCode(supportModel.getLanguageCode())?
                languageInfoList.findWithLanguageCode(supportModel.getLanguageCode()).getLanguageName():
                getString(R.string.language_english));
        requestModel.setPhone(supportModel.getPhone());
        requestModel.setLanguage(supportModel.getLanguageCode());
        binding.setModel(supportModel);

        // English is appended as the last spinner entry after the listed languages.
        List<String> languageList = languageInfoList.getLanguageList();
        languageList.add(getString(R.string.language_english));
        final ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(getContext(),
                R.layout.list_dialog_item,
                languageList);
        binding.countrySpinner.setAdapter(languageAdapter);
        binding.countrySpinner.selectItem(supportModel.getLanguageName());
        binding.countrySpinner.setOnItemClickedListener(new SasSpinner.ItemClickedListener() {
            @Override
            public void onItemClicked(int pos) {
                String selectedLanguage = languageAdapter.getItem(pos);
                // Any entry for which findCodeForName gives an empty or null code falls back to
                // R.string.english_code.
                String languageCode = languageInfoList.findCodeForName(selectedLanguage);
                if (TextUtils.isEmpty(languageCode)) {
                    languageCode = getString(R.string.english_code);
                }
                supportModel.setLanguageCode(languageCode);
                requestModel.setLanguage(languageCode);
            }
        });
        binding.phoneNumberInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text not starting with "+" is rewritten through the profile_edit_phone_number
                // format and the cursor is moved to the end. That setText runs this watcher again
                // with the formatted text.
                if (!s.toString().startsWith("+")) {
                    binding.phoneNumberInput.setText(getString(R.string.profile_edit_phone_number, s));
                    Selection.setSelection(binding.phoneNumberInput.getText(), binding.phoneNumberInput.getText().length());
                }
            }
        });
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSupportInfo();
            }
        });
    }

    /**
     * Treats the phone as valid when no profile fields are stored or when validation throws.
     * Otherwise the input is checked with every "+" removed, so "+4612345" is validated as
     * "4612345".
     */
    private boolean isPhoneValid() {
        if (profileFields == null) {
            return true;
        }
        try {
            return binding.phoneNumberLayout.validateFieldsAgainst(
                    profileFields.getValidations("phone"),
                    binding.phoneNumberInput.getText().toString().replace("+", ""));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The typed phone goes into both models before the request. On success supportModel is
     * persisted; on error only the progress is hidden and the form stays as typed. An invalid
     * phone shows the mandatory-fields message instead of sending.
     */
    private void saveSupportInfo() {
        if (isPhoneValid()) {
            showProgress();
            String phoneToUpload = binding.phoneNumberInput.getText().toString();
            requestModel.setPhone(phoneToUpload);
            supportModel.setPhone(phoneToUpload);
            (new SaveSupportInfoRequest(requestModel, new SaveSupportInfoRequest.SaveSupportInfoListener() {
                @Override
                public void onSaved() {
                    hideProgress();
                    SharedPreferenceHelper.getInstance().setCurrentEurobonusSupportInfo(supportModel);
                    SharedPreferenceHelper.getInstance().setSupportDialogShown(true);
                    showLoginScreen();
                }

                @Override
                public void onError(boolean alsoShowToast) {
                    hideProgress();
                }
            })).load();
        } else {
            showDelayedActionMessage("All fields are mandatory", PandionSupportFragment.class.getSimpleName(), null, 2);
        }
    }

    /**
     * Creates one non-cancelable, indeterminate dialog on first use and reuses it, showing it only
     * if it is not already visible.
     */
    private void showProgress() {
        if (generalDialog == null) {
            generalDialog = new MessageDialog(getContext());
            generalDialog.setDialogTitle(getResources().getString(R.string.please_wait));
            generalDialog.setDialogMessage(getResources().getString(R.string.loading));
            generalDialog.setCancelable(false);
            generalDialog.setIndeterminate(true);
        }

        if (!generalDialog.isShowing()) {
            generalDialog.show();
        }
    }

    /**
     * Does nothing if no progress dialog was ever created.
     */
    private void hideProgress() {
        if (generalDialog != null) {
            generalDialog.dismiss();
        }
    }

    @Override
    public String getScreenName2() {
        return "PandionSupportFragment";
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(R.string.pandion_support);
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }
}
