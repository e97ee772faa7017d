/*
 * Two-line text row that extends AdapterItem directly, so it has no type id and no click handling.
 * initView binds and tags the row. bindView passes primaryText as the binding's subtitle and
 * secondaryText as its title.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.databinding2.SimpleHeaderDescriptionBinding;

public class TextPairItem extends AdapterItem {

    private class TextPairHolder {
        SimpleHeaderDescriptionBinding binding;
    }

    protected TextPairItem() {
        super(0);
    }

    @Override
    public void bindView(View row) {
        TextPairHolder holder = (TextPairHolder) row.getTag();
        holder.binding.setSubtitle(primaryText);
        holder.binding.setTitle(secondaryText);
    }

    @Override
    public void initView(View row) {
        TextPairHolder holder = new TextPairHolder();
        holder.binding = SimpleHeaderDescriptionBinding.bind(row);
        row.setTag(holder);
    }

    private String primaryText;
    private String secondaryText;
}
