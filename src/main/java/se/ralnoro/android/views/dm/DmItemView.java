/*
 * List item for a downloadable document, showing its cover, a title with an optional logo, date,
 * language, size and controls that follow the item's download state. setItem binds a DmItemModel
 * and, for an item that is already downloading, re-registers this view with the DmController
 * singleton as its download callback. updateState maps the NORMAL, DOWNLOADED and DOWNLOADING
 * states to icon visibility and container alpha. A tap toggles selection in selection mode, starts
 * a download, or opens a downloaded PDF through PdfOpenListener. The controller calls back with
 * progress, completion and start results, and each callback refreshes the view.
 */
package se.ralnoro.android.views.dm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.dm.DmItemModel;

public class DmItemView extends FrameLayout implements View.OnClickListener, DmController.DownloadCallback {

    /**
     * Host callbacks: open a downloaded item, selection changes (reported only from user taps),
     * and whether a download started.
     */
    public interface PdfOpenListener {
        void onPdfOpen(DmItemModel item);
        void onPdfSelectionChanged(DmItemModel item, boolean selected);
        void onDownloadStateChanged(boolean isStarted);
    }

    private View container;

    private ImageView coverImage;

    private TextView title;

    private ImageView titleIcon;

    private TextView dateText;
    private TextView languageText;
    private TextView sizeText;

    private RelativeLayout unavailableWrapper;
    private ImageView checkBox;
    private ImageView downloadIcon;
    private ImageView readIcon;
    private ProgressBar progressBar;
    private ImageView cancelIcon;
    private RelativeLayout downloadWrapper;
    private ImageView arrowRight;
    private DmItemModel item;
    /**
     * Both flags are set by setItem; in selection mode, selected is also flipped by taps.
     */
    private boolean selected;
    private boolean selectionMode;

    private PdfOpenListener pdfOpenListener;

