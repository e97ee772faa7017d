/*
 * Renders one table-of-content row: a page thumbnail, a page label and a delete button for a
 * bookmarked page. The adapter calls bind for each row. bind stores the page and listener, lets
 * the subclass fill its own views, then starts the subclass's image-loading runnable on the shared
 * background executor. The loaded bitmap comes back through showIllustration, which moves to the
 * main thread and drops the result if the holder has meanwhile been rebound to another page. The
 * two click handlers read page and clickListener when the tap happens, so they rely on bind having
 * run first.
 */
package com.tornemex.adr.view.tableOfContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.utils.Customizer;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Base ViewHolder showing a page thumbnail and its page label in the table of content.
 */
public abstract class ADRTocBookmarkViewHolder extends RecyclerView.ViewHolder {

    private final TextView pageTextView;
    private final RelativeLayout illusContainer;
    private final String pageFormat;
    protected final ImageView mIllusImageView;
    /**
     * Main-thread executor of the context, used to touch views from showIllustration whichever
     * thread it is called from.
     */
    private final Executor mainExecutor;
    /**
     * Executor supplied by the adapter and shared across holders; thumbnail loading for every row
     * runs on it.
     */
    private final ExecutorService backgroundExecutor;
    /**
     * Runnable started by the latest bind, or null after cancelImageLoading; it is replaced on
     * every bind.
     */
    private ADRBookmarkTocImageLoadingRunnable imageLoadingRunnable;
    private ADRTocBookmarkAdapter.OnBookmarkClickListener clickListener;
    /**
     * Page currently bound; showIllustration compares its index with the loaded result's index to
     * reject stale bitmaps.
     */
    ADRPage page;

    ADRTocBookmarkViewHolder(View itemView, Context context, ExecutorService executor) {
        super(itemView);
        final View topView = itemView.findViewById(R.id.front_panel);
        mIllusImageView = itemView.findViewById(R.id.illus_view);
        illusContainer = itemView.findViewById(R.id.illus_container);
        pageTextView = itemView.findViewById(R.id.page_textview);
        final ImageView deleteBookmarkImageView = itemView.findViewById(R.id.delete_bookmark_imageView);

        // Reports a tap on the front panel as the bound page's index; page must have been set by
        // bind before the tap.
        topView.setOnClickListener(v -> clickListener.onPageClick(page.getPageIndex()));

        final ADRDesignParameter parameter = ADRManager.Singleton.get().getDesignParameter();
        pageTextView.setTextColor(Customizer.getTocArticleCellTitleColorInt(parameter));
        pageTextView.setTypeface(Customizer.getBlackFont(parameter));

        deleteBookmarkImageView.setImageDrawable(Customizer.getDeleteBookmarkDrawable(parameter, context));
        // Passes both the adapter position and the page object, so the listener can remove the row
        // and the bookmark together.
        deleteBookmarkImageView.setOnClickListener(view -> {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onBookmarkDeleteListener(getAdapterPosition(), page);
            }
        });

        // The label format is read once here through the overridable getPageLabelResId; an
        // override therefore runs during construction, before any subclass field is set.
        pageFormat = context.getResources().getString(getPageLabelResId());
        mainExecutor = ContextCompat.getMainExecutor(context);
        backgroundExecutor = executor;
    }

    /**
     * Cancels the pending load only while it has not started running, swallowing any exception
     * from cancel, and always clears the reference so the holder keeps no runnable.
     */
    void cancelImageLoading() {
        if (imageLoadingRunnable != null && !imageLoadingRunnable.isRunning()) {
            try {
                imageLoadingRunnable.cancel();
            } catch (Exception ignored) {
            }
        }
        imageLoadingRunnable = null;
    }

    void showIllustration(Bitmap illustration, int pageIndex) {
        // Early exit on the calling thread for negative indexes or results for a page no longer
        // bound, which avoids posting useless work to the main thread.
        if (pageIndex < 0 || pageIndex != page.getPageIndex()) {
            return;
        }
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because the holder may be rebound between
                // posting and running.
                if (pageIndex != page.getPageIndex()) {
                    return;
                }

                if (illustration != null) {
                    mIllusImageView.setImageBitmap(illustration);
                    final int maxSize = mIllusImageView.getContext().getResources().getDimensionPixelSize(R.dimen.adaptive_adr_toc_small_cell_height);
                    mIllusImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    final Matrix matrix = mIllusImageView.getImageMatrix();
                    final int width = mIllusImageView.getDrawable().getIntrinsicWidth();
                    final int height = mIllusImageView.getDrawable().getIntrinsicHeight();
                    // Scales so the shorter side of the bitmap equals maxSize. For example, with
                    // width 200, height 100 and maxSize 50, 200*50 > 100*50 picks height, so
                    // scaleValue is 0.5 and the image draws as 100x50.
                    final float scaleValue = maxSize / (float) (width * maxSize > height * maxSize ? height : width);
                    matrix.setScale(scaleValue, scaleValue);
                    mIllusImageView.setImageMatrix(matrix);
                    illusContainer.setVisibility(View.VISIBLE);
                } else {
                    // A null bitmap means no thumbnail, so the whole illustration container is
                    // removed from layout rather than left empty.
                    illusContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Subclass hook run at the start of bind, before the null check, so it can receive a null
     * page.
     */
    abstract void onBindPage(ADRPage page);

    void bind(ADRPage page, ADRTocBookmarkAdapter.OnBookmarkClickListener clickListener) {
        this.page = page;
        this.clickListener = clickListener;
        // Subclass binding happens before the image load starts, so createImageLoadingRunnable can
        // use state set up here.
        onBindPage(page);

        if (page != null) {
            // Clears the previous row's bitmap so a recycled holder shows nothing until its own
            // thumbnail arrives.
            mIllusImageView.setImageBitmap(null);

            if (imageLoadingRunnable != null && !imageLoadingRunnable.isRunning()) {
                try {
                    imageLoadingRunnable.cancel();
                } catch (Exception ignored) {
                }
            }

            imageLoadingRunnable = createImageLoadingRunnable();
            // A fresh runnable is made per bind; the previous one is only cancelled if it has not
            // started running.
            backgroundExecutor.execute(imageLoadingRunnable);
            // Page indexes are zero-based, so index 0 is shown with the number 1 in the format
            // string.
            final int pageNumber = page.getPageIndex() + 1;
            final String pageLabel = String.format(pageFormat, pageNumber);
            pageTextView.setText(pageLabel);
        }
    }

    abstract ADRBookmarkTocImageLoadingRunnable createImageLoadingRunnable();

    int getPageLabelResId() {
        return R.string.adaptive_adr_article_bottom_menu_page;
    }

    @Override
    protected void finalize() throws Throwable {
        // On collection the holder drops the image view's background and cancels a not-yet-running
        // load, by the same rule as cancelImageLoading.
        if (mIllusImageView.getBackground() != null) {
            mIllusImageView.setBackground(null);
        }
        if (imageLoadingRunnable != null && !imageLoadingRunnable.isRunning()) {
            try {
                imageLoadingRunnable.cancel();
            } catch (Exception ignored) {
            }
        }
        imageLoadingRunnable = null;
        super.finalize();
    }

}
