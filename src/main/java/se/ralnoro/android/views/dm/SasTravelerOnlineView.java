/*
 * Fixed entry in the documents list that reuses the downloadable-item layout but shows only static
 * text: a title, an always-updated note, a language, a web-magazine label and a bundled image.
 * initViews hides every download, selection and availability control and shows only the right
 * arrow, so the row works as a plain link. A tap anywhere on the row calls the
 * SasTravelerCallback's onOpen, and no model is ever bound.
 */
package se.ralnoro.android.views.dm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.ralnoro.android.R;

public class SasTravelerOnlineView extends FrameLayout implements View.OnClickListener{

    private ImageView imageView;

    private TextView titleText;

    private TextView dateText;
    private TextView languageText;
    private TextView sizeText;

    private RelativeLayout unavailableWrapper;
    private ImageView checkBox;
    private ImageView downloadIcon;
    private ImageView readIcon;
    private ProgressBar progressBar;
    private RelativeLayout downloadWrapper;
    private ImageView arrowRight;
    /**
     * Kept for string lookups; it is the same context passed to super.
     */
    private Context context;

    public interface SasTravelerCallback {
        public void onOpen();
    }

    /**
     * Must be set before the first tap, because onClick calls it without a null check.
     */
    private SasTravelerCallback callback;

    public void setCallback(SasTravelerCallback callback) {
        this.callback  = callback;
    }

    public SasTravelerOnlineView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shares view_dm_item with DmItemView; the container, title icon and cancel icon from that
        // layout are left untouched here.
        layoutInflater.inflate(R.layout.view_dm_item, this, true);

        imageView = (ImageView) findViewById(R.id.image_view);
        titleText = (TextView) findViewById(R.id.title_text);
        dateText = (TextView) findViewById(R.id.date_text);
        languageText = (TextView) findViewById(R.id.language_text);
        sizeText = (TextView) findViewById(R.id.size_text);
        unavailableWrapper = (RelativeLayout) findViewById(R.id.unavailable_wrapper);
        checkBox = (ImageView) findViewById(R.id.check_box);
        downloadIcon = (ImageView) findViewById(R.id.download_icon);
        readIcon = (ImageView) findViewById(R.id.read_icon);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        downloadWrapper = (RelativeLayout) findViewById(R.id.download_wrapper);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);

        // State controls are hidden once at construction and nothing later changes them, so only
        // the arrow stays visible.
        progressBar.setVisibility(View.INVISIBLE);
        checkBox.setVisibility(View.INVISIBLE);
        downloadWrapper.setVisibility(View.INVISIBLE);
        arrowRight.setVisibility(View.VISIBLE);
        readIcon.setVisibility(View.INVISIBLE);
        unavailableWrapper.setVisibility(View.INVISIBLE);
        downloadIcon.setVisibility(View.INVISIBLE);

        titleText.setText(context.getString(R.string.sas_traveler_online));
        dateText.setText(context.getString(R.string.always_updated));
        languageText.setText(context.getString(R.string.english));
        sizeText.setText(context.getString(R.string.web_magazine));

        // Set as the view's background rather than its image source, so the drawable fills the
        // view's bounds.
        imageView.setBackgroundResource(R.drawable.scandinavian_traveler_img);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        callback.onOpen();
    }
}