    public DmItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_dm_item, this, true);

        container = findViewById(R.id.container);
        coverImage = (ImageView) findViewById(R.id.image_view);
        title = (TextView) findViewById(R.id.title_text);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        dateText = (TextView) findViewById(R.id.date_text);
        languageText = (TextView) findViewById(R.id.language_text);
        sizeText = (TextView) findViewById(R.id.size_text);
        unavailableWrapper = (RelativeLayout) findViewById(R.id.unavailable_wrapper);
        checkBox = (ImageView) findViewById(R.id.check_box);
        downloadIcon = (ImageView) findViewById(R.id.download_icon);
        readIcon = (ImageView) findViewById(R.id.read_icon);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        cancelIcon = (ImageView) findViewById(R.id.cancel_icon);
        downloadWrapper = (RelativeLayout) findViewById(R.id.download_wrapper);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
    }

    public void setOnPdfOpenListener(PdfOpenListener listener) {
        this.pdfOpenListener = listener;
    }

    public void setItem(final DmItemModel item, boolean selectionMode, boolean selected) {
        this.item = item;
        this.selectionMode = selectionMode;
        this.selected = selected;

        // Re-attaches this view to a download already in progress, so progress callbacks reach the
        // view after it is rebound.
        if (item.getState() == DmItemModel.DmItemModelState.DOWNLOADING) {
            DmController.getInstance().trackDownload(item, this);
        }

        if(TextUtils.isEmpty(item.getSpecialTitle())) {
            title.setText(item.getTitle());
        } else {
            // The special title is appended directly to the title with no separator.
            CharSequence fullTitle = item.getTitle() + item.getSpecialTitle();
            title.setText(fullTitle);
        }

        int titleIconVisibility;
        if(TextUtils.isEmpty(item.getSpecialTitleLogo())) {
            titleIconVisibility = View.GONE;
        } else {
            // The logo arrives as a Base64 string; if BitmapFactory cannot decode the bytes it
            // returns null and the icon stays hidden. Malformed Base64 makes Base64.decode throw
            // IllegalArgumentException.
            byte[] logoBytes = Base64.decode(item.getSpecialTitleLogo(), 0);
            Bitmap logo = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
            if (logo != null) {
                ScreenMetrics screenMetrics = new ScreenMetrics(getContext());
                // Scales the logo so that its height fits 22dp minus 4dp of padding. For example,
                // if dpToPx(22) is 44 and dpToPx(4) is 8, a 144x72 px logo gets a scale of 36/72 =
                // 0.5 and becomes 72x36 px.
                double logoScale = (screenMetrics.dpToPx(22) - screenMetrics.dpToPx(4)) * 1.0 / logo.getHeight();

                int scaledWidth = (int)(logoScale * logo.getWidth());
                int scaledHeight = (int)(logoScale * logo.getHeight());

                // A very small scale can truncate a dimension to 0, which createScaledBitmap
                // rejects, so the icon is hidden in that case.
                if (scaledWidth > 0 && scaledHeight > 0) {
                    titleIcon.setImageBitmap(Bitmap.createScaledBitmap(logo, scaledWidth, scaledHeight, false));
                    titleIconVisibility = View.VISIBLE;
                } else {
                    titleIconVisibility = View.GONE;
                }
            } else {
                titleIconVisibility = View.GONE;
            }
        }
        titleIcon.setVisibility(titleIconVisibility);

        dateText.setText(item.getDateString());
        languageText.setText(item.getDisplayLanguage());

        // File size in megabytes, rounded to one decimal
        double value = Math.round(item.getFileSize() * 10.0 / (1024.0 * 1024.0)) / 10.0;
        // For example, 5,400,000 bytes times 10 divided by 1,048,576 gives about 51.498, which
        // rounds to 51 and is shown as 5.1 MB.
        sizeText.setText(String.valueOf(value) + " MB");

        updateState();

        // Without a local thumbnail path, the remote cover URL is loaded. With one, the local file
        // is loaded, and on failure the view falls back to the URL and asks DmController to
        // download the cover again.
        if(TextUtils.isEmpty(item.getLocalThumbnailPath())) {
            Picasso.with(getContext()).load(item.getCoverUrl()).into(coverImage);
        } else {
            Picasso.with(getContext()).load(new File(item.getLocalThumbnailPath())).into(coverImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    AppLogger.logDebug("DmItemView", "Failed to load local thumbnail: " + item.getLocalThumbnailPath());
                    Picasso.with(getContext()).load(item.getCoverUrl()).into(coverImage);
                    DmController.getInstance().downloadCover(item);
                }
            });
        }

        // The whole item handles taps. The checkbox is refreshed without notifying, so rebinding a
        // row does not report a selection change.
        setOnClickListener(this);
        updateCheckBox(selected, false);

        downloadIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers this view as the download callback, then refreshes to reflect whatever
                // state startDownload left on the item.
                DmController.getInstance().startDownload(item, DmItemView.this);
                updateState();
            }
        });

        cancelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DmController.getInstance().cancelDownload(item);
                DmItemView.this.updateState();
            }
        });

        // Restores the bar's progress for items that were already partly downloaded.
        progressBar.setProgress(item.getDownloadProgress());
    }

    /**
     * notify is true only for user toggles, so the listener hears about real selection changes and
     * not about rebinds.
     */
    private void updateCheckBox(boolean selected, boolean notify) {
        if (selected) {
            checkBox.setImageResource(R.drawable.ic_check);
        } else {
            checkBox.setImageResource(R.drawable.ic_check_box_unselected_gray);
        }

        if (notify && pdfOpenListener != null) {
            pdfOpenListener.onPdfSelectionChanged(item, selected);
        }
    }

    /**
     * On API level 11 and later, setAlpha is used. Older releases emulate it with a zero-duration
     * AlphaAnimation, and fillAfter keeps the alpha after the animation ends.
     */
    @SuppressLint("NewApi")
    private void setContainerAlpha(float alpha) {
        if (Build.VERSION.SDK_INT >= 11) {
            container.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            container.startAnimation(alphaAnimation);
        }
    }

    /**
     * The checkbox image is reset first. In NORMAL, downloadable items show the download icon at
     * full opacity, and other items show the unavailable marker at half opacity. In DOWNLOADED,
     * the checkbox shows in selection mode and the read icon otherwise. In DOWNLOADING, only the
     * download wrapper shows. The right arrow is hidden in all three cases.
     */
    private void updateState() {
        updateCheckBox(selected, false);

        switch(item.getState()) {
            case NORMAL:
                checkBox.setVisibility(View.INVISIBLE);
                downloadWrapper.setVisibility(View.INVISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
                readIcon.setVisibility(View.INVISIBLE);
                if (item.isDownloadable()) {
                    unavailableWrapper.setVisibility(View.INVISIBLE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    setContainerAlpha(1f);
                } else {
                    unavailableWrapper.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.INVISIBLE);
                    setContainerAlpha(0.5f);
                }
                break;

            case DOWNLOADED:
                setContainerAlpha(1f);
                downloadWrapper.setVisibility(View.INVISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
                if (selectionMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.INVISIBLE);
                    readIcon.setVisibility(View.INVISIBLE);
                } else {
                    checkBox.setVisibility(View.INVISIBLE);
                    arrowRight.setVisibility(View.INVISIBLE);
                    readIcon.setVisibility(View.VISIBLE);
                }
                unavailableWrapper.setVisibility(View.INVISIBLE);
                break;

            case DOWNLOADING:
                setContainerAlpha(1f);
                downloadWrapper.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
                readIcon.setVisibility(View.INVISIBLE);
                checkBox.setVisibility(View.INVISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
                unavailableWrapper.setVisibility(View.INVISIBLE);
                break;
        }

        // Asks for a new layout pass so the progress bar redraws with its current progress and
        // visibility.
        progressBar.requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (selectionMode) {
            // The assignment inside the call flips selected before it is passed, so the listener
            // receives the new value. In selection mode a tap never starts a download or opens the
            // item.
            updateCheckBox(selected = !selected, true);
        } else if (item.getState() == DmItemModel.DmItemModelState.NORMAL && item.isDownloadable()) {
            DmController.getInstance().startDownload(item, this);
            updateState();
        } else if (item.getState() == DmItemModel.DmItemModelState.DOWNLOADED && pdfOpenListener != null && !selectionMode) {
            pdfOpenListener.onPdfOpen(item);
        }
    }

    @Override
    public void onComplete() {
        updateState();
    }

    @Override
    public void onResult(boolean isStarted) {
        updateState();
        if (pdfOpenListener != null) {
            pdfOpenListener.onDownloadStateChanged(isStarted);
        }
    }

    @Override
    public void onProgress(int totalDownloaded) {
        progressBar.setProgress(totalDownloaded);
        updateState();
    }
}
