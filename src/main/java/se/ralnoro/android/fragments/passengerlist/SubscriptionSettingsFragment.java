/*
 * Lets the user switch subscription items on and off, grouped by category from the profile. Each
 * time the screen shows (onResume calls onScreenReady), it draws switches from the cached profile
 * and fetches a fresh one, redrawing when it arrives. Each switch carries its category and type as
 * view tags. Toggling sends a SubscriptionRequest; on success the matching item in the cached
 * profile is updated, and on error the switch is flipped back and an error dialog is shown. A new
 * toggle cancels the previous request, and hiding the screen cancels any pending request and
 * closes the progress dialog.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.SubscriptionCategoryModel;
import se.ralnoro.android.models.SubscriptionsItemModel;
import se.ralnoro.android.models.subscriptions.SubscriptionRequestModel;
import se.ralnoro.android.user.requests.SubscriptionRequest;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.ui.CommonRowItemView;

public class SubscriptionSettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
	private final String tag = "SubscriptionSettingsFragment";

	private MessageDialog progressDialog;
	private ProfileModel profile;
	private SubscriptionRequest pendingTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The cached profile lets onScreenReady draw switches before the fresh fetch returns.
		profile = UserController.getInstance().getProfile();

		return inflater.inflate(R.layout.fragment_subscription_settings, container, false);
	}

	@Override
	public void onScreenReady() {
		// loadProfile runs asynchronously, so populateSubscriptions first draws the cached data;
		// the fetch callback redraws with the result.
		loadProfile();
		populateSubscriptions();
	}

	@Override
	public void onScreenHidden() {
		cancelPendingTask();
		dismissProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		onScreenReady();
	}

	/**
	 * Cancels before dropping the reference, so a late callback from a hidden screen is not left
	 * running.
	 */
	private void cancelPendingTask() {
		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}
	}

	public void populateSubscriptions() {
		// Also called from the fetch callback, which may arrive after the view is gone; the
		// getView check skips drawing then. Rows are rebuilt from scratch because removeAllViews
		// clears the previous pass, so repeated calls don't duplicate switches.
		if (profile != null && profile.getSubscriptions() != null && getView() != null) {
			LinearLayout categoryList = (LinearLayout) getView().findViewById(R.id.subscriptions_category_list_view);
			categoryList.removeAllViews();
			for (SubscriptionCategoryModel category : profile.getSubscriptions()) {
				LayoutInflater layout = LayoutInflater.from(getActivity());
				LinearLayout categoryView = (LinearLayout) layout.inflate(R.layout.subscription_category_view, null);
				CommonRowItemView titleRow = (CommonRowItemView) categoryView
						.findViewById(R.id.subscriptions_title);
				titleRow.setTitle(category.getDescription());
				LinearLayout subscriptionsTypeList = (LinearLayout) categoryView
						.findViewById(R.id.subscriptions_category_type_list);
				subscriptionsTypeList.removeAllViews();
				for (SubscriptionsItemModel item : category.getItems()) {
					LinearLayout switch_ = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.subscriptions_setting_switch, null);
					SwitchCompat subscriptionsTypeView = (SwitchCompat) switch_.findViewById(R.id.subscription_switch);
					subscriptionsTypeView.setText(item.getDescription());
					subscriptionsTypeView.setChecked(item.isActive());
					// These tags are read back in onCheckedChanged and in the success callback to
					// identify which subscription the switch controls.
					subscriptionsTypeView.setTag(R.id.subscription_category_id,
							category.getCategory());
					subscriptionsTypeView.setTag(R.id.subscription_type_id, item.getType());

					// Attached after setChecked, so setting the initial state does not trigger a
					// request.
					subscriptionsTypeView.setOnCheckedChangeListener(this);
					subscriptionsTypeList.addView(switch_);
				}
				categoryList.addView(categoryView);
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
		return SASApplication.getInstance().getString(R.string.tab_settings_subscriptions).toUpperCase(Locale.US);
	}

	/**
	 * Any earlier dialog is dismissed first, so at most one progress dialog is tracked. Nothing is
	 * shown while the fragment is detached.
	 */
	private void showLoading(String title, String message, boolean cancelable) {
		if (getActivity() != null) {
			dismissProgress();
			progressDialog = new MessageDialog(getActivity());
			if ((title != null) && (title.length() > 0)) {
				progressDialog.setDialogTitle(title);
			}
			progressDialog.setDialogMessage(message);
			progressDialog.setCancelable(cancelable);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
	}

	private void dismissProgress() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Null title or message falls back to the defaults; an empty string is used as given.
	 */
	private void showError(String title, String message) {
		String defaultMessage = getString(R.string.subscriptione_update_failure);
		String defaultTitle = getString(R.string.update_failed);
		if (message == null) {
			message = defaultMessage;
		}
		if (title == null) {
			title = defaultTitle;
		}
		showDialogFragment(AlertDialogFragment.newInstance()
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(getString(R.string.ok), null));
	}

	private void loadProfile() {
		showScreenMessage(R.string.loading,
				tag);

		// On success the profile is stored both globally and here, then the switches are redrawn.
		// On failure only a connection error offers a retry action, which dismisses the message
		// and fetches again; other failures just clear the loading message.
		UserController.getInstance().fetchProfile(true, new UserController.ProfileListener() {
			@Override
			public void onProfileLoaded(ProfileModel profile) {
				dismissMessage(tag);
				UserController.getInstance().setProfile(profile);

				SubscriptionSettingsFragment.this.profile = profile;
				updateProfile(profile);
				populateSubscriptions();
			}

			@Override
			public void onProfileFailed(boolean connectionError) {
				dismissMessage(tag);
				if (connectionError) {
					showActionMessage(R.string.no_connection, tag, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissMessage(tag);
							loadProfile();
						}
					});
				}
			}
		});
	}

	/**
	 * The listener is detached while flipping back, so the revert does not call onCheckedChanged
	 * and send another request.
	 */
	private void revertToggle(CompoundButton buttonView, boolean isChecked) {
		buttonView.setOnCheckedChangeListener(null);
		buttonView.setChecked(!isChecked);
		buttonView.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Non-cancelable, so the user cannot toggle again until a callback or onScreenHidden
		// dismisses it.
		showLoading("", getString(R.string.sas_connections_saving), false);
		// Only the latest toggle's request stays live.
		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}

		SubscriptionRequestModel subscriptionModel = new SubscriptionRequestModel((String) buttonView
				.getTag(R.id.subscription_category_id),
				(String) buttonView.getTag(R.id.subscription_type_id),
				isChecked);

		pendingTask = new SubscriptionRequest(subscriptionModel, new SubscriptionRequest.SubscriptionCallback() {
			@Override
			public void onSuccess() {
				// Update local profile model
				for (SubscriptionCategoryModel category : profile.getSubscriptions()) {
					if (category.getCategory().equals(buttonView.getTag(R.id.subscription_category_id))) {
						for (SubscriptionsItemModel item : category.getItems()) {
							if (item.getType().equals(buttonView.getTag(R.id.subscription_type_id))) {
								item.setActive(isChecked);
								break;
							}
						}
					}
				}
				// Published back to UserController so other readers see the new state without a
				// refetch.
				UserController.getInstance().setProfile(profile);

				dismissProgress();
			}

			@Override
			public void onError(boolean noConnection, String errorTitle, String errorMessage) {
				revertToggle(buttonView, isChecked);
				dismissProgress();
				showError(errorTitle, errorMessage);
			}
		});
		// Starts the request; its callbacks run the success or error path above.
		pendingTask.load();

	}

	@Override
	public String getScreenName2() {
		return tag;
	}
}
