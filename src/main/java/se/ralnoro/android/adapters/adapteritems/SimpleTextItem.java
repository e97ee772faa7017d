/*
 * Non-clickable row that shows one fixed string. initView binds the layout and tags the row with
 * the holder. bindView sets this item's text on every bind so recycled rows show the right string.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SimpleTextItemBinding;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class SimpleTextItem extends TypedAdapterItem {

    private class SimpleTextHolder {
        SimpleTextItemBinding binding;
    }

    public SimpleTextItem(String text, ListAdapterType type) {
        super(R.layout.simple_text_item, type);
        this.text = text;
    }

    @Override
    public void bindView(View row) {
        // Throws ClassCastException if the row was initialised by a different item class.
        SimpleTextHolder holder = (SimpleTextHolder) row.getTag();
        holder.binding.setText(text);
    }

    @Override
    public void initView(View row) {
        SimpleTextHolder holder = new SimpleTextHolder();
        holder.binding = SimpleTextItemBinding.bind(row);
        row.setTag(holder);
    }

    private final String text;
}
