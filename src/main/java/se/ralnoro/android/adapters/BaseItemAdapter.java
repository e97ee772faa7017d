/*
 * Backs a list widget with AdapterItem objects that each build their own row view, so the adapter
 * only maps positions to items and item classes to view types. A fixed static table gives every
 * known item class an integer view type. The platform then hands a recycled convertView only to
 * rows of the same class. setItems replaces the list, passes the optional shared listener to each
 * item, and tells observers to redraw. Subclasses work on the protected items list directly.
 */
package se.ralnoro.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.ralnoro.android.adapters.adapteritems.AdapterItem;
import se.ralnoro.android.adapters.adapteritems.AdapterItemListener;
import se.ralnoro.android.adapters.adapteritems.BoardingPassAdapterItem;
import se.ralnoro.android.adapters.adapteritems.CalendarWeekAdapterItem;
import se.ralnoro.android.adapters.adapteritems.DashboardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.EligibilityCardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.MySasEmptyItem;
import se.ralnoro.android.adapters.adapteritems.EntertainmentRowItem;
import se.ralnoro.android.adapters.adapteritems.EntryCollectionsAdapterItem;
import se.ralnoro.android.adapters.adapteritems.EuroBonusItem;
import se.ralnoro.android.adapters.adapteritems.BadgeIconRowItem;
import se.ralnoro.android.adapters.adapteritems.LogInOrRegisterItem;
import se.ralnoro.android.adapters.adapteritems.LoginItem;
import se.ralnoro.android.adapters.adapteritems.MyDetailsItem;
import se.ralnoro.android.adapters.adapteritems.OsloLoungeItem;
import se.ralnoro.android.adapters.adapteritems.SignUpItem;
import se.ralnoro.android.adapters.adapteritems.SimpleCardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.SimpleCardItem;
import se.ralnoro.android.adapters.adapteritems.SimpleLinkItem;
import se.ralnoro.android.adapters.adapteritems.SimpleTextItem;
import se.ralnoro.android.adapters.adapteritems.TextIconItem;
import se.ralnoro.android.adapters.adapteritems.TextPairItem;
import se.ralnoro.android.adapters.adapteritems.TitleDescriptionItem;
import se.ralnoro.android.adapters.adapteritems.TravelPassItem;
import se.ralnoro.android.adapters.adapteritems.TripItem;
import se.ralnoro.android.adapters.adapteritems.UberCardAdapterItem;
import se.ralnoro.android.adapters.adapteritems.UberPriceInfoAdapterItem;
import se.ralnoro.android.adapters.adapteritems.WelcomeMessageAdapterItem;
import se.ralnoro.android.views.recyclerview.FlytogetDepartureViewHolder;

public class BaseItemAdapter extends BaseAdapter {
    /**
     * Keyed by exact runtime class, because lookups use getClass(); a subclass of a listed class
     * is not matched. The ids must stay within 0 to getViewTypeCount()-1, as BaseAdapter requires.
     * The 27 entries use ids 0 to 26, which meets that rule.
     */
    private static final Map<Class<?>, Integer> VIEW_TYPES;
    protected List<AdapterItem> items = new ArrayList<>();
    protected AdapterItemListener listener;

    static {
        Map<Class<?>, Integer> viewTypes = new HashMap<>();

        viewTypes.put(CalendarWeekAdapterItem.class, 0);
        viewTypes.put(BoardingPassAdapterItem.class, 1);
        viewTypes.put(DashboardAdapterItem.class, 2);

        viewTypes.put(SimpleCardAdapterItem.class, 3);
        viewTypes.put(EntertainmentRowItem.class, 4);
        viewTypes.put(LogInOrRegisterItem.class, 5);
        viewTypes.put(MySasEmptyItem.class, 6);
        viewTypes.put(WelcomeMessageAdapterItem.class, 7);
        viewTypes.put(OsloLoungeItem.class, 8);
        viewTypes.put(EntryCollectionsAdapterItem.class, 9);
        viewTypes.put(EligibilityCardAdapterItem.class, 10);

        // Trips
        viewTypes.put(TripItem.class, 11);

        viewTypes.put(LoginItem.class, 12);
        viewTypes.put(MyDetailsItem.class, 13);

        viewTypes.put(TitleDescriptionItem.class, 14);
        viewTypes.put(TextPairItem.class, 15);
        viewTypes.put(SignUpItem.class, 16);
        viewTypes.put(TravelPassItem.class, 17);
        viewTypes.put(EuroBonusItem.class, 18);
        viewTypes.put(BadgeIconRowItem.class, 19);

        viewTypes.put(UberCardAdapterItem.class, 20);
        viewTypes.put(UberPriceInfoAdapterItem.class, 21);

        viewTypes.put(SimpleLinkItem.class, 22);
        viewTypes.put(SimpleTextItem.class, 23);
        viewTypes.put(TextIconItem.class, 24);

        viewTypes.put(FlytogetDepartureViewHolder.class, 25);
        viewTypes.put(SimpleCardItem.class, 26);
        // Made read-only once the class is loaded, so the view type count cannot change while a
        // list is attached to this adapter.
        VIEW_TYPES = Collections.unmodifiableMap(viewTypes);
    }

    public BaseItemAdapter() {
    }

    public BaseItemAdapter(AdapterItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AdapterItem> items) {
        // The caller's list is stored by reference. Later edits made through that reference show
        // up in the adapter but trigger no redraw until someone notifies.
        this.items = items;

        // Without a listener, items keep whatever listener they already had.
        if (listener != null) {
            for (AdapterItem item : items) {
                item.setListener(listener);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // The table has 27 entries, so this returns 27. The guard keeps the result at least 1,
        // which BaseAdapter requires.
        return VIEW_TYPES.size() >= 1 ? VIEW_TYPES.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An item class missing from the table fails here with an AssertionError naming the class,
        // instead of a NullPointerException when the null lookup result is unboxed.
        if (!VIEW_TYPES.containsKey(items.get(position).getClass())) {
            throw new AssertionError(items.get(position).getClass().getSimpleName() + " is not in view types");
        }
        return VIEW_TYPES.get(items.get(position).getClass());
    }

    @Override
    public Object getItem(int position) {
        return getAdapterItem(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public AdapterItem getAdapterItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem item = items.get(position);
        // The convertView comes from an earlier row of the same item class, because view types are
        // per class. Each item's getView must accept a view built by another instance of its own
        // class.
        return item.getView(convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items are replaced or reordered.
        return position;
    }

    public List<AdapterItem> getItems() {
        return items;
    }
}
