/*
 * Fills the title, body and phone views from the SharedPreferenceHelper singleton each time the
 * view is created. The screen title reads the same stored title again, and the fragment keeps no
 * state of its own.
 */
package se.ralnoro.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

/**
 * The passenger information page for UK flights, opened from the booking search's snackbar: the
 * disclaimer title, text and phone number the start-up settings delivered. Tapping the number dials
 * it.
 */
public class UkDisclaimerFragment extends BaseFragment {

    public static UkDisclaimerFragment newInstance() {
        return new UkDisclaimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_uk_disclaimer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Declared final so the click listener below can use it.
        final SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance();
        ((TextView) view.findViewById(R.id.disclaimer_title)).setText(prefs.getUkCepDisclaimerTitle());
        ((TextView) view.findViewById(R.id.disclaimer_body)).setText(prefs.getUkCepDisclaimerBody());
        TextView phone = view.findViewById(R.id.disclaimer_phone);
        phone.setText(prefs.getUkCepDisclaimerPhone());
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again at tap time, so a null stored number makes the tap do
                // nothing.
                if (prefs.getUkCepDisclaimerPhone() != null) {
                    // ACTION_DIAL opens the dialer with the number filled in, but it does not
                    // place the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + prefs.getUkCepDisclaimerPhone())));
                }
            }
        });
    }

    @Override
    public String getTitle2() {
        // The same stored value is used for both the screen title and the page heading.
        return SharedPreferenceHelper.getInstance().getUkCepDisclaimerTitle();
    }

    @Override
    public String getScreenName2() {
        return "UkDisclaimerFragment";
    }
}
