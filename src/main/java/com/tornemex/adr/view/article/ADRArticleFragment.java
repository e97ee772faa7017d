/*
 * One article of article mode: its HTML (loaded off the main thread by ARRLoadArticleRunnable) in
 * a web view, at the text size and in the colour template of the reader's preferences. A tap asks
 * for the menus, a pull past its ends goes to the next or previous article.
 */
package com.tornemex.adr.view.article;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRArticleDocument;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.article.ARRLoadArticleRunnable;
import com.tornemex.adr.core.preference.ADRColorTemplate;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.view.ADRAbstractFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds a CustomWebView when the view is created, using the stored text size as the web view's
 * text zoom and the current template's background, and wiring taps and overscroll to listeners set
 * beforehand. Once the view exists, it finds the article named by the guid in its arguments and
 * starts loading it on a single background thread, which onDestroy stops. The listeners are held
 * weakly, so article mode can go away while the fragment is still alive.
 */
public class ADRArticleFragment extends ADRAbstractFragment {

    /** What an article tells article mode. */
    public interface ArticleFragmentCallbacks {
        void onCurrentArticleWasLoaded(String articleGuid);

        void onArticleTapped();
    }

    CustomWebView webView;
    WeakReference<ArticleFragmentCallbacks> articleFragmentTouchListener;
    private WeakReference<OverScrollListener> overscrollListener;
    /**
     * One thread per fragment, so one article load runs at a time; shutdownNow in onDestroy tries
     * to interrupt a load still running.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();

    public void setArticleFragmentTouchListener(WeakReference<ArticleFragmentCallbacks> listener) {
        this.articleFragmentTouchListener = listener;
    }

    public void setOverscrollListener(WeakReference<OverScrollListener> listener) {
        this.overscrollListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new CustomWebView(inflater.getContext());
        ADRPreferencesManager preferences = ADRPreferencesManager.Singleton.get();
        // Text zoom takes a whole percentage: a ratio of 112.5 becomes 113.
        webView.getSettings().setTextZoom(Math.round(preferences.getFontRatio()));
        ADRColorTemplate template = preferences.getCurrentTemplate();
        if (template != null) {
            webView.setBackgroundColor(template.getBackgroundColor());
        }
        // The overscroll listener is read only here, so setOverscrollListener must be called
        // before the view is created.
        webView.getOverScroll().setOverScrollListener(overscrollListener);
        GestureDetector taps = new GestureDetector(inflater.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The reference is weak, so a tap after article mode is gone is ignored.
                ArticleFragmentCallbacks callbacks = articleFragmentTouchListener == null ? null : articleFragmentTouchListener.get();
                if (callbacks != null) {
                    callbacks.onArticleTapped();
                }
                return false;
            }
        });
        // The detector sees every event first, but returning false, here and in
        // onSingleTapConfirmed, leaves the event to the web view's own scrolling and link
        // handling.
        webView.setOnTouchListener((v, event) -> taps.onTouchEvent(event) && false);
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, a guid, a loaded document or a matching article, no load is started.
        String guid = getArguments() == null ? null : getArguments().getString("Article_uuid");
        ADRArticleDocument document = ADRManager.getArticleDocument();
        ADRArticle article = document == null || guid == null ? null : document.articleForGuid(guid);
        if (article != null) {
            loader.execute(new ARRLoadArticleRunnable(new ArticleLoadCallback(this, guid), article));
        }
    }

    @Override
    public void onDestroy() {
        loader.shutdownNow();
        super.onDestroy();
    }
}
