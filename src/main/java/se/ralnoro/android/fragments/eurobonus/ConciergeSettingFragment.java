/*
 * Lets the user pick which language the concierge service should use and saves that choice.
 * onViewCreated loads the stored language list and any saved concierge settings, fills in defaults
 * from the profile's language, and fills the language spinner. Each spinner pick updates the
 * in-memory model, which the save button then stores before calling showLoginScreen. Nothing is
 * set up when no user profile is loaded.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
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
import se.ralnoro.android.callbacks.DebouncedClickListener;
import se.ralnoro.android.databinding2.CountrySettingsBase;
import se.ralnoro.android.helpers.LanguageHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.eurobonus.EurobonusConciergeModel;
import se.ralnoro.android.models.eurobonus.LanguageInfoList;
import se.ralnoro.android.views.generic.SasSpinner;

/**
 * Fragment for concierge settings screen
 */
public class ConciergeSettingFragment extends BaseFragment {

    /**
     * Data-binding object for the inflated layout; set in onCreateView and read in onViewCreated
     * for the spinner and save button.
     */
    private CountrySettingsBase binding;
    /**
     * In-memory settings that the spinner edits and the save button stores; it is only persisted
     * when save is pressed.
     */
    private EurobonusConciergeModel concierge;

    @Override
    public String getScreenName2() {
        return "ConciergeSettingFragment";
    }

    public static ConciergeSettingFragment newInstance() {
        return new ConciergeSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_concierge_support_layout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The stored list gives both the names shown in the spinner and the name-to-code lookup
        // used when an item is picked.
        LanguageInfoList languageList = SharedPreferenceHelper.getInstance().getLanguageInfo();
        concierge = SharedPreferenceHelper.getInstance().getCurrentConciergeInfo();
        // Without a profile the method returns before the spinner and save button get listeners,
        // so the screen stays inert.
        if (UserController.getInstance().getProfile() == null) {
            return;
        }
        LanguageHelper language = LanguageHelper.fromProfile(getContext());
        // No saved settings yet, so start from the profile's language name and code.
        if (concierge == null) {
            concierge = new EurobonusConciergeModel(language.getLanguageName(), language.getLanguageCode());
        }
        // A saved model with an empty language falls back to the profile language name, so the
        // spinner has something to preselect.
        if (TextUtils.isEmpty(concierge.getLanguage())) {
            concierge.setLanguage(language.getLanguageName());
        }
        List<String> countryList = languageList.getLanguageList();
        // English is appended after the stored languages, so it always sits at the end of the
        // spinner.
        countryList.add(getString(R.string.language_english));
        final ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(getContext(), R.layout.list_dialog_item, countryList);
        binding.languageSpinner.setAdapter(countryAdapter);
        // Preselects by display name, matched against the strings placed in the adapter.
        binding.languageSpinner.selectItem(concierge.getLanguage());
        binding.languageSpinner.setOnItemClickedListener(new SasSpinner.ItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                String language = countryAdapter.getItem(position);
                // Turns the picked display name back into a code through the stored list, so name
                // and code change together.
                String languageCode = languageList.findCodeForName(language);
                concierge.setLanguage(language);
                concierge.setLanguageCode(languageCode);
            }
        });
        // The 400 debounce value keeps a quick double tap from saving twice.
        binding.saveButton.setOnClickListener(new DebouncedClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                SharedPreferenceHelper.getInstance().setCurrentConciergeInfo(concierge);
                showLoginScreen();
            }
        });
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.concierge_service);
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onScreenHidden() {
    }
}
