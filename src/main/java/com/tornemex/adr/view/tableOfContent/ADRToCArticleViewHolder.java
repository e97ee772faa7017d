/*
 * Base cell for one article in the table of contents. The constructor styles the views from the
 * global design parameters, and setItem fills the texts, page label and click handler and then
 * starts a thumbnail load. Loading is split: subclasses build the loader task and manage any page
 * observer through processPageIfNeeded, while this class runs the task on the shared background
 * executor and shows the bitmap on the main thread. Because holders are recycled, each bind
 * cancels the previous task, and a result is shown only if its GUID matches the bound article.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.utils.WeakObserver;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * RecyclerView compliant representation of an {@link ADRArticle}
 */

public abstract class ADRToCArticleViewHolder extends RecyclerView.ViewHolder
{
    /**
     * At most one loader is tracked per holder, and starting a new one cancels the old one first.
     */
    private ArticleThumbLoader loadTask;

    protected final View mRootView;
    protected final ImageView mIllusImageView;
    protected final RelativeLayout mIllusContainer;
    protected final TextView mCategoryTextView;
    protected final TextView mTitleTextView;
    protected final TextView mAbstractTextView;
    protected final TextView mPageNumberTextView;

    protected final String pageStringFormat;
    protected ADRToCArticleAdapter.OnItemClickListener mListener;
    protected ADRArticle mArticle;
    protected ADRPage mPage;
    protected WeakObserver mPageObserver;
    /**
     * Target size in pixels used by scaleIllustration when fitting a bitmap to the cell.
     */
    private final int smallCellHeight;
    private final ExecutorService executor;
    /**
     * Main-thread executor for the context, needed because loader callbacks arrive from the
     * background executor.
     */
    private final Executor mainExecutor;
    /**
     * Held weakly: subclasses read it when building a loader, and it is empty once the manager has
     * been collected.
     */
    protected WeakReference<ADRDocumentManager> mADRDocumentManager;

    public static int layoutId()
    {
        return R.layout.adaptive_adr_toc_article_cell_small;
    }

