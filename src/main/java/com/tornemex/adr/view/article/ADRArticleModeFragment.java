/*
 * Article mode over the page reader: the document's articles in page order, one a page of a
 * pager, starting at the article asked for. It tells the reader's screen (its Listener) which
 * article is shown, asks it to show, hide or toggle the menus, and to dismiss article mode when
 * closed. The article read is recorded in the document, and the pages follow it to its first page.
 */
package com.tornemex.adr.view.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRPageActivity;
import com.tornemex.adr.core.ADRArticleDocument;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.view.ADRAbstractFragment;

import java.util.ArrayList;

public class ADRArticleModeFragment extends ADRAbstractFragment implements ArticlesPagerAdapter.Delegate,
        ADRArticleFragment.ArticleFragmentCallbacks, OverScrollListener, CustomViewPager.ScrollPolicy {

    /** What article mode asks of the reader's screen. */
    public interface Listener {
        void onArticleModeShouldDismiss();

        void onArticleModeShouldDisplayMenus();

        void onArticleModeShouldHideMenus();

        void onArticleModeShouldToggleMenus();

        void onArticleModeShouldUpdateBottomMenu(ADRArticle article);
    }

    private ADRArticle currentArticle;
    private ADRDocumentManager documentManager;
    private CustomViewPager pager;
    private ArrayList<ADRArticle> articles;

    public void setCurrentArticle(ADRArticle article) {
        // Once the pager is shown, showArticle turns to the article and articleShown sets it.
        if (pager == null) {
            this.currentArticle = article;
        }
    }

    public void setDocumentManager(ADRDocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    private Listener listener() {
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pager = new CustomViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        pager.setDelegate(this);
        pager.setAdapter(new ArticlesPagerAdapter(getChildFragmentManager(), this, this, this));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                articleShown(position);
            }
        });
        configureTopBarSpace(pager);
        return pager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (currentArticle != null) {
            showArticle(currentArticle);
        }
    }

    /** Turns to the article. */
    public void showArticle(ADRArticle article) {
        if (pager == null) {
            currentArticle = article;
        }
        int index = articlesPagerAdapterArticles().indexOf(article);
        if (pager != null && index >= 0) {
            int position = articlesPagerAdapterIsRtl() ? articles.size() - 1 - index : index;
            if (pager.getCurrentItem() != position) {
                pager.setCurrentItem(position, false);
            } else {
                articleShown(position);
            }
        }
    }

    private void articleShown(int position) {
        ArrayList<ADRArticle> all = articlesPagerAdapterArticles();
        int index = articlesPagerAdapterIsRtl() ? all.size() - 1 - position : position;
        if (index < 0 || index >= all.size()) {
            return;
        }
        ADRArticle previous = currentArticle;
        currentArticle = all.get(index);
        ADRArticleDocument document = ADRManager.getArticleDocument();
        if (document != null) {
            document.setCurrentArticleGuid(currentArticle.getGuid());
            document.setArticleRead(currentArticle.getGuid());
        }
        // the pages follow the article, so leaving article mode shows its first page
        if (documentManager != null && currentArticle.getPdfPageNumbers().length > 0) {
            documentManager.setCurrentPage(currentArticle.getPdfPageNumbers()[0] - 1, false);
        }
        if (previous != null && previous != currentArticle) {
            ADRManager.Singleton.get().onContentClosed(previous.getGuid());
        }
        if (listener() != null) {
            listener().onArticleModeShouldUpdateBottomMenu(currentArticle);
        }
    }

    /** Leaves article mode. */
    public void close() {
        if (currentArticle != null) {
            ADRManager.Singleton.get().onContentClosed(currentArticle.getGuid());
        }
        if (listener() != null) {
            listener().onArticleModeShouldDismiss();
        }
    }

    /** Keeps the articles clear of the reader's top bar. */
    public void configureTopBarSpace() {
        configureTopBarSpace(pager);
    }

    private void configureTopBarSpace(View view) {
        if (view != null && getActivity() instanceof ADRPageActivity) {
            view.setPadding(0, ((ADRPageActivity) getActivity()).getTopbarHeight(), 0, 0);
        }
    }

    @Override
    public ArrayList<ADRArticle> articlesPagerAdapterArticles() {
        if (articles == null) {
            ADRArticleDocument document = ADRManager.getArticleDocument();
            boolean advertisements = ADRManager.Singleton.get().getSetupParameter().showArticleAdvertisements();
            boolean teasers = ADRManager.Singleton.get().getSetupParameter().showArticleToc();
            articles = document == null ? new ArrayList<>() : new ArrayList<>(document.articlesOrderedByPageNumber(advertisements, teasers));
        }
        return articles;
    }

    @Override
    public boolean articlesPagerAdapterIsRtl() {
        return ADRManager.Singleton.get().isRightToLeft();
    }

    @Override
    public void onCurrentArticleWasLoaded(String articleGuid) {
        if (currentArticle != null && currentArticle.getGuid().equals(articleGuid) && listener() != null) {
            listener().onArticleModeShouldUpdateBottomMenu(currentArticle);
        }
    }

    @Override
    public void onArticleTapped() {
        if (listener() != null) {
            listener().onArticleModeShouldToggleMenus();
        }
    }

    /** A pull past an article's end goes to the next one, past its top to the previous one. */
    @Override
    public void onOverScroll(int direction) {
        if (pager != null) {
            int step = articlesPagerAdapterIsRtl() ? -direction : direction;
            pager.setCurrentItem(pager.getCurrentItem() + step, true);
        }
    }

    @Override
    public boolean customViewPagerCanScroll() {
        return true;
    }
}
