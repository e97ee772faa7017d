/*
 * Shows one switch that reads and writes the fingerprint-enabled flag in AppPreferences.
 */
package se.ralnoro.android.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.helpers.AppPreferences;

public class FingerprintSettingsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fingerprint_settings_menu_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.setting_switch);
        // The switch gets the stored value before the listener is attached, so this first
        // setChecked does not write the same value back.
        switchCompat.setChecked(AppPreferences.isFingerprintEnabled());
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once; there is no separate save step.
                AppPreferences.setFingerprintEnabled(isChecked);
            }
        });
    }

    @Override
    public String getScreenName2() {
        return "FingerprintSettingsMenuFragment";
    }

    @Override
    public void onScreenReady() {}

    @Override
    public void onScreenHidden() {}

    @Override
    public String getTitle2() {
        return getString(R.string.tab_settings_fingerprint_identification);
    }
}
