/*
 * Feeds a RecyclerView with bookmark rows. The list given at construction is shown as is, each row
 * is inflated from the bookmark cell layout and filled by ADRTocEPubBookmarkViewHolder, and the
 * listener set through setBookmarkClickListener is handed to every holder when it is bound. The
 * list is not copied, so removals made by its owner change getItemCount.
 */
package com.tornemex.adr.view.epub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.R;
import com.adaptivefolioreader.model.ExternalBookmark;

import java.util.ArrayList;

class ADRTocEPubBookmarkAdapter extends RecyclerView.Adapter {

    public interface OnBookmarkClickListener {
        void onBookmarkClick(ExternalBookmark bookmark);
        void onBookmarkDeleteListener(int position, ExternalBookmark bookmark);
    }

    private final ArrayList<ExternalBookmark> bookmarks;
    private Context context;
    private OnBookmarkClickListener bookmarkClickListener;

    ADRTocEPubBookmarkAdapter(ArrayList<ExternalBookmark> bookmarks, Context context) {
        this.bookmarks = bookmarks;
        this.context = context;
    }

    void setBookmarkClickListener(OnBookmarkClickListener listener) {
        bookmarkClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return bookmarks != null ? bookmarks.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        ADRTocEPubBookmarkViewHolder vh = (ADRTocEPubBookmarkViewHolder) holder;
        vh.bind(bookmarks.get(position), bookmarkClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.adaptive_adr_toc_epub_bookmark_cell, parent, false);
        RecyclerView.ViewHolder holder = new ADRTocEPubBookmarkViewHolder(view, context);
        view.setTag(holder);
        return holder;
    }
}
