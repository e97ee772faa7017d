/*
 * Declares the card item shown in a cards header layout and inflates that layout into a typed
 * binding. Subclasses keep the views private and fill them from the card passed to setCard, so
 * callers hold the binding and set the card with no direct view access.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.eurobonus.CardItem;

public abstract class EurobonusCardsHeaderBinding extends ViewDataBinding {

    /**
     * Stays null until setCard stores a card.
     */
    protected CardItem card;

    protected EurobonusCardsHeaderBinding(DataBindingComponent _bindingComponent, View _root,
										  int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setCard( CardItem card );

    public static EurobonusCardsHeaderBinding inflate(LayoutInflater inflater,
													  ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EurobonusCardsHeaderBinding inflate(LayoutInflater inflater,
													  ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        // The cast holds only when the layout resolves to a binding of this type.
        return ( (EurobonusCardsHeaderBinding)DataBindingUtil.inflate(inflater,
				R.layout.eurobonus_cards_header_item_view, root, attachToRoot, component) );
    }
}
