/*
 * Backs an airport picker list for one booking role. It shows either a flat list of all airports
 * or, when favourites or recents are enabled, a grouped default view of header rows followed by
 * those airports. Favourites and recents arrive through the AirportsListener callback and are kept
 * only if they appear in the supplied airports. The inner Filter then swaps the visible list
 * between that grouped view and text matches. Row views report favourite toggles back through
 * onAirportChanged, which updates the controller and the favourites section, while the lock guards
 * the visible list and match count that filtering touches from its worker thread and the UI
 * thread.
 */
package se.ralnoro.android.adapters.booking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.AirportsController.AirportRole;
import se.ralnoro.android.boardingpass2.AirportsController.AirportsListener;
import se.ralnoro.android.callbacks.airport.AirportChangeListener;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportHeaderModel;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.views.cep.AirportHeaderView;
import se.ralnoro.android.views.cep.AirportRowView;

/**
 * Adapter for the airport listings in the booking.
 */
public class BookingAirportListAdapter extends BaseAdapter implements AirportsListener, AirportChangeListener
{
    private AirportFilter filter;
    private Context context;
    private ResultListener listener;
    private AirportRole fromOrTo;
    private List<AirportModel> airports;
    /**
     * Membership set of the airports given to the constructor; addKnownAirports uses it so that
     * server favourites and recents missing from that list are dropped. Lookups depend on
     * AirportModel's equals and hashCode.
     */
    private HashSet<AirportModel> airportSet;
    /**
     * The list the adapter actually shows; getCount, getItem and getView all read it, and when
     * grouped it mixes AirportModel rows with AirportHeaderModel rows.
     */
    private List<Object> filteredItems;
    /**
     * Grouped default content built by buildDisplayItems: the recents section, then the favourites
     * section, each led by a header.
     */
    private List<Object> displayItems;
    private List<AirportModel> favourites;
    private List<AirportModel> recents;
    private boolean showRecents;
    private boolean showFavourites;
    /**
     * True when either section is enabled; it decides whether an empty query shows displayItems or
     * every airport.
     */
    private boolean grouped;
    /**
     * Guards filteredItems and filteredCount, which performFiltering and publishResults change
     * from different threads.
     */
    private final Object lock = new Object();
    /**
     * Number of airports matched by the last text query; set to zero when an empty query shows the
     * grouped view.
     */
    private int filteredCount;

    /**
     * Instantiates a new booking airport list adapter.
     *
     * @param context        the context
     * @param fromOrTo       the from or to
     * @param airports       the airports
     * @param showFavourites the show favourites
     * @param showRecents    the show recents
     */
    public BookingAirportListAdapter(Context context, AirportRole fromOrTo, List<AirportModel> airports, boolean showFavourites, boolean showRecents)
    {
        this.context = context;
        this.fromOrTo = fromOrTo;
        this.airports = airports;
        this.airportSet = new HashSet<AirportModel>(airports);
        this.displayItems = new ArrayList<Object>();
        this.filteredItems = new ArrayList<Object>();
        this.favourites = new ArrayList<AirportModel>();
        this.recents = new ArrayList<AirportModel>();
        this.showFavourites = showFavourites;
        this.showRecents = showRecents;
        this.grouped = showFavourites || showRecents;

        // A grouped adapter starts empty and waits for the controller to deliver favourites and
        // recents, while a flat adapter can show every airport at once.
        if (grouped)
            registerListener();
        else
            filteredItems.addAll(airports);
    }
        
    /**
     * Instantiates a new booking airport list adapter.
     *
     * @param context        the context
     * @param fromOrTo       the from or to
     * @param airports       the airports
     * @param showRecentsAndFavourites the show recents and favourites
     */
    public BookingAirportListAdapter(Context context, AirportRole fromOrTo, List<AirportModel> airports, boolean showRecentsAndFavourites)
    {
        // One flag drives both sections, so grouping is on only when it is true.
        this(context, fromOrTo, airports, showRecentsAndFavourites, showRecentsAndFavourites);
    }

    /**
     * Sets the airports in the adapter. The adapter filter is obsolete since the underlying dataset
     * changes.
     *
     * @param airports the new airports
     */
    public void setAirports(List<AirportModel> airports)
    {
        this.airports = airports;

        // The airports list is replaced, but a grouped adapter asks for favourites and recents
        // again rather than filling filteredItems itself.
        if (grouped)
            registerListener();
        else
        {
            filteredItems.clear();
            filteredItems.addAll(airports);
        }
        
        notifyDataSetChanged();
    }

    /**
     * Registers listener to airports list changed.
     */
    public void registerListener()
    {
        // Passes this adapter as the AirportsListener and tells the controller whether this list
        // is for the origin role; onAirportsChanged is the callback that receives the lists.
        AirportsController.getInstance().notifyListener(this, fromOrTo == AirportRole.Origin);
    }


