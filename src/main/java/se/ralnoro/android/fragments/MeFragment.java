/*
 * Builds the "Me" screen as a list of tiles and routes taps on those tiles to screens, dialogs,
 * phone calls and web links. onViewCreated and onResume fill the PersonalisedListAdapter through
 * populateTiles. The adapter calls back into this fragment through AdapterItemListener, and the
 * item ids it reports match the ListAdapterType ids used when the tiles were built. Support
 * numbers, Pandion privileges and the chosen support country are cached in SharedPreferenceHelper,
 * so later taps can act on them directly. Dialogs and pickers report back through onActivityResult
 * using request codes 6, 7, 8 and 10, which each picker sets as its target request code.
 */
package se.ralnoro.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.boardingpass2.TileController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.ListLayoutBinding;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.PersonalisedListAdapter;
import se.ralnoro.android.adapters.adapteritems.AdapterItem;
import se.ralnoro.android.adapters.adapteritems.AdapterItemListener;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;
import se.ralnoro.android.adapters.adapteritems.EntryCollectionsAdapterItem;
import se.ralnoro.android.adapters.adapteritems.DashboardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.MySasEmptyItem;
import se.ralnoro.android.adapters.adapteritems.EuroBonusItem;
import se.ralnoro.android.adapters.adapteritems.LoginItem;
import se.ralnoro.android.adapters.adapteritems.MyDetailsItem;
import se.ralnoro.android.adapters.adapteritems.SignUpItem;
import se.ralnoro.android.adapters.adapteritems.TextIconItem;
import se.ralnoro.android.adapters.adapteritems.TravelPassItem;
import se.ralnoro.android.dialogFragments.BottomSheetItemsDialogFragment;
import se.ralnoro.android.dialogFragments.BottomSheetReturnIntent;
import se.ralnoro.android.dialogFragments.EurobonusServiceDialogFragment;
import se.ralnoro.android.fragments.password.ChangePasswordFragment;
import se.ralnoro.android.fragments.connection.ConnectionsFragment;
import se.ralnoro.android.fragments.eurobonus.ConciergeSettingFragment;
import se.ralnoro.android.fragments.eurobonus.EuroBonusFragment;
import se.ralnoro.android.fragments.eurobonus.ProfileDetailsFragment;
import se.ralnoro.android.fragments.eurobonus.PandionConfirmDialogFragment;
import se.ralnoro.android.fragments.eurobonus.PandionSupportFragment;
import se.ralnoro.android.helpers.AnalyticsHelper;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.AppRatingHelper;
import se.ralnoro.android.helpers.LanguageHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.misc.SupportNumberHelper;
import se.ralnoro.android.models.PandionPrivilegeResponseModel;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.models.eurobonus.EurobonusConciergeModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersInfo;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportRequestModel;
import se.ralnoro.android.models.eurobonus.LanguageInfoList;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.profile.CountriesResponse;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.eurobonus.SaveSupportInfoRequest;
import se.ralnoro.android.eurobonus.SupportNumbersRequest;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.views.MovableView;

public class MeFragment extends BaseFragment implements AdapterItemListener {
    /**
     * Saved under "toQR" in onSaveInstanceState and restored in onViewCreated. While it is true
     * after a restore, the view is created without building tiles.
     */
    private boolean qrRequested;
    private PersonalisedListAdapter tileAdapter;
    private ListLayoutBinding binding;
    /**
     * Session store taken from the Main activity. buildTileSheetItems uses it to decide between
     * "add" and "remove", and the bottom-sheet result uses it to move or remove home tiles.
     */
    private TileController homeTiles;
    /**
     * Holds the in-flight Pandion privileges subscription. onStop clears it, which disposes the
     * subscription, so its callbacks cannot run on a stopped fragment.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created lazily by showProgress and reused afterwards. It is separate from Main's progress,
     * which only the privileges fetch uses.
     */
    private se.ralnoro.android.views.generic.MessageDialog progressDialog;

