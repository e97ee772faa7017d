/*
 * Shows the bookings of one time slot as a list under a heading text, both taken from the
 * arguments that newInstance writes. The list uses the single-booking adapter and is filled once,
 * each time the view is created.
 */
package se.ralnoro.android.fragments.oslolounge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.osloLounge.OsloLoungeSingleBookingAdapter;
import se.ralnoro.android.models.osloLounge.OsloLoungeSingleBooking;

public class LoungeDetailFragment extends BaseFragment {

    /**
     * Both values are stored as arguments, which are kept when the fragment is re-created, so
     * onCreateView can rebuild the screen from them.
     */
    public static LoungeDetailFragment newInstance(String timeString, ArrayList<OsloLoungeSingleBooking> namesList) {
        Bundle args = new Bundle();
        args.putString("TIME_STRING_EXTRA", timeString);
        args.putParcelableArrayList("NAMES_LIST_EXTRA", namesList);

        LoungeDetailFragment fragment = new LoungeDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.oslo_lounge_admin_details_fragment, container, false);

        // Read on every view creation, so a rebuilt view shows the same bookings.
        ArrayList<OsloLoungeSingleBooking> elements = getArguments().getParcelableArrayList("NAMES_LIST_EXTRA");
        OsloLoungeSingleBookingAdapter adapter = new OsloLoungeSingleBookingAdapter(getContext());
        adapter.addAll(elements);

        TextView timeSlotText = (TextView) view.findViewById(R.id.date_text);
        // Shows the caller's string unchanged; the gym bookings list passes the selected date
        // here.
        timeSlotText.setText(getArguments().getString("TIME_STRING_EXTRA"));

        ListView listView = (ListView) view.findViewById(R.id.list_view);

        // The dimension is truncated to whole pixels and applied to the top and bottom only.
        int padding = (int) getResources().getDimension(R.dimen.lay_padding);
        listView.setPadding(0, padding, 0, padding);

        listView.setAdapter(adapter);

        // An empty divider drawable, so rows appear without a visible separator.
        listView.setDivider(getResources().getDrawable(R.drawable.empty_divider));

        return view;
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(R.string.oslo_lounge_gym_bookings);
    }
    
    @Override
    public String getScreenName2() {
        return "OsloLoungeAdminDetailViewFragment";
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }
}
