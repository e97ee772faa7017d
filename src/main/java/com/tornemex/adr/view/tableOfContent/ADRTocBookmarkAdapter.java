/*
 * Supplies the bookmark list with one cell per bookmarked page, all inflated from the same
 * bookmark cell layout. The constructor checks the manager's type once to decide whether the
 * document is a PDF, and that choice later picks the PDF or tile holder for each cell. The manager
 * itself is not kept. Every holder receives the shared executor, and binding passes each page plus
 * the current click listener, which stays null until setOnBookmarkClickListener runs.
 */
package com.tornemex.adr.view.tableOfContent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.pdf.PdfManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

class ADRTocBookmarkAdapter extends RecyclerView.Adapter<ADRTocBookmarkViewHolder>
{
    public interface OnBookmarkClickListener
    {
        void onPageClick(int pPageIndex);

        void onBookmarkDeleteListener(final int pIndex,final ADRPage pPage);
    }

    private final ArrayList<ADRPage> pages;
    private OnBookmarkClickListener bookmarkClickListener;
    private final ExecutorService executor;
    private final boolean isPdf;

    ADRTocBookmarkAdapter(final ArrayList<ADRPage> pPages, ADRDocumentManager pADRDocumentManager, final ExecutorService pExecutor)
    {
        pages = pPages;
        // Only the type check is stored, so a different document manager needs a new adapter.
        this.isPdf=pADRDocumentManager instanceof PdfManager;
        this.executor = pExecutor;
    }

    void setOnBookmarkClickListener(final OnBookmarkClickListener pBookmarkClickListener)
    {
        bookmarkClickListener = pBookmarkClickListener;
    }

    @Override
    public int getItemCount()
    {
        return (pages != null ? pages.size() : 0);
    }

    @Override
    public void onBindViewHolder(final ADRTocBookmarkViewHolder pHolder, final int pPosition)
    {
        // The listener is read at bind time, so cells bound before it is set receive null.
        pHolder.bind(pages.get(pPosition), bookmarkClickListener);
    }

    @Override
    public ADRTocBookmarkViewHolder onCreateViewHolder(final ViewGroup pParent, final int pViewType)
    {
        // Nothing to switch on viewType here as we're using
        // the same cell as it's basically just image + texts...
        ADRTocBookmarkViewHolder returnedViewHolder;
        final LayoutInflater inflater = LayoutInflater.from(pParent.getContext());
        final View v = inflater.inflate(R.layout.adaptive_adr_toc_bookmark_cell, pParent, false);
        if(isPdf){
           returnedViewHolder= new ADRTocPdfBookmarkViewHolder(v, pParent.getContext(), executor);
        }else{
           returnedViewHolder= new ADRTocTileBookmarkViewHolder(v, pParent.getContext(), executor);
        }
        // Tagging the cell with its holder lets code that has only the item view get the holder
        // back.
        returnedViewHolder.itemView.setTag(returnedViewHolder);
        return returnedViewHolder;
    }
}
