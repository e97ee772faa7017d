/*
 * Declares the five views and the stored card model of the credit-card row layout, and binds an
 * already inflated view to this type. Subclasses assign the views once in the constructor and push
 * card data to them through setCard. The static bind methods hand the view to the library, which
 * checks it against the credit-card layout and returns the matching subclass, cast here.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.D360StoredCreditCardModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class CreditCardItemBinding extends ViewDataBinding {

    public final ScandinavianRegularTextView cardNameView;

    public final ScandinavianBoldTextView cardNumberView;

    public final ScandinavianRegularTextView nicknameView;

    public final ScandinavianRegularTextView defaultBadge;

    public final ImageView cardImage;

    /**
     * Last card handed to setCard and may be null; with a null card the subclass writes null
     * texts, hides the badge and passes a null image URL.
     */
    protected D360StoredCreditCardModel card;

    protected CreditCardItemBinding(DataBindingComponent _bindingComponent, View _root,
									int _localFieldCount, ScandinavianRegularTextView cardNameView, ScandinavianBoldTextView cardNumberView,
									ScandinavianRegularTextView nicknameView, ScandinavianRegularTextView defaultBadge, ImageView cardImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardNameView = cardNameView;
        this.cardNumberView = cardNumberView;
        this.nicknameView = nicknameView;
        this.defaultBadge = defaultBadge;
        this.cardImage = cardImage;
    }

    public abstract void setCard( D360StoredCreditCardModel card );

    public static CreditCardItemBinding bind(View view) {
        // Uses the app-wide default component; use the other overload to supply one explicitly.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CreditCardItemBinding bind(View view, DataBindingComponent component) {
        return ( (CreditCardItemBinding)bind(component, view,
				R.layout.credit_card_item_layout) );
    }
}
