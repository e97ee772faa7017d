/*
 * Builds the pages of a boarding pass pager from a list of passes. instantiateItem inflates a
 * data-bound page and looks up the matching booking through BookingController. Before binding, it
 * fills in terminals and gate from the booking and then from the cached flight status. A click on
 * the barcode or on the page sends the pass key to the AdapterItemListener, together with the list
 * type id and list index given to the constructor. The page root is both added to the container
 * and returned as the page key, so isViewFromObject can compare by identity.
 */
package se.ralnoro.android.adapters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import se.ralnoro.android.adapters.adapteritems.AdapterItemListener;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.FlightStatusCache;
import se.ralnoro.android.databinding2.BoardingPassViewPagerItemBinding;
import se.ralnoro.android.models.FlightStatusViewModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class BoardingPassPagerAdapter extends PagerAdapter {

    /**
     * The list is held by reference, so getCount and the click handlers see any later change to
     * it.
     */
    private ArrayList<BoardingPass> passes;
    private final AdapterItemListener navigator;
    private final ListAdapterType listAdapterType;
    private int listIndex;

    public BoardingPassPagerAdapter(ArrayList<BoardingPass> passes, ListAdapterType listAdapterType,
            int listIndex, AdapterItemListener navigator) {
        this.passes = passes;
        this.listAdapterType = listAdapterType;
        this.listIndex = listIndex;
        this.navigator = navigator;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BoardingPassViewPagerItemBinding binding = BoardingPassViewPagerItemBinding.inflate(LayoutInflater.from(container.getContext()));
        BoardingPass pass = passes.get(position);
        // The booking is looked up by the pass's PNR and may be null; applyGateInfo then uses only
        // the pass's own data and the flight status.
        Booking booking = BookingController.getInstance().getBooking(passes.get(position).getPnr());
        applyGateInfo(booking, pass, binding);
        binding.setBoardingPass(pass);
        // The binding's position receives the total number of passes, not this page's index.
        binding.setPosition(passes.size());

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pass is read again from the list at click time, and the click does nothing
                // unless the pass has a unique key.
                BoardingPass boardingPass = passes.get(position);
                if (boardingPass.getUniqueKey() != null) {
                    Bundle params = new Bundle();
                    params.putString("boardingPassKey", boardingPass.getUniqueKey());
                    navigator.onItemClick(listAdapterType.getId(), listIndex, params);
                }
            }
        };

        binding.barcode.setOnClickListener(clickListener);
        binding.root.setOnClickListener(clickListener);

        // The root is added to the container here because the binding was inflated with no parent.
        container.addView(binding.getRoot());

        return binding.getRoot();
    }

    /**
     * Fills in terminals and gate from the first booking leg whose flight date and departure time
     * match the pass. The pass's flight date must be non-null.
     */
    private void applyGateInfo(Booking booking, BoardingPass pass, BoardingPassViewPagerItemBinding binding) {
        // Attempt to fill in gate and terminal info for boarding pass
        String bookingGate = null, bookingDepTerminal = null, bookingArrTerminal = null;
        if (booking != null && booking.getLegs() != null) {
            for (Leg leg : booking.getLegs()) {
                // A leg matches when both the flight date and the departure time are equal; the
                // first match wins and ends the loop.
                if (pass.getFlightDate().equals(leg.getFlightDate()) &&
                        pass.getDeparture_time() != null &&
                        pass.getDeparture_time().equals(leg.getDepartureTime())) {
                    bookingDepTerminal = leg.getDeparture_terminal();
                    bookingArrTerminal = leg.getArrival_terminal();
                    bookingGate = leg.getGate();
                    break;
                }
            }
        }

        // The pass's own terminal values win; the booking's are used only when the pass has an
        // empty one.
        String depTerminal = !TextUtils.isEmpty(pass.getOrg_terminal()) ? pass.getOrg_terminal() : bookingDepTerminal;
        String arrTerminal =  !TextUtils.isEmpty(pass.getDest_terminal()) ? pass.getDest_terminal() : bookingArrTerminal;
        pass.setOrg_terminal(depTerminal);
        pass.setDest_terminal(arrTerminal);
        // A non-empty gate from the booking always replaces the pass gate and is marked as coming
        // from SEIP.
        if (!TextUtils.isEmpty(bookingGate)) {
            pass.setGate(bookingGate, BoardingPass.BoardingPassGateSource.SEIP);
        }

        // Flight status fallback
        FlightStatusViewModel flightStatusViewModel = FlightStatusCache.getInstance().getFlightStatus(pass.getFlightNum(), pass.getOrg(), pass.getFlightDate(),
                false, new FlightStatusCache.FlightStatusListener() {
                    @Override
                    public void onResult(FlightStatusViewModel flightStatusViewModel) {
                        if (flightStatusViewModel.getFlightStatus() != null && !TextUtils.isEmpty(flightStatusViewModel.getFlightStatus().getDepartureGate())) {
                            pass.setGate(flightStatusViewModel.getFlightStatus().getDepartureGate(), BoardingPass.BoardingPassGateSource.FLIGHTSTATUS);
                            binding.setBoardingPass(pass);
                        }
                    }
                });
        // A gate already in the returned status is applied here, after the booking gate, so the
        // flight status gate takes priority.
        if (flightStatusViewModel.getFlightStatus() != null && !TextUtils.isEmpty(flightStatusViewModel.getFlightStatus().getDepartureGate())) {
            pass.setGate(flightStatusViewModel.getFlightStatus().getDepartureGate(), BoardingPass.BoardingPassGateSource.FLIGHTSTATUS);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return passes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    /**
     * Requires the view's layout params to be RelativeLayout.LayoutParams. Only the top margin
     * changes, truncated to an int, so 12.7 becomes 12.
     */
    public static void setTopMargin(TextView textView, float topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, (int) topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }

}
