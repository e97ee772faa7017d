/*
 * Binds an expandable card item row. The order button selects the card item, and a tap anywhere on
 * the row toggles the description. bindExpansion restores the expanded state, button text and
 * arrow from an array shared by adapter position, and records each later open or close back into
 * it. It uses the binding created in bind, so bind must run first.
 */
package se.ralnoro.android.views.recyclerview;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.EuroBonusRecyclerAdapter.SelectionListener;
import se.ralnoro.android.databinding2.ExpandableCardItemBinding;
import se.ralnoro.android.fragments.eurobonus.CardItem;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class HotelRowViewHolder extends ExpandableViewHolder {

    private final SelectionListener<CardItem> listener;
    private ExpandableCardItemBinding binding;

    public HotelRowViewHolder(View itemView, SelectionListener<CardItem> listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {

        final CardItem cardItem = (CardItem) model;
        binding = DataBindingUtil.bind(itemView);
        binding.setCardItem(cardItem);
        binding.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(cardItem);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.expandableLayout.toggle();
            }
        });

        binding.description.setText(cardItem.getDescription());

    }

    @Override
    public void bindExpansion(final SparseBooleanArray expansions) {
        // Positions never stored read as false, so rows start collapsed with the expand arrow.
        boolean isExpanded = expansions.get(getAdapterPosition());
        binding.expandableLayout.setExpanded(isExpanded);
        binding.showMoreButton.setText(itemView.getContext().getString(isExpanded ? R.string.hotel_row_less_info : R.string.hotel_row_more_info));
        binding.arrow.setImageResource(isExpanded ? R.drawable.collapse_arrow : R.drawable.expand_arrow);
        binding.expandableLayout.setListener(new com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                binding.expandableLayout.initLayout();
                // Saves the state under the current adapter position, so a later bindExpansion for
                // that position restores it.
                expansions.put(HotelRowViewHolder.this.getAdapterPosition(), true);
                binding.showMoreButton.setText(itemView.getContext().getString(R.string.hotel_row_less_info));
                binding.arrow.setImageResource(R.drawable.collapse_arrow);
            }

            @Override
            public void onPreClose() {
                binding.expandableLayout.initLayout();
                expansions.put(HotelRowViewHolder.this.getAdapterPosition(), false);
                binding.showMoreButton.setText(itemView.getContext().getString(R.string.hotel_row_more_info));
                binding.arrow.setImageResource(R.drawable.expand_arrow);
            }
        });
    }
}
