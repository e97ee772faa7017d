/*
 * Shows the beta settings screen: a switch in a list header that turns beta participation on or
 * off, followed by a list of beta features the user can open to rate. Changing the switch shows a
 * loading dialog and calls toggleBeta, which runs a ToggleBetaTask. On success it saves the flag
 * in the profile and broadcasts a local event, and the receiver registered between onResume and
 * onPause uses that event to resync the switch and the list. The fragment's own callback then
 * hides the loading dialog, rebuilds the list and updates the info text. On failure it shows a
 * dialog whose OK button moves the switch back without starting another toggle. Tapping a feature
 * row pushes BetaRateFeatureFragment.
 */
package se.ralnoro.android.fragments.beta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.beta.BetaSettingsAdapter;
import se.ralnoro.android.adapters.beta.BetaSettingsDataSource;
import se.ralnoro.android.boardingpass2.BetaFeatures;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.beta.BetaFeature;
import se.ralnoro.android.models.beta.BetaSetting;
import se.ralnoro.android.models.beta.ToggleBetaModel;
import se.ralnoro.android.net.requests.ToggleBetaTask;
import se.ralnoro.android.views.generic.MessageDialog;

public class BetaSettingsFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, BetaSettingsAdapter.OnSettingClickListener {

    private final static String TAG = "BetaSettingsFragment";

    /**
     * Non-null only while registered; registerReceiver and unregisterReceiver use the null check
     * to avoid double registration.
     */
    private BroadcastReceiver betaReceiver;
    private SwitchCompat betaSwitch;
    private BetaSettingsAdapter listAdapter;
    /**
     * Holds the settings list that listAdapter reads; rebuildSettings replaces its contents.
     */
    private BetaSettingsDataSource settingsAdapter;
    private List<BetaSetting> settings;
    private View infoView;

