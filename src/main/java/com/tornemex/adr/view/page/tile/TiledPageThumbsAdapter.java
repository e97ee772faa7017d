/*
 * Feeds a RecyclerView of tile page thumbnails, one item per group of page indexes from the
 * ADRTileManager. The first item, and the last one when it holds one page, is one page wide and
 * the rest are two pages wide. The adapter registers itself as every holder's listener and
 * forwards clicks and long presses to the listener given through setOnPageClickListener, which has
 * to be set before any click arrives.
 */
package com.tornemex.adr.view.page.tile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.view.page.PageSinglePageViewListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class TiledPageThumbsAdapter extends RecyclerView.Adapter<TiledPageGroupViewHolder>
        implements PageSinglePageViewListener {

    private final List<int[]> groupedPageIndexes;
    private final int itemLayoutResId;
    private WeakReference<ADRTileManager> tileManagerRef;
    private PageSinglePageViewListener pageClickListener;


    TiledPageThumbsAdapter(List<int[]> groupedPageIndexes, int layout, ADRTileManager tileManager) {
        this.groupedPageIndexes = groupedPageIndexes;
        this.itemLayoutResId = layout;
        this.tileManagerRef = new WeakReference<>(tileManager);
    }

    public static TiledPageThumbsAdapter createAdapter(int layout, ADRTileManager tileManager) {
        List<int[]> groupedPageIndexes = tileManager.getGroupedPagesIndex();
        return new TiledPageThumbsAdapter(groupedPageIndexes, layout, tileManager);
    }

    @Override
    public int getItemCount() {
        return groupedPageIndexes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // first item, or last item when it holds a single page, returns 1 (1 page fits)
        return (position == 0 || (position == getItemCount() - 1 && groupedPageIndexes.get(position).length == 1)) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(final TiledPageGroupViewHolder holder, int position) {
        int[] pageIndexes = groupedPageIndexes.get(position);
        // The manager is held weakly, so binding depends on it still being reachable.
        ADRTilePage[] pages = tileManagerRef.get().getPagesForIndex(pageIndexes);
        holder.bindPages(pages);
    }

    @Override
    public TiledPageGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutResId, parent, false);
        TiledPageViewGroup tiledPageViewGroup = (TiledPageViewGroup) v.findViewById(R.id.tile_page_group);
        int h = parent.getHeight();
        int availableHeight = h - parent.getContext().getResources().getDimensionPixelSize(R.dimen.adaptive_adr_page_number_text_height);
        // Thumbnail width follows the ratio of the document's first page and is multiplied by the
        // view type: a height of 500, a text height of 40 and a ratio of 0.7 give 322 for a single
        // item and 644 for a double.
        int thumbW = ((int) (availableHeight * ADRManager.getTileDocument().getPageAt(0).getRatio())) * (viewType);

        ViewGroup.LayoutParams layoutParams = tiledPageViewGroup.getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = thumbW;
        tiledPageViewGroup.setLayoutParams(layoutParams);

        TiledPageGroupViewHolder tocItemHolder = new TiledPageGroupViewHolder(v);
        tocItemHolder.itemView.setTag(tocItemHolder);
        // Holders report clicks to this adapter, which relays them to pageClickListener.
        tocItemHolder.setListener(this);
        return tocItemHolder;
    }

    @Override
    public void onPageClick(int index) {
        this.pageClickListener.onPageClick(index);
    }

    @Override
    public void onPageLongPressed(int index) {
        this.pageClickListener.onPageLongPressed(index);
    }

    @Override
    public void setOnPageClickListener(PageSinglePageViewListener listener) {
        pageClickListener = listener;
    }
}
