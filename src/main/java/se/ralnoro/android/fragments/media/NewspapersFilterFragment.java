/*
 * Lets the user tick category and language filters on a DmFilterModel passed in through the
 * fragment arguments. onViewCreated fills two containers through populateRows. Each call gets a
 * FilterCallbacks implementation that maps a key to its display name, its current state and its
 * setter on the model. Checkbox changes write straight into the filter object.
 * DmController.saveFilter() is called each time isPublicScreen is queried, and the Done menu
 * action calls ensureLoggedIn.
 */
package se.ralnoro.android.fragments.media;

import android.os.Bundle;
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

import java.util.Locale;
import java.util.Set;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.models.dm.DmFilterModel;

public class NewspapersFilterFragment extends BaseFragment {

    /**
     * The one model that every row reads and changes in place; no copy is made.
     */
    private DmFilterModel filter;

    public static NewspapersFilterFragment newInstance(DmFilterModel filter) {
        NewspapersFilterFragment fragment = new NewspapersFilterFragment();
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Needs the arguments set by newInstance; a fragment created another way has none, and
        // this line throws.
        filter = (DmFilterModel) args.getParcelable("filter");
        refreshActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_newspapers_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout categoryContainer = view.findViewById(R.id.category_container);
        LinearLayout languageContainer = view.findViewById(R.id.language_container);

        // Category rows: names come from the model and are upper-cased with the US locale, so the
        // device language does not change the casing.
        populateRows(categoryContainer, filter.getCategories(), new FilterCallbacks() {
            @Override
            public String getDisplayName(String category) {
                return filter.getCategoryName(category).toUpperCase(Locale.US);
            }

            @Override
            public boolean isChecked(String category) {
                return filter.getFilterForCategory(category);
            }

            @Override
            public void setChecked(String category, boolean checked) {
                filter.setFilterForCategory(category, checked);
            }
        });

        // Language rows use the same row builder, bound to the model's language getters and
        // setters.
        populateRows(languageContainer, filter.getLanguages(), new FilterCallbacks() {
            @Override
            public String getDisplayName(String language) {
                return filter.getLanguageName(language).toUpperCase(Locale.US);
            }

            @Override
            public boolean isChecked(String language) {
                return filter.getFilterForLanguage(language);
            }

            @Override
            public void setChecked(String language, boolean checked) {
                filter.setFilterForLanguage(language, checked);
            }
        });

    }

    /**
     * Adds rows in the set's iteration order, with a divider before each row except the first, so
     * n keys give n rows and n−1 dividers and an empty set adds nothing. The divider height is 1dp
     * rounded to pixels: density 2.0 gives (int)(2.0+0.5)=2 px, and 0.75 gives (int)1.25=1 px.
     */
    private void populateRows(LinearLayout container, Set<String> keys, FilterCallbacks callbacks) {
        boolean firstRow = true;
        for (final String key : keys) {
            if (!firstRow) {
                View divider = new View(getActivity());
                divider.setBackgroundResource(R.drawable.list_item_divider_not_transparent);
                container.addView(divider);
                // The height is set after addView because addView is what gives the new view its
                // layout params; before that getLayoutParams() returns null.
                divider.getLayoutParams().height = (int) ((getActivity().getResources().getDisplayMetrics().density * 1) + 0.5f);
            }
            LinearLayout row = new LinearLayout(getActivity());
            // Inflating with the row as root attaches the layout's views into the row, which is
            // why findViewById on the row finds them.
            LayoutInflater.from(getActivity()).inflate(R.layout.view_filter_row, row);
            TextView title = row.findViewById(R.id.title);
            title.setText(callbacks.getDisplayName(key));
            final CheckBox box = row.findViewById(R.id.checkbox);
            // The initial state is set before the listener is attached, so filling the row does
            // not write back to the model.
            box.setChecked(callbacks.isChecked(key));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    callbacks.setChecked(key, isChecked);
                }
            });
            container.addView(row);
            // A tap anywhere on the row flips the checkbox, which fires the listener above and so
            // updates the model.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    box.setChecked(!box.isChecked());
                }
            });
            firstRow = false;
        }
    }

    @Override
    public String getScreenName2() {
        return "NewspapersFilterFragment";
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public String getTitle2() {
        // Title from the app's string resource, upper-cased with the US locale.
        return SASApplication.getInstance().getString(R.string.filter).toUpperCase(Locale.US);
    }

    @Override
    public boolean isPublicScreen() {
        // Asking whether the screen is public also triggers a filter save each time.
        DmController.getInstance().saveFilter();
        return super.isPublicScreen();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the Done button handled in onOptionsItemSelected.
        inflater.inflate(R.menu.fragment_sas_done_button, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // After ensureLoggedIn the result still comes from the superclass for every item.
            ensureLoggedIn();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets populateRows build rows for either categories or languages without knowing which model
     * methods back them.
     */
    private interface FilterCallbacks {

        boolean isChecked(String key);
        void setChecked(String key, boolean checked);
        String getDisplayName(String key);
    }
}
