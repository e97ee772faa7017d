/*
 * Holds one PdfPageViewGroup per list item and pushes a PdfPageGroup into it when the item is
 * bound.
 */
package com.tornemex.adr.view.page.pdf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.R;
import com.tornemex.adr.core.pdf.PdfPageGroup;
import com.tornemex.adr.view.page.PageSinglePageViewListener;

/**
 * ViewHolder for a group of PDF pages
 */
class PdfPageGroupViewHolder extends RecyclerView.ViewHolder {
    PdfPageViewGroup pageViewGroup;
    private PdfPageGroup pageGroup;

    public PageSinglePageViewListener listener;

    PdfPageGroupViewHolder(View itemView, boolean adaptHeight) {
        super(itemView);
        pageViewGroup = (PdfPageViewGroup) itemView.findViewById(R.id.pdf_page_group);
        pageViewGroup.setAdaptHeight(adaptHeight);
    }

    /**
     * Rebinding is skipped when the same group object is already shown, so listener must be
     * assigned before the first bind to reach the page views.
     */
    void bind(PdfPageGroup pageGroup, boolean thumb, boolean singlePage, int pageOffset, int reflowMode) {
        if (pageGroup != this.pageGroup) {
            this.pageGroup = pageGroup;
            pageViewGroup.setThumb(thumb);
            pageViewGroup.setGroup(this.pageGroup,listener, singlePage, pageOffset, reflowMode);
        }
    }
}
