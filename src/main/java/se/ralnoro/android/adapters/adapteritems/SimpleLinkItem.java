/*
 * Text row whose root reports action 0 for this item's type when clicked. initView binds the
 * layout, sets the click listener and stores the holder as the row tag. bindView writes the text
 * field into the binding each time.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.databinding2.SimpleTextRowItemBinding;

public class SimpleLinkItem extends TypedAdapterItem {

    private class SimpleLinkHolder {
        SimpleTextRowItemBinding binding;
    }

    protected SimpleLinkItem() {
        super(0, null);
    }

    @Override
    public void bindView(View row) {
        SimpleLinkHolder holder = (SimpleLinkHolder) row.getTag();
        holder.binding.setText(text);
    }

    @Override
    public void initView(View row) {
        SimpleLinkHolder holder = new SimpleLinkHolder();
        holder.binding = SimpleTextRowItemBinding.bind(row);
        holder.binding.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(type.getId(), 0, null);
            }
        });
        row.setTag(holder);
    }
    private String text;
}
