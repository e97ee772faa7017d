/*
 * Flattens a list of catalogs into ListView rows: an optional title row, one row per item, and an
 * optional trailing extra row, each paired with an integer view type. setCatalogs and setMessage
 * rebuild the two parallel lists viewTypes and items. getView creates a view for the row's type
 * when nothing is recycled, then binds the row's object to it. A separate selection of DmItemModel
 * objects decides whether each itemType row is drawn checked; selectAll and setItemSelected redraw
 * after changing it, clearSelection does not.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.models.dm.DmCatalogModel;
import se.ralnoro.android.models.dm.DmItemModel;
import se.ralnoro.android.views.cep.AirportHeaderView;
import se.ralnoro.android.views.dm.DmItemView;
import se.ralnoro.android.views.dm.ReadlyItemView;
import se.ralnoro.android.views.dm.SasTravelerOnlineView;
import se.ralnoro.android.views.widgets.TextWidget;

public class DmCatalogAdapter extends BaseAdapter {
    private Context context;
    /**
     * viewTypes and items are parallel: index i in both describes list position i, and both
     * rebuild methods keep their lengths equal.
     */
    private ArrayList<Integer> viewTypes = new ArrayList<Integer>();
    private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Row type codes returned by getItemViewType; ListView only hands getView a recycled view made
     * for the same code, which keeps the casts in getView valid.
     */
    private final int titleType = 0;
    private final int itemType = 1;
    private final int messageType = 2;
    private final int sasTravelerType = 3;
    private final int readlyType = 4;
    private DmItemView.PdfOpenListener pdfOpenListener;
    private SasTravelerOnlineView.SasTravelerCallback sasTravelerCallback;
    private boolean selectionEnabled = false;
    /**
     * Looked up with contains and remove, so it relies on DmItemModel equality; setCatalogs does
     * not clear it.
     */
    private ArrayList<DmItemModel> selectedItems = new ArrayList<DmItemModel>();

    public DmCatalogAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list yields zero rows. Example: a catalog titled "A" with items [x of item type
     * "readly", y] and isSasTravelerOnline true gives viewTypes [0, 4, 1, 3] and items ["A", x, y,
     * placeholder].
     */
    public void setCatalogs(List<DmCatalogModel> catalogs) {
        viewTypes.clear();
        items.clear();

        if (catalogs != null) {
            for (DmCatalogModel catalog : catalogs) {
                if (catalog.getTitle() != null) {
                    viewTypes.add(titleType);
                    items.add(catalog.getTitle());
                }
                if (catalog.getItems() != null) {
                    for (DmItemModel item : catalog.getItems()) {
                        if ("readly".equals(item.getItemType())) {
                            viewTypes.add(readlyType);
                        }
                        else {
                            viewTypes.add(itemType);
                        }
                        items.add(item);
                    }
                    // The extra row is added only when the catalog's item list is non-null; its
                    // model is a fresh placeholder carrying only the state set below.
                    if (catalog.isSasTravelerOnline()) {
                        viewTypes.add(sasTravelerType);
                        DmItemModel item = new DmItemModel();
                        item.setState(DmItemModel.DmItemModelState.SAS_TRAVELER_ONLINE);
                        items.add(item);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setMessage(String message) {
        viewTypes.clear();
        items.clear();
        viewTypes.add(messageType);
        items.add(message);

        notifyDataSetChanged();
    }

    /**
     * Uses equals and returns -1 when the model is not listed; title and extra rows are counted,
     * so the result is a ListView position.
     */
    public int indexOfItem(DmItemModel dmItemModel) {
        return items.indexOf(dmItemModel);
    }

    @Override
    public int getCount() {
        return viewTypes.size();
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);
        // A view is built only when none is recycled; the second switch binds new and recycled
        // views alike, so every setting must be applied on each call.
        if (view == null) {
            switch (viewType) {
                case titleType:
                    view = new AirportHeaderView(context);
                    break;

                case itemType:
                    view = new DmItemView(context);
                    break;

                case messageType:
                    view = new TextWidget(context);
                    break;

                case sasTravelerType:
                    view = new SasTravelerOnlineView(context);
                    break;

                case readlyType:
                    view = new ReadlyItemView(context);
                    break;
            }
        }

        switch (viewType) {
            case titleType:
                String title = (String) getItem(position);
                AirportHeaderView titleView = (AirportHeaderView) view;
                titleView.setTitle(title);
                break;

            case itemType:
                DmItemModel itemModel = (DmItemModel) getItem(position);
                DmItemView dmItemView = (DmItemView) view;
                // Set on each bind so a recycled row picks up the listener current at this call.
                dmItemView.setOnPdfOpenListener(pdfOpenListener);
                boolean selected = selectedItems.contains(itemModel);
                dmItemView.setItem(itemModel, selectionEnabled, selected);
                break;

            case messageType:
                String message = (String) getItem(position);
                TextWidget messageView = (TextWidget) view;
                messageView.setTitle(message);
                break;

            case sasTravelerType:
                SasTravelerOnlineView sasTravelerOnlineView = (SasTravelerOnlineView) view;
                sasTravelerOnlineView.setCallback(sasTravelerCallback);
                break;

            case readlyType:
                itemModel = (DmItemModel) getItem(position);
                ReadlyItemView readlyItemView = (ReadlyItemView) view;
                readlyItemView.setItem(itemModel);
                // readlyType rows reuse pdfOpenListener as their click listener.
                readlyItemView.setOnItemClickListener(pdfOpenListener);
                break;
        }

        return view;
    }

    public void setPdfOpenListener(DmItemView.PdfOpenListener callback) {
        pdfOpenListener = callback;
    }

    public void setSasTravelerCallback(SasTravelerOnlineView.SasTravelerCallback callback) {
        sasTravelerCallback = callback;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        notifyDataSetChanged();
    }

    /**
     * Counts only itemType rows that are currently listed, so a model left in selectedItems after
     * setCatalogs removed it does not make this true.
     */
    public boolean hasSelectedItems() {
        for (int i = 0; i < getCount(); i++) {
            int viewType = getItemViewType(i);
            if (viewType == itemType) {
                DmItemModel itemModel = (DmItemModel) getItem(i);
                if (selectedItems.contains(itemModel)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * When selected is true, refills with every itemType row; readlyType and other rows are never
     * added.
     */
    public void selectAll(boolean selected) {
        selectedItems.clear();
        if (selected) {
            for (int i = 0; i < getCount(); i++) {
                int viewType = getItemViewType(i);
                if (viewType == itemType) {
                    DmItemModel itemModel = (DmItemModel) getItem(i);
                    selectedItems.add(itemModel);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    /**
     * There is no duplicate check: selecting one model twice stores it twice, and a single
     * deselect then leaves one entry.
     */
    public void setItemSelected(DmItemModel itemModel, boolean selected) {
        if (selected) {
            selectedItems.add(itemModel);
        }
        else {
            selectedItems.remove(itemModel);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a caller that modifies it changes the selection directly.
     */
    public List<DmItemModel> getSelectedItems() {
        return selectedItems;
    }
}
