/*
 * Binds the cards header model and reports a tap on the country layout to the selection listener
 * as fixed position 1. The static populateCardsLayout fills a LinearLayout with one item view per
 * card.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import se.ralnoro.android.adapters.EuroBonusRecyclerAdapter.SelectionListener;
import se.ralnoro.android.databinding2.EurobonusCardsHeaderViewBinding;
import se.ralnoro.android.fragments.eurobonus.CardItem;
import se.ralnoro.android.models.eurobonus.EurobonusCardsHeaderViewModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.eurobonus.EurobonusCardsHeaderItemView;

public class EurobonusCardsHeaderViewHolder extends BaseViewHolder {

    private final SelectionListener listener;

    public EurobonusCardsHeaderViewHolder(View itemView, SelectionListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        EurobonusCardsHeaderViewModel cardsHeaderViewModel = (EurobonusCardsHeaderViewModel) model;
        EurobonusCardsHeaderViewBinding binding = DataBindingUtil.bind(itemView);
        binding.setCardsHeaderViewModel(cardsHeaderViewModel);

        binding.countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPositionSelected(1);
            }
        });
    }

    /**
     * A null list leaves the layout untouched. A non-null list, even an empty one, first clears
     * the existing children, so rebinding doesn't duplicate cards. Width 0 with weight 1 makes the
     * cards share a horizontal layout's width evenly; three cards each get a third.
     */
    public static void populateCardsLayout(LinearLayout layout, List<CardItem> cards) {
        if (cards != null) {
            layout.removeAllViews();

            for (CardItem card : cards) {
                EurobonusCardsHeaderItemView itemView = new EurobonusCardsHeaderItemView(layout.getContext());
                itemView.setModel(card);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                layout.addView(itemView);
            }
        }
    }
}
