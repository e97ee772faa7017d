/*
 * Holds fifteen references for the tile layout, one of them a nested row-item binding. It also
 * holds three variables that a subclass binds into the views: a card number, a card model and a
 * click handler. Callers create instances through the static inflate methods. These inflate the
 * tile layout resource through DataBindingUtil, which builds the binding class it has for that
 * layout, and return it typed as this base class. The constructor registers the nested binding
 * with setContainedBinding, so that binding's pending work runs during this binding's pass.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.EuroBonusItem;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.models.eurobonus.EuroBonusCardModel;
import se.ralnoro.android.views.eurobonus.EuroBonusQrView;

public abstract class EuroBonusTileBinding extends ViewDataBinding {
    // views
    public final EuroBonusQrView qrView;
    public final android.widget.RelativeLayout container;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView titleText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView subtitleText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView logoText;
    /**
     * This is a nested binding rather than a view. Callers reach its own views through it.
     */
    public final CommonRowItemBinding qrHandler;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView nameText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView valueText;
    public final android.widget.LinearLayout detailsContainer;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView pointsText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView statusText;
    public final android.widget.ProgressBar progressBar;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView footerText;
    public final android.widget.LinearLayout footerContainer;
    public final android.widget.LinearLayout buttonContainer;
    // variables
    protected String cardNumber;
    protected EuroBonusCardModel card;
    protected EuroBonusItem.EuroBonusClickHandler itemHandler;

    protected EuroBonusTileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            EuroBonusQrView qrView, android.widget.RelativeLayout container,
            se.ralnoro.android.views.generic.ScandinavianBoldTextView titleText,
            se.ralnoro.android.views.generic.ScandinavianRegularTextView subtitle,
            se.ralnoro.android.views.generic.ScandinavianRegularTextView logoText,
            CommonRowItemBinding qrHandler, se.ralnoro.android.views.generic.ScandinavianBoldTextView nameText,
            se.ralnoro.android.views.generic.ScandinavianRegularTextView valueText,
            android.widget.LinearLayout detailsContainer,
            se.ralnoro.android.views.generic.ScandinavianBoldTextView pointsText,
            se.ralnoro.android.views.generic.ScandinavianRegularTextView statusText,
            android.widget.ProgressBar progressBar,
            se.ralnoro.android.views.generic.ScandinavianBoldTextView footerText,
            android.widget.LinearLayout footerContainer, android.widget.LinearLayout buttonContainer) {
        super(bindingComponent, root, localFieldCount);
            this.qrView = qrView;
            this.container = container;
            this.titleText = titleText;
            // The constructor parameter subtitle fills the field subtitleText.
            this.subtitleText = subtitle;
            this.logoText = logoText;
            this.qrHandler = qrHandler;
            // Registers the nested binding as contained by this one. Its pending changes are then
            // executed as part of this binding's pass instead of separately.
            setContainedBinding(this.qrHandler);
            this.nameText = nameText;
            this.valueText = valueText;
            this.detailsContainer = detailsContainer;
            this.pointsText = pointsText;
            this.statusText = statusText;
            this.progressBar = progressBar;
            this.footerText = footerText;
            this.footerContainer = footerContainer;
            this.buttonContainer = buttonContainer;
    }
    /**
     * Each setter is implemented by the concrete class that DataBindingUtil builds at inflation
     * time.
     */
    public abstract void setCardNumber(java.lang.String cardNumber);
    public abstract void setCard(EuroBonusCardModel card);
    public abstract void setItemHandler(EuroBonusItem.EuroBonusClickHandler itemHandler);

    /**
     * Uses the framework's default DataBindingComponent. For example, inflate(inflater, parent,
     * false) returns a binding whose root view is not yet added to parent.
     */
    public static EuroBonusTileBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static EuroBonusTileBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.eurobonus_tile_view and wraps it in a binding. When
        // attachToRoot is true and root is not null, the new view is added to root.
        return DataBindingUtil.<EuroBonusTileBinding>inflate(inflater, R.layout.eurobonus_tile_view, root, attachToRoot, bindingComponent);
    }
}
