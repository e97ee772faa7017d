/*
 * A list row with a fixed type that shows one UberCardModel in a contextual card view. initView
 * binds the layout, sets the model and registers both a card click and a "more" click. bindView
 * sets the model and the card click again so that they refer to this item's card. The "more" click
 * is registered only in initView.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.ContextualCardViewLayoutWrapperBinding;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.uber.UberCardModel;

/**
 * Uses its own cardListener rather than the inherited listener; both clicks are ignored while it is
 * null.
 */
public class UberCardAdapterItem extends TypedAdapterItem {

    private UberCardModel card;
    private UberAdapterItemListener cardListener;

    public UberCardAdapterItem(UberCardModel card, UberAdapterItemListener cardListener) {
        // The row type is fixed here and is not taken from the caller.
        super(R.layout.contextual_card_view_layout_wrapper, new ListAdapterType(17));
        this.card = card;
        this.cardListener = cardListener;
    }

    @Override
    public void initView(View view) {
        final UberCardViewHolder holder = new UberCardViewHolder();
        holder.binding = ContextualCardViewLayoutWrapperBinding.bind(view);
        // The card is set here and again in bindView, so a reused view shows this item's card.
        holder.binding.cardView.setModel(card);
        holder.binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardListener != null) {
                    cardListener.onUberCardAction(card);
                }
            }
        });
        // This listener is set only in initView, so on a reused view it keeps reporting the type
        // of the item that first initialised the view.
        holder.binding.cardView.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardListener != null) {
                    cardListener.onTypeSelected(type);
                }
            }
        });

        view.setTag(holder);
    }

    @Override
    public void bindView(View view) {
        final UberCardViewHolder holder = (UberCardViewHolder) view.getTag();
        holder.binding.cardView.setModel(card);
        // Replaces the card click listener so the click sends this item's card rather than the
        // card captured in initView.
        holder.binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardListener != null) {
                    cardListener.onUberCardAction(card);
                }
            }
        });
    }

    class UberCardViewHolder {
        public ContextualCardViewLayoutWrapperBinding binding;
    }
}
