package se.ralnoro.android.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.SettingsHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.nfc.NfcUtils;
import se.ralnoro.android.user.UserManager;

/**
 * Smart Pass fragment that shows details about the Smart Pass, and all required information to allow for smartphones to act as Smart Pass.
 */
public class SmartPassFragment extends BaseFragment implements View.OnClickListener {
    private final String tag = "SmartPassFragment";
    private TextView tpChangeButton;
    private TextView tpNumberValue;
    private TextView ebNumberValue;
    private TextView descriptionView;
    private RadioButton tpRadio;
    private RadioButton ebRadio;
    private SwitchCompat nfcSwitch;

    /**
     * Default constructor for the SmartPassFragment, required by the Android systems.
     */
    public SmartPassFragment() {
    }

    /**
     * Creates a new instance of the SmartPassFragment.
     *
     * @return a new {@link SmartPassFragment} instance.
     */
    public static SmartPassFragment newInstance() {
        return new SmartPassFragment();
    }

    @Override
    public String getScreenName2() {
        return tag;
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.settings_menu_smart_pass);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_smart_pass, null);
    }

    @Override
    public void onScreenReady() {
        // Keeps the switch in line with the actual NFC state. Because onResume() calls this, the
        // switch updates after returning from the system settings. A change here triggers the
        // switch listener.
        nfcSwitch.setChecked(NfcUtils.isNfcReady());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView = (TextView) view.findViewById(R.id.description_view);
        tpChangeButton = (TextView) view.findViewById(R.id.tp_change_button);
        tpNumberValue = (TextView) view.findViewById(R.id.tp_number_value);
        ebNumberValue = (TextView) view.findViewById(R.id.eb_number_value);

        ebRadio = (RadioButton) view.findViewById(R.id.radio_eb);
        tpRadio = (RadioButton) view.findViewById(R.id.radio_tp);

        ebRadio.setOnClickListener(this);
        tpRadio.setOnClickListener(this);
        view.findViewById(R.id.eb_number).setOnClickListener(this);
        view.findViewById(R.id.tp_number).setOnClickListener(this);

        // Users who are not members get the EuroBonus row and radio hidden and Travel Pass forced.
        // Members get the radio that matches their stored preference.
        if (!UserManager.getInstance().isEuroBonusMember()) {
            descriptionView.setText(R.string.nfc_numbers_description_no_eb);

            ebNumberValue.setVisibility(View.GONE);
            ebRadio.setVisibility(View.GONE);
            view.findViewById(R.id.eb_number).setVisibility(View.GONE);
            tpRadio.setChecked(true);
        } else {
            ebNumberValue.setText(UserManager.getInstance().getEuroBonusNumber());
            ebRadio.setVisibility(View.VISIBLE);
            if (SettingsHelper.getInstance().isTravelPassPreferred()) {
                tpRadio.setChecked(true);
            } else {
                ebRadio.setChecked(true);
            }
        }

        final View.OnClickListener changeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onSecondaryAction();
            }
        };

        tpChangeButton.setOnClickListener(changeClickListener);
        final TextView nfcDescripton = (TextView) view.findViewById(R.id.nfc_description_bottom);
        nfcDescripton.setMovementMethod(LinkMovementMethod.getInstance());

        nfcSwitch = (SwitchCompat) view.findViewById(R.id.switch_onoff);
        nfcSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The dialog appears only when turning the switch on while NFC is off. Turning it
                // off, or on with NFC already enabled, just stores the new state.
                if (!NfcUtils.isNfcEnabled() && isChecked) {
                    new AlertDialog.Builder(getHostActivity())
                            .a(getStringResource(R.string.nfc_enable_question_title))
                            .b(getStringResource(R.string.nfc_enable_question))
                            .a(false)
                            .b(getStringResource(R.string.no_thanks), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // Unchecking the switch runs the listener again with false,
                                    // which stores the disabled state as well.
                                    nfcSwitch.setChecked(false);
                                    SettingsHelper.getInstance().setSmartPassEnabled(false);
                                }
                            })
                            .a(getStringResource(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // The switch stays on while the settings screen is open.
                                    // onResume() then sets it to the actual NFC state.
                                    SettingsHelper.getInstance().setSmartPassEnabled(true);
                                    showProgress();
                                }
                            })
                            .b()
                            .show();
                } else {
                    SettingsHelper.getInstance().setSmartPassEnabled(isChecked);
                }
            }
        });

        final String tpNumber;
        // A stored Travel Pass number wins. Otherwise the user's first travel pass is used, or
        // null when there is none. updateTpNumber() then stores whatever was chosen.
        if (SettingsHelper.getInstance().getTravelPassNumber() != null) {
            tpNumber = SettingsHelper.getInstance().getTravelPassNumber();
        } else {
            tpNumber = UserManager.getInstance().hasTravelPasses() ? String.valueOf(UserManager.getInstance().getTravelPassNumbers2().get(0)) : null;
        }

        updateTpNumber(tpNumber);
    }

    /**
     * Opens the NFC settings on API 16 and above, and the general wireless settings below that.
     */
    private void showProgress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startIntent(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            startIntent(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    public void onSecondaryAction() {
        final EditText input = new EditText(getHostActivity());
        input.setText(SettingsHelper.getInstance().getTravelPassNumber());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Allows digits only, at most 9 of them.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        new AlertDialog.Builder(getHostActivity())
                .a("SAS TP Smart Pass")
                .b("Enter Travelpass Number")
                .b(input)
                .a("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final String inputText = input.getText().toString();
                        if (!TextUtils.isEmpty(inputText)) {
                            // An empty entry becomes "", which updateTpNumber() shows as "(add)"
                            // and stores.
                            updateTpNumber(inputText);
                        } else {
                            updateTpNumber("");
                        }
                    }
                })
                .b("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Do nothing.
                    }
                })
                .c();
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @SuppressLint("NewApi")
    private void updateTpNumber(final String tpNumber) {
        AppLogger.logDebug(tag, "TP: " + tpNumber);
        if (TextUtils.isEmpty(tpNumber)) {
            tpChangeButton.setText("(add)");
            tpNumberValue.setText("Not entered");
        } else {
            tpChangeButton.setText("(change)");
            tpNumberValue.setText(tpNumber);
        }
        SettingsHelper.getInstance().setTravelPassNumber(tpNumber);
    }

    @Override
    public void onClick(final View v) {
        // Tapping a row sets both radios. Tapping a radio clears only the other one, since the
        // tapped radio checks itself. Each choice is saved as the stored preference.
        final int i = v.getId();
        if (i == R.id.eb_number) {
            ebRadio.setChecked(true);
            tpRadio.setChecked(false);
            SettingsHelper.getInstance().setTravelPassPreferred(false);
        } else if (i == R.id.radio_eb) {
            tpRadio.setChecked(false);
            SettingsHelper.getInstance().setTravelPassPreferred(false);
        } else if (i == R.id.tp_number) {
            tpRadio.setChecked(true);
            ebRadio.setChecked(false);
            SettingsHelper.getInstance().setTravelPassPreferred(true);
        } else if (i == R.id.radio_tp) {
            ebRadio.setChecked(false);
            SettingsHelper.getInstance().setTravelPassPreferred(true);
        }
    }

    @Override
    public void onScreenHidden() {

    }
}
