/*
 * Binds one table-of-contents entry to a list cell. The constructor styles the cell's texts and
 * backgrounds from the design parameters once; each bind then fills in the title and page number
 * and starts a thumbnail load. Subclasses decide how the page is resolved (processPageIfNeeded)
 * and which task loads it (createLoadingTask). setItem records the entry, page and click listener,
 * then loadBitmapAsync cancels a running load and submits a new one to the shared executor.
 * Results arrive through showThumbnail, which drops thumbnails for pages the cell no longer shows
 * and applies the rest on the main thread.
 */
package com.tornemex.adr.view.tableOfContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import com.tornemex.adr.core.TocLink;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.utils.WeakObserver;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * ViewHolder for ADRTocOutlineAdapter.
 */
public abstract class ADRTocOutlineViewHolder extends RecyclerView.ViewHolder {
    protected final View mRootView;
    protected final ImageView mIllusImageView;
    protected final RelativeLayout mIllusContainer;
    protected final TextView mTitleTextView;
    protected final TextView mAbstractTextView;
    protected final TextView mPageNumberTextView;
    protected final TextView mCategoryTextView;
    /**
     * Resolved once from getPageFormat, so a subclass override changes the page label for every
     * later bind.
     */
    protected final String pageStringFormat;
    /**
     * Background executor supplied by the owner and shared by all cells; this class never shuts it
     * down.
     */
    private final ExecutorService executor;
    private final Executor mainExecutor;
    protected WeakObserver mPageObserver;
    protected TocLink mTocLink;
    protected ADRPage mPage;
    protected ADRTocOutlineAdapter.OnOutlineClickListener mListener;
    /**
     * The task loading this cell's thumbnail, if any; replaced on each loadBitmapAsync.
     */
    private ADRBookmarkTocImageLoadingRunnable loadingTask;

    /**
     * Constructor.
     *
     * @param itemView Root view.
     */
    protected ADRTocOutlineViewHolder(
            View itemView,
            Context context,
            ExecutorService executor
    ) {
        super(itemView);

        this.mRootView = itemView
                .findViewById(R.id.front_panel);
        this.mIllusImageView = itemView
                .findViewById(R.id.illus_view);
        this.mIllusContainer = itemView
                .findViewById(R.id.illus_container);

        this.mCategoryTextView = itemView
                .findViewById(R.id.category_textview);
        this.mTitleTextView = itemView
                .findViewById(R.id.title_textview);
        this.mAbstractTextView = itemView
                .findViewById(R.id.abstract_textview);
        this.mPageNumberTextView = itemView
                .findViewById(R.id.page_number);

        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        this.mRootView.setBackgroundColor(
                Customizer.getTocBackgroundColor(designParameter)
        );
        this.mTitleTextView.setTextColor(
                Customizer.getTocArticleCellTitleColorInt(designParameter)
        );
        this.mAbstractTextView.setTextColor(
                Customizer.getTocArticleCellAbstractColorInt(designParameter)
        );
        this.mCategoryTextView.setTextColor(
                Customizer.getTocArticleCellCategoryTextColorInt(designParameter)
        );
        this.mPageNumberTextView.setTextColor(
                Customizer.getTocArticleCellPageNumberTextColorInt(designParameter)
        );
        // This call replaces the colour drawable installed by the setBackgroundColor call above;
        // the later call decides the root view's background.
        this.mRootView.setBackground(Customizer.getButtonBackground(context));

        int defaultCategoryBackgroundColor = Customizer
                .getTocArticleCellCategoryBackgroundColorInt(designParameter);

        GradientDrawable categoryBackgroundDrawable = new GradientDrawable();
        categoryBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        categoryBackgroundDrawable.setCornerRadius(
                mCategoryTextView.getContext().getResources().getDimensionPixelSize(
                        R.dimen.adaptive_adr_article_cta_corner
                )
        );
        categoryBackgroundDrawable.setColor(defaultCategoryBackgroundColor);
        this.mCategoryTextView.setBackground(categoryBackgroundDrawable);

        this.mCategoryTextView.setTypeface(Customizer.getMediumFont(designParameter));
        this.mTitleTextView.setTypeface(Customizer.getBlackFont(designParameter));
        this.mAbstractTextView.setTypeface(Customizer.getDefaultFont(designParameter));
        this.mPageNumberTextView.setTypeface(Customizer.getDefaultFont(designParameter));
        // Calls the overridable getPageFormat from the constructor, so an override runs before the
        // subclass's own field initialisers.
        this.pageStringFormat = context.getString(getPageFormat());

        int mainCellHeight = context.getResources().getDimensionPixelSize(
                R.dimen.adaptive_adr_toc_small_cell_height
        );

        // Main-thread executor through which showThumbnail touches views, so results can be
        // delivered from any thread.
        this.mainExecutor = ContextCompat.getMainExecutor(context);
        this.executor = executor;
    }

