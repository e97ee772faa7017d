/*
 * Lists one day's lounge bookings for lounge code "OSL" on two pager pages, massage bookings on
 * page 0 and gym time slots on page 1, with a segmented header that mirrors and drives the current
 * page. loadBookings clears both adapters, marks the shared loading model as busy and starts a
 * request; showBookings then fills the adapters and the two has-bookings flags the pages bind to.
 * The date comes from arguments written in onStop or from the date picker, and the gym list's
 * scroll state is carried across page switches, stops and reloads. Tapping a gym slot opens the
 * detail screen for that slot's bookings, and the massage page's floating button opens a booking
 * screen for the selected date.
 */
package se.ralnoro.android.fragments.oslolounge;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.osloLounge.OsloLoungeSingleBookingAdapter;
import se.ralnoro.android.databinding2.FloatingActionListBindingBase;
import se.ralnoro.android.databinding2.LoadingListBindingBase;
import se.ralnoro.android.databinding2.SegmentedPagerBindingBase;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeBookingsModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeMultiBooking;
import se.ralnoro.android.net.requests.lounge.LoungeBookingsRequest;

public class LoungeBookingsFragment extends BaseFragment {
	
	/**
	 * Inflated in onCreateView; every later method reaches the views through it.
	 */
	private SegmentedPagerBindingBase binding;
	
	private OsloLoungeSingleBookingAdapter massageAdapter;
	private GymBookingsAdapter gymAdapter;
	/**
	 * Assigned only when the pager builds page 1, so it is null until that page exists.
	 */
	private ListView gymListView;
	/**
	 * Saved scroll position of the gym list. Null means the list is scrolled to firstGymIndex
	 * instead; loadBookings clears it for a new query so a new date starts at its first booking.
	 */
	private Parcelable scrollState;
	
	private LocalDate selectedDate = LocalDate.now();
	
	/**
	 * Bound as the loading flag of the gym page; set true only when showBookings receives a
	 * non-null, non-empty gym list.
	 */
	private ObservableBoolean hasGymBookings = new ObservableBoolean(false);
	private ObservableBoolean hasMassageBookings = new ObservableBoolean(false);
	
	private LoadingModel loadingModel;
		
	/**
	 * Index of the first gym booking from the last result, used whenever no saved scroll state
	 * exists.
	 */
	private int firstGymIndex = 0;
	
	/**
	 * Incremented for each load. Each callback compares the id it captured with this field and
	 * drops its result if a newer load has started. Example: two quick refreshes give ids 1 and 2;
	 * if response 1 arrives after load 2 began, 1 != 2, so it is ignored and cannot overwrite the
	 * lists.
	 */
	private int loadRequestId = 0;

