/*
 * Shows a supplied SimpleCardViewModel in the simple card layout. initView makes the whole card
 * clickable and reports this row's type id with action 0. bindView puts this item's model into the
 * binding.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.SimpleCardViewLayoutBinding;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class SimpleCardAdapterItem extends TypedAdapterItem {

    private SimpleCardViewModel model;

    public SimpleCardAdapterItem(SimpleCardViewModel model, ListAdapterType listAdapterType) {
        super(R.layout.simple_card_view_layout, listAdapterType);
        this.model = model;
    }

    @Override
    public void bindView(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The model is set again on every bind, so a recycled view shows this item's model and not
        // the previous one.
        holder.binding.setViewModel(model);
    }

    @Override
    public void initView(View view) {
        final ViewHolder holder = new ViewHolder();
        holder.binding = SimpleCardViewLayoutBinding.bind(view);
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(type.getId(), 0, null);
            }
        });
        view.setTag(holder);
    }

    private class ViewHolder {
        SimpleCardViewLayoutBinding binding;
    }
}
