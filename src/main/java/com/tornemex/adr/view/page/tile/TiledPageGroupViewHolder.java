/*
 * Binds an array of ADRTilePage objects to the TiledPageViewGroup of one thumbnail item, skipping
 * the call when the same page indexes are already shown.
 */
package com.tornemex.adr.view.page.tile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.R;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.view.page.PageSinglePageViewListener;

/**
 * ViewHolder for Tile pages list items
 */
public class TiledPageGroupViewHolder extends RecyclerView.ViewHolder {
    TiledPageViewGroup pageGroup;
    private ADRTilePage[] pages;

    public PageSinglePageViewListener mListener;

    public TiledPageGroupViewHolder(View itemView) {
        super(itemView);
        pageGroup = (TiledPageViewGroup) itemView.findViewById(R.id.tile_page_group);
    }

    /**
     * Pages count as unchanged only when both arrays have the same length and the same page index
     * at every position; for example {3,4} against {3,5} counts as changed, as does any array when
     * none was bound yet.
     */
    private boolean hasPagesChanged(ADRTilePage[] newPages) {
        boolean isTheSame = true;
        if (pages == null || pages.length != newPages.length) {
            isTheSame = false;
        } else {
            for (int i = 0; i < pages.length; i++) {
                isTheSame = pages[i].getPageIndex() == newPages[i].getPageIndex();
                if (!isTheSame) break;
            }
        }
        return !isTheSame;
    }

    void bindPages(ADRTilePage[] pages) {
        if (hasPagesChanged(pages)) {
            this.pages = pages;
            pageGroup.setPages(this.pages,mListener);
        }
    }

    public void setListener(PageSinglePageViewListener listener) {
        this.mListener = listener;
    }

}
