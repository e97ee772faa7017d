/*
 * Row for a single DmItemModel whose availability depends on both the item and the current user.
 * When the item grants access and UserController reports hasEbNumber, the container is fully
 * opaque and tapping it reports onPdfOpen through the shared PdfOpenListener. Otherwise the row is
 * dimmed to half opacity, shows an unavailable icon, and this call sets no container click
 * handler.
 */
package se.ralnoro.android.views.dm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.dm.DmItemModel;

public class ReadlyItemView extends FrameLayout implements View.OnClickListener {

    private View container;
    private TextView titleText;
    private TextView descriptionText;
    private ImageView imageView;

    private ImageView unavailableIcon;
    private ImageView arrowRight;

    private DmItemModel item;

    /**
     * Reuses DmItemView's listener interface, but only onPdfOpen is ever called.
     */
    private DmItemView.PdfOpenListener listener;

    public ReadlyItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_dm_readly_item, this, true);

        container = findViewById(R.id.container);
        imageView = (ImageView) findViewById(R.id.image_view);
        titleText = (TextView) findViewById(R.id.title_text);
        descriptionText = (TextView) findViewById(R.id.description_text);

        unavailableIcon = (ImageView) findViewById(R.id.unavailable_icon);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
    }

    public void setItem(final DmItemModel item) {
        this.item = item;

        titleText.setText(item.getTitle());

        // Both conditions are required; either one failing takes the dimmed branch.
        if (item.hasAccess() && UserController.getInstance().hasEbNumber()) {
            descriptionText.setText(R.string.dm_readly_description);

            container.setAlpha(1f);
            // The click handler sits on the inner container, not on this view. The listener is
            // checked for null at tap time, so it can be set after setItem.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPdfOpen(item);
                    }
                }
            });
            unavailableIcon.setVisibility(GONE);
            arrowRight.setVisibility(VISIBLE);
        } else {
            descriptionText.setText(R.string.dm_readly_not_available_text);
            unavailableIcon.setVisibility(VISIBLE);
            arrowRight.setVisibility(GONE);
            container.setAlpha(0.5f);
        }

        // The image is always the bundled logo drawable, whatever item is bound.
        Picasso.with(getContext()).load(R.drawable.readly_logo).into(imageView);

        // This view's own onClick is empty, so taps act only through the container listener set
        // above.
        setOnClickListener(this);
    }

    public void setOnItemClickListener(DmItemView.PdfOpenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
