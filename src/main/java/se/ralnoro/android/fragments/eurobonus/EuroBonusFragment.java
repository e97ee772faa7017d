/*
 * Shows the signed-in member's EuroBonus account: the stored model is rendered as soon as the view
 * exists, and refreshEuroBonus fetches a newer one when UserController reports it stale.
 * renderModel is the single entry point for drawing. It runs showContent, which fills the pager
 * and detail rows, and then populateExpiringPoints, which lists expiring points and may show a
 * one-time expiry dialog. onResume and onPause forward to onScreenReady and onScreenHidden, so
 * each visible period starts a refresh check and ends by clearing the loading message and the
 * refreshPosted flag. The deepLink flag comes from the arguments or saved state and only changes
 * how the expiry dialog is recorded.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.ModelPagerAdapter;
import se.ralnoro.android.boardingpass2.TileController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.EurobonusBinding;
import se.ralnoro.android.fragments.EuroBonusQRCodeActivity;
import se.ralnoro.android.fragments.SmartPassFragment;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.NumberFormatHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.misc.nfc.NfcUtils;
import se.ralnoro.android.models.PagerModel;
import se.ralnoro.android.models.eurobonus.EuroBonusCategoryModel;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.models.eurobonus.EurobonusPagerModel;
import se.ralnoro.android.models.eurobonus.EurobonusQRPagerModel;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;
import se.ralnoro.android.net.requests.QrCodeTask;
import se.ralnoro.android.views.eurobonus.PointsExpiringTextView;

public class EuroBonusFragment extends BaseFragment {

	public static EuroBonusFragment newInstance() {
		return new EuroBonusFragment();
	}

	/**
	 * The flag is stored in the arguments so that onCreate can read it back; newInstance leaves it
	 * false.
	 */
	public static EuroBonusFragment newInstanceWithDeepLink(boolean deepLink) {
		EuroBonusFragment fragment = new EuroBonusFragment();
		Bundle extras = new Bundle();
		extras.putBoolean("deepLink", deepLink);
		fragment.setArguments(extras);
		return fragment;
	}

	private final String tag = "EuroBonusFragment";
	private EurobonusBinding binding;
	private TileController navigator;
	private ModelPagerAdapter pagerAdapter;

	private EuroBonusModel model;
	private boolean expiryDialogShown;
	private boolean deepLink;

	private List<PagerModel> pagerModels = new ArrayList<PagerModel>();

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			binding.indicatorView.setPosition(position);
			SharedPreferenceHelper.getInstance().setSelectedEurobonusPagerItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state wins over arguments, because onSaveInstanceState writes the current flag
		// under the same key.
		if (savedInstanceState != null) {
			deepLink = savedInstanceState.getBoolean("deepLink");
		} else if (getArguments() != null) {
			deepLink = getArguments().getBoolean("deepLink");
		}
		// The cast means the hosting activity must be Main, or onCreate throws ClassCastException.
		navigator = ((Main) getActivity()).getSessionStore();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("deepLink", deepLink);
	}

	@Override
	public String getTitle2() {
		return SASApplication.getInstance().getString(R.string.eurobonus);
	}

	@Override
	public String getScreenName2() {
		return tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setPendingLoginCheck(true);
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_eurobonus,
				container, false);
		return binding.getRoot();
	}

	@Override
	public void onScreenReady() {
		refreshEuroBonus();
		// NFC row visibility is recomputed on each screen-ready pass, so a change in NFC readiness
		// or beta status shows up when the screen is resumed.
		if (binding.layNfcActivated != null) {
			if (NfcUtils.isNfcReady() && UserController.getInstance().isBetaUser()) {
				binding.layNfcActivated.setVisibility(View.VISIBLE);
			} else {
				binding.layNfcActivated.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScreenHidden() {
		stopLoading();
		// Resetting the flag lets showContent post one extra render again in the next visible
		// period.
		refreshPosted = false;
		dismissMessage(tag);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupClickListeners();

		// The container stays hidden until renderModel finds a model with a EuroBonus number and
		// showContent reveals it.
		binding.eurobonusContainer.setVisibility(View.GONE);

		// Rendering the stored model here shows cached data at once; onResume then calls
		// refreshEuroBonus, which replaces it only if it is stale.
		model = UserController.getInstance().getStoredEuroBonus();

		renderModel();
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

	@Override
	public void onStop() {
		exitFullscreen();
		// Portrait is forced when the screen stops, which undoes the landscape orientation that
		// isPublicScreen checks for.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dismissMessage(tag);
		super.onStop();
	}

	public void refreshEuroBonus() {
		// Fresh data means no request and no message; an offline device goes straight to the retry
		// message without calling fetchEuroBonus.
		if (UserController.getInstance().isEuroBonusStale()) {
			if (ConnectivityHelper.isNetworkAvailable()) {
				// fetchEuroBonus returns whether a request was actually started, and the loading
				// message is shown only in that case.
				boolean fetching = UserController.getInstance().fetchEuroBonus(
						new UserController.EuroBonusListener() {
							@Override
							public void onLoaded(EuroBonusModel model) {
								// The notification is scheduled before the isAdded check, so it is
								// scheduled even when the fragment has already been detached.
								NotificationHelper.scheduleNotification(SASApplication.getAppContext(), 3);
								// Callbacks can arrive after the fragment is detached; the guard
								// keeps them away from views and messages that no longer exist.
								if (!isAdded()) {
									return;
								}
								dismissMessage(tag);
								EuroBonusFragment.this.model = model;
								renderModel();
							}

							@Override
							public void onFailed(boolean fatalError) {
								if (!isAdded()) {
									return;
								}
								// A fatal error is shown as no connection, and any other failure
								// as a failed request.
								if (fatalError) {
									showRetryError(R.string.no_connection);
								} else {
									showRetryError(R.string.request_failed);
								}
							}
						}
				);
				if (fetching) {
					showScreenMessage(R.string.loading, tag);
				}
			} else {
				showRetryError(R.string.no_connection);
			}
		}
	}

	private void renderModel() {
		// A null model, or one with an empty number, draws nothing and leaves the container in
		// whatever state it already had.
		if(model != null && !TextUtils.isEmpty(model.getEuroBonusNumber())){
			showContent();
			populateExpiringPoints();
		}
	}

	private void showRetryError(int stringResId) {
		showActionMessage(stringResId, tag, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMessage(tag);
				// Retry re-runs refreshEuroBonus 500 ms after the message is dismissed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshEuroBonus();
					}
				}, 500);

			}
		});
	}

	/**
	 * Limits showContent to posting one extra renderModel pass per visible period. The first call
	 * renders and posts, the posted call renders again and posts nothing, and onScreenHidden
	 * clears the flag.
	 */
	boolean refreshPosted;

	private void showContent() {
		// Details are filled and the container revealed only while a view exists, but the one-time
		// re-render below is posted either way.
		if (getView() != null) {
			populateDetails();
			getView().findViewById(R.id.eurobonus_container).setVisibility(View.VISIBLE);
		}
		if (!refreshPosted) {
			refreshPosted = true;
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					renderModel();
				}
			});
		}
	}

	private void populateExpiringPoints() {
		if (getView() == null) {
			return;
		}
		// Old rows are cleared first because renderModel can run more than once. The title and
		// divider are hidden and are only turned back on when at least one entry's
		// applyPointsExpiring returns true.
		binding.pointsExpiringContainer.removeAllViews();
		getView().findViewById(R.id.eurobonus_points_expiring_title).setVisibility(View.GONE);
		getView().findViewById(R.id.expiring_divider).setVisibility(View.GONE);
		for (EuroBonusModel.PointExpiringModel pointExpiring : model.getPointExpiries()) {
			PointsExpiringTextView expiringView = new PointsExpiringTextView(getActivity());
			if (expiringView.applyPointsExpiring(pointExpiring)) {
				expiringView.setTextSize(13);
				expiringView.setPadding(0, 0, 0, 4);
				binding.pointsExpiringContainer.addView(expiringView);
				getView().findViewById(R.id.expiring_divider).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.eurobonus_points_expiring_title).setVisibility(View.VISIBLE);
			}
		}
		// The dialog check runs after the rows are built on every render; its own guards keep it
		// from appearing more than once.
		showExpiryPointsDialog();
	}

	private void showExpiryPointsDialog() {
		if (getActivity() == null || getView() == null || expiryDialogShown) {
			return;
		} else if (model.getPointExpiries() == null || model.getPointExpiries().size() == 0) {
			return;
		}
		// The dialog is shown once per expiry date, when the first points expire within the next 30 days.
		// Opening the screen from a deep link only marks that expiry date as shown.
		EuroBonusModel.PointExpiringModel pointExpiring = model.getPointExpiries().get(0);
		String expiryDateString = pointExpiring.getExpiryDate();
		String expiringPoints = pointExpiring.getPoints();
		Date expiryDate = DateUtils.parseIsoDate(pointExpiring.getExpiryDate());
		if (TextUtils.isEmpty(expiryDateString) || TextUtils.isEmpty(expiringPoints) || expiryDate == null || expiryDate.getTime() <= 0) {
			return;
		}
		if (deepLink) {
			// The record of the last shown date is kept per user name, so each user is prompted
			// separately for the same date.
			SharedPreferenceHelper.getInstance().setLastExpiryPointsDatePopupShown(expiryDateString, UserController.getInstance().getUserName());
			return;
		}
		if (SharedPreferenceHelper.getInstance().getLastExpiryPointsDatePopupShown(UserController.getInstance().getUserName()).equals(expiryDateString)) {
			return;
		}
		// The difference is in milliseconds. The upper bound is 30 × 86,400,000 = 2,592,000,000
		// ms, so an expiry 10 days ahead (864,000,000 ms) shows the dialog, and one already past
		// (negative) does not.
		long daysFromExpiry = expiryDate.getTime() - System.currentTimeMillis();
		if (daysFromExpiry < 0 || daysFromExpiry > 1000L * 60 * 60 * 24 * 30) {
			return;
		}
		if (!expiryDialogShown){
			// The message joins the start text, the point count, the end text and the date,
			// formatted as two-digit day, English short month and four-digit year.
			new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.expiry_points_title))
					.setMessage(getString(R.string.expiry_points_message_start) + " "
							+ expiringPoints + " "
							+ getString(R.string.expiry_points_message_end) + " "
							+ new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(expiryDate))
					.setPositiveButton(getString(R.string.ok), null).create().show();
			// Recording the date and setting the flag make sure this expiry date is not prompted
			// again for this user, and no further dialog appears in this fragment instance.
			SharedPreferenceHelper.getInstance().setLastExpiryPointsDatePopupShown(expiryDateString, UserController.getInstance().getUserName());
			expiryDialogShown = true;
		}
	}

	@Override
	public boolean isPublicScreen() {
		// In landscape the orientation is unlocked and the screen counts as public; otherwise the
		// base class decides.
		if (getActivity() != null && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			unlockOrientation();
			return true;
		}
		return super.isPublicScreen();
	}

	private void setupClickListeners() {
		// Each row below opens its detail screen through onFragmentRequested.
		binding.layNfcActivated.setClickable(true);
		binding.layNfcActivated.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFragmentRequested(SmartPassFragment.newInstance());
			}
		});

		if (NfcUtils.isNfcReady() && UserController.getInstance().isBetaUser()) {
			binding.layNfcActivated.setVisibility(View.VISIBLE);
		} else {
			binding.layNfcActivated.setVisibility(View.GONE);
		}
		binding.tierBenefitsRow.rootContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFragmentRequested(EurobonusBenefitsFragment.newInstance());
			}
		});


		binding.earnPointsRow.rootContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFragmentRequested(EuroBonusEarnPointsFragment.newInstance());
			}
		});



		binding.accountActivityRow.rootContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFragmentRequested(EuroBonusActivityFragment.newInstance());
			}
		});
	}

	private void setupPager() {

		// The adapter is created only once. Creating it also starts fetchEbNumber, and a
		// successful fetch calls setupPager again to rebuild the pages, skipping this block
		// because the adapter now exists.
		if (pagerAdapter == null) {
			pagerAdapter = new ModelPagerAdapter(getContext(), pagerModels);
			MiscDataHelper.fetchEbNumber(new QrCodeTask.QrCodeListener() {
				@Override
				public void onSuccess(String base64) {
					if (isAdded()) {
						setupPager();
					}
				}

				@Override
				public void onError() {
				}
			});
		}

		// The list is cleared and refilled on each call, so repeated calls leave exactly two
		// pages: the card and the QR code.
		pagerModels.clear();

		EurobonusPagerModel eurobonusPagerModel = new EurobonusPagerModel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFragment(new EuroBonusCardLandscapeFragment(), false);
			}
		});
		pagerModels.add(eurobonusPagerModel);

		EurobonusQRPagerModel eurobonusQRPagerModel = new EurobonusQRPagerModel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QR page opens the full-screen activity only when a EuroBonus number, a
				// profile and a stored base64 QR are all present; otherwise the tap does nothing.
				if (
						UserController.getInstance().hasEbNumber() &&
                                UserController.getInstance().getProfile() != null &&
                                SharedPreferenceHelper.getInstance().getEurobonusBase64Qr() != null) {
					Intent intent = new Intent(getContext(), EuroBonusQRCodeActivity.class);

					// The qr_image view is passed as a shared element under the qr_image
					// transition name, so the QR image animates into the new activity.
					ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
							v.findViewById(R.id.qr_image), getString(R.string.qr_image));
					startActivity(intent, options.toBundle());
				}
			}
		});
		pagerModels.add(eurobonusQRPagerModel);

		pagerAdapter.notifyDataSetChanged();

		binding.indicatorView.setLength(pagerModels.size());
		// The indicator and the pager both restore the page last saved by pageChangeListener.
		binding.indicatorView.setPosition(SharedPreferenceHelper.getInstance().getSelectedEurobonusPagerItem());

		binding.viewPager.setAdapter(pagerAdapter);
		// Removing the listener before adding it keeps one registration, even though setupPager
		// runs on every render.
		binding.viewPager.removeOnPageChangeListener(pageChangeListener);
		binding.viewPager.addOnPageChangeListener(pageChangeListener);
		binding.viewPager.setCurrentItem(SharedPreferenceHelper.getInstance().getSelectedEurobonusPagerItem());
	}

	private void populateDetails() {
		setupPager();

		// Server dates in yyyy-MM-dd are reformatted as MMM yyyy for member since and dd/MM/yyyy
		// for the qualifying period. A value that fails to parse keeps its raw text, which is how
		// "false" reaches the checks below.
		SimpleDateFormat requestFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		SimpleDateFormat standardFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		SimpleDateFormat displayFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);

		String memberSince = model.getMemberSince();
		try{
			memberSince = displayFormat.format(requestFormat.parse(memberSince));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String qualifyingPeriodStartDate = model.getQualifyingPeriodStartDate();
		try{
			qualifyingPeriodStartDate = standardFormat.format(requestFormat.parse(qualifyingPeriodStartDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String qualifyingPeriodEndDate = model.getQualifyingPeriodEndDate();
		try{
			qualifyingPeriodEndDate = standardFormat.format(requestFormat.parse(qualifyingPeriodEndDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		binding.numberText.setText(model.getEuroBonusNumber());
		binding.levelText.setText(model.getCurrentTierLevelName());
		if(memberSince.equals("false")){
			binding.memberSinceText.setText(" - ");
		}else{
			binding.memberSinceText.setText(memberSince);
		}

		// A date of "false" is shown as " - "
		if(qualifyingPeriodStartDate.equals("false") || qualifyingPeriodEndDate.equals("false")){
			binding.qualificationText.setText(" - ");
		}else{
			binding.qualificationText.setText(String.format(Locale.getDefault(),getString(R.string.euro_bonus_qualification_format_text),
					DateUtils.formatSlashOrDashDate(qualifyingPeriodStartDate, getActivity()),
					DateUtils.formatSlashOrDashDate(qualifyingPeriodEndDate, getActivity())));
		}

		// The total points are formatted with space grouping before they go into the header format
		// string.
		binding.pointsToUseHeader.subtitleView.setText(String.format(Locale.getDefault(), getString(R.string.euro_bonus_points_header_text_description_format_text),
		NumberFormatHelper.formatWithSpaces(String.valueOf(model.getTotalPointsToUse())),getString(R.string.eurobonus_points)));


		// Both progress bars take their target from the model's upgrade requirement and are
		// labelled with the next tier name plus the level string.
		binding.pointsEarnedBar.setNextLevelPoints(model.getPointsRequiredForUpgrade());
		binding.pointsEarnedBar.setCurrentPoints(model.getQualifyingPoints());
		binding.pointsEarnedBar.setNextLevel(model.getNextTierLevelName() +" "+getString(R.string.level));


		binding.qualifyingFlightsBar.setNextLevelPoints(model.getFlightsRequiredForUpgrade());
		binding.qualifyingFlightsBar.setCurrentPoints(model.getFlightsFlownThisYear());
		binding.qualifyingFlightsBar.setNextLevel(model.getNextTierLevelName()+" "+getString(R.string.level));

		// The credit card and shop cards are shown only when the model has the matching entry and
		// are hidden otherwise, so a re-render with less data hides them again.
		if(model.getEurobonusCardsEntry() != null) {
			binding.creditCardsCard.setVisibility(View.VISIBLE);
			binding.creditCardsCard.setModel(model.getEurobonusCardsEntry().toCardModel());
			binding.creditCardsCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onFragmentRequested(EurobonusCardsFragment.newInstance());
				}
			});
		} else {
			binding.creditCardsCard.setVisibility(View.GONE);
		}

		if(model.getShopEntry() != null) {
			binding.shopCardLayout.setVisibility(View.VISIBLE);
			SimpleCardViewModel shopModel = new SimpleCardViewModel(getString(R.string.eurobonus_shop_title),
					model.getShopEntry().getText(),
					model.getShopEntry().getImageUrl());
			shopModel.setImageIsQuadratic(true);
			binding.shopEntryCard.setModel(shopModel);
			binding.shopEntryCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shop opens on a category named "All" with a null second argument.
					onFragmentRequested(EurobonusShopFragment.newInstance(new EuroBonusCategoryModel("All", null)));
				}
			});
		} else {
			binding.shopCardLayout.setVisibility(View.GONE);
		}
	}

	private void stopLoading() {
		// The loading step that runs when the screen is hidden consists only of closeNavigation.
		closeNavigation();
	}
}