    public static MeFragment newInstance() {

        return new MeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The adapter gets this fragment as its AdapterItemListener, so tile taps, long presses
        // and drags come back to onItemClick, onItemViewClick, onTypeSelected and
        // onMovableTypeSelected.
        tileAdapter = new PersonalisedListAdapter(this);
        binding = DataBindingUtil.inflate(inflater, R.layout.me_fragment, container, false);
        binding.listView.setAdapter(tileAdapter);

        // The cast requires the host activity to be Main. homeTiles must be set before any bottom
        // sheet is built from a tile.
        homeTiles = ((Main) getActivity()).getSessionStore();

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key has to match the one read in onViewCreated, or the flag is lost across
        // recreation.
        outState.putBoolean("toQR", qrRequested);

    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {
        // onResume calls this method, so each resume closes the navigation and then strips any
        // loading placeholders from the current tiles.
        reloadData();
        setLoadingTiles(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On first creation the bundle is null, so the flag starts false and the tiles are built.
        qrRequested = savedInstanceState != null && savedInstanceState.getBoolean("toQR");

        if(!qrRequested)
            populateTiles();

        // The fetch runs only when the stored eligibility list contains the profile's tier. For
        // example, a list holding "EBP" with a profile tier of "EBP" fetches; any other tier skips
        // the fetch.
        if (isEligibleForSupportNumbers()) {
            fetchSupportNumbers();
        }

    }

    /**
     * The null checks short-circuit, so contains is reached only when both the eligibility list
     * and the profile exist. Otherwise the method returns false.
     */
    public boolean isEligibleForSupportNumbers() {
        return SharedPreferenceHelper.getInstance().getSupportNumberEligibilities() != null
                && UserController.getInstance().getProfile() != null
                && SharedPreferenceHelper.getInstance().getSupportNumberEligibilities().contains(UserController.getInstance().getProfile().getCurrentTierLevel());
    }

    /**
     * This reads the profile's tier without a null check. onViewCreated calls it only after
     * isEligibleForSupportNumbers returned true, which required a non-null profile at that moment.
     */
    private void fetchSupportNumbers() {
        // The tier string is sent with the request. The listener rebuilds the tile list so the
        // EuroBonus support tile can appear once numbers are stored.
        SupportNumbersRequest request = new SupportNumbersRequest(
                UserController.getInstance().getProfile().getCurrentTierLevel(),
                new SupportNumbersRequest.SupportNumbersListener() {
                    @Override
                    public void onSupportNumbers(EurobonusSupportNumbersModel supportNumbers) {

                        // Store the support numbers and refresh the tiles

                        SharedPreferenceHelper.getInstance().setEurobonusSupportNumberModel(supportNumbers);

                        // The callback is asynchronous. Tiles are rebuilt only when isResumed() holds at
                        // that moment, but the numbers are stored either way.
                        if (isResumed()) {
                            populateTiles();
                        }
                    }
                });
        request.loadIfDue();
    }

    @Override
    public void onStart() {
        super.onStart();
        onScreenReady();

        // As long as the stored temp-password flag is set for a logged-in user, every start pushes
        // the change-password screen.
        if (!UserController.getInstance().isLoggedOut() && SharedPreferenceHelper.getInstance().isTempPassword()) {
            onFragmentRequested(ChangePasswordFragment.newInstance(0));
        }

        // A logged-in user with at least one connection turns on the rate-app flag. Nothing in
        // this class turns it off.
        if(UserController.getInstance().isLoggedIn() && ConnectionsController.getInstance().getConnectionCount() > 0){
            AppPreferences.setShowRateAppDialog(true);
        }

        // Within this branch the dialog is postponed right after it is shown, whatever the user
        // answers.
        if(AppRatingHelper.shouldShowRatingDialog()) {
            AppRatingHelper.showSatisfactionDialog(getContext(), (dialog, which) -> onSatisfactionAnswer(dialog, which));
            AppRatingHelper.postponeRatingDialog();
        }
    }

    /**
     * Both parameters are unused. Every answer routed here records the satisfaction event with the
     * "select no" label and opens the native feedback screen.
     */
    private void onSatisfactionAnswer(DialogInterface dialog, int which) {
        AnalyticsHelper.trackRating(getString(R.string.ga_label_satisfaction), getString(R.string.ga_label_select_no));
        onFragmentRequested(NativeFeedbackFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();

        onScreenHidden();

    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.me_all_caps);
    }

    @Override
    public String getScreenName2() {
        return "MeFragment";
    }

    @Override
    public void onStop() {
        // A non-empty composite means a privileges fetch is still running with Main's progress
        // visible. The callbacks that would hide it are disposed by the clear below, so the
        // progress is hidden here first.
        if (disposables.size() > 0) {
            ((Main) getActivity()).hideProgress();
        }
        disposables.clear();

        super.onStop();
    }

    /**
     * Rebuilds the whole list from the current login state and replaces the adapter's items. Any
     * loading placeholders are dropped with the old items.
     */
    private void populateTiles() {
        ArrayList<AdapterItem> items = new ArrayList<>();
        if (UserController.getInstance().isLoggedIn()) {
            addLoggedInTiles(items);
        } else {
            addGuestTiles(items);
        }


        tileAdapter.setItems(items);
    }

    /**
     * Adds tiles in a fixed order: details (12), EuroBonus card (6), TravelPass, EuroBonus support
     * (26), Pandion support (19), Pandion privileges (28), connections (23) and dashboard (9).
     * These ids are the ones onItemClick switches on.
     */
    private void addLoggedInTiles(List<AdapterItem> items) {
        // Two separate cached support objects are used: this one gates the Pandion support tile,
        // and the model below gates the EuroBonus support tile.
        EurobonusSupportNumbersInfo supportNumbersInfo = SharedPreferenceHelper.getInstance().getSupportNumbers();

        EurobonusSupportNumbersModel supportNumbersModel = SharedPreferenceHelper.getInstance().getEurobonusSupportNumberModel();

        ProfileModel profile = UserController.getInstance().getProfile();
        // The passport is looked up by the logged-in user name.
        PassportModel passport = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());
        //My details
        items.add(new MyDetailsItem(profile, passport, new ListAdapterType(12)));

        //Eurobonus Card
        if (UserController.getInstance().hasEbNumber())
            items.add(new EuroBonusItem(new ListAdapterType(6, getString(R.string.ga_label_eurbonus))));

        //TravelPass Card
        if (UserController.getInstance().hasTravelPass())
            items.add(new TravelPassItem());

        //EuroBonus Support
        if (supportNumbersModel != null && supportNumbersModel.getNumbers() != null
                && !supportNumbersModel.getNumbers().isEmpty() && isEligibleForSupportNumbers()) {
            // Reads the same stored model again for the tile's title text.
            String supportNumbersTitle = SharedPreferenceHelper.getInstance().getEurobonusSupportNumberModel().getTitle();
            items.add(new TextIconItem(supportNumbersTitle, R.drawable.ic_phone_blue,
                    new ListAdapterType(26)));
        }

        //Pandion Support
        if (supportNumbersInfo != null && supportNumbersInfo.isEligable(profile.getCurrentTierLevel())) {
            items.add(new TextIconItem(getString(R.string.pandion_support),
                    R.drawable.ic_phone_blue, new ListAdapterType(19)));
        }
        // Tier "EBP", matched case-insensitively, adds the Pandion privileges tile.
        if ("EBP".equalsIgnoreCase(profile.getCurrentTierLevel())) {
            items.add(new TextIconItem(getString(R.string.pandion_privileges),
                    R.drawable.ic_pandion_privileges, new ListAdapterType(28)));
        }

        //My Connections
        ArrayList<CommonRowItemViewModel> rows = new ArrayList<>();
        // Row id 3 is what onItemClick case 23 checks before opening connections. The current
        // connection count is shown on the row.
        rows.add(new CommonRowItemViewModel(3, getString(R.string.sas_connections_fragment_title), ConnectionsController.getInstance().getConnectionCount()));
        items.add(new EntryCollectionsAdapterItem(new ListAdapterType(23), rows));

        //Dashboard
        if (UserController.getInstance().hasEbNumber())
            items.add(new DashboardAdapterItem(new ListAdapterType(9)));

    }

    /**
     * Guests get login and sign-up tiles plus a connections collection with no rows.
     */
    private void addGuestTiles(List<AdapterItem> items) {
        items.add(new LoginItem());
        items.add(new SignUpItem());

        ArrayList<CommonRowItemViewModel> rows = new ArrayList<>();
        items.add(new EntryCollectionsAdapterItem(new ListAdapterType(23), rows));
    }


    /**
     * Removes every MySasEmptyItem placeholder. When loading is true, it then puts one at the top
     * and one at the end. Removal goes through the iterator so entries can be dropped while
     * iterating.
     */
    private void setLoadingTiles(boolean loading) {
        // The removals below act on the list returned by getItems, and the insert position is then
        // read from that same list's size.
        List<AdapterItem> items = tileAdapter.getItems();
        for (Iterator<AdapterItem> it = items.iterator(); it.hasNext(); ) {
            AdapterItem item = it.next();
            if (item instanceof MySasEmptyItem) {
                it.remove();
            }
        }
        // Every call in this class passes false, so placeholders are only removed and the adapter
        // is refreshed.
        if (loading) {
            tileAdapter.insertItem(0, new MySasEmptyItem());
            tileAdapter.insertItem(items.size(), new MySasEmptyItem());
        }
        tileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemViewClick(int itemId, int index, View v) {
        // Index 2 on the EuroBonus card (id 6) opens the QR screen. The activity starts only when
        // an EB number, a profile and a stored Base64 QR all exist.
        if (itemId == 6 && index == 2) {
            if (UserController.getInstance().hasEbNumber() && UserController.getInstance().getProfile() != null && SharedPreferenceHelper.getInstance().getEurobonusBase64Qr() != null) {
                Intent intent = new Intent(getContext(), EuroBonusQRCodeActivity.class);
                Bundle bundle =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v.findViewById(R.id.qr_image), getString(R.string.qr_image)).toBundle();
                startActivity(intent, bundle);
            }
        }

    }

    @Override
    public void onItemClick(int itemId, int index, Bundle bundle) {

        // Cases match the ListAdapterType ids set in addLoggedInTiles. Ids with no case here do
        // nothing.
        switch (itemId) {
            case 6:
                if (index == 1) {
                    onFragmentRequested(EuroBonusFragment.newInstance());
                }
                break;
            case 12:
                onFragmentRequested(ProfileDetailsFragment.newInstance());
                break;
            case 23:
                if (index == 3) {
                    onFragmentRequested(ConnectionsFragment.newInstance());
                }
                break;
            case 26:
                callEuroBonusSupport();
                break;
            case 19:
                // A saved support choice means the confirm dialog was completed before. In that
                // case the tap dials directly; otherwise it opens the dialog.
                SharedPreferenceHelper sharedPreferences = SharedPreferenceHelper.getInstance();
                boolean isSupportDialogShown = sharedPreferences.isSupportDialogShown();
                EurobonusSupportModel eurobonusSupportModel = sharedPreferences.getCurrentEurobonusSupportInfo();
                if (isSupportDialogShown) {
                    // The number is looked up by the language code from the saved support info.
                    String phoneNumber = SupportNumberHelper.getSupportNumber(eurobonusSupportModel.getLanguageCode());
                    AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_service_call),
                            getString(R.string.pandion_support) + " pressed",
                            phoneNumber, 0L);
                    dialNumber(phoneNumber);
                } else {
                    showPandionDialog();
                }
                break;
            case 28:
                PandionPrivilegeResponseModel pandionPrivilegeResponseModel = SharedPreferenceHelper.getInstance().getPandionPrivileges();
                // The privileges are fetched when nothing is cached or the cached URL is null or
                // empty. Otherwise the cached URL is offered at once.
                if (pandionPrivilegeResponseModel == null || pandionPrivilegeResponseModel.getUrl() == null
                        || pandionPrivilegeResponseModel.getUrl().isEmpty()) {
                    ((Main) getActivity()).showProgress(null, getString(R.string.please_wait), false);
                    // subscribeOn(io) runs the request off the main thread, and
                    // observeOn(mainThread) delivers both callbacks on the UI thread, where
                    // dialogs can be shown.
                    disposables.add(
                            RepositoryProvider.getInstance().getPandionRepository().getPandionPrivileges()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(
                                            pandionPrivileges -> handlePrivilegesResponse(pandionPrivileges),
                                            error -> onPrivilegesError(error)
                                    )
                    );
                } else {
                    // A confirm dialog sits between the tap and leaving the app. Only "take me
                    // there" opens the URL.
                    new AlertDialog.Builder(binding.getRoot().getContext())
                            .setTitle(getString(R.string.pandion_priveleges_alert_title))
                            .setMessage(getString(R.string.pandion_privileges_alert_message))
                            .setPositiveButton(getString(R.string.take_me_there),
                                    (dialog, which) -> openPrivilegesUrl(pandionPrivilegeResponseModel, dialog, which))
                            .setNegativeButton(getString(R.string.cancel), null).create().show();
                }
                break;
        }
    }

    private void openPrivilegesUrl(PandionPrivilegeResponseModel pandionPrivilegeResponseModel,
                                   DialogInterface dialog, int which) {
        // ACTION_VIEW hands the URL to whichever app handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pandionPrivilegeResponseModel.getUrl())));
    }

    private void handlePrivilegesResponse(PandionPrivilegeResponseModel pandionPrivileges) throws Exception {
        ((Main) getActivity()).hideProgress();
        // The response is cached before the isResumed check, so a later tap finds it even if this
        // screen was left meanwhile.
        SharedPreferenceHelper.getInstance().setPandionPrivileges(pandionPrivileges);
        if (isResumed()) {
            // A response without a URL shows the generic error instead of the confirm dialog.
            if (pandionPrivileges.getUrl() != null && !pandionPrivileges.getUrl().isEmpty()) {
                new AlertDialog.Builder(binding.getRoot().getContext())
                        .setTitle(getString(R.string.pandion_priveleges_alert_title))
                        .setMessage(getString(R.string.pandion_privileges_alert_message))
                        .setPositiveButton(getString(R.string.take_me_there),
                                (dialog, which) -> openPrivilegesUrlFromDialog(pandionPrivileges, dialog, which))
                        .setNegativeButton(getString(R.string.cancel), null).create().show();
            } else {
                showAlertDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message),
                        getString(R.string.ok), (DialogInterface.OnClickListener) null);
            }


        }
    }

    private void openPrivilegesUrlFromDialog(PandionPrivilegeResponseModel pandionPrivileges,
                                             DialogInterface dialog, int which) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pandionPrivileges.getUrl())));
    }

    private void onPrivilegesError(Throwable throwable) throws Exception {
        ((Main) getActivity()).hideProgress();
        // Main's progress is hidden on every error. The log and the dialog happen only while the
        // fragment is resumed.
        if (isResumed()) {
            Log.e("MeFragment", "Chould not get pandion privileges url");
            showAlertDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message),
                    getString(R.string.ok), (DialogInterface.OnClickListener) null);
        }
    }

    /**
     * Sends the chosen language and phone to be saved. Only onSaved stores them locally, together
     * with the dialog-shown flag, so from then on the Pandion tile dials directly.
     */
    private void requestEuroBonusSupport(String language, String number, String langCode) {
        showProgress();
        SaveSupportInfoRequest request = new SaveSupportInfoRequest(new EurobonusSupportRequestModel(langCode, number),
                new SaveSupportInfoRequest.SaveSupportInfoListener() {
                    @Override
                    public void onSaved() {
                        hideProgress();
                        SharedPreferenceHelper.getInstance().
                                setCurrentEurobonusSupportInfo(new EurobonusSupportModel(language, number, langCode));
                        SharedPreferenceHelper.getInstance().setSupportDialogShown(true);
                    }

                    @Override
                    public void onError(boolean isError) {
                        hideProgress();
                    }
                });
        request.load();
    }

    private void showProgress() {
        // The dialog is built once with fixed title and message and then reused.
        if (progressDialog == null) {
            progressDialog = new se.ralnoro.android.views.generic.MessageDialog(getContext());
            progressDialog.setDialogTitle(getResources().getString(R.string.please_wait));
            progressDialog.setDialogMessage(getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        // The isShowing check keeps repeated calls from showing it twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            // The dialog is dismissed but kept, so showProgress can show it again.
            progressDialog.dismiss();
        }
    }

    private void callEuroBonusSupport() {

        EurobonusSupportNumbersModel supportNumbers = SharedPreferenceHelper.getInstance()
                .getEurobonusSupportNumberModel();

        /**
         * Check if a phone number was already selected for the country, and if so display this
         * number instead. If not, provide user with a dialog to select a country and a phone number
         * to call from there.
         */

        String selectedCountryCode = SharedPreferenceHelper.getInstance()
                .getEurobonusSupportNumberChosenCountryCode();

        // If a chosen country code exists and the stored numbers map has that key, the number is
        // dialled directly. For example, a chosen "SE" present in the map dials its number, while
        // a chosen code missing from the map falls through to the picker.
        if (selectedCountryCode != null && supportNumbers.getNumbers().containsKey(selectedCountryCode)) {

            String supportNumber = supportNumbers.getNumbers().get(selectedCountryCode).getNumber();

            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_service_call),
                    SharedPreferenceHelper.getInstance().getEurobonusSupportNumberModel().getTitle() + " pressed",
                    supportNumber, 0L);

            dialNumber(supportNumber);

        } else {

            // The picker's starting country comes from the first match in this order: the
            // profile's country (only if a number exists for it), then the SIM country found in
            // the country list, then the default country from resources.
            ProfileModel profile = UserController.getInstance().getProfile();
            TelephonyManager telMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            CountriesResponse countries = MiscDataHelper.getCountries();

            // First check if the profile has a country with a matching support number

            if (profile != null &&
                    profile.getCountryCode() != null &&
                    profile.getCountryName() != null &&
                    supportNumbers.getNumbers().get(profile.getCountryCode()) != null) {

                showCountryPicker(profile.getCountryCode(), profile.getCountryName());

            } else if (telMgr != null &&
                    telMgr.getNetworkCountryIso() != null &&
                    countries != null &&
                    countries.matchCountryByCountryCode(telMgr.getSimCountryIso().toUpperCase()) != null) {

                // If not, check if there is a country code set in the phone.
                String countryCode = telMgr.getSimCountryIso().toUpperCase();

                showCountryPicker(countryCode, countries.matchCountryByCountryCode(countryCode).getName());

            } else {

                //If not, use default.
                showCountryPicker(getString(R.string.eb_support_default_country_code),
                        getString(R.string.eb_support_default_country_name));
            }
        }
    }

    private void showCountryPicker(String countryCode, String countryName) {

        EurobonusServiceDialogFragment fragment = EurobonusServiceDialogFragment.newInstance(countryCode, countryName);
        // Request code 10 is handled in onActivityResult, which stores the picked code and calls
        // callEuroBonusSupport again.
        fragment.setTargetFragment(this, 10);
        showDialogFragment(fragment);

    }

    private void dialNumber(String supportNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + supportNumber)));
    }

    private void showPandionDialog() {
        SharedPreferenceHelper sharedPreferences = SharedPreferenceHelper.getInstance();
        ProfileModel profile = UserController.getInstance().getProfile();
        LanguageInfoList languageInfoList = sharedPreferences.getLanguageInfo();
        EurobonusSupportModel eurobonusSupportModel = sharedPreferences.getCurrentEurobonusSupportInfo();
        String phoneNumber, languageDescription, languageCode;

        // With no saved support choice, the dialog is prefilled from the profile's mobile number
        // and the profile language. Otherwise it uses the saved phone, and the saved language only
        // if the language list knows its code; an unknown code falls back to English for both name
        // and code.
        if (eurobonusSupportModel == null) {
            phoneNumber = profile.getMobile();
            LanguageHelper languageHelper = LanguageHelper.fromProfile(getContext());
            languageDescription = languageHelper.getLanguageName();
            languageCode = languageHelper.getLanguageCode();
        } else {
            phoneNumber = eurobonusSupportModel.getPhone();
            languageDescription = languageInfoList.hasLanguageCode(eurobonusSupportModel.getLanguageCode())
                    ? languageInfoList.findWithLanguageCode(eurobonusSupportModel.getLanguageCode()).getLanguageName()
                    : getString(R.string.language_english);
            languageCode = languageInfoList.hasLanguageCode(eurobonusSupportModel.getLanguageCode())
                    ? eurobonusSupportModel.getLanguageCode()
                    : getString(R.string.english_code);
        }

        // An empty or null phone number is replaced by the "please update" text before the dialog
        // is shown.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = getString(R.string.please_update);
        }
        androidx.fragment.app.FragmentManager manager = getFragmentManager();
        PandionConfirmDialogFragment dialog = PandionConfirmDialogFragment.newInstance
                (phoneNumber, languageDescription, languageCode);
        // Request code 7: the dialog's result 5 opens Pandion support, and result 6 saves the
        // language and phone.
        dialog.setTargetFragment(this, 7);
        dialog.show(manager, "PandionDialogFragment");
    }

    @Override
    public void onTypeSelected(ListAdapterType type) {

        BottomSheetItemsDialogFragment fragment = BottomSheetItemsDialogFragment.newInstance(buildTileSheetItems(type));
        // Request code 6: the bottom sheet returns a BottomSheetReturnIntent whose action id is 1
        // (add), 2 (remove) or 3 (copy).
        fragment.setTargetFragment(this, 6);

        showDialogFragment(fragment);
    }

    @Override
    public void onMovableTypeSelected(ListAdapterType type, MovableView dragView) {
        // Only the dashboard (9) handles drags. Its screenshot is shared as an image, and a null
        // screenshot shows a "failed" message.
        if (type.getId() == 9) {
            Uri uri = dragView.getScreenShotUri();
            if (uri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, " "));
            } else {
                showDelayedActionMessage(getString(R.string.failed), "MeFragment", null, 3);
            }
        }
    }

    @Override
    public void onTravellersSelected(String userName, String bookingRef, String surName, List<Traveller> travellers) {

    }

    public ArrayList<BottomSheetItem> buildTileSheetItems(ListAdapterType type) {
        ArrayList<BottomSheetItem> items = new ArrayList<>();

        // The copy-number action is offered only for the EuroBonus card when a stored EuroBonus
        // with a non-empty number exists.
        if (6 == type.getId() && UserController.getInstance().getStoredEuroBonus() != null && !TextUtils.isEmpty(UserController.getInstance().getStoredEuroBonus().getEuroBonusNumber())) {
            BottomSheetItem copy = new BottomSheetItem(
                    R.drawable.ic_copy_reference, getString(R.string.bottom_sheet_copy_eb_number), type.getId(), 3);
            items.add(copy);
        }

        BottomSheetItem addThisTile;

        // Offers "add to home" when the tile is not enabled on the home screen and "remove" when
        // it is. Action ids 1 and 2 are what onActivityResult checks.
        if (!homeTiles.isTileEnabled(type)) {
            addThisTile = new BottomSheetItem(
                    R.drawable.android_home_gray, getString(R.string.add_tile_to_home), type.getId(), 1);
        } else {
            addThisTile = new BottomSheetItem(
                    R.drawable.ic_remove_circle_outline, getString(R.string.remove_from_home), type.getId(), 2);
        }
        items.add(addThisTile);
        return items;
    }


    private void reloadData() {
        closeNavigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7 is the Pandion confirm dialog.
        if (requestCode == 7) {
            if (resultCode == 5) {
                onFragmentRequested(PandionSupportFragment.newInstance());
            } else if (resultCode == 6) {
                String language = data.getStringExtra("LANGUAGE_EXTRA");
                String number = data.getStringExtra("PHONE_NUMBER_EXTRA");
                String langCode = data.getStringExtra("LANGUAGE_CODE_EXTRA");
                requestEuroBonusSupport(language, number, langCode);
            }
        } else if (requestCode == 10) {

            // The country code is read before resultCode is checked, so data is expected to be
            // present for every result of request code 10.
            String selectedCountryCode = data.getStringExtra("COUNTRY_CODE_EXTRA");

            // Storing the code and calling callEuroBonusSupport again makes that second call take
            // the direct-dial path whenever the numbers map has the code.
            if (resultCode == Activity.RESULT_OK) {
                SharedPreferenceHelper.getInstance().setEurobonusSupportNumberChosenCountryCode(selectedCountryCode);
                callEuroBonusSupport();
            } else if (resultCode == 11) {
                ((Main) getActivity()).selectTab(20);
            }

        } else if (requestCode == 8) {
            // Result 5 opens concierge settings. Result 6 stores the concierge language, but only
            // when the returned language is non-empty.
            if (resultCode == 5) {
                onFragmentRequested(ConciergeSettingFragment.newInstance());
            } else if (resultCode == 6) {
                String language = data.getStringExtra("LANGUAGE_EXTRA");
                String languageCode = data.getStringExtra("LANGUAGE_CODE_EXTRA");
                if (!TextUtils.isEmpty(language)) {
                    SharedPreferenceHelper.getInstance().setCurrentConciergeInfo(
                            new EurobonusConciergeModel(language, languageCode));
                }
            }
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // The cast requires the bottom sheet to have returned a BottomSheetReturnIntent.
            BottomSheetReturnIntent returnIntent = (BottomSheetReturnIntent) data;

            if (returnIntent.getActionId() == 3) {
                (UserController.getInstance().getStoredEuroBonus()).copyEBNumberToClipboard(getContext());
            } else if (returnIntent.getActionId() == 1) {
                // The tile is moved in front of type 4, and the list refresh and confirmation run
                // only when the move reports success. Removal below shows its message without
                // checking any result.
                if (homeTiles.moveTileBefore(new ListAdapterType(returnIntent.getTypeId()), new ListAdapterType(4))) {
                    setLoadingTiles(false);
                    showDelayedActionMessage(getString(R.string.added_tile_to_home), "MeFragment", null, 3);
                }

            } else if (returnIntent.getActionId() == 2) {
                homeTiles.removeTile(new ListAdapterType(returnIntent.getTypeId()));
                showDelayedActionMessage(getString(R.string.removed_tile_to_home), "MeFragment", null, 3);
            }
        }
        // super runs after every branch, including unmatched request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
