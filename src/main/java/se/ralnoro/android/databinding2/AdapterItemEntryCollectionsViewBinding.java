/*
 * Typed holder for a layout whose exposed view is an EntryCollectionsView, with static bind
 * methods that attach it to a view that has already been inflated. The two-argument bind hands the
 * view, the component and the layout id to ViewDataBinding's bind. The one-argument form supplies
 * the default component.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.EntryCollectionsView;

public abstract class AdapterItemEntryCollectionsViewBinding extends ViewDataBinding {

    public final EntryCollectionsView entryCollectionsView;

    protected AdapterItemEntryCollectionsViewBinding(DataBindingComponent component, View view, int localFieldCount, EntryCollectionsView entryCollectionsView) {
        super(component, view, localFieldCount);
        this.entryCollectionsView = entryCollectionsView;
    }

    public static AdapterItemEntryCollectionsViewBinding bind(View view) {
        // Same as the two-argument form, using the component from DataBindingUtil.getDefaultComponent().
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterItemEntryCollectionsViewBinding bind(View view, DataBindingComponent component) {
        // The cast assumes the view was inflated from this layout, because the base bind returns
        // the binding built for the layout id it is given.
        return (AdapterItemEntryCollectionsViewBinding) bind(component, view, R.layout.adapter_item_entry_collections_view);
    }
}
