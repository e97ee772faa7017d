package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.ui.ancillaries.model.AncillarySection;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * Base binding for an ancillary section: the tab strip, heading, info row and price container. The
 * section itself is kept in ancillaryItem.
 */
public abstract class AncillaryTabsBinding extends ViewDataBinding {
    protected AncillarySection ancillaryItem;
    public final ScandinavianRegularTextView titleText;
    public final LinearLayout infoContainer;
    public final ScandinavianBoldTextView headingText;
    public final RecyclerView tabsRecyclerView;
    public final LinearLayout tabsContainer;
    public final HorizontalScrollView tabsScrollView;
    public final ScandinavianRegularTextView infoText;
    public final ScandinavianRegularTextView infoValueText;
    public final LinearLayout priceContainer;

    /**
     * Implementations store the section and mark the views bound to it as dirty.
     */
    public abstract void setAncillaryItem(AncillarySection ancillarySection);

    /**
     * Argument order decides which view each field gets. Subclasses must pass their slots in
     * exactly this order.
     */
    protected AncillaryTabsBinding(DataBindingComponent component, View view, int localFieldCount, ScandinavianRegularTextView titleText2, LinearLayout infoContainer2, ScandinavianBoldTextView headingText2, RecyclerView tabsRecyclerView2, LinearLayout tabsContainer2, HorizontalScrollView tabsScrollView2, ScandinavianRegularTextView infoText2, ScandinavianRegularTextView infoValueText2, LinearLayout priceContainer2) {
        super(component, view, localFieldCount);
        this.titleText = titleText2;
        this.infoContainer = infoContainer2;
        this.headingText = headingText2;
        this.tabsRecyclerView = tabsRecyclerView2;
        this.tabsContainer = tabsContainer2;
        this.tabsScrollView = tabsScrollView2;
        this.infoText = infoText2;
        this.infoValueText = infoValueText2;
        this.priceContainer = priceContainer2;
    }
}
