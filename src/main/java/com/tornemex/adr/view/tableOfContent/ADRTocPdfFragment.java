/*
 * Lists the document's bookmarked pages in a one-column list, lets the user open or delete a
 * bookmark, and tells a host when none remain. Built with newInstance, it needs
 * setADRDocumentManager and setListener before its view is created; both are held weakly.
 * onViewCreated restores the pages, starts a single-thread executor shared with
 * ADRTocBookmarkAdapter, binds the adapter and posts BookmarksEmptyNotifier, and onDestroyView
 * shuts that executor down. Adapter callbacks arrive through onPageClick and
 * onBookmarkDeleteListener, and scroll steps are republished through scrollObservable.
 */
package com.tornemex.adr.view.tableOfContent;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.ADRAbstractFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ADRTocPdfFragment extends ADRAbstractFragment implements ADRTocBookmarkAdapter.OnBookmarkClickListener {
    final ScrollObservable scrollObservable = new ScrollObservable();
    private ExecutorService executor;
    /**
     * Restored from the arguments in onViewCreated and never null after that; the same instance is
     * handed to the adapter and edited on delete.
     */
    ArrayList<ADRPage> pages;
    private RecyclerView recyclerView;
    WeakReference<ADRTocPdfFragmentListener> listener = null;
    private WeakReference<ADRDocumentManager> documentManagerRef = null;

    public static ADRTocPdfFragment newInstance(List<ADRPage> pages) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle.putSerializable needs a Serializable value.
        ArrayList<ADRPage> values = new ArrayList<>(pages);
        args.putSerializable("pages", values);
        ADRTocPdfFragment fragment = new ADRTocPdfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBookmarkDeleteListener(int pos, ADRPage page) {
        if (documentManagerRef == null || documentManagerRef.get() == null) {
            return;
        }
        // Toggling the bookmark of a listed page is how it is deleted. The row is then animated
        // out at pos, and the page is dropped from the local list.
        documentManagerRef.get().toggleBookmark(page.getPageIndex());
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemRemoved(pos);
        }
        pages.remove(page);
        // Removing the last bookmark makes the host switch to its no-bookmarks state.
        if (pages.isEmpty() && listener.get() != null) {
            listener.get().onTocPdfShouldPresentNoBookmarks();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adaptive_adr_toc_pdf_fragment, container, false);
        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        view
                .findViewById(R.id.toc_pdf_root)
                .setBackgroundColor(Customizer.getTocBackgroundColor(designParameter));
        recyclerView = view
                .findViewById(R.id.toc_bookmarks_recycler_view);
        recyclerView.setHasFixedSize(true);
        // A one-span grid behaves as a vertical list, and its orientation sets the divider
        // direction.
        LinearLayoutManager layoutManager = new GridLayoutManager(requireContext(), 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                requireContext(), layoutManager.getOrientation()
        );
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Customizer.getTocArticleSeparatorColorInt(
                ADRManager.Singleton.get().getDesignParameter()
        ));
        // For a vertical list the divider's height, taken from the separator dimension, sets its
        // thickness; the width of 1 is ignored.
        drawable.setSize(
                1, getResources().getDimensionPixelSize(
                        R.dimen.adaptive_adr_toc_article_separator_width
                )
        );
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Relies on onViewCreated having created the executor; queued work finishes, but no new
        // tasks are accepted.
        executor.shutdown();
        executor = null;
        super.onDestroyView();
    }

    @Override
    public void onPageClick(int selectedPageIndex) {
        if (listener.get() != null) {
            listener.get().onTocPdfShouldPresentPage(selectedPageIndex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollObservable.notifyScrolled(dy);
            }
        });
        if (getArguments() != null) {
            pages = (ArrayList<ADRPage>) getArguments().getSerializable("pages");
        }
        if (pages == null) {
            pages = new ArrayList<>(0);
        }
        // Created before the document-manager check so onDestroyView always finds an executor to
        // shut down.
        executor = Executors.newSingleThreadExecutor();
        // Without a live document manager no adapter is attached and the list stays empty.
        if (documentManagerRef == null || documentManagerRef.get() == null) {
            return;
        }
        ADRTocBookmarkAdapter adapter = new ADRTocBookmarkAdapter(pages, documentManagerRef.get(), executor);
        recyclerView.setAdapter(adapter);
        adapter.setOnBookmarkClickListener(this);
        // Posted, so it runs later on the UI thread, after onViewCreated has returned and the
        // adapter is attached.
        recyclerView.post(new BookmarksEmptyNotifier(this));
    }

    public void setADRDocumentManager(ADRDocumentManager adrDocumentService) {
        // Only a non-null replacement clears the old reference; null still installs an empty one,
        // so onViewCreated skips the adapter.
        if (this.documentManagerRef != null && adrDocumentService != null) {
            this.documentManagerRef.clear();
        }
        this.documentManagerRef = new WeakReference<>(adrDocumentService);
    }

    public void setListener(WeakReference<ADRTocPdfFragmentListener> listener) {
        this.listener = listener;
    }

    public interface ADRTocPdfFragmentListener {
        void onTocPdfShouldPresentNoBookmarks();

        void onTocPdfShouldPresentPage(int index);
    }

    static class ScrollObservable extends Observable {

        /**
         * setChanged must precede notifyObservers, or no observer is called; observers receive a
         * null argument, not the scroll distance.
         */
        public void notifyScrolled(float yScrolled) {
            setChanged();
            notifyObservers();
        }
    }

}
