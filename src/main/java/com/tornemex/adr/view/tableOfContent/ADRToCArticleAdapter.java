/*
 * Supplies the table-of-contents list with one cell per article, all inflated from the same
 * small-cell layout. The holder class is chosen for each created cell from the document manager's
 * type: a PDF holder for a PdfManager, a tile holder otherwise. Every holder gets the shared
 * background executor for thumbnail loading and a weak link to the manager. Binding hands the
 * article at the position plus the current click listener to the holder.
 */
package com.tornemex.adr.view.tableOfContent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.utils.Customizer;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * RecyclerView compliant {@link androidx.recyclerview.widget.RecyclerView.Adapter} for {@link ADRArticle} objects.
 */

class ADRToCArticleAdapter extends RecyclerView.Adapter<ADRToCArticleViewHolder>
{
    public interface OnItemClickListener
    {
        void onItemClick(ADRArticle pArticle);
    }

    private final List<ADRArticle> articles;
    private final ADRDocumentManager documentManager;
    private OnItemClickListener itemClickListener;
    private final ExecutorService executor;


    public ADRToCArticleAdapter(final List<ADRArticle> pArticles, ADRDocumentManager pADRDocumentManager,final ExecutorService pExecutor)
    {
        articles = pArticles;
        documentManager = pADRDocumentManager;
        executor=pExecutor;
    }

    void setOnItemClickListener(final OnItemClickListener pItemClickListener)
    {
        itemClickListener = pItemClickListener;
    }

    @Override
    public int getItemCount()
    {
        // A null article list is treated as an empty list rather than failing.
        return (articles != null ? articles.size() : 0);
    }

    @Override
    public void onBindViewHolder(ADRToCArticleViewHolder pHolder, int pPosition)
    {
        // The listener is read at bind time, so a listener set later reaches only cells bound
        // after that.
        pHolder.setItem(articles.get(pPosition), itemClickListener);
    }

    @Override
    public ADRToCArticleViewHolder onCreateViewHolder(final ViewGroup pParent, final int pViewType)
    {
        // Nothing to switch on viewType here as we're using
        // the same cell as it's basically just image + texts...
        final View layoutView = LayoutInflater.from(pParent.getContext()).inflate(ADRToCArticleViewHolder.layoutId(), pParent, false);
        final ADRToCArticleViewHolder retHolder;
        if(documentManager instanceof PdfManager) {
            retHolder = new ADRToCPdfArticleViewHolder(layoutView,pParent.getContext(),executor);
        } else {
            retHolder = new ADRTocArticleTileViewHolder(layoutView,pParent.getContext(),executor);

        }
        retHolder.setADRDocumentManager(documentManager);
        // Tagging the cell with its holder lets code that has only the item view get the holder
        // back.
        retHolder.itemView.setTag(retHolder);
        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        final TextView categoryTextView = layoutView.findViewById(R.id.category_textview);
        // This runs after the holder constructor, so it overrides the category colour the holder
        // applied. The new colour is the default text colour with its alpha set to 120 out of 255.
        categoryTextView.setTextColor(ColorUtils.setAlphaComponent(Customizer.getDefaultTextColor(designParameter), 120));
        return retHolder;
    }
}
