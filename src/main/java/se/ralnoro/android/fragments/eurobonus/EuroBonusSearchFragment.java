/*
 * Turns a typed city into a code and passes it back to the earn-points screen. Both the keyboard's
 * editor action and the search button call search(). search() trims and upper-cases the text,
 * stores the result in the arguments bundle of the fragment tagged "EuroBonusEarnPointsFragment",
 * hides the keyboard and goes back.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;

/**
 * Asks for the city whose partners the earn-points map should show. The city code is handed to
 * the earn-points screen as its "SearchLocation" argument, which it centres the map on when it is
 * shown again.
 */
public class EuroBonusSearchFragment extends BaseFragment {
    /**
     * Returned as the screen name; not used for any lookup.
     */
    private String tag = "EuroBonusSearchFragment";

    public static EuroBonusSearchFragment newInstance() {
        return new EuroBonusSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_eurobonus_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText input = view.findViewById(R.id.search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key sends both a down and an up event, so the up is consumed
                // without searching and the search runs once. Editor actions from the soft
                // keyboard arrive with a null event and search directly.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                search(input.getText().toString());
                return true;
            }
        });
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString());
            }
        });
    }

    private void search(String city) {
        // Locale.US keeps the case mapping fixed on every device, so " sto " always becomes "STO".
        String code = city.trim().toUpperCase(Locale.US);
        // Blank input leaves the screen open and changes nothing.
        if (code.isEmpty()) {
            return;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("EuroBonusEarnPointsFragment");
        // Writes into the existing arguments bundle rather than replacing it. If the earn-points
        // fragment is missing or has no arguments, the code is dropped, but the screen still
        // closes.
        if (fragment instanceof EuroBonusEarnPointsFragment && fragment.getArguments() != null) {
            fragment.getArguments().putString("SearchLocation", code);
        }
        hideKeyboard();
        goBack();
    }

    @Override
    public String getTitle2() {
        return getString(R.string.search);
    }

    @Override
    public String getScreenName2() {
        return tag;
    }
}
