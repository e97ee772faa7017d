/*
 * Title and description row built with plain view lookups instead of a binding. initView finds the
 * two text views once and keeps them in a tag holder, so bindView only sets text. The description
 * is a CharSequence, so styled text keeps its spans.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;
import android.widget.TextView;

import se.ralnoro.android.R;

public class TitleDescriptionItem extends AdapterItem {

    private class TitleDescriptionHolder {
        TextView titleView;
        TextView descriptionView;
    }

    protected TitleDescriptionItem() {
        super(0);
    }

    @Override
    public void bindView(View row) {
        TitleDescriptionHolder holder = (TitleDescriptionHolder) row.getTag();
        holder.titleView.setText(title);
        holder.descriptionView.setText(description);
    }

    @Override
    public void initView(View row) {
        TitleDescriptionHolder holder = new TitleDescriptionHolder();
        holder.titleView = row.findViewById(R.id.txt_title);
        holder.descriptionView = row.findViewById(R.id.txt_description);
        row.setTag(holder);
    }

    private String title;
    private CharSequence description;
}