    /**
     * Builds the display items.
     */
    public void buildDisplayItems()
    {
        // Rebuilt from scratch each time. Example: with both sections shown, two recents and no
        // favourites, the result is a recent header followed by the two airports, and the
        // favourites header is left out because its list is empty.
        displayItems.clear();

        if (showRecents && recents.size() > 0)
        {
            displayItems.add(new AirportHeaderModel(context.getString(R.string.booking_recent)));
            displayItems.addAll(recents);
        }

        if (showFavourites && favourites.size() > 0)
        {
            displayItems.add(new AirportHeaderModel(context.getString(R.string.booking_favourites)));
            displayItems.addAll(favourites);
        }
    }

    /**
     * Gets the filtered count.
     *
     * @return the filtered count
     */
    public int getFilteredCount()
    {
        synchronized (lock)
        {
            return filteredCount;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        synchronized (lock)
        {
            return filteredItems.size();
        }
    }

    @Override
    public boolean areAllItemsEnabled ()
    {
        return true;
    }

    @Override
    public boolean isEnabled(int pos)
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int index)
    {
        synchronized (lock)
        {
            return filteredItems.get(index);
        }
    }

    @Override
    public long getItemId(int id)
    {
        synchronized (lock)
        {
            // Ids come from the item's hashCode, so equal items share an id and headers get ids
            // from their own hashCode.
            return filteredItems.get(id).hashCode();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        synchronized (lock)
        {
            // Type 0 is an airport row and 1 is any other item, which here is a header.
            // getViewTypeCount returns 2 to match, so ListView recycles only views of the same
            // type and the casts in getView hold. The lock is reentrant, so the nested
            // synchronized getItem call does not block.
            if (getItem(position) instanceof AirportModel)
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (getItemViewType(position) == 0)
        {

            AirportRowView airportRowView = (AirportRowView) convertView;
            AirportModel airport = (AirportModel) getItem(position);

            if (airportRowView == null)
            {
                airportRowView = new AirportRowView(context);
                // Each new row reports favourite toggles to onAirportChanged; recycled rows keep
                // the listener set when they were made.
                airportRowView.setOnFavouriteChangedListener(this);
            }

            airportRowView.setAirport(airport);
            // The star is set from the model on every bind, so a recycled row does not keep the
            // previous airport's state.
            airportRowView.setFavourite(airport.isFavourite());

            return airportRowView;
        }
        else if (getItemViewType(position) == 1)
        {
            AirportHeaderView airportHeaderView = (AirportHeaderView) convertView;
            AirportHeaderModel airportHeaderModel = (AirportHeaderModel) getItem(position);

            if (airportHeaderView == null)
            {
                airportHeaderView = new AirportHeaderView(context);
            }

            airportHeaderView.setTitle(airportHeaderModel.getTitle());

            return airportHeaderView;
        }

        return null;
    }

    /**
     * Gets the airport filter, creating it on first use.
     *
     * @return the filter
     */
    public Filter getFilter()
    {
        // Created lazily. Before the first filtering pass its constraint is still null, which
        // onAirportChanged treats like an empty query.
        if (filter == null)
            filter = new AirportFilter();

        return filter;
    }

    @Override
    public void onAirportChanged(AirportModel airport)
    {
        if (airport.isFavourite())
        {
            // The controller is updated first, then the local favourites list, which is kept
            // sorted by AirportModel's natural order; the contains check stops a repeated toggle
            // from adding a duplicate.
            AirportsController.getInstance().addFavourite(airport);
            if (!favourites.contains(airport))
            {
                favourites.add(airport);
                Collections.sort(favourites);
            }
        }
        else
        {
            AirportsController.getInstance().removeFavourite(airport);
            favourites.remove(airport);
        }

        if (grouped)
            buildDisplayItems();
        
        CharSequence filterText = ((AirportFilter) getFilter()).getConstraint();
        
        // Only the unfiltered grouped view is copied over directly. While a query is active,
        // filteredItems keeps the matches and notifyDataSetChanged just redraws them, so the new
        // star state shows without rerunning the filter.
        if (filterText == null || filterText.length() == 0)
        {
            if (grouped)
            {
                filteredItems.clear();
                filteredItems.addAll(displayItems);
            }
        }

        
        notifyDataSetChanged();
    }

    @Override
    public void onAirportsChanged(List<AirportModel> serverFavourites, List<AirportModel> serverRecents)
    {
        // Both lists are rebuilt from the server lists rather than merged, so airports dropped on
        // the server disappear here too.
        favourites.clear();
        recents.clear();

        addKnownAirports(favourites, serverFavourites);
        addKnownAirports(recents, serverRecents);

        // The display items are rebuilt before the current constraint runs again, so an empty
        // query picks up the new sections; the filter pass runs asynchronously and publishes
        // later.
        buildDisplayItems();
        ((AirportFilter) getFilter()).applyFilter();
    }

    private void addKnownAirports(List<AirportModel> filtered, List<AirportModel> airports)
    {
        for (AirportModel airport : airports)
        {
            // Example: an airport the server lists but the adapter's airports lack is skipped, so
            // no row is shown for it.
            if (airportSet.contains(airport))
                filtered.add(airport);
        }
    }

    /**
     * Result listener.
     */
    public interface ResultListener
    {
        /**
         * On results changed.
         *
         * @param results the results
         */
        public void onResultsChanged(List<Object> results);
    }

    /**
     * Expose constraint and provide filterResults
     */
    private class AirportFilter extends Filter
    {
        /**
         * Last constraint seen by performFiltering, with null stored as an empty string.
         */
        private CharSequence constraint;

        protected CharSequence getConstraint()
        {
            return this.constraint;
        }

        protected void applyFilter()
        {
            // Reruns filtering with the stored text so a data change keeps the user's current
            // query.
            filter(constraint);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            this.constraint = constraint == null ? "" : constraint;

            FilterResults filterResults = new FilterResults();

            // An empty query on a grouped adapter returns the displayItems list itself and reports
            // zero matches. Any other query, including an empty one on a flat adapter, goes
            // through filterAirports.
            if (this.constraint.length() == 0 && grouped)
            {
                synchronized (lock)
                {
                    filteredCount = 0;
                    
                    filterResults.values = displayItems;
                    filterResults.count = displayItems.size();
                }
            }
            else
            {
                synchronized (lock)
                {
                    // The query is lowercased with the English locale, as are the airport fields,
                    // so case rules do not vary with the device language.
                    List<AirportModel> airportsFiltered = filterAirports(this.constraint.toString().toLowerCase(Locale.ENGLISH));

                    filterResults.values = airportsFiltered;
                    filterResults.count = airportsFiltered.size();
                    
                    filteredCount = airportsFiltered.size();

                    AppLogger.logVerbose(BookingAirportListAdapter.class.getSimpleName(), "number of filtered: " + airportsFiltered.size());
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults)
        {
            synchronized (lock)
            {
                @SuppressWarnings("unchecked")
                ArrayList<Object> results = (ArrayList<Object>) filterResults.values;

                // The visible list is refilled in place rather than reassigned, so getCount and
                // getItem keep reading the same list object.
                filteredItems.clear();

                if (results != null)
                {
                    filteredItems.addAll(results);
                }

                // The listener receives the same results list that was copied in, or null when
                // there were none.
                if (listener != null)
                    listener.onResultsChanged(results);

                notifyDataSetChanged();
            }
        }

        private List<AirportModel> filterAirports(String filter)
        {
            List<AirportModel> filteredAirports;

            // An empty query returns the airports list itself without copying.
            if (!TextUtils.isEmpty(filter))
            {
                filteredAirports = new ArrayList<AirportModel>();

                // The query and the airport fields below are folded alike. "Malmö" becomes
                // "malmo" on both sides.
                filter = filter.replace("\u00e5", "a").replace("\u00e4", "a").replace("\u00f6", "o");

                for (AirportModel airport : airports)
                {
                    String name = fold(airport.getName().toLowerCase(Locale.ENGLISH));
                    String code = fold(airport.getCode().toLowerCase(Locale.ENGLISH));
                    String city = fold(airport.getCityName().toLowerCase(Locale.ENGLISH));
                    String country = fold(airport.getCountry().toLowerCase(Locale.ENGLISH));

                    // An airport is kept if its name, code, city or country matches. It is added
                    // at most once because the checks are joined with ||.
                    if (matches(name, filter) || matches(code, filter) || matches(city, filter) || matches(country, filter))
                    {
                        filteredAirports.add(airport);
                    }
                }
            }
            else
            {
                filteredAirports = airports;
            }

            return filteredAirports;
        }

        private String fold(String value)
        {
            return value.replace("\u00e5", "a").replace("\u00e4", "a").replace("\u00f6", "o");
        }

        private boolean matches(String value, String filter)
        {
            // Fast match on beginning of entire name.
            if (value.startsWith(filter))
                return true;

            // Else match against the beginning of each name part.
            String[] parts = value.split(" ");

            // Example: for city "new york" and query "yo", the whole string does not start with
            // "yo", but the part "york" does, so it matches. A query containing a space can match
            // only through the whole-string check.
            for (String part : parts)
            {
                if (part.startsWith(filter))
                    return true;
            }

            return false;
        }
    }

    /**
     * Sets the recent airports and rebuilds the display items.
     *
     * @param recents the recent airports
     */
    public void setRecents(ArrayList<AirportModel> recents)
    {
       // Replaces the list reference and rebuilds displayItems only. filteredItems and the list
       // view are not refreshed here, so the change shows on the next filter pass or favourite
       // toggle.
       this.recents = recents;

       buildDisplayItems();
    }
}