    public static int layoutId() {
        return R.layout.adaptive_adr_toc_article_cell_small;
    }

    abstract ADRBookmarkTocImageLoadingRunnable createLoadingTask();

    void showThumbnail(Bitmap thumb, int pageIndex) {
        // A recycled cell may have been rebound while the load ran, so a thumbnail is applied only
        // when its page index still equals the bound entry's target page.
        if (mTocLink != null
                && mTocLink.getGoToPage() == pageIndex) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mTocLink == null || mTocLink.getGoToPage() != pageIndex) {
                        return;
                    }
                    // A null thumbnail hides the illustration area with GONE, which collapses its
                    // space in the cell.
                    if (thumb == null) {
                        mIllusContainer.setVisibility(View.GONE);
                    } else {
                        mIllusImageView.setImageBitmap(thumb);
                        int cellHeight = mIllusImageView
                                .getContext()
                                .getResources()
                                .getDimensionPixelSize(
                                        R.dimen.adaptive_adr_toc_small_cell_height
                                );
                        // scale so that the smaller side of the illustration fills the cell height
                        mIllusImageView.setScaleType(ImageView.ScaleType.MATRIX);
                        Matrix matrix = mIllusImageView.getImageMatrix();
                        int drawableWidth = mIllusImageView
                                .getDrawable()
                                .getIntrinsicWidth();
                        int drawableHeight = mIllusImageView
                                .getDrawable()
                                .getIntrinsicHeight();
                        // Divides by the smaller intrinsic side, so that side fills the cell
                        // height. Example: cell height 100 and a 200x50 bitmap give 20000 > 5000,
                        // so the scale is 100/50 = 2 and the image draws at 400x100.
                        final float scale = (float) cellHeight / (float) (
                                drawableWidth * cellHeight
                                        > (drawableHeight * cellHeight)
                                        ? drawableHeight
                                        : drawableWidth
                        );
                        matrix.setScale(scale, scale);
                        mIllusImageView.setImageMatrix(matrix);
                        mIllusContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    protected void clearLoadingTask() {
        ensureToCancelLoadingTask();
        this.loadingTask = null;
    }

    protected void ensureToCancelLoadingTask() {
        // Only a running task is cancelled, and any exception from cancel is swallowed so a failed
        // cancel never stops a rebind.
        if (loadingTask != null && loadingTask.isRunning()) {
            try {
                loadingTask.cancel();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs when the holder is garbage-collected: it drops the illustration background and
        // cancels a still-running load.
        if (mIllusImageView.getBackground() != null) {
            mIllusImageView.setBackground(null);
        }
        clearLoadingTask();
        super.finalize();
    }

    protected int getPageFormat() {
        return R.string.adaptive_adr_article_bottom_menu_page;
    }

    /**
     * processPageIfNeeded runs first so mPage can be resolved before the null check; an earlier
     * running load for this cell is stopped before the next one is submitted.
     */
    protected void loadBitmapAsync() {
        processPageIfNeeded();
        ensureToCancelLoadingTask();
        if (mPage != null) {
            loadingTask = createLoadingTask();
            executor.execute(loadingTask);
        }
    }

    protected abstract void processPageIfNeeded();

    protected void setItem(TocLink tocLink, ADRPage page, ADRTocOutlineAdapter.OnOutlineClickListener listener) {
        this.mTocLink = tocLink;
        this.mPage = page;
        this.mListener = listener;
        // INVISIBLE rather than GONE keeps the illustration's space reserved until showThumbnail
        // decides whether to show or collapse it.
        this.mIllusContainer.setVisibility(View.INVISIBLE);
        processPageIfNeeded();
        // With no entry, no load starts and the texts keep whatever they showed before.
        if (tocLink == null) {
            return;
        }
        // Clears any bitmap a recycled cell still shows from its previous entry.
        mIllusImageView.setImageBitmap(null);
        loadBitmapAsync();
        if (TextUtils.isEmpty("")) {
            mCategoryTextView.setVisibility(View.INVISIBLE);
        } else {
            mCategoryTextView.setText("");
            mCategoryTextView.setVisibility(View.VISIBLE);
        }
        mTitleTextView.setText(tocLink.getTitle());
        // mTocLink is read at click time, so a tap always targets the entry bound most recently.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPageClick(mTocLink.getGoToPage());
            }
        });
        int pageIndex = mTocLink.getGoToPage();
        // Target pages are zero-based and the label is one-based. Example: target page 4 is
        // formatted with 5, and since 5 < 10 a trailing space is appended.
        pageIndex = pageIndex + 1;
        String pageNumberText = String.format(pageStringFormat, pageIndex);
        if (pageIndex < 10) {
            pageNumberText += " ";
        }
        mPageNumberTextView.setText(pageNumberText);
    }
}
