/*
 * Supplies the outline (document table of contents) rows to a RecyclerView. Each TocLink is turned
 * into a page through the document manager at bind time and handed to the row holder along with
 * the click listener. Holders are created with the shared background executor, presumably to load
 * thumbnails off the main thread.
 */
package com.tornemex.adr.view.tableOfContent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.TocLink;

import java.util.List;
import java.util.concurrent.ExecutorService;

class ADRTocOutlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible and required at bind time to resolve each link's target page.
     */
    ADRDocumentManager documentManager = null;
    private final List<TocLink> links;
    private final ExecutorService executor;
    private OnOutlineClickListener clickListener;

    ADRTocOutlineAdapter(List<TocLink> links, ADRDocumentManager documentManager, ExecutorService executor) {
        this.links = links;
        this.executor = executor;
        this.documentManager = documentManager;
    }

    void setOnOutlineClickListener(OnOutlineClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return links != null ? links.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only ever creating ADRTocOutlinePdfViewHolder
        // instances.
        final ADRTocOutlineViewHolder tocItem = (ADRTocOutlineViewHolder) holder;
        final TocLink link = links.get(position);
        // The listener current at bind time is passed, so a listener set after binding reaches
        // only rows bound later.
        tocItem.setItem(link, documentManager.getPage(link.getGoToPage()), clickListener);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(ADRTocOutlineViewHolder.layoutId(), parent, false);
        RecyclerView.ViewHolder viewHolder = new ADRTocOutlinePdfViewHolder(view, parent.getContext(), executor);
        // The holder is stored as the view's tag so code holding only the item view can get back
        // to its holder.
        viewHolder.itemView.setTag(viewHolder);
        return viewHolder;
    }

    public interface OnOutlineClickListener {
        void onPageClick(int pageIndex);
    }
}
