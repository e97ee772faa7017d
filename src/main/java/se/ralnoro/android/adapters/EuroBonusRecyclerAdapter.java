/*
 * RecyclerView adapter over RecyclerViewModel items that maps integer view types to inflated view
 * holders, most of which receive the shared selectionListener. bindItem gives each holder its
 * model and, when the holder is an ExpandableViewHolder, the selectedPositions map. That map holds
 * one boolean per adapter position, which resetSelections and resetSelectionsFrom set to false.
 */
package se.ralnoro.android.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;
import se.ralnoro.android.views.recyclerview.EurobonusCardsHeaderViewHolder;
import se.ralnoro.android.views.recyclerview.EuroBonusShopHeaderViewHolder;
import se.ralnoro.android.views.recyclerview.EuroBonusShopProductViewHolder;
import se.ralnoro.android.views.recyclerview.ExpandableViewHolder;
import se.ralnoro.android.views.recyclerview.HotelRowViewHolder;
import se.ralnoro.android.views.recyclerview.ProgressViewHolder;

public class EuroBonusRecyclerAdapter extends RecyclerViewModelAdapter {
    private final SelectionListener selectionListener;
    /**
     * Keyed by adapter position; the same instance is handed to every ExpandableViewHolder at bind
     * time.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param items dataset containing items to display.
     */
    public EuroBonusRecyclerAdapter(List<RecyclerViewModel> items, SelectionListener selectionListener) {
        super(items);
        this.selectionListener = selectionListener;
    }

    /**
     * Sets the flag to false for every current position; it does not redraw, so rows already on
     * screen keep their state until rebound.
     */
    public void resetSelections() {
        for (int i = 0; i < items.size(); i++) {
            selectedPositions.append(i, false);
        }
    }

    public void resetSelectionsFrom(int startPosition, int itemCount) {
        // Clears from startPosition to the end of items, e.g. start 3 with 5 items clears
        // positions 3 and 4, then the whole list is redrawn.
        for (int i = startPosition; i < items.size(); i++) {
            selectedPositions.append(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Handles only codes 0, 4, 5, 10 and 11; any other code throws, so a model reporting
        // another type fails when its view is created.
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.recycler_view_loading_view_layout, parent, false));
            case 4:
                return new EuroBonusShopHeaderViewHolder(LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.eurobonus_header_view_layout, parent, false), selectionListener);
            case 5:
                return new EuroBonusShopProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eurobonus_product_item_layout, parent, false), selectionListener);
            case 10:
                return new EurobonusCardsHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eurobonus_cards_header_view, parent, false), selectionListener);
            case 11:
                return new HotelRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eurobonus_credit_card_expandable_view, parent, false), selectionListener);
            default:
                throw new IllegalArgumentException("no such type");
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
        if (holder instanceof ExpandableViewHolder) {
            ((ExpandableViewHolder) holder).bindExpansion(selectedPositions);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A listener interface for various kinds of selections
     */
    public interface SelectionListener<T> {
        /**
         * The three callbacks let holders report a typed item, a position or a text.
         */
        void onItemSelected(T position);

        void onPositionSelected(int position);

        void onTextSelected(String text);
    }


}
