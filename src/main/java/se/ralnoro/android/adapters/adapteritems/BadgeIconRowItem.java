/*
 * Clickable row that shows a badge label, an icon and an icon colour through a data binding.
 * initView binds the layout once, wires the container click to report action 0 for this item's
 * type, and stores the binding holder as the row tag. bindView reads that tag back and pushes the
 * same three values again, so a recycled row picks up this item's data.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;
import android.widget.ImageView;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SimpleRowBadgeIconBinding;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class BadgeIconRowItem extends TypedAdapterItem {

    private static class IconLabelHolder {
        SimpleRowBadgeIconBinding binding;
    }

    protected BadgeIconRowItem(ListAdapterType type) {
        super(R.layout.simple_row_badge_icon_item, type);
    }

    @Override
    public void bindView(View row) {
        // The tag is set by initView, so bindView depends on initView having already run for this
        // row.
        IconLabelHolder holder = (IconLabelHolder) row.getTag();
        holder.binding.setBadgeText(label);
        holder.binding.setIconColor(colorResId);
        holder.binding.setIconResource(iconResId);
    }

    @Override
    public void initView(View row) {
        IconLabelHolder holder = new IconLabelHolder();
        holder.binding = SimpleRowBadgeIconBinding.bind(row);
        holder.binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(type.getId(), 0, null);
            }
        });
        holder.binding.setBadgeText(label);
        holder.binding.setIconColor(colorResId);
        holder.binding.setIconResource(iconResId);
        row.setTag(holder);
    }

    public static void loadIcon(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    private String label;
    private int iconResId;
    private int colorResId;
}