	public static LoungeBookingsFragment newInstance() {
		
		return new LoungeBookingsFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflated without a parent and not attached; the root view is returned to the framework,
		// which attaches it.
		binding = (SegmentedPagerBindingBase) DataBindingUtil.inflate(inflater, R.layout.oslo_lounge_admin_fragment, null, false);
		
		return binding.getRoot();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Arguments hold what onStop wrote, so a view rebuilt after a stop reopens on the same
		// date and gym scroll position; a fresh instance has none and keeps today's date.
		Bundle args = getArguments();
		if(null != args) {
			if (args.getString("DATE_EXTRA") != null) {
				this.selectedDate = LocalDate.parse(args.getString("DATE_EXTRA", null), DateTimeFormatter.ISO_LOCAL_DATE);
			}
			if (args.getParcelable("SCROLL_POSITION_EXTRA") != null) {
				this.scrollState = args.getParcelable("SCROLL_POSITION_EXTRA");
			}
		}
		// Two-digit day, short month name and four-digit year, fixed to English whatever the
		// device locale.
		binding.dateText.setText(selectedDate.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
		
		
		// Both adapters and the loading model must exist before the pager adapter is set, because
		// instantiateItem attaches them to the page views.
		massageAdapter = new OsloLoungeSingleBookingAdapter(getContext());
		gymAdapter = new GymBookingsAdapter(getContext());
		loadingModel = new LoadingModel();
		
		binding.viewPager.setAdapter(new BookingsPagerAdapter());
		
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				switch(position) {
					case 0:
						binding.header.firstSegmentButton.setSelected(true);
						binding.header.secondSegmentButton.setSelected(false);
						if(gymListView != null) {
							// Leaving the gym page records its scroll position, so returning to it
							// restores the same place.
							scrollState = gymListView.onSaveInstanceState(); 
						}
						break;
					case 1:
						binding.header.firstSegmentButton.setSelected(false);
						binding.header.secondSegmentButton.setSelected(true);
						if(gymListView != null) {
							// A saved position wins; otherwise the list scrolls smoothly over 400
							// ms to the first booking index of the last result.
							if(scrollState != null) {
								gymListView.onRestoreInstanceState(scrollState);
							} else {
								gymListView.smoothScrollToPositionFromTop(firstGymIndex, 0, 400);
							}
						}
						break;
				}
			}
		});
		
		// The tab is read from the saved instance state, not from the arguments that onStop
		// writes.
		if(savedInstanceState != null) {
			int tab = savedInstanceState.getInt("TAB_SELECTED_EXTRA", 0);
			binding.viewPager.setCurrentItem(tab);
		}
		// The page listener only reacts to page changes, so when the pager stays on page 0 the
		// first segment is marked here.
		if(binding.viewPager.getCurrentItem() == 0) {
			binding.header.firstSegmentButton.setSelected(true);
		}
		
		binding.header.firstSegmentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				binding.viewPager.setCurrentItem(0);
			}
		});
		
		binding.header.secondSegmentButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				binding.viewPager.setCurrentItem(1);
			}
		});

		// The first load passes false so that a scroll state restored from the arguments is kept.
		loadBookings(false);
	}

	@Override
	public String getTitle2() {
		return SASApplication.getAppContext().getString(R.string.oslo_lounge_lounge_bookings);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Replaces the arguments so the next onViewCreated can restore the date and gym scroll
		// position.
		Bundle args = new Bundle();
		args.putString("DATE_EXTRA", selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE));
		args.putInt("TAB_SELECTED_EXTRA", binding.viewPager.getCurrentItem());
		args.putParcelable("SCROLL_POSITION_EXTRA" ,gymListView.onSaveInstanceState());
		setArguments(args);
		
		onScreenHidden();
	}
	
	/**
	 * loadingModel is shared by both pages, so both show the same loading or failure state.
	 */
	private void setLoadingState(boolean isLoading, boolean hasFailed) {
		loadingModel.setLoading(isLoading);
		loadingModel.setHasFailed(hasFailed);
	}
	
	private void loadBookings(boolean newQuery) {
		
		// A refresh or a new date discards the scroll position, so showBookings scrolls to the new
		// first booking index.
		if(newQuery == true) {
			scrollState = null;
		}
			
		// Both lists stay empty while the request runs; showBookings clears them again before
		// adding results.
		gymAdapter.clear();
		massageAdapter.clear();
		
		setLoadingState(true, false);
		final int requestId = ++loadRequestId;
		
		LoungeBookingsRequest loungeRequest = new LoungeBookingsRequest("OSL", selectedDate, new LoungeBookingsRequest.LoungeBookingsCallback() {
			
			@Override
			public void onError(boolean hasCancelled) {
				// A stale failure is ignored so it cannot mark a newer load as failed.
				if(requestId != loadRequestId) {
					return;
				}
				setLoadingState(false, true);
			}
			
			@Override
			public void onBookingsLoaded(OsloLoungeBookingsModel bookingsModel) {
				if(requestId != loadRequestId) {
					return;
				}
				setLoadingState(false, false);
				showBookings(bookingsModel);
			}
		});
		loungeRequest.load();
	}
	private void showBookings(OsloLoungeBookingsModel bookings) {
		massageAdapter.clear();
		massageAdapter.addAll(bookings.getMassageBookings());
		// False for a null or empty list, which lets the page show its empty text.
		hasMassageBookings.set(bookings.getMassageBookings() != null && !bookings.getMassageBookings().isEmpty());
		massageAdapter.notifyDataSetChanged();
		
		gymAdapter.clear();
		gymAdapter.addAll(bookings.getGymBookings());
		hasGymBookings.set(bookings.getGymBookings() != null && !bookings.getGymBookings().isEmpty());
		gymAdapter.notifyDataSetChanged();
		
		// A restored position takes precedence, and firstGymIndex is updated only when there is
		// none. The smooth scroll runs only if the gym page is showing; otherwise onPageSelected
		// scrolls when the user reaches it.
		if(scrollState != null) {
			gymListView.onRestoreInstanceState(scrollState);
			
		} else {
			firstGymIndex = bookings.getFirstGymBookingIndex();
			if(gymListView != null && binding.viewPager.getCurrentItem() == 1) {
				gymListView.smoothScrollToPositionFromTop(firstGymIndex, 0, 400);
			}
			
		}
	}
	
	private void showDatePicker() {
		
		// LocalDate months run 1 to 12 while DatePickerDialog months run 0 to 11, hence month - 1
		// below and monthOfYear + 1 in the callback: month value 3 is passed as 2, and a picked
		// month 2 comes back as value 3.
		int year = LocalDate.now().getYear();
		int month = LocalDate.now().getMonthValue();
		int day = LocalDate.now().getDayOfMonth();
		
		DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				selectedDate = LocalDate.of(year, monthOfYear + 1, dayOfMonth);
				binding.dateText.setText(selectedDate.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
				// A picked date counts as a new query, so the gym scroll position is reset.
				loadBookings(true);
			}
		}, year, month - 1, day);
		
		// The minimum is the current moment, so days before today cannot be picked.
		dialog.getDatePicker().setMinDate(System.currentTimeMillis());
		dialog.setTitle("");
		
		dialog.show();		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_datepick_refresh_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			loadBookings(true);
			return true;
		case R.id.action_pick_date:
			showDatePicker();
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Attached to the header of both pages; it reloads exactly like the refresh menu action.
	 */
	private final View.OnClickListener refreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadBookings(true);
		}
	};
	
	@Override
	public String getScreenName2() {
		return "OsloLoungeAdminViewFragment";
	}

	@Override
	public void onScreenReady() {

	}

	@Override
	public void onScreenHidden() {

	}
	
	/**
	 * Builds the two pages on demand; each page's root view is also the key the pager tracks,
	 * compared by identity in isViewFromObject.
	 */
	private class BookingsPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem (ViewGroup container, int position) {
			View pageView = null;
			LayoutInflater inflater = LayoutInflater.from(getContext());
			switch (position) {
			case 0:
				FloatingActionListBindingBase massageInfoBinding = (FloatingActionListBindingBase) DataBindingUtil.inflate(inflater, R.layout.oslo_lounge_admin_massage_bookings_page_layout, container, false);
				// Each page binds the shared loadingModel and its own has-bookings flag, so later
				// results show on whichever pages exist.
				massageInfoBinding.listView.setAdapter(massageAdapter);
				massageInfoBinding.setLoadingModel(loadingModel);
				massageInfoBinding.setLoadingFlag(hasMassageBookings);
				massageInfoBinding.header.getRoot().setOnClickListener(refreshClickListener);
				massageInfoBinding.emptyText.setText(getString(R.string.oslo_lounge_admin_no_massage_bookings_text));
				massageInfoBinding.fab.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the booking screen for the same lounge code and the
								// currently selected date, formatted by DateUtils.
								onFragmentRequested(OsloLoungeBookingsFragment.newAdminInstance("OSL", DateUtils.formatLocalDate(selectedDate), "massage"));	
							}
				});
				pageView = massageInfoBinding.getRoot();
				break;
			case 1:
				LoadingListBindingBase listBinding = (LoadingListBindingBase) DataBindingUtil.inflate(inflater, R.layout.oslo_lounge_admin_gym_bookings_page_layout, container, false);
				// Kept so the fragment can save and restore the gym scroll position outside this
				// adapter.
				gymListView = listBinding.listView;
				listBinding.listView.setAdapter(gymAdapter);
				listBinding.setLoadingModel(loadingModel);
				listBinding.setLoadingFlag(hasGymBookings);
				listBinding.header.getRoot().setOnClickListener(refreshClickListener);
				listBinding.emptyText.setText(getString(R.string.oslo_lounge_admin_no_gym_bookings_text));
				pageView = listBinding.getRoot();
				break;
			
			}
			container.addView(pageView);
			return pageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * One row per gym time slot: it shows the slot's start time and its booking count, with an
	 * arrow only when the slot has bookings.
	 */
	private class GymBookingsAdapter extends ArrayAdapter<OsloLoungeMultiBooking> {

		GymBookingsAdapter(Context context) {
			super(context, 0);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OsloLoungeMultiBooking booking = getItem(position);
			
			View rowView = null;
			CommonRowItemBinding binding = null;
			
			// A new row stores its binding as the tag at the end of getView, so a recycled
			// convertView gives back the same binding through getTag.
			if(convertView == null) {
				binding = (CommonRowItemBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.common_row_item_layout, parent, false);

				rowView = binding.getRoot();
				
			} else {
				rowView = convertView;
				binding = (CommonRowItemBinding) convertView.getTag();
			}
			
			binding.setTitle(booking.getFromTime());
			binding.setShowArrow(!booking.getBookings().isEmpty());
			binding.setCount(booking.getBookings().size());
			
			// A recycled row may still carry the listener of an earlier slot, so empty slots clear
			// it explicitly.
			if(booking.getBookings().isEmpty()) {
				binding.getRoot().setOnClickListener(null);
			} else {
				binding.getRoot().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The detail heading is the selected date in the same format as the date
						// header.
						onFragmentRequested(LoungeDetailFragment.newInstance(selectedDate.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
								booking.getBookings()));
					}
				});
			}
			
			// Applies the new values immediately, so a recycled row does not draw the previous
			// slot's data.
			binding.executePendingBindings();

			rowView.setTag(binding);
			
			return rowView;
		}
	}
	
}