    /**
     * The loading dialog currently shown by showLoading; hideLoading clears it.
     */
    private MessageDialog loadingDialog;

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.tab_beta);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_beta_settings, container, false);
    }

    /**
     * Called from onResume, so the receiver is active only while the fragment is resumed.
     */
    @Override
    public void onScreenReady() {
        // register for changes in the model:
        registerReceiver();
    }

    /**
     * Called from onPause and paired with onScreenReady.
     */
    @Override
    public void onScreenHidden() {
        unregisterReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The switch header is added before setAdapter, which older Android versions require for
        // header views.
        ListView listView = (ListView)view.findViewById(R.id.beta_settings_list_view);
        settingsAdapter = new BetaSettingsDataSource();
        listAdapter = new BetaSettingsAdapter(getContext(), -1);
        listAdapter.setDataSource(settingsAdapter);
        listAdapter.setListener(this);
        addSwitchHeader(listView);
        listView.setAdapter(listAdapter);

        infoView = view.findViewById(R.id.beta_info_text);
        // Sets the info text from the saved beta flag before the list is first built.
        updateInfoVisibility();

        rebuildSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    /**
     * Update the list of everything.
     */
    public void rebuildSettings() {
        // A new list is built on every call; a non-beta user gets an empty list, so only the
        // switch header appears.
        settings = new ArrayList<>();
        if (isBetaUser()) {
            // One header entry comes first, then one ROW entry per feature; with 3 features the
            // list holds 4 entries.
            settings.add(new BetaSetting().setTitle(getString(R.string.sas_beta_features_feedback)).setViewType(BetaSetting.ViewType.HEADER));

            List<BetaFeature> features = BetaFeatures.getInstance().getFeatures();
            for (BetaFeature feature : features) {
                settings.add(new BetaSetting().setFeature(feature).setViewType(BetaSetting.ViewType.ROW));
            }
        }
        settingsAdapter.setSettings(settings);

        // The adapter reads through the data source, so it has to be told that the data changed.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Action is initiated.
        // Show a loading dialog with a spinner (indeterminate progress) that can be cancelled.

        showLoading(null, getString(isChecked ? R.string.enabling : R.string.disabling));

        // Enable/disable beta and update model.
        toggleBeta(isChecked, new GenericCallback<Integer>() {
            // Success path. The receiver may already have rebuilt the list from the broadcast, but
            // rebuilding here also covers the case where the receiver is not registered.
            @Override
            public void onValue(Integer notused) {
                // The action might return after the view has been detached!
                if (!isAdded()) {
                    // The task can finish after the fragment is detached, and getString or dialogs
                    // would then need a missing context.
                    return;
                }

                // finish action
                hideLoading();

                // update lists
                BetaSettingsFragment.this.rebuildSettings();

                // show info text
                updateInfoVisibility();
            }

            // Handles the flag callback, which this code treats as failure and answers with an
            // error dialog based on connectivity and the attempted direction.
            @Override
            public void onFlag(boolean isSuccess) {

                // The action might return after the view has been detached!
                if (!isAdded()) {
                    return;
                }

                // finish action
                hideLoading();

                // show info text
                updateInfoVisibility();

                // Connectivity is checked first, so an offline device always gets the connection
                // message whichever direction was tried.
                if (!isNetworkAvailable()) {
                    // show dialog to check connection network
                    final String title = getString(R.string.no_connection_dialog_title);
                    // Here the switch is reverted to the opposite of the attempted value; a failed
                    // enable while offline, for example, sets it back to off.
                    final String message = getString(R.string.no_connection_dialog_message);

                    showMessageWithAction(title, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // revert to the previous state:
                            buttonView.setOnCheckedChangeListener(null);
                            // The listener is detached during setChecked so that the revert does
                            // not call onCheckedChanged and start another toggle.
                            buttonView.setChecked(!isChecked);
                            buttonView.setOnCheckedChangeListener(BetaSettingsFragment.this);
                        }
                    });

                } else if (isChecked) {
                    // failed to enable
                    final String title = getString(R.string.failed);
                    final String message = getString(R.string.failed_to_enable_beta);

                    showMessageWithAction(title, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // revert to the previous state:
                            buttonView.setOnCheckedChangeListener(null);
                            // A failed enable always puts the switch back to off.
                            buttonView.setChecked(false);
                            buttonView.setOnCheckedChangeListener(BetaSettingsFragment.this);
                        }
                    });

                } else {
                    // failed to disable
                    final String title = getString(R.string.failed);
                    final String message = getString(R.string.failed_to_disable_beta);

                    showMessageWithAction(title, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // revert to the previous state:
                            buttonView.setOnCheckedChangeListener(null);
                            // A failed disable always puts the switch back to on.
                            buttonView.setChecked(true);
                            buttonView.setOnCheckedChangeListener(BetaSettingsFragment.this);
                        }
                    });
                }

            }
        });
    }

    /**
     * The listener runs only when OK is pressed; dismissing the dialog in any other way skips the
     * switch revert.
     */
    private void showMessageWithAction(String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.dialog_ok), listener)
                .create()
                .show();
    }

    /**
     * The only caller passes a null title, so just the message is set.
     */
    private void showLoading(String title, String message) {

        // If detached, no dialog is shown and loadingDialog keeps its old value. hideLoading
        // tolerates null.
        if (getActivity() == null) {
            return;
        }

        // Indeterminate and cancelable, so the user can close it before the task finishes.
        loadingDialog = new MessageDialog(getActivity());
        if (title != null && title.length() > 0) {
            loadingDialog.setDialogTitle(title);
        }
        loadingDialog.setDialogMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();
    }

    /**
     * Finish any post loading actions
     */
    private void hideLoading() {
        // A dialog the user has already cancelled is no longer showing, so the field keeps its
        // reference until the next showLoading replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void addSwitchHeader(ListView listView) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, because the ListView attaches the header itself.
        final View headerView = inflater.inflate(R.layout.beta_settings_header_view, null);

        betaSwitch = (SwitchCompat)headerView.findViewById(R.id.beta_switch);
        betaSwitch.setText(getString(R.string.sas_beta_features));
        // The initial state is set before the listener is attached, so restoring it does not start
        // a toggle.
        betaSwitch.setChecked(isBetaUser()); // state
        betaSwitch.setOnCheckedChangeListener(this);

        // The false flag makes the header row non-selectable, so it never reaches onSettingClick.
        listView.addHeaderView(headerView, null, false);
    }

    private boolean isBetaUser() {
        return UserController.getInstance().isBetaUser();
    }

    @Override
    public void onSettingClick(BetaSetting setting) {
        // Only ROW entries carry a feature; the section header entry has none and is ignored.
        if (setting.getFeature() != null) {
            BetaRateFeatureFragment fragment = BetaRateFeatureFragment.newInstance(setting.getFeature());
            addFragment(fragment, true);
        }
    }


    //
    // BROADCAST RECEIVER
    //

    private void registerReceiver() {

        // The null check makes repeated onScreenReady calls harmless.
        if (betaReceiver == null) {
            betaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // An intent without an action is ignored.
                    if (action == null) {
                        return;
                    }
                    AppLogger.logDebug(TAG, "onReceive: " + action);

                    // update switch value:
                    if (betaSwitch != null) {
                        // Resyncs the switch with the saved profile flag after another part of the
                        // app changes it.
                        betaSwitch.setChecked(isBetaUser());
                    }

                    // update list...
                    rebuildSettings();
                }
            };

            // The filter action must match the one broadcast by toggleBeta after a successful
            // toggle.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(betaReceiver,
                    new IntentFilter("EVENT_ON_IS_BETA_ENABLED_CHANGED"));
        }
    }

    private void unregisterReceiver() {
        if (betaReceiver != null) {
            // Nulling the field allows a later onScreenReady to register again.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(betaReceiver);
            betaReceiver = null;
        }
    }

    private void updateInfoVisibility() {

        if (infoView != null) {
            final boolean isBeta = isBetaUser();
            // The info text is shown only to users who are not in beta.
            infoView.setVisibility(isBeta ? View.GONE : View.VISIBLE);
        }
    }

    //
    // MODIFIER
    //

    public ToggleBetaTask toggleBeta(final boolean enabled, final GenericCallback<Integer> callback) {

        // The requested state goes into the request model, and the inner callback uses the same
        // enabled value to update the profile.
        final ToggleBetaModel model = new ToggleBetaModel(enabled);
        final ToggleBetaTask task = new ToggleBetaTask(model, new GenericCallback<Integer>() {
            @Override
            public void onValue(Integer value) {
                // save result (success)

                final ProfileModel profile = UserController.getInstance().getProfile();
                // The profile is read, changed and saved back, so isBetaUser reflects the new
                // state.
                profile.setIsBeta(enabled);
                UserController.getInstance().setProfile(profile);

                // if needed, cancel any existing notifications:
                if (enabled == false) {
                    // Existing notifications are cancelled only when beta is being turned off.
                    NotificationHelper.cancelAll(getActivity());
                }

                // Notify any listeners on the model:
                Intent intent = new Intent("EVENT_ON_IS_BETA_ENABLED_CHANGED");
                // Sent through the application context, so the broadcast works even after this
                // fragment is detached.
                LocalBroadcastManager.getInstance(SASApplication.getAppContext()).sendBroadcast(intent);

                // The caller is told of success only after the profile is saved and the broadcast
                // is queued.
                callback.onValue(value);
            }

            @Override
            public void onFlag(boolean isSuccess) {
                // pass along
                callback.onFlag(isSuccess);
            }
        });
        // The task is started here and also returned, so callers can hold a reference to it.
        task.load();
        return task;
    }

    @Override
    public String getScreenName2() {
        return "BetaSettingsFragment";
    }

}
