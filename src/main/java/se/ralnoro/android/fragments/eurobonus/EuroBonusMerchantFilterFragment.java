/*
 * Lets the user switch EuroBonus merchant categories on and off, using a name-to-boolean map kept
 * in insertion order. The map comes from SharedPreferenceHelper when one is stored; otherwise
 * CategoriesTask loads it, with a loading message and a delayed retry on error. Each checkbox
 * writes straight into the map. The map is merged back into preferences whenever isPublicScreen is
 * queried, and the done button calls ensureLoggedIn.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.net.requests.CategoriesTask;

public class EuroBonusMerchantFilterFragment  extends BaseFragment {

	private final String tag = "EuroBonusMerchantFilterFragment";
	/**
	 * This map is shared by the rows and the save step: toggles change it in place, and
	 * isPublicScreen writes it out.
	 */
	LinkedHashMap<String, Boolean> merchantFilters;
	LinearLayout categoryContainer;

	public static EuroBonusMerchantFilterFragment newInstance() {
		return new EuroBonusMerchantFilterFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_eurobonus_merchant_filter, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		categoryContainer = (LinearLayout) view.findViewById(R.id.category_container);

		merchantFilters = SharedPreferenceHelper.getInstance().getEurobonusMerchantFilter();
		if (merchantFilters != null) {
			populateCategories();
		} else {
			loadCategories();
		}

		refreshActionBar();
	}

	private void populateCategories() {
		categoryContainer.removeAllViews();

		boolean first = true;

		// Rows follow the map's insertion order, with a divider before every row except the first.
		for (final String filterName : merchantFilters.keySet()) {
			if (first == false) {
				View divider = new View(getActivity());
				divider.setBackgroundResource(R.drawable.list_item_divider_not_transparent);
				categoryContainer.addView(divider);
				// The divider height is one density-independent pixel rounded to whole pixels:
				// density 2.0 gives (int)(2.5) = 2 px, and 0.75 gives (int)(1.25) = 1 px.
				divider.getLayoutParams().height = (int) (getActivity().getResources().getDisplayMetrics().density + 0.5);
			}
			first = false;

			LinearLayout row = new LinearLayout(getActivity());
            LayoutInflater.from(getActivity()).inflate(R.layout.view_filter_row, row);
            TextView title = (TextView) row.findViewById(R.id.title);
            title.setText(filterName.toUpperCase(Locale.US));

			final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
			// The checked state is set before the listener is attached, so filling the rows does
			// not write back into the map.
			checkBox.setChecked(merchantFilters.get(filterName));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the row goes through performClick, so it toggles the box and fires
					// the same listener as a direct tap.
					checkBox.performClick();
				}
			});
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					merchantFilters.put(filterName, isChecked);
				}
			});
			categoryContainer.addView(row);
		}
	}

	private void loadCategories() {
		showScreenMessage(R.string.loading, tag);
		new CategoriesTask(new CategoriesTask.CategoriesListener() {
			@Override
			public void onCategories(LinkedHashMap<String, Boolean> categories) {
				// Results that arrive after the fragment has left its activity are dropped.
				if (getActivity() == null) {
					return;
				}
				dismissMessage(tag);
                // A loaded map replaces the field, so later toggles and the save in isPublicScreen
                // work on the server's categories.
                EuroBonusMerchantFilterFragment.this.merchantFilters = categories;
				populateCategories();
			}

			@Override
			public void onError(boolean fatalError) {
				if (fatalError) {
					showRetryError(R.string.no_connection);
				} else {
					showRetryError(R.string.request_failed);
				}
			}
		}).load();
	}

	private void showRetryError(int stringResId) {
		showActionMessage(stringResId, tag, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMessage(tag);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadCategories();
					}
				}, 500);
			}
		});
	}

	@Override
	public boolean isPublicScreen() {
		// Every query of this method writes the current toggles through
		// mergeEurobonusMerchantFilter with the flag false.
		SharedPreferenceHelper.getInstance().mergeEurobonusMerchantFilter(merchantFilters, false);
		return super.isPublicScreen();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_sas_done_button, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_done) {
			ensureLoggedIn();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public String getScreenName2() {
		return tag;
	}

	@Override
	public String getTitle2() {
		return SASApplication.getInstance().getString(R.string.categories);
	}

	@Override
	public void onScreenReady() {

	}


	@Override
	public void onScreenHidden() {

	}

}
