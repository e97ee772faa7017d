/*
 * Shows stored credit cards in a RecyclerView through a data-binding layout and reports the tapped
 * card to a CreditCardListener. setCreditCards replaces the adapter's own list with the given
 * cards and redraws every row.
 */
package se.ralnoro.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.CreditCardItemBinding;
import se.ralnoro.android.models.D360StoredCreditCardModel;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CreditCardViewHolder> {


    private CreditCardListener listener;

    /**
     * Owned by the adapter; setCreditCards copies cards into it, so later changes to the caller's
     * list do not reach it.
     */
    private ArrayList<D360StoredCreditCardModel> creditCards = new ArrayList<>();


    public CreditCardAdapter(CreditCardListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public CreditCardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.credit_card_item_layout, viewGroup, false);
        return new CreditCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreditCardViewHolder creditCardViewHolder, int i) {
        creditCardViewHolder.bind(creditCards.get(i));
    }

    @Override
    public int getItemCount() {
        return creditCards.size();
    }

    public void setCreditCards(List<D360StoredCreditCardModel> cards){
        // Clearing before adding makes each call a full replacement rather than an append.
        creditCards.clear();
        creditCards.addAll(cards);
        notifyDataSetChanged();
    }



    public class CreditCardViewHolder extends RecyclerView.ViewHolder {

        private CreditCardItemBinding binding;

        public CreditCardViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is made once per holder; each bind only sets its card variable.
            binding = CreditCardItemBinding.bind(itemView);
        }

        public void bind(final D360StoredCreditCardModel card){
            binding.setCard(card);

            // A new listener is attached on each bind, capturing this card, so a recycled row
            // reports the card it now shows; listener is called with no null check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCardSelected(card);
                }
            });
        }
    }



    public interface CreditCardListener{
        public void onCardSelected(D360StoredCreditCardModel card);
    }

}