    protected ADRToCArticleViewHolder(@NonNull View pView, final Context c, final ExecutorService pExecutor)
    {
        super(pView);

        mRootView = pView.findViewById(R.id.front_panel);
        mIllusImageView = pView.findViewById(R.id.illus_view);
        mIllusContainer = pView.findViewById(R.id.illus_container);
        mCategoryTextView = pView.findViewById(R.id.category_textview);
        mTitleTextView = pView.findViewById(R.id.title_textview);
        mAbstractTextView = pView.findViewById(R.id.abstract_textview);
        mPageNumberTextView = pView.findViewById(R.id.page_number);

        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        mRootView.setBackgroundColor(Customizer.getTocBackgroundColor(designParameter));

        mTitleTextView.setTextColor(Customizer.getTocArticleCellTitleColorInt(designParameter));
        mAbstractTextView.setTextColor(Customizer.getTocArticleCellAbstractColorInt(designParameter));
        mCategoryTextView.setTextColor(Customizer.getTocArticleCellCategoryTextColorInt(designParameter));
        mPageNumberTextView.setTextColor(Customizer.getTocArticleCellPageNumberTextColorInt(designParameter));

        // This replaces the plain background colour set above with the root's background drawable.
        mRootView.setBackground(Customizer.getButtonBackground(c));
        int color = Customizer.getTocArticleCellCategoryBackgroundColorInt(designParameter);
        // The category label gets a rounded rectangle filled with the configured category colour,
        // with its corner radius taken from a dimension resource.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(mCategoryTextView.getContext().getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_cta_corner));
        shape.setColor(color);
        mCategoryTextView.setBackground(shape);
        mCategoryTextView.setTypeface(Customizer.getMediumFont(designParameter));
        mTitleTextView.setTypeface(Customizer.getBlackFont(designParameter));
        mAbstractTextView.setTypeface(Customizer.getDefaultFont(designParameter));
        mPageNumberTextView.setTypeface(Customizer.getDefaultFont(designParameter));
        // The format id comes from the overridable getPageFormat, so a subclass can supply a
        // different string before it is stored.
        pageStringFormat = c.getString(getPageFormat());
        smallCellHeight = c.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_toc_small_cell_height);
        mainExecutor = ContextCompat.getMainExecutor(c);
        executor = pExecutor;

    }

    abstract ArticleThumbLoader createLoadTask();

    /**
     * Expects a drawable already on the image view, as showIllustration sets one just before
     * calling this.
     */
    static void scaleIllustration(ADRToCArticleViewHolder pHolder)
    {
            pHolder.mIllusImageView.setScaleType(ImageView.ScaleType.MATRIX);
            final Matrix m = pHolder.mIllusImageView.getImageMatrix();
            final int picWidth = pHolder.mIllusImageView.getDrawable().getIntrinsicWidth();
            final int picHeight = pHolder.mIllusImageView.getDrawable().getIntrinsicHeight();
            final float scale;
            // The bitmap is scaled uniformly so that its shorter side matches smallCellHeight.
            // Both sides are multiplied by the same height, so for a positive height the test
            // reduces to width greater than height. For a 50 px cell, a 200x100 bitmap gets scale
            // 0.5 and becomes 100x50, and a 100x200 bitmap also gets 0.5 and becomes 50x100. A
            // square bitmap takes the width branch.
            if (picWidth * pHolder.smallCellHeight > picHeight * pHolder.smallCellHeight)
            {
                scale = (float) (pHolder.smallCellHeight) / (float) picHeight;
            }
            else
            {
                scale = (float) (pHolder.smallCellHeight) / (float) picWidth;
            }
            m.setScale(scale, scale);
            pHolder.mIllusImageView.setImageMatrix(m);
    }

    void showIllustration(final Bitmap pBitmap, String guid, final boolean pScaleIllu)
    {
        // A result is dropped when the holder has no article or has been rebound to another one
        // since the load began. Matching is by GUID, and guid must be non-null.
        if (mArticle != null && guid.equals(mArticle.getGuid()))
        {
            // The UI changes are posted to the main thread because this method is reached from
            // loader callbacks.
            mainExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mArticle == null || !guid.equals(mArticle.getGuid()))
                    {
                        return;
                    }
                    if (pBitmap != null)
                    {
                        mIllusImageView.setImageBitmap(pBitmap);
                        if (pScaleIllu)
                        {
                            scaleIllustration(ADRToCArticleViewHolder.this);
                        }
                        else
                        {
                            mIllusImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        mIllusContainer.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // A null bitmap removes the illustration area from the layout entirely.
                        mIllusContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    protected void clearLoadingTask()
    {
        ensureToCancelLoadingTask();
        loadTask = null;
    }

    protected void ensureToCancelLoadingTask()
    {
        // Only an active task is cancelled, and any exception from cancel is swallowed so
        // rebinding carries on.
        if (loadTask != null && loadTask.isActive())
        {
            try
            {
                loadTask.cancel();
            }
            catch (Exception pE)
            {
            }

        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        if (mIllusImageView.getBackground() != null)
        {

            mIllusImageView.setBackground(null);
        }
        clearLoadingTask();
        super.finalize();
    }

    /**
     * Overridable resource id for the page-label format string passed to String.format in setItem.
     */
    protected int getPageFormat()
    {
        return R.string.adaptive_adr_article_bottom_menu_page;
    }

    protected void loadBitmapAsync()
    {
        // Any page observer is detached before the old task is cancelled and a new one is built
        // for the current mArticle. This stops callbacks for the old page from reaching this
        // holder.
        processPageIfNeeded();
        ensureToCancelLoadingTask();
        loadTask = createLoadTask();
        executor.execute(loadTask);

    }

    /**
     * Subclass hook that runs on every bind and before every load to detach the page observer the
     * holder registered.
     */
    protected abstract void processPageIfNeeded();

    public void setADRDocumentManager(final ADRDocumentManager pADRDocumentManager)
    {
        if (mADRDocumentManager != null)
        {
            mADRDocumentManager.clear();
        }

        mADRDocumentManager = new WeakReference<>(pADRDocumentManager);
    }

    protected void setItem(final ADRArticle pArticle,ADRToCArticleAdapter.OnItemClickListener pListener)
    {
        mArticle = pArticle;
        mListener = pListener;

        // INVISIBLE keeps the illustration slot's space but hides the previous article's image
        // until a new result arrives.
        mIllusContainer.setVisibility(View.INVISIBLE);
        processPageIfNeeded();
        // With no article, no load starts and the previous texts and page label stay in place.
        if (mArticle == null)
        {
            return;
        }

        // Removes the recycled bitmap before the new load begins.
        mIllusImageView.setImageBitmap(null);
        loadBitmapAsync();

        final String category = mArticle.getCategory();

        if (TextUtils.isEmpty(category))
        {
            mCategoryTextView.setVisibility(View.INVISIBLE);
        }
        else
        {
            mCategoryTextView.setText(category);
            mCategoryTextView.setVisibility(View.VISIBLE);
        }

        mTitleTextView.setText(mArticle.getTitle());
        mAbstractTextView.setText(mArticle.getAbstract());

        // The handler reads mArticle and mListener when tapped, so it reports whatever is bound at
        // that moment.
        mRootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                mListener.onItemClick(mArticle);
            }
        });

        final int[] pages = mArticle.getPdfPageNumbers();
        // Only the first page number is shown, so the array must have at least one entry.
        String pageNumber = String.format(pageStringFormat, pages[0]);

        // Single-digit pages get one trailing space: page 7 is formatted and then padded, while
        // page 12 is left as formatted.
        if (pages[0] < 10)
        {
            pageNumber = pageNumber + " ";
        }

        mPageNumberTextView.setText(pageNumber);
    }
}
