/*
 * Lets the user choose the country whose support number is used, and stores the choice as a
 * country code. The support-number model comes from preferences; without it the fragment goes to
 * the login screen. The spinner lists the names of known countries, in MiscDataHelper order, that
 * have an entry in the model's numbers. A pick maps the name back to a code and saves it. On open,
 * a saved code is shown by name, or cleared if it no longer resolves to one.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersModel;
import se.ralnoro.android.models.profile.CountryModel;
import se.ralnoro.android.views.generic.SasSpinner;

public class EurobonusSupportNumberCountryFragment extends BaseFragment {
    public static EurobonusSupportNumberCountryFragment newInstance() {
        return new EurobonusSupportNumberCountryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eurobonus_support_numbers_country_menu_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final SasSpinner countrySpinner = (SasSpinner) view.findViewById(R.id.country_spinner);
        EurobonusSupportNumbersModel model = SharedPreferenceHelper.getInstance().getEurobonusSupportNumberModel();
        // With no stored model there is nothing to list, so the user is sent to the login screen
        // and no spinner is set up.
        if (model == null) {
            showLoginScreen();
            return;
        }
        final List<String> countryNames = new ArrayList<>();
        for (CountryModel country : MiscDataHelper.getCountries().getCountries()) {
            // A name already in the list is skipped, so two codes that share a name appear once.
            if (model.getNumbers().containsKey(country.getCode()) && !countryNames.contains(country.getName())) {
                countryNames.add(country.getName());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.list_dialog_item, countryNames);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setOnItemClickedListener(new SasSpinner.ItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // The position indexes countryNames, which backs the adapter. findCodeByName
                // returns the first code with that name.
                String selectedName = countryNames.get(position);
                String code = findCodeByName(selectedName);
                if (code == null) {
                    showLoginScreen();
                    return;
                }
                SharedPreferenceHelper.getInstance().setEurobonusSupportNumberChosenCountryCode(code);
            }
        });
        // A null saved code means no choice yet, so the spinner shows the select prompt.
        String selectedCode = SharedPreferenceHelper.getInstance().getEurobonusSupportNumberChosenCountryCode();
        if (selectedCode == null) {
            countrySpinner.setSpinnerText(getString(R.string.select));
        } else {
            String name = findNameByCode(selectedCode);
            if (name != null) {
                countrySpinner.selectItem(name);
            } else {
                countrySpinner.setSpinnerText(getString(R.string.select));
                // A stored code that no longer resolves is wiped, so the next open also starts at
                // the select prompt.
                SharedPreferenceHelper.getInstance().setEurobonusSupportNumberChosenCountryCode(null);
            }
        }
    }

    /**
     * Both lookups scan the full country list linearly and return null when nothing matches; the
     * argument must be non-null, since equals is called on it.
     */
    String findCodeByName(String name) {
        for (CountryModel country : MiscDataHelper.getCountries().getCountries()) {
            if (name.equals(country.getName())) {
                return country.getCode();
            }
        }
        return null;
    }

    String findNameByCode(String code) {
        for (CountryModel country : MiscDataHelper.getCountries().getCountries()) {
            if (code.equals(country.getCode())) {
                return country.getName();
            }
        }
        return null;
    }

    @Override
    public String getScreenName2() {
        return "EurobonusSupportNumberCountryMenu";
    }

    @Override
    public String getTitle2() {
        // The "EBD" tier gets the diamond title, and any other tier value, including null, gets
        // gold; with no profile the title is empty.
        if (UserController.getInstance().getProfile() != null) {
            String tierLevel = UserController.getInstance().getProfile().getCurrentTierLevel();
            if ("EBD".equals(tierLevel)) {
                return getString(R.string.eb_diamond_service);
            } else {
                return getString(R.string.eb_gold_service);
            }
        } else {
            return "";
        }
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }
}
