/*
 * Card row driven by a SimpleCardViewModel given at construction. initView binds the layout and
 * makes the root report action 0 for this item's type. bindView sets the view model on each bind,
 * so a recycled card row switches to this item's card.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.SimpleCardViewLayoutBinding;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class SimpleCardItem extends TypedAdapterItem {

    private class SimpleCardHolder {
        SimpleCardViewLayoutBinding binding;
    }

    /**
     * Held by reference, so changes made to the model object after construction show on the next
     * bind.
     */
    private SimpleCardViewModel card;

    public SimpleCardItem(SimpleCardViewModel card, ListAdapterType type) {
        super(R.layout.simple_card_view_layout, type);
        this.card = card;
    }

    @Override
    public void bindView(View row) {
        SimpleCardHolder holder = (SimpleCardHolder) row.getTag();
        holder.binding.setViewModel(card);
    }

    @Override
    public void initView(View row) {
        SimpleCardHolder holder = new SimpleCardHolder();
        holder.binding = SimpleCardViewLayoutBinding.bind(row);
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(type.getId(), 0, null);
            }
        });
        row.setTag(holder);
    }
}
