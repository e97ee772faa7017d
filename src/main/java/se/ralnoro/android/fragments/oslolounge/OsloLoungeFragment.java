/*
 * Shows lounge info for an airport with gym and massage entries, and allows booking only when the
 * next lounge leg has boarding passes. onViewCreated decides that once, binds any cached info at
 * once, then requests fresh info. The fresh info is cached and rebound when it arrives. Booking
 * entries open OsloLoungeBookingsFragment for the leg's departure date, and booking counts come
 * from the stored lounge card.
 */
package se.ralnoro.android.fragments.oslolounge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.databinding2.OsloLoungeFragmentLayoutBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.osloLounge.OsloLoungeCardResponseModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;
import se.ralnoro.android.net.requests.lounge.LoungeInfoRequest;

public class OsloLoungeFragment extends BaseFragment {

    /**
     * Non-null whenever hasBoardingPass is true; the booking click handlers depend on this.
     */
    private Leg leg;
    private String airportCode;
    /**
     * Worked out once in onViewCreated and not checked again when the fragment resumes.
     */
    private boolean hasBoardingPass;
    private OsloLoungeFragmentLayoutBinding binding;

    public static OsloLoungeFragment newInstance(String airportCode) {
        Bundle args = new Bundle();
        args.putString("AIRPORT_CODE_EXTRA", airportCode);
        OsloLoungeFragment fragment = new OsloLoungeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        airportCode = getArguments().getString("AIRPORT_CODE_EXTRA");
        // Inflated with no parent and attachToRoot false; the caller attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.oslo_lounge_fragment_layout, null, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        leg = MiscDataHelper.findNextGenLoungeLegInBookings();

        if (leg == null) {
            hasBoardingPass = false;
        } else {
            ArrayList<BoardingPass> boardingPasses = BoardingPassController.getInstance().getPassesForLeg(leg);
            // False when the pass list is null or empty, and also when there is no leg at all.
            hasBoardingPass = boardingPasses != null && !boardingPasses.isEmpty();
        }

        OsloLoungeInfoModel osloLoungeInfoModel = SharedPreferenceHelper.getInstance().getOsloLoungeInfo();

        // Cached info is shown first so the screen is filled while the request runs; loadInfo runs
        // whether or not a cache exists.
        if (osloLoungeInfoModel != null) {
            bindCachedInfo();
        }
        loadInfo();
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(R.string.oslo_lounge);
    }

    @Override
    public void onResume() {
        super.onResume();

        dismissMessage("OsloLoungeFragment");
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public String getScreenName2() {
        return "OsloLoungeFragment";
    }

    @Override
    public String getScreenName() {
        // Read from the arguments, giving "<code> <lounge label>".
        return String.format("%s %s",
                getArguments().getString("AIRPORT_CODE_EXTRA"),
                SASApplication.getAppContext().getString(R.string.ga_label_lounge));
    }

    /**
     * Always binds from the cache, then updates the entries to match the new model.
     */
    private void bindCachedInfo() {
        OsloLoungeInfoModel osloLoungeInfoModel = SharedPreferenceHelper.getInstance().getOsloLoungeInfo();
        binding.setModel(osloLoungeInfoModel);
        showEntries();
    }

    /**
     * The massage entry is hidden only when a bound model has no massage. With passes, the entries
     * say "book now" and open the booking screen, the subtitle is hidden and counts are shown.
     * Without passes, they say "not available" and the subtitle says a boarding pass is needed.
     */
    public void showEntries() {
        if (binding.getModel() != null && binding.getModel().getMassage() == null) {
            binding.massageEntry.setVisibility(View.GONE);
        }

        if (hasBoardingPass) {
            binding.gymEntry.setTitleDescription(getString(R.string.book_now));
            binding.gymEntry.setTitleOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The booking date is the leg's GMT departure date, formatted by
                    // DateUtils.formatIsoDate.
                    String date = DateUtils.formatIsoDate(leg.getDeparture_gmt_ts_date());
                    onFragmentRequested(OsloLoungeBookingsFragment.newInstance(airportCode, date, "gym"));
                }
            });

            if (binding.getModel() != null && binding.getModel().getMassage() != null) {
                binding.massageEntry.setTitleDescription(getString(R.string.book_now));
                binding.massageEntry.setTitleOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String date = DateUtils.formatIsoDate(leg.getDeparture_gmt_ts_date());
                        onFragmentRequested(OsloLoungeBookingsFragment.newInstance(airportCode, date, "massage"));
                    }
                });
            }

            binding.subtitle.setVisibility(View.GONE);
            showBookingCounts();
        } else {
            binding.gymEntry.setTitleDescription(getString(R.string.not_available));

            if (binding.getModel() != null && binding.getModel().getMassage() != null) {
                binding.massageEntry.setTitleDescription(getString(R.string.not_available));
            }

            binding.subtitle.setVisibility(View.VISIBLE);
            binding.subtitle.setText(getString(R.string.oslo_lounge_bp_required));
        }
    }

    private void showBookingCounts() {
        OsloLoungeCardResponseModel osloLoungeCardResponseModel = SharedPreferenceHelper.getInstance().getOsloLoungeCard();

        if (osloLoungeCardResponseModel != null) {
            // A missing key counts as zero; a bookings map with two gym entries and no massage key
            // gives 2 and 0. With no stored card, the counts are left as they were.
            binding.gymEntry.setCount(osloLoungeCardResponseModel.getBookings().get("gym") != null ? osloLoungeCardResponseModel.getBookings().get("gym").size() : 0);
            binding.massageEntry.setCount(osloLoungeCardResponseModel.getBookings().get("massage") != null ? osloLoungeCardResponseModel.getBookings().get("massage").size() : 0);
        }
    }

    private void loadInfo() {
        new LoungeInfoRequest(airportCode, new LoungeInfoRequest.LoungeInfoCallback() {
            @Override
            public void onInfoLoaded(OsloLoungeInfoModel osloLoungeInfoModel) {
                // Stored before rebinding, because bindCachedInfo reads the cache, not this
                // argument.
                SharedPreferenceHelper.getInstance().setOsloLoungeInfo(osloLoungeInfoModel);
                // The cache is updated even after the fragment is detached; only the rebind, which
                // needs a context, is skipped.
                if (!isAdded()) return;
                bindCachedInfo();
            }

            @Override
            public void onError(boolean isLoading) {

            }
        }).load();
    }
}
