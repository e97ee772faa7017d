/*
 * Feeds chapter rows to a RecyclerView. The chapter list given at construction is shown without
 * copying, each row is inflated from the small chapter cell layout and filled through
 * ADRTocEPubChapterViewHolder.setItem, and the click listener is passed along on every bind.
 */
package com.tornemex.adr.view.epub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.R;
import com.adaptivefolioreader.model.Chapter;

import java.util.List;

class ADRTocEPubChapterAdapter extends RecyclerView.Adapter {

    private final List<Chapter> chapters;
    private OnItemClickListener itemClickListener;
    /**
     * Passed to each holder, which keeps it only weakly for string lookups.
     */
    private Context context;
    public ADRTocEPubChapterAdapter(List<Chapter> chapters, Context context) {
        this.chapters = chapters;
        this.context = context;
    }

    public interface OnItemClickListener {
        /**
         * Click on cell to navigate
         * @param chapter the chapter object
         */
        void onItemClick(Chapter chapter);
    }

    void setItemClickListener(OnItemClickListener connector) {
        itemClickListener = connector;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return chapters != null ? chapters.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        ADRTocEPubChapterViewHolder vh = (ADRTocEPubChapterViewHolder) holder;
        vh.setItem(chapters.get(position), itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.adaptive_adr_toc_epub_chapter_cell_small, parent, false);
        RecyclerView.ViewHolder holder = new ADRTocEPubChapterViewHolder(view, context);
        view.setTag(holder);
        return holder;
    }
}
