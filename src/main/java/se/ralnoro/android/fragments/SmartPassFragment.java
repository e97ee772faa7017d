/*
 * Lets the user choose whether the EB number or the TP number is used for the smart pass, edit the
 * TP number, and switch the NFC feature on or off. Each choice is written straight to
 * SharedPreferenceHelper: the number choice through setNfcUseTpKey, the TP number through
 * setNfcTpNumber and the switch through setNfcEnabled. Without an EB number, the EB row is hidden
 * and TP is selected. On each onResume the switch is re-read from NfcUtils.isNfcReady, which also
 * covers returning from the system NFC settings that the switch may open.
 */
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
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.nfc.NfcUtils;

/**
 * Smart Pass fragment that shows details about the Smart Pass, and all required information to allow for smartphones to act as Smart Pass.
 */
public class SmartPassFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used both as the screen name and as the log tag.
     */
    private final String tag = "SmartPassFragment";
    private TextView tpChangeButton;
    private TextView tpNumberValue;
    private TextView ebNumberValue;
    private TextView descriptionView;
    private RadioButton tpRadio;
    private RadioButton ebRadio;
    /**
     * Assigned in onViewCreated. onScreenReady() reads it, so onScreenReady() must not run before
     * the view exists.
     */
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
        // setChecked fires the change listener whenever the state actually changes. Re-syncing
        // here can therefore also update the saved enabled flag or open the enable question.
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

        // With no EB number, the EB row and radio are hidden and TP is checked on screen. The
        // saved number choice is left unchanged.
        if (!UserController.getInstance().hasEbNumber()) {
            descriptionView.setText(R.string.nfc_numbers_description_no_eb);

            ebNumberValue.setVisibility(View.GONE);
            ebRadio.setVisibility(View.GONE);
            view.findViewById(R.id.eb_number).setVisibility(View.GONE);
            tpRadio.setChecked(true);
        } else {
            ebNumberValue.setText(UserController.getInstance().getEbNumber());
            ebRadio.setVisibility(View.VISIBLE);
            // The saved choice decides which radio starts checked. true means TP.
            if (SharedPreferenceHelper.getInstance().isNfcUseTpKey()) {
                tpRadio.setChecked(true);
            } else {
                ebRadio.setChecked(true);
            }
        }

        final View.OnClickListener changeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showTpNumberDialog();
            }
        };

        tpChangeButton.setOnClickListener(changeClickListener);
        final TextView nfcDescripton = (TextView) view.findViewById(R.id.nfc_description_bottom);
        nfcDescripton.setMovementMethod(LinkMovementMethod.getInstance());

        nfcSwitch = (SwitchCompat) view.findViewById(R.id.switch_onoff);
        nfcSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The question appears only when the user turns the switch on while NFC itself is
                // off. Turning it off, or turning it on with NFC already on, is saved directly in
                // the else branch.
                if (!NfcUtils.isNfcEnabled() && isChecked) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.nfc_enable_question_title))
                            .setMessage(getString(R.string.nfc_enable_question))
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // Unchecking the switch fires this listener again with false.
                                    // That call takes the else branch and also stores false.
                                    nfcSwitch.setChecked(false);
                                    SharedPreferenceHelper.getInstance().setNfcEnabled(false);
                                }
                            })
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // The switch stays checked while the system settings are open.
                                    // onResume then corrects it to the real NFC state.
                                    SharedPreferenceHelper.getInstance().setNfcEnabled(true);
                                    openNfcSettings();
                                }
                            })
                            .create()
                            .show();
                } else {
                    SharedPreferenceHelper.getInstance().setNfcEnabled(isChecked);
                }
            }
        });

        final String tpNumber;
        // A saved TP number takes priority. Otherwise the first travel pass number from the user
        // is used. With neither, the value is null.
        if (SharedPreferenceHelper.getInstance().getNfcTpNumber() != null) {
            tpNumber = SharedPreferenceHelper.getInstance().getNfcTpNumber();
        } else {
            tpNumber = UserController.getInstance().hasTravelPass() ? String.valueOf(UserController.getInstance().getTravelPassNumbers().get(0)) : null;
        }

        // updateTpNumber() also saves the value. A profile number shown here becomes the saved TP
        // number, and null is saved when there is none.
        updateTpNumber(tpNumber);
    }

    private void openNfcSettings() {
        // ACTION_NFC_SETTINGS exists only from API level 16. Older devices open the general
        // wireless settings instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /**
     * The input accepts digits only, up to 9 characters, and starts with the saved number. Cancel
     * leaves everything unchanged.
     */
    public void showTpNumberDialog() {
        final EditText input = new EditText(getActivity());
        input.setText(SharedPreferenceHelper.getInstance().getNfcTpNumber());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        new AlertDialog.Builder(getActivity())
                .setTitle("SAS TP Smart Pass")
                .setMessage("Enter Travelpass Number")
                .setView(input)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final String inputText = input.getText().toString();
                        // Both branches save the entered text. An empty entry is stored as an
                        // empty string, which updateTpNumber() shows as not entered.
                        if (!TextUtils.isEmpty(inputText)) {
                            updateTpNumber(inputText);
                        } else {
                            updateTpNumber("");
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Do nothing.
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the NFC state on every resume, because the user may have changed it in system
        // settings.
        onScreenReady();
    }

    @SuppressLint("NewApi")
    private void updateTpNumber(final String tpNumber) {
        AppLogger.logDebug(tag, "TP: " + tpNumber);
        // Null and empty are handled alike: the button offers to add a number. Any other value is
        // shown as it is and offers change.
        if (TextUtils.isEmpty(tpNumber)) {
            tpChangeButton.setText("(add)");
            tpNumberValue.setText("Not entered");
        } else {
            tpChangeButton.setText("(change)");
            tpNumberValue.setText(tpNumber);
        }
        SharedPreferenceHelper.getInstance().setNfcTpNumber(tpNumber);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Tapping a number row sets both radios itself. Tapping a radio only unchecks the other
        // one, because the tapped radio has already checked itself. A saved true always means TP
        // is used.
        if (id == R.id.eb_number) {
            ebRadio.setChecked(true);
            tpRadio.setChecked(false);
            SharedPreferenceHelper.getInstance().setNfcUseTpKey(false);
        } else if (id == R.id.radio_eb) {
            tpRadio.setChecked(false);
            SharedPreferenceHelper.getInstance().setNfcUseTpKey(false);
        } else if (id == R.id.tp_number) {
            tpRadio.setChecked(true);
            ebRadio.setChecked(false);
            SharedPreferenceHelper.getInstance().setNfcUseTpKey(true);
        } else if (id == R.id.radio_tp) {
            ebRadio.setChecked(false);
            SharedPreferenceHelper.getInstance().setNfcUseTpKey(true);
        }
    }

    @Override
    public void onScreenHidden() {

    }
}
