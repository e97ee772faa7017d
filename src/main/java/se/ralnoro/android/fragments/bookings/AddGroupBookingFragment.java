/*
 * Collects first and last names of travelers for a group booking and submits them with the PNR
 * passed in the arguments. The travelers list backs the adapter: a PNR text row at the top, then
 * the traveler rows, then an add-button row at the end. The adapter calls back here to add, remove
 * or submit. Submission checks each traveler row, builds a GroupBookingRequestModel and sends it
 * through BookingController, with a loading message shown until the callback. The list is a field
 * that is seeded only when empty, so the rows in it survive the view being recreated while the
 * fragment instance lives.
 */
package se.ralnoro.android.fragments.bookings;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.AddTravelerAdapter;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.databinding2.AddGroupBookingBinding;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.AddButtonGroupViewModel;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.GroupBookingRequestModel;
import se.ralnoro.android.models.TextWidgetViewModel;
import se.ralnoro.android.models.booking.AddTravelerItemModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.models.user.ProfileFieldList;

public class AddGroupBookingFragment
		extends BaseFragment
		implements AddTravelerAdapter.TravelerActionListener {

	private AddGroupBookingBinding binding;
	private AddTravelerAdapter adapter;
	private List<RecyclerViewModel> travelers = new ArrayList<>();
	/**
	 * Read in onCreateView and used again by onAddTraveler for the name validation rules of each
	 * new row.
	 */
	private ProfileFieldList profileFields;

	/**
	 * The "PNR" and "LASTNAME" keys are read back in onCreateView, and "PNR" again in
	 * onSubmitTravelers.
	 */
	public static AddGroupBookingFragment newInstance(String pnr, String lastName) {

		final AddGroupBookingFragment fragment = new AddGroupBookingFragment();
		final Bundle args = new Bundle();
		args.putString("PNR", pnr);
		args.putString("LASTNAME", lastName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getTitle2() {

		return SASApplication.getInstance().getString(R.string.group_booking_fragment_title);
	}

	@Override
	public String getScreenName2() {

		return "AddGroupBookingFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		profileFields = SharedPreferenceHelper.getInstance().getProfileFields();
		binding = AddGroupBookingBinding.inflate(inflater, container, false);
		// Arguments must already be set, as newInstance does, because getArguments() is
		// dereferenced without a check.
		String pnr = getArguments().getString("PNR");
		String lastName = getArguments().getString("LASTNAME");

		if (travelers.isEmpty()) {
			travelers.add(new TextWidgetViewModel(getString(R.string.group_booking_pnr, pnr)));
			// The first traveler starts with an empty first name and the last name passed in.
			travelers.add(new AddTravelerItemModel("", lastName, false, profileFields.getValidations("firstName"), profileFields.getValidations("lastName")));
			travelers.add(new AddButtonGroupViewModel());
		}
		// A new adapter is made for each view, over the same travelers list.
		adapter = new AddTravelerAdapter(travelers, this);
		return binding.getRoot();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		binding.listView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The RecyclerView keeps up to 10 off-screen rows before it recycles their views.
		binding.listView.setItemViewCacheSize(10);
		binding.listView.setAdapter(adapter);
	}

	@Override
	public void onRemoveTraveler(int index) {
		// The index is a position in travelers, where the PNR row is 0. The change is shown by a
		// full rebind.
		travelers.remove(index);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAddTraveler() {
		// Inserting at 1 puts the new blank traveler right below the PNR row, above the earlier
		// travelers. Example: [PNR, A, button] becomes [PNR, new, A, button].
		travelers.add(1, new AddTravelerItemModel(profileFields.getValidations("firstName"), profileFields.getValidations("lastName")));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSubmitTravelers() {
		List<GroupBookingRequestModel.Travelers> modelTravelers = new ArrayList<>();
		// Stops at the first traveler with an empty first or last name, scrolls the list to its
		// position, and sends nothing. Rows that are not travelers are skipped, and list order
		// is kept.
		for (int i = 0; i < travelers.size(); i++) {
			RecyclerViewModel item = travelers.get(i);
			if (item instanceof AddTravelerItemModel) {
				AddTravelerItemModel model = (AddTravelerItemModel) item;
				if (TextUtils.isEmpty(model.getFirstName()) || TextUtils.isEmpty(model.getLastName())) {
					binding.listView.smoothScrollToPosition(i);
					return;
				}
				modelTravelers.add(new GroupBookingRequestModel.Travelers(model.getFirstName(), model.getLastName()));
			}
		}

		// The PNR is read again from the arguments, not from the text row.
		final String pnr = getArguments().getString("PNR");

		final GroupBookingRequestModel groupBookingRequestModel = new GroupBookingRequestModel();
        groupBookingRequestModel.setPnr(pnr);
        groupBookingRequestModel.setTravelers(modelTravelers);

		showScreenMessage(R.string.loading, "AddGroupBookingFragment");

		BookingController.getInstance().fetchGroupBookingRequest(groupBookingRequestModel, new BookingController.BookingCallback() {

			@Override
			public void onLoaded(final Booking booking) {
				// When isAdded() is false the callback returns before dismissing the loading message.
				if (!isAdded()) {
					return;
				}

				dismissMessage("AddGroupBookingFragment");
				hideKeyboardAndShowToolbar();
			}

            @Override
			public void onError(final ApiStatusModel apiStatusModel, String message) {
                if (!isAdded()) {
                    return;
                }

                dismissMessage("AddGroupBookingFragment");
                // Only NETWORK_FAILURE offers a retry; any other status shows the not-found
                // message with no action.
                if (apiStatusModel == ApiStatusModel.NETWORK_FAILURE) {
                    showActionMessage(R.string.no_connection, "AddGroupBookingFragment", (View v) -> retry(v));
                } else {
                    showActionMessage(R.string.no_booking_was_found, "AddGroupBookingFragment", null);
                }
            }

        // retry and resubmit belong to this callback object. resubmit calls the fragment's
        // onSubmitTravelers after a 500 ms delay, so the rows are read and checked again as they
        // stand at that moment.
        private void retry(View v) {
            final Handler handler = new Handler();
            handler.postDelayed(this::resubmit, 500);
        }

        private void resubmit() {
            onSubmitTravelers();
        }
        });
	}

	private void hideKeyboardAndShowToolbar() {
		hideKeyboard();
		setToolbarVisible(true);
	}

}
