/*
 * Data-binding list adapter over a list of AncillaryItem rows. Each row's layout id serves as its
 * view type, so createBinding inflates that layout directly. getViewState hands the row to the
 * base adapter as its ViewState. setItems replaces the whole list and refreshes every row.
 */
package se.ralnoro.android.ui.ancillaries.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.ui.adapter.BaseBindingAdapter;
import se.ralnoro.android.ui.adapter.ViewState;
import se.ralnoro.android.ui.ancillaries.model.AncillaryItem;

public class AncillaryAdapter extends BaseBindingAdapter {
    private final List<AncillaryItem> items = (List<AncillaryItem>)(new ArrayList<AncillaryItem>());

    @Override
    public ViewState getViewState(int position)
    {
        // Throws ClassCastException if a row is not also a ViewState.
        return (ViewState) getItem(position);
    }

    protected final List<AncillaryItem> getItems()
    {
        return this.items;
    }

    @Override
    public ViewDataBinding createBinding(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // viewType here is the layout resource id that viewType(position) returned.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        return binding;
    }

    public AncillaryItem getItem(int position) {
        return (AncillaryItem)this.items.get(position);
    }

    @Override
    public int viewType(int position) {
        return ((AncillaryItem)this.items.get(position)).getLayoutId();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setItems( List<? extends AncillaryItem> newItems) {
        Intrinsics.checkParameterIsNotNull(newItems, "newItems");
        // Copies the new rows into the adapter's own list, so later changes to the caller's list
        // are not seen until setItems runs again.
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }
}
