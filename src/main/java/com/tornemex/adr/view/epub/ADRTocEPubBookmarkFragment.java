/*
 * Shows the saved ePub bookmarks in a single-column list and passes taps and deletions on to the
 * embedding container. newInstance stores a copy of the list in the arguments. onCreateView reads
 * that copy back, shares the one list instance with ADRTocEPubBookmarkAdapter and registers the
 * fragment as the adapter's listener. A delete updates the ePub manager, the adapter and the
 * shared list, then tells the container when nothing is left. Vertical scrolling is forwarded to
 * scrollObservable, and the container must call setListener before any tap because both callbacks
 * read listener.
 */
package com.tornemex.adr.view.epub;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.epub.ADREPubManager;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.ADRAbstractFragment;
import com.adaptivefolioreader.model.ExternalBookmark;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ADRTocEPubBookmarkFragment extends ADRAbstractFragment implements ADRTocEPubBookmarkAdapter.OnBookmarkClickListener {


    /**
     * Interface for the embedding container of the fragment able to receive callback action.
     */
    interface BookmarkFragmentListener {

        /**
         * Called when the last bookmark of the list has been removed
         */
        void onTocEPubShouldPresentNoBookmarks();

        /***
         * Called when user clicks on a bookmark.
         * @param bookmark the bookmark object
         */
        void onTocEPubShouldPresentBookmark(ExternalBookmark bookmark);
    }

    //region IVar
    private RecyclerView recyclerView;
    /**
     * This is the same instance the adapter displays, so removing an element here shrinks the
     * adapter's item count.
     */
    ArrayList<ExternalBookmark> bookmarks;
    /**
     * Held weakly so the fragment does not keep its container alive; once the referent is
     * collected, clicks are dropped by onBookmarkClick.
     */
    WeakReference<BookmarkFragmentListener> listener = null;
    /**
     * Created with the fragment, so observers can subscribe before the view exists.
     */
    final BookmarkScrollObservable scrollObservable = new BookmarkScrollObservable();

    //endregion

    //region Constructor

    /**
     * Get a new instance of the fragment with given parameters
     *
     * @param bookmarks :   list to display
     * @return the newly created fragment.
     */
    public static ADRTocEPubBookmarkFragment newInstance(List<ExternalBookmark> bookmarks) {
        Bundle arguments = new Bundle();
        // Copied into an ArrayList because the Bundle needs a Serializable value; the copy also
        // keeps later changes to the caller's list out of the arguments.
        arguments.putSerializable("bookmarks", new ArrayList<>(bookmarks));
        ADRTocEPubBookmarkFragment fragment = new ADRTocEPubBookmarkFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    //endregion

    //region ADRTocEPubItemsAdapter.OnBookmarkClickListener

    /**
     * Called when user clicks on a bookmark.
     *
     * @param bookmark the bookmark object
     */
    @Override
    public void onBookmarkClick(ExternalBookmark bookmark) {
        // Checks the weak reference so that a collected container is skipped without error.
        if (listener.get() != null) {
            listener.get().onTocEPubShouldPresentBookmark(bookmark);
        }
    }

    /**
     * Called when user removes bookmark
     *
     * @param position the bookmark position
     * @param bookmark the bookmark object for deletion
     */
    @Override
    public void onBookmarkDeleteListener(int position, ExternalBookmark bookmark) {
        // remove internal bookmark data
        ArrayList<ExternalBookmark> bookmarks_ = new ArrayList<>();
        bookmarks_.add(bookmark);
        // Wrapped in a one-element list because toggleBookmarks takes a list.
        ADREPubManager.Singleton.get().toggleBookmarks(bookmarks_);
        // remove external bookmark data
        recyclerView.getAdapter().notifyItemRemoved(position);
        // Removes the first element equal to bookmark, not the element at position.
        bookmarks.remove(bookmark);
        // Example: deleting the only remaining bookmark leaves the list empty, so the container is
        // asked to show its no-bookmark state.
        BookmarkFragmentListener bookmarkListener = listener.get();
        if (bookmarks.isEmpty() && bookmarkListener != null) {
            bookmarkListener.onTocEPubShouldPresentNoBookmarks();
        }
    }

    //endregion

    //region Fragment life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adaptive_adr_toc_pdf_fragment, container, false);
        ADRDesignParameter dp = ADRManager.Singleton.get().getDesignParameter();
        //root view also used for pdf
        View view_ = root.findViewById(R.id.toc_pdf_root);
        view_.setBackgroundColor(Customizer.getTocBackgroundColor(dp));

        recyclerView = root.findViewById(R.id.toc_bookmarks_recycler_view);
        recyclerView.setHasFixedSize(true);
        // A one-column GridLayoutManager lays rows out like a vertical list, and its orientation
        // decides which way the dividers run.
        LinearLayoutManager dlm = new GridLayoutManager(this.getContext(), 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), dlm.getOrientation());
        GradientDrawable divider = new GradientDrawable();
        divider.setShape(GradientDrawable.RECTANGLE);
        divider.setColor(Customizer.getTocArticleSeparatorColorInt(ADRManager.Singleton.get().getDesignParameter()));
        // The divider drawable is 1 px wide and as tall as the separator dimension; for a vertical
        // list DividerItemDecoration uses the drawable's intrinsic height as the line thickness.
        divider.setSize(1, this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_toc_article_separator_width));
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(dlm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the vertical delta is passed on; horizontal scrolling is ignored.
                scrollObservable.notifyScrolled(dy);
            }
        });
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // The unchecked cast matches how newInstance stored the value, as an ArrayList of
            // ExternalBookmark.
            this.bookmarks = (ArrayList<ExternalBookmark>) arguments.getSerializable("bookmarks");
        }
        // Covers a fragment created without newInstance or without the argument, so the adapter
        // always receives a non-null list.
        if (this.bookmarks == null) {
            this.bookmarks = new ArrayList<>(0);
        }
        ADRTocEPubBookmarkAdapter bookmarkAdapter = new ADRTocEPubBookmarkAdapter(this.bookmarks , this.getContext());
        recyclerView.setAdapter(bookmarkAdapter);
        // Set before onCreateView returns, so the listener is in place when rows are first bound
        // during layout.
        bookmarkAdapter.setBookmarkClickListener(this);
        // post queues the task on the view's message queue, so it runs after this method has
        // returned.
        recyclerView.post(new BookmarkFragmentPostTask(this));

        return root;
    }

    public void setListener(WeakReference<BookmarkFragmentListener> listener) {
        // Replaces any earlier listener; both click callbacks dereference this field.
        this.listener = listener;
    }

    /***
     * Notifies its observers whenever the bookmark list is scrolled
     */
    class BookmarkScrollObservable extends Observable {
        /**
         * setChanged is needed because Observable.notifyObservers does nothing unless the changed
         * flag is set; observers receive null as the argument.
         */
        public void notifyScrolled(float acceleration) {
            setChanged();
            notifyObservers();
        }
    }
    //endregion
}
