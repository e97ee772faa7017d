/*
 * Clickable row with a label and an icon resource. initView binds the layout and sets the icon
 * once. bindView sets the text and icon again and registers the container click, reporting action
 * 0 for this item's type.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SimpleRowIconItemBinding;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class TextIconItem extends TypedAdapterItem {

    private class TextIconHolder {
        SimpleRowIconItemBinding binding;
    }

    public TextIconItem(String label, int iconRes, ListAdapterType type) {
        super(R.layout.simple_row_icon_item, type);
        this.text = label;
        this.iconResId = iconRes;
    }

    @Override
    public void bindView(View row) {
        TextIconHolder holder = (TextIconHolder) row.getTag();
        holder.binding.setText(text);
        holder.binding.setIconRes(iconResId);
        // The click listener is replaced on every bind, so a recycled row reports this item's type
        // rather than the type of the item that first created it.
        holder.binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(type.getId(), 0, null);
            }
        });
    }

    @Override
    public void initView(View row) {
        TextIconHolder holder = new TextIconHolder();
        holder.binding = SimpleRowIconItemBinding.bind(row);
        holder.binding.setIconRes(iconResId);
        row.setTag(holder);
    }

    private final String text;
    private final int iconResId;
}
