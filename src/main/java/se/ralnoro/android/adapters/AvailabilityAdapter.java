/*
 * Feeds a list with one travel direction at a time: whichever of setOutboundFlights or
 * setInboundFlights ran last sets showOutbound, and every count, item, row and selection query
 * then reads that direction's list, selection and index. Each direction keeps its own flight list,
 * chosen flight-and-fare selection and selected row index, so the other direction's choice stays
 * available while one is shown. getView builds D360AvailabilityRowView rows and hands each one the
 * shown direction's selection, the other direction's selection, and whether it is the selected or
 * the last row.
 */
package se.ralnoro.android.adapters;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.booking.D360FlightModel;
import se.ralnoro.android.models.booking.D360FlightSelectModel;
import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.FlightSelectModel;
import se.ralnoro.android.views.AvailabilityRowView;
import se.ralnoro.android.views.booking.d360booking.D360AvailabilityRowView;

public class AvailabilityAdapter extends FlightListAdapter {

    /**
     * Passed to every newly created row view; recycled rows keep the listener they were built
     * with.
     */
    D360AvailabilityRowView.SelectionListener listener;

    public AvailabilityAdapter(D360AvailabilityRowView.SelectionListener listener) {
        this.listener = listener;
    }

    protected List<? extends FlightModel> outboundFlights, inboundFlights;
    protected FlightSelectModel outboundSelection;
    protected FlightSelectModel inboundSelection;

    /**
     * -1 means no row is selected; the set methods use 0 when no flight and fare are passed.
     */
    protected int outboundIndex = -1;
    protected int inboundIndex = -1;

    /**
     * True after setOutboundFlights and false after setInboundFlights; it picks the list, index
     * and selection that every other method reads.
     */
    protected boolean showOutbound;

    @Override
    public Object getItem(int i) {
        return getFlight(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AvailabilityRowView rowView = null;
        if (view == null) {
            // Currency is read once, when the row is created, so a recycled row keeps the currency
            // it was built with.
            view = new D360AvailabilityRowView(viewGroup.getContext(), listener,
                    SharedPreferenceHelper.getInstance().getCurrency());
        }
        // The cast holds because both set methods accept only lists of D360FlightModel.
        D360FlightModel flight = (D360FlightModel) getFlight(i);
        rowView = (AvailabilityRowView) view;
        // The shown direction's selection goes first and the other direction's second; the last
        // argument flags the final row.
        if (showOutbound)
            rowView.setFlight(flight, i == outboundIndex, outboundSelection, inboundSelection, i == getCount() - 1);
        else
            rowView.setFlight(flight, i == inboundIndex, inboundSelection, outboundSelection, i == getCount() - 1);
        return view;
    }

    public void setOutboundFlights(List<D360FlightModel> outboundFlights, FlightModel selectedFlight, FareModel selectedFlightFare) {
        this.outboundFlights = outboundFlights;
        this.showOutbound = true;

        // The selected row is found by flight id, ignoring case; if no id matches, outboundIndex
        // keeps whatever value it had before.
        if (selectedFlight != null && selectedFlightFare != null) {
            outboundSelection = new D360FlightSelectModel(selectedFlight, selectedFlightFare);

            for (int i = 0; i < this.outboundFlights.size(); i++) {
                if (this.outboundFlights.get(i).getFlightId()
                        .equalsIgnoreCase(outboundSelection.getFlightId())) {
                    outboundIndex = i;
                    break;
                }
            }

        } else {
            // Without a selection the first row is marked as selected.
            outboundIndex = 0;
        }
        this.notifyDataSetInvalidated();
    }

    public void setInboundFlights(List<D360FlightModel> inboundFlights, FlightModel selectedFlight, FareModel selectedFlightFare) {
        this.inboundFlights = inboundFlights;
        this.showOutbound = false;

        if (selectedFlight != null && selectedFlightFare != null) {
            // The same matching as the outbound case: the first row with an equal flight id,
            // ignoring case, becomes inboundIndex.
            inboundSelection = new D360FlightSelectModel(selectedFlight, selectedFlightFare);
            for (int i = 0; i < this.inboundFlights.size(); i++) {
                if (this.inboundFlights.get(i).getFlightId()
                        .equalsIgnoreCase(inboundSelection.getFlightId())) {
                    inboundIndex = i;
                    break;
                }
            }
        } else {
            inboundIndex = 0;
        }
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        if (showOutbound) {
            // A direction whose list was never set shows no rows.
            return outboundFlights != null ? outboundFlights.size() : 0;
        } else {
            return inboundFlights != null ? inboundFlights.size() : 0;
        }
    }

    @Override
    public FlightModel getFlight(int index) {
        FlightModel departure = null;
        if (showOutbound) {
            departure = outboundFlights.get(index);
        } else
            departure = inboundFlights.get(index);
        return departure;
    }

    @Override
    public boolean toggleSelection(int index) {
        if (showOutbound) {
            // Tapping the selected row clears it and tapping another row selects it: with
            // outboundIndex 2, toggleSelection(2) gives -1 and returns false, toggleSelection(4)
            // gives 4 and returns true.
            outboundIndex = outboundIndex == index ? -1 : index;
            notifyDataSetChanged();
            return outboundIndex == -1 ? false : true;
        }
        inboundIndex = inboundIndex == index ? -1 : index;
        notifyDataSetChanged();
        return inboundIndex == -1 ? false : true;
    }

    @Override
    public int getSelectedIndex() {
        if (showOutbound)
            return outboundIndex;
        return inboundIndex;
    }

}
