/*
 * Row with an icon, a title and a description whose two areas report separate clicks. initView
 * binds the layout, registers the title header as action 1 and the description container as action
 * 2, then tags the row with the holder. bindView retrieves the holder and copies the icon, tint
 * and text fields into the binding. loadImage fetches a remote image with Picasso.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import se.ralnoro.android.databinding2.WidgetImageTextBinding;
import se.ralnoro.android.misc.AppLogger;

public class EntertainmentRowItem extends TypedAdapterItem {
    private class EntertainmentRowHolder {
        WidgetImageTextBinding binding;
    }

    protected EntertainmentRowItem() {
        super(0, null);
    }

    @Override
    public void bindView(View row) {
        EntertainmentRowHolder holder = (EntertainmentRowHolder) row.getTag();
        holder.binding.setIconResId(iconResId);
        holder.binding.setSubtitle(description);
        holder.binding.setIconTint(badgeResId);
        holder.binding.setTitle(subtitle);
    }

    @Override
    public void initView(View row) {
        EntertainmentRowHolder holder = new EntertainmentRowHolder();
        holder.binding = WidgetImageTextBinding.bind(row);
        holder.binding.titleHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(type.getId(), 1, null);
            }
        });

        holder.binding.descriptionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(type.getId(), 2, null);
            }
        });

        row.setTag(holder);
    }

    /**
     * Does nothing for a null or empty URL, so the view keeps whatever image it had. Otherwise it
     * logs the URL at debug level and lets Picasso load it asynchronously into the view.
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            AppLogger.logDebug("EntertainmentRowItem", imageUrl);
            com.squareup.picasso.Picasso.with(imageView.getContext()).load(imageUrl).into(imageView);
        }
    }

    protected String subtitle;
    protected int iconResId;
    protected String description;
    protected int badgeResId;
}
