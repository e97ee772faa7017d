/*
 * A row that shows a collection of entries in an EntryCollectionsView. Clicking an entry reports
 * this row's type id together with the clicked entry's id. The items are set only once, in
 * initView, and bindView does nothing, so a reused view keeps the items it was first given.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.AdapterItemEntryCollectionsViewBinding;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.views.EntryCollectionsView;

public class EntryCollectionsAdapterItem extends TypedAdapterItem{

    private ArrayList<CommonRowItemViewModel> items;

    public EntryCollectionsAdapterItem(ListAdapterType listAdapterType, ArrayList<CommonRowItemViewModel> items) {
        super(R.layout.adapter_item_entry_collections_view, listAdapterType);
        this.items = items;
    }

    @Override
    public void initView(View view) {
        final ViewHolder holder = new ViewHolder();
        holder.binding = AdapterItemEntryCollectionsViewBinding.bind(view);
        holder.binding.entryCollectionsView.setListener(new EntryCollectionsView.ItemClickListener() {
            @Override
            public void onItemClick(CommonRowItemViewModel model) {
                // The entry model's own id is passed as the action argument, with no extra bundle.
                listener.onItemClick(type.getId(), model.getId(), null);
            }
        });
        holder.binding.entryCollectionsView.setViewModels(items);

        view.setTag(holder);
    }

    /**
     * Nothing is refreshed when the row is rebound.
     */
    @Override
    public void bindView(View view) {

    }

    private class ViewHolder {
        AdapterItemEntryCollectionsViewBinding binding;
    }
}
