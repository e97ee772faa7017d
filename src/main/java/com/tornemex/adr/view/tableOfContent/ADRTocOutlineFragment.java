/*
 * Shows a document's table-of-contents entries as a one-column list and reports taps back to a
 * host. A host builds it with newInstance, then calls setADRDocumentManager and setListener before
 * the view exists; both are held weakly. onCreateView builds the styled RecyclerView.
 * onViewCreated restores the entries, starts a single-thread executor shared with the adapter,
 * binds the adapter and scrolls to the entry for the current page. onDestroyView shuts that
 * executor down, and every scroll step is republished through scrollObservable.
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
import com.tornemex.adr.core.TocLink;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.ADRAbstractFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ADRTocOutlineFragment extends ADRAbstractFragment implements ADRTocOutlineAdapter.OnOutlineClickListener {
    final ScrollObservable scrollObservable = new ScrollObservable();
    private ExecutorService executor;
    private List<TocLink> outlines;
    private RecyclerView recyclerView;
    /**
     * Weak references keep the fragment from holding the host and document manager alive; either
     * may be cleared at any time, so each use checks get().
     */
    private WeakReference<ADRTocOutlineFragmentListener> listener = null;
    private WeakReference<ADRDocumentManager> documentManagerRef = null;

    public static ADRTocOutlineFragment newInstance(List<TocLink> outlines) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle.putSerializable needs a Serializable value, and
        // the caller may pass another List type.
        ArrayList<TocLink> values = new ArrayList<>(outlines);
        args.putSerializable("outlines", values);
        ADRTocOutlineFragment fragment = new ADRTocOutlineFragment();
        fragment.setArguments(args);
        return fragment;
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
        // A one-span GridLayoutManager lays items out as a vertical list; it is typed as
        // LinearLayoutManager so its orientation can feed the divider.
        LinearLayoutManager layoutManager = new GridLayoutManager(requireContext(), 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                requireContext(), layoutManager.getOrientation()
        );
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Customizer.getTocArticleSeparatorColorInt(
                ADRManager.Singleton.get().getDesignParameter()
        ));
        // A vertical divider ignores the width of 1; the height, taken from the separator
        // dimension, sets how thick each separator is.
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
        // Relies on onViewCreated having created the executor; shutdown lets queued work finish
        // but accepts no new tasks.
        executor.shutdown();
        executor = null;
        super.onDestroyView();
    }

    @Override
    public void onPageClick(int pageIndex) {
        if (this.listener != null && this.listener.get() != null) {
            this.listener.get().onTocOutlineShouldPresentPage(pageIndex);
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
            outlines = new LinkedList<>((ArrayList<TocLink>) getArguments().getSerializable("outlines"));
        }
        if (outlines == null) {
            outlines = new LinkedList<>();
        }
        // Created before the document-manager check so onDestroyView always has an executor to
        // shut down, even when no adapter gets attached.
        executor = Executors.newSingleThreadExecutor();
        // Without a live document manager no adapter is set and no scroll happens, so the list
        // stays empty.
        if (documentManagerRef == null || documentManagerRef.get() == null) {
            return;
        }
        ADRTocOutlineAdapter adapter = new ADRTocOutlineAdapter(
                outlines, documentManagerRef.get(), this.executor
        );
        recyclerView.setAdapter(adapter);
        adapter.setOnOutlineClickListener(this);
        int currentPage = documentManagerRef.get().getCurrentPageIndex();
        int current = 0;
        boolean found = false;
        // Finds the first entry whose target page equals the current page. Example: targets 0, 3,
        // 7 with current page 3 give position 1; with current page 5 nothing matches, found stays
        // false and the position falls back to 0.
        for (TocLink outline : outlines) {
            found = outline.getGoToPage() == currentPage;
            if (found) {
                break;
            }
            current++;
        }
        if (!found) {
            current = 0;
        }
        // The clamp keeps the position inside the list; with no entries, min(-1, 0) is -1 and
        // max(0, -1) yields 0.
        recyclerView.scrollToPosition(Math.max(0, Math.min(outlines.size() - 1, current)));
    }

    public void setADRDocumentManager(ADRDocumentManager adrDocumentService) {
        // Only a non-null replacement clears the old reference; passing null still installs an
        // empty reference, which makes onViewCreated skip the adapter.
        if (this.documentManagerRef != null && adrDocumentService != null) {
            this.documentManagerRef.clear();
        }
        this.documentManagerRef = new WeakReference<>(adrDocumentService);
    }

    public void setListener(WeakReference<ADRTocOutlineFragmentListener> listener) {
        this.listener = listener;
    }

    public interface ADRTocOutlineFragmentListener {
        void onTocOutlineShouldPresentPage(int index);
    }

    class ScrollObservable extends Observable {

        /**
         * setChanged is required, or notifyObservers does nothing; observers get a null argument,
         * so they learn only that a scroll happened, not its distance.
         */
        public void notifyScrolled(float yScrolled) {
            setChanged();
            notifyObservers();
        }
    }
}
