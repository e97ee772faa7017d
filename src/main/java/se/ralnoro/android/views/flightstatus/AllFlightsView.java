/*
 * Lets the user search a list of airports or type a flight number, and reports the choice through
 * AllFlightsListener. The constructor inflates the layout and sets up the single-line search
 * field. It takes the hint and empty texts from styled attributes and binds an adapter loaded with
 * the airports from AirportsController. Each edit runs the adapter's filter, and when the filter
 * completes the empty view is rewritten as a hint. A search key press submits the text only when
 * it contains a digit, and a tap on an airport row reports that airport; setListener must be
 * called before either can happen, since both call the listener without a null check.
 */
package se.ralnoro.android.views.flightstatus;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.adapters.booking.BookingAirportListAdapter;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.models.AirportModel;

/**
 * View for All Flights search and list.
 */
public class AllFlightsView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Matches any text that contains at least one digit, because String.matches must match the
     * whole input: "SK1415" matches, "Oslo" does not. A digit is the only sign used to treat the
     * input as a flight number rather than an airport search.
     */
    private final String flightNumberPattern = ".*\\d.*";

    private BookingAirportListAdapter listAdapter;
    private ListView listView;
    private TextView emptyView;
    private EditText filterInput;

    private AllFlightsListener listener;

    public AllFlightsView(Context context, AttributeSet attrs) {

        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.flight_status_all_flights_view, this);

        filterInput = findViewById(R.id.filter_text_input);
        filterInput.setSingleLine();
        filterInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        filterInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        listView = findViewById(android.R.id.list);
        listView.setDivider(ContextCompat.getDrawable(context, R.drawable.list_item_divider_not_transparent));

        // Converts 1 dp to pixels for the current screen and truncates the result; at a density of
        // 2.0 the divider is 2 px high.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        emptyView = findViewById(android.R.id.empty);

        // Index 0 of these attributes is used as the field's hint and index 1 as the empty text.
        // Recycling in finally returns the TypedArray even if a setter throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, ViewIds.FormStyleables.AllFlightsView, 0, 0);
        try {
            String filterInputHint = attributes.getString(0);
            String emptyViewText = attributes.getString(1);
            filterInput.setHint(filterInputHint);
            emptyView.setText(emptyViewText);
        } finally {
            attributes.recycle();
        }

        listView.setOnItemClickListener(this);

        ArrayList<AirportModel> airports = AirportsController.getInstance().getAirports(false);
        listAdapter = new BookingAirportListAdapter(getContext(), AirportsController.AirportRole.Either, airports, true, false);
        setupListeners();

        bindListAdapter();
    }

    public BookingAirportListAdapter getListAdapter() {
        return listAdapter;
    }

    private void bindListAdapter() {
        listView.setAdapter(listAdapter);
    }

    private void setupListeners() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = s.toString();
                // Filter.filter runs the filtering on a worker thread and publishes the result
                // later, so the hint is updated once the filtering is complete.
                listAdapter.getFilter().filter(text, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        // Text with a digit always shows the flight-number hint, whatever the
                        // filter found, because the search key then submits it to the listener
                        // instead of using the list.
                        if (text.matches(flightNumberPattern)) {
                            emptyView.setText(getContext().getString(R.string.flight_status_search_flight_number));
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setText(Html.fromHtml(getContext().getString(R.string.flight_status_search_text)));
                            // Otherwise the HTML hint shows when nothing matched or the field is
                            // empty: "Sto" with 3 matches hides it, while "" or "Qqq" with 0
                            // matches shows it.
                            if (listAdapter.getFilteredCount() <= 0 || text.length() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(GONE);
                            }
                        }
                        // Redraws the list with the filtered rows after the empty view has been
                        // updated.
                        listAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The list is shown here when the field gains focus; losing focus leaves it as it
                // is.
                if (hasFocus) {
                    listView.setVisibility(View.VISIBLE);
                }
            }
        };

        filterInput.addTextChangedListener(textWatcher);
        filterInput.setOnFocusChangeListener(focusListener);

        filterInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only text containing a digit is submitted; airports are chosen by tapping a row
                // instead.
                if (filterInput.getText().toString().matches(flightNumberPattern)) {
                    listener.onSearchSubmitted(filterInput.getText().toString());
                }
                hideKeyboard();
                // Returns true for every action id, so the keyboard's default action is consumed
                // and the keyboard is hidden in all cases.
                return true;
            }
        });
    }

    public void setListener(AllFlightsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = listAdapter.getItem(position);
        // Items that are not AirportModel are ignored, and the keyboard then stays open.
        if (item instanceof AirportModel) {
            AirportModel airport = (AirportModel) item;
            listener.onAirportSelected(airport);
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard is hidden only while the view is attached
        // to a window.
        manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public interface AllFlightsListener {
        /**
         * Called when user selects an airport
         *
         * @param airport selected airport
         */
        void onAirportSelected(AirportModel airport);

        /**
         * Called when user search according to a particular search text
         *
         * @param searchText search text as input into the search field
         */
        void onSearchSubmitted(String searchText);
    }
}
