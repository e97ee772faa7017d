/*
 * Abstract binding for the ancillary tabs layout. It exposes nine views and one bound
 * AncillarySection, whose setter the subclass implements to register the section for change
 * tracking and schedule a rebind. The constructor only stores the view references the subclass has
 * located. The section stays null until setAncillaryItem is called.
 */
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

public abstract class AncillaryTabsBinding extends ViewDataBinding {
    /**
     * Holds the last section passed to setAncillaryItem, and the subclass reads it on every
     * rebind. It is null before the first call.
     */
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

    public abstract void setAncillaryItem(AncillarySection ancillarySection);

    /**
     * localFieldCount is the number of observable slots the subclass may register. The Impl passes
     * 1, for the section.
     */
    protected AncillaryTabsBinding(DataBindingComponent component, View view, int localFieldCount, ScandinavianRegularTextView titleText, LinearLayout infoContainer, ScandinavianBoldTextView headingText, RecyclerView tabsRecyclerView, LinearLayout tabsContainer, HorizontalScrollView tabsScrollView, ScandinavianRegularTextView infoText, ScandinavianRegularTextView infoValueText, LinearLayout priceContainer) {
        super(component, view, localFieldCount);
        this.titleText = titleText;
        this.infoContainer = infoContainer;
        this.headingText = headingText;
        this.tabsRecyclerView = tabsRecyclerView;
        this.tabsContainer = tabsContainer;
        this.tabsScrollView = tabsScrollView;
        this.infoText = infoText;
        this.infoValueText = infoValueText;
        this.priceContainer = priceContainer;
    }
}
