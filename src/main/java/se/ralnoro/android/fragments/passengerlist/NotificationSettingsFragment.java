/*
 * Lists notification settings as switches and, for setting id 15, a sub-row that chooses a default
 * arrival station. buildSettingRows rebuilds the rows from NotificationSettings on each resume.
 * Each switch carries its NotificationSettingModel as a tag and reports changes to
 * onCheckedChanged. Push settings are stored at once and then confirmed through a
 * SubscribePushTask while a progress dialog is shown; they are reverted if the task fails. Other
 * settings are only stored locally. The station sub-row loads through GetDefaultStationRequest
 * into a LoadingModel bound to the row. A station picked in the list dialog (request 5) is saved
 * with SaveDefaultStationRequest and then loaded again.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.NotificationSettingBinding;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.NotificationSettings;
import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.models.NotificationSettingModel;
import se.ralnoro.android.models.groundtransportation.GroundTransportationStationModel;
import se.ralnoro.android.models.notifications.DefaultNotificationsStationResponseModel;
import se.ralnoro.android.net.requests.SubscribePushTask;
import se.ralnoro.android.net.requests.groundtransport.GetDefaultStationRequest;
import se.ralnoro.android.net.requests.groundtransport.SaveDefaultStationRequest;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.ui.CommonRowItemView;

public class NotificationSettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private final String screenName = "NotificationSettingsFragment";

    /**
     * The row host found in onViewCreated. buildSettingRows does nothing while it is null.
     */
    private ViewGroup container;
    private MessageDialog progressDialog;
    /**
     * At most one push subscription runs at a time. A new toggle cancels the previous one, and so
     * does onScreenHidden.
     */
    private SubscribePushTask pendingRequest;
    /**
     * The same instance is bound to the station row through binding.setLoadingModel and is updated
     * by loadDefaultStation and its callbacks.
     */
    private LoadingModel loadingState = new LoadingModel();
    /**
     * Assigned only when the row for setting id 15 is built. applySetting for that id and
     * loadDefaultStation both dereference it.
     */
    NotificationSettingBinding binding;
    GroundTransportationStationModel defaultArrivalStation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_notification_settings, container, false);
    }

    @Override
    public String getScreenName2() {
        return screenName;
    }

    @Override
    public void onScreenReady() {
        // buildSettingRows must run first because it assigns binding, which loadDefaultStation
        // dereferences. The first load passes false, so a failure here shows no retry message.
        buildSettingRows();
        loadDefaultStation(false);
    }

    @Override
    public void onScreenHidden() {
        // Cancelling on pause stops the push callback from acting after the screen is hidden, and
        // the progress dialog is closed with it.
        cancelPendingRequest();
        hideProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        CommonRowItemView notificationTitle = (CommonRowItemView) view.findViewById(R.id.notification_title);
        notificationTitle.setTitle(getString(R.string.notify_me));

        container = (ViewGroup) view.findViewById(R.id.notification_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    private void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    public void buildSettingRows() {
        if (container != null) {
            // Old rows are removed first because this runs on every resume; otherwise the rows
            // would be added again each time.
            container.removeAllViews();

            List<NotificationSettingModel> settings = NotificationSettings.getAllSettings();
            for (NotificationSettingModel setting : settings) {
                // A row is shown when the user is a beta user or when the setting is not a beta
                // feature.
                if (UserController.getInstance().isBetaUser() || !setting.isBetaFeature()) {
                    LinearLayout view;
                    // Setting id 15 uses the layout with the station sub-row and gets a binding.
                    // All others use the plain switch layout. Both layouts are searched for
                    // beta_symbol and notification_switch.
                    if (setting.getNotificationId() == 15) {
                        view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.notification_setting_with_subsetting, null);
                        binding = NotificationSettingBinding.inflate(view);
                        binding.title.setText(R.string.rejseplanen_notification_setting_subsetting_description);
                        binding.setLoadingModel(loadingState);
                    } else {
                        view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.notification_setting_switch, null);
                    }
                    view.findViewById(R.id.beta_symbol).setVisibility(setting.isBetaFeature() ? View.VISIBLE : View.GONE);
                    SwitchCompat switchComp = (SwitchCompat) view.findViewById(R.id.notification_switch);
                    switchComp.setText(setting.getSettingDescription());
                    // The checked state is set before the listener is attached, so drawing the
                    // stored state triggers no save or request.
                    switchComp.setChecked(setting.isEnabled());
                    // The tag is how onCheckedChanged tells which setting a switch belongs to.
                    switchComp.setTag(setting);
                    switchComp.setOnCheckedChangeListener(this);
                    container.addView(view);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.notifications).toUpperCase(Locale.US);
    }

    /**
     * Does nothing when the fragment is detached. Any earlier dialog is hidden first, so only one
     * progress dialog is shown at a time. A null or empty title leaves the dialog's own title.
     */
    private void showProgress(String title, String message, boolean cancelable) {
        if (getActivity() != null) {
            hideProgress();
            progressDialog = new MessageDialog(getActivity());
            if (title != null && title.length() > 0) {
                progressDialog.setDialogTitle(title);
            }

            progressDialog.setDialogMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing. A dialog that is no longer
     * showing stays referenced until the next showProgress replaces it.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showUpdateFailedDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance()
                .setMessage(getString(R.string.sas_notification_settings_fragment_failed_to_update))
                .setTitle(getString(R.string.update_failed))
                .setPositiveButton(getString(R.string.ok), null);
        onFragmentRequested(dialog);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Every switch created in buildSettingRows gets its setting as its tag before the listener
        // is attached.
        final NotificationSettingModel tag = (NotificationSettingModel) buttonView.getTag();

        if (tag.isPushSetting()) {
            // When offline, the switch is put back without triggering this listener. The message's
            // action sets the switch to the requested value again, which re-enters this method.
            if (!isNetworkAvailable()) {
                revertToggle(buttonView, isChecked);
                showDelayedActionMessage(getString(R.string.no_connection), screenName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buttonView.setChecked(isChecked);
                    }
                }, 7);

                return;
            }

            // The dialog cannot be cancelled, so the user waits for the push result before
            // toggling anything else.
            showProgress("", getString(R.string.sas_connections_saving), false);

            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }

            String newRegistrationId = SharedPreferenceHelper.getInstance().getGcmRegId();
            // The new value is stored before the task is created, so preferences already hold it
            // when the request starts.
            applySetting(tag, isChecked);

            pendingRequest = new SubscribePushTask(newRegistrationId, new SubscribePushTask.SubscribePushListener() {
                @Override
                public void onSuccess() {
                    // Stores the same value again and runs whether or not the fragment is
                    // attached. Only the dialog handling depends on isAdded.
                    applySetting(tag, isChecked);
                    if (isAdded()) {
                        hideProgress();
                    }
                }

                @Override
                public void onError() {
                    // The revert happens only while attached; a detached fragment keeps the new
                    // value in preferences.
                    if (isAdded()) {
                        hideProgress();

                        showUpdateFailedDialog();
                        // On failure the switch and the stored setting are put back to their
                        // previous state.
                        revertToggle(buttonView, isChecked);
                        applySetting(tag, !isChecked);
                    }
                }
            });
            pendingRequest.load();
        } else {
            // Settings that are not push settings are stored locally only, with no network
            // request.
            applySetting(tag, isChecked);
            if (isAdded()) {
                hideProgress();
            }
        }
    }

    /**
     * For setting id 15, enabling makes the station row clickable and colors its description blue,
     * and disabling turns it grey. The value is then stored through NotificationSettings.
     */
    private void applySetting(NotificationSettingModel tag, boolean isChecked) {
        if (tag.getNotificationId() == 15) {
            binding.container.setClickable(isChecked);
            int color = isChecked ? R.color.blue_medium_sas : R.color.gray_dark_sas;
            binding.description.setTextColor(getResources().getColor(color));
        }
        NotificationSettings.setSettingEnabled(tag, isChecked);
    }

    /**
     * The listener is removed during setChecked so that the revert does not re-enter
     * onCheckedChanged and start another request.
     */
    private void revertToggle(CompoundButton buttonView, boolean isChecked) {
        buttonView.setOnCheckedChangeListener(null);
        buttonView.setChecked(!isChecked);
        buttonView.setOnCheckedChangeListener(this);
    }

    /**
     * The row is marked as loading with no failure, and its click listener is removed, so the
     * picker cannot open until stations arrive. With retryOnError, a failure shows a message whose
     * action calls this method again with true.
     */
    private void loadDefaultStation(final boolean retryOnError) {
        loadingState.setLoading(true);
        loadingState.setHasFailed(false);
        binding.container.setOnClickListener(null);
        GetDefaultStationRequest request = new GetDefaultStationRequest("rejseplanen_regional_trains", new GetDefaultStationRequest.DefaultStationCallback() {
            @Override
            public void onStationLoaded(final DefaultNotificationsStationResponseModel model) {
                defaultArrivalStation = model.getDefaultArrivalStation();
                loadingState.setLoading(false);
                loadingState.setHasFailed(false);
                binding.description.setText(defaultArrivalStation.getName());
                // The listener keeps the loaded model, so the picker offers that response's
                // stations and names and returns its choice under request code 5.
                binding.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListDialogFragment df = ListDialogFragment.newInstance(model.getStations(),
                                model.getStationNames(), getString(R.string.select_station));
                        df.setTargetFragment(NotificationSettingsFragment.this, 5);
                        onFragmentRequested(df);
                    }
                });
            }

            @Override
            public void onError(boolean isExpired) {
                loadingState.setLoading(false);
                loadingState.setHasFailed(true);
                if (retryOnError) {
                    showDelayedActionMessage(getString(R.string.request_failed), screenName, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDefaultStation(true);
                        }
                    }, 7);
                }
            }
        });
        request.load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick whose name equals the displayed description sends no save request.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            Parcelable p = data.getParcelableExtra("PARCELABLE_TO_RETURN_EXTRA");
            GroundTransportationStationModel station = (GroundTransportationStationModel) p;

            if (!station.getName().equals(binding.description.getText())) {
                saveArrivalStation(station);
            }
        }
    }

    /**
     * A successful save reloads the default station, so the row text comes from the server's
     * answer. A failed save offers a retry with the same station.
     */
    private void saveArrivalStation(final GroundTransportationStationModel station) {
        SaveDefaultStationRequest request = new SaveDefaultStationRequest("rejseplanen_regional_trains", station.getCode(), new SaveDefaultStationRequest.SaveDefaultStationCallback() {
            @Override
            public void onSaved() {
                loadDefaultStation(true);
            }

            @Override
            public void onSaveFailed() {
                showDelayedActionMessage(getString(R.string.request_failed), screenName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveArrivalStation(station);
                    }
                }, 7);
            }
        });
        request.load();
    }
}
