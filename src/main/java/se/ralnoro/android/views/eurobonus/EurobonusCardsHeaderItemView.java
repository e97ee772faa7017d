/*
 * Inflates a generated binding layout into itself and attaches it in every constructor. setModel
 * then hands a card item to the binding's card variable, so the layout's expressions fill the
 * header from that item rather than from code here.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import se.ralnoro.android.databinding2.EurobonusCardsHeaderBinding;
import se.ralnoro.android.fragments.eurobonus.CardItem;

public class EurobonusCardsHeaderItemView extends LinearLayout {

    private EurobonusCardsHeaderBinding binding;

    public EurobonusCardsHeaderItemView(Context context) {
        super(context);
        initBinding();
    }

    public EurobonusCardsHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public EurobonusCardsHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = EurobonusCardsHeaderBinding.inflate(inflater, this, true);
    }

    public void setModel(CardItem item){
        // No views are set directly; the binding updates the layout from the item.
        binding.setCard(item);
    }

}
