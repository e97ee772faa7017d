/*
 * Holds the views of a saved-cards layout: an image, a card view, a recycler view, a relative
 * layout and two text views. All six are public final fields assigned once by the subclass
 * constructor; the type declares no variables or setters, so callers work with the views directly.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class SavedCardsBinding extends ViewDataBinding {

    public final ImageView icon;

    public final CardView noCardView;

    public final RecyclerView recyclerView;

    /**
     * This rootLayout is an inner relative layout, not the binding's root view; the subclass keeps
     * the actual root in a separate field.
     */
    public final RelativeLayout rootLayout;

    public final ScandinavianBoldTextView explanatoryText;

    public final ScandinavianBlackTextView titleText;

    protected SavedCardsBinding(DataBindingComponent _bindingComponent, View _root,
								int _localFieldCount, ImageView icon, CardView noCardView, RecyclerView recyclerView,
								RelativeLayout rootLayout, ScandinavianBoldTextView explanatoryText, ScandinavianBlackTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.noCardView = noCardView;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.explanatoryText = explanatoryText;
        this.titleText = titleText;
    }
}
