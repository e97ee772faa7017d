/*
 * Shows the article table of contents as a single-column RecyclerView and forwards taps to a
 * weakly held listener. onCreateView builds the view; onViewCreated then creates a single-thread
 * executor and fills the list through updateSummary, and onDestroyView shuts the executor down.
 * updateSummary needs both the recycler view and a live document manager. It rebuilds the article
 * list and a new adapter on every call and can scroll to the article matching the current reading
 * position. Scroll deltas go to scrollObservable for any registered observers.
 */
package com.tornemex.adr.view.tableOfContent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.ADRAbstractFragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ToC (Table Of Contents) fragment for {@link ADRArticle} objects.
 */

public class ADRTocArticleFragment extends ADRAbstractFragment implements ADRToCArticleAdapter.OnItemClickListener
{
    private WeakReference<ADRDocumentManager> documentManagerRef;
    private List<ADRArticle> articles;
    RecyclerView recyclerView;
    /**
     * Observers get a bare notification on every scroll event, and the scroll amount is not passed
     * on.
     */
    final ScrollObservable scrollObservable = new ScrollObservable();
    /**
     * Created for each view and shared by all cells for thumbnail loading. It is null before
     * onViewCreated and after onDestroyView.
     */
    private ExecutorService executor;
    private WeakReference<ADRTocArticleFragmentListener> listenerRef = null;

    public interface ADRTocArticleFragmentListener
    {
        void onTocArticleShouldPresentArticle(ADRArticle pArticle);
    }

    @Override
    public void onAttach(@NonNull final Context pContext)
    {
        super.onAttach(pContext);
    }

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer,
                             final Bundle pSavedInstanceState)
    {
        final View v = pInflater.inflate(R.layout.adaptive_adr_toc_article_fragment, pContainer, false);
        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        v.findViewById(R.id.toc_article_root).setBackgroundColor(Customizer.getTocBackgroundColor(designParameter));

        recyclerView = v.findViewById(R.id.toc_article_recycler_view);
        recyclerView.setHasFixedSize(true);

        // A grid with one span gives one item per row in a vertical list, and its orientation sets
        // the divider direction.
        final LinearLayoutManager layoutManager = new GridLayoutManager(requireContext(), 1);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), layoutManager.getOrientation());
        final GradientDrawable separatorDrawable = new GradientDrawable();
        separatorDrawable.setShape(GradientDrawable.RECTANGLE);
        separatorDrawable.setColor(Customizer.getTocArticleSeparatorColorInt(ADRManager.Singleton.get().getDesignParameter()));
        // The divider's thickness comes from the separator dimension, because a vertical
        // DividerItemDecoration uses the drawable's intrinsic height.
        separatorDrawable.setSize(1, getResources().getDimensionPixelSize(R.dimen.adaptive_adr_toc_article_separator_width));
        itemDecoration.setDrawable(separatorDrawable);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return v;
    }

    @Override
    public void onDestroyView()
    {
        // After shutdown no new thumbnail tasks are accepted, but tasks already queued still run.
        executor.shutdown();
        executor = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(final ADRArticle pArticle)
    {
        // Because the listener is held weakly, a collected listener drops the tap silently.
        if (listenerRef.get() != null)
        {
            listenerRef.get().onTocArticleShouldPresentArticle(pArticle);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View pView, @Nullable final Bundle pSavedInstanceState)
    {
        super.onViewCreated(pView, pSavedInstanceState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                scrollObservable.notifyScroll(dy);
            }
        });
        // The executor is created before updateSummary because the adapter built there takes it.
        executor = Executors.newSingleThreadExecutor();
        updateSummary(true);
    }

    public void setADRDocumentManager(ADRDocumentManager pADRDocumentManager)
    {
        // a previous reference is cleared before being replaced
        // by a non-null document manager
        if (documentManagerRef != null && pADRDocumentManager != null)
        {
            documentManagerRef.clear();
        }
        // Passing null stores an empty reference, after which updateSummary does nothing.
        documentManagerRef=new WeakReference<>(pADRDocumentManager);
    }

    public void setListener(final WeakReference<ADRTocArticleFragmentListener> pADRTocArticleFragmentListener)
    {
        listenerRef = pADRTocArticleFragmentListener;
    }

    public void updateSummary(final boolean pScrollToContent)
    {
        if (documentManagerRef != null && documentManagerRef.get() != null)
        {
            final boolean showTOC = ADRManager.Singleton.get().getSetupParameter().showArticleToc();
            final boolean showAds = ADRManager.Singleton.get().getSetupParameter().showArticleAdvertisements();

            // The setup parameters decide whether ToC and advertisement entries are included, and
            // the list is ordered by page number.
            articles = ADRManager.getArticleDocument().articlesOrderedByPageNumber(showTOC,showAds);

            ADRArticle currentArticle = ADRManager.getArticleDocument().articleForGuid(ADRManager.getArticleDocument().getCurrentArticleGuid());
            // If the saved current GUID gives no article, or gives one filtered out of this list,
            // the position falls back to the document manager's current page.
            if (currentArticle == null || !articles.contains(currentArticle)){
                if (documentManagerRef != null && documentManagerRef.get() != null) {
                    // The zero-based page index plus one is passed on as the page number, so index
                    // 4 gives 5.
                    int currentPDFPageNumber = documentManagerRef.get().getCurrentPageIndex()+1;
                    List<ADRArticle> articlesForCurrentPage = ADRManager.getArticleDocument().articlesForPage(currentPDFPageNumber, false, false);
                    // The first article on that page is preferred. If there is none, the nearest
                    // article before the page is used, which can still be null.
                    currentArticle = (articlesForCurrentPage.isEmpty()) ? null : articlesForCurrentPage.get(0);
                    if (currentArticle == null) {
                        currentArticle = ADRManager.getArticleDocument().firstArticleBeforePage(currentPDFPageNumber, false, false);
                    }
                }
            }
            // indexOf returns -1 for null or for an article not in the list, which turns off
            // scrolling below.
            final int currentIndex = articles.indexOf(currentArticle);

            final boolean validIndex = (currentIndex != -1);

            // A fresh adapter replaces the previous one on every call, so all cells are recreated
            // and rebound.
            ADRToCArticleAdapter tocAdapter = new ADRToCArticleAdapter(articles, documentManagerRef.get(),executor);
            recyclerView.setAdapter(tocAdapter);
            tocAdapter.setOnItemClickListener(this);

            if (pScrollToContent && validIndex)
            {
                // Indexes up to 3 scroll to the top rather than to the entry: index 2 goes to 0,
                // while index 7 goes to 7.
                recyclerView.scrollToPosition(((currentIndex > 3) ? currentIndex : 0));
            }
        }
    }

    class ScrollObservable extends Observable
    {
        public void notifyScroll(final float pS)
        {
            // setChanged must come first, because Observable notifies observers only while its
            // changed flag is set.
            setChanged();
            notifyObservers();
        }
    }
}
