/*
 * Receives the result of loading one article for a fragment. A failure is only logged. On success
 * the HTML is loaded into the fragment's web view on the UI thread, and the fragment's callbacks,
 * if still alive, are told which article was loaded.
 */
package com.tornemex.adr.view.article;

import android.app.Activity;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.article.ARRLoadArticleRunnable;
import com.tornemex.adr.utils.APRLogger;

class ArticleLoadCallback implements ARRLoadArticleRunnable.Listener {
    final ADRArticleFragment fragment;
    final String articleGuid;

    ArticleLoadCallback(ADRArticleFragment fragment, String articleGuid) {
        this.fragment = fragment;
        this.articleGuid = articleGuid;
    }

    @Override
    public void onArticleLoadFailure() {
        APRLogger.d("ADRArticleFragment", " Could not load article: " + this.articleGuid);
    }

    @Override
    public void onArticleLoaded(final String html) {
        Activity activity = this.fragment.getActivity();
        // A fragment with no activity is detached, so the loaded HTML is dropped.
        if (activity == null) {
            return;
        }

        // WebView calls must run on the UI thread. runOnUiThread posts the work when the result
        // arrives on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The base URL is the article document's HTML folder, so relative resources in the
                // page resolve against it.
                fragment.webView.loadDataWithBaseURL(ADRManager.getArticleDocument().getHtmlAbsoluteFolderPath(), html, "text/html; charset=utf-8", "UTF-8", null);

                if (fragment.articleFragmentTouchListener != null) {
                    ADRArticleFragment.ArticleFragmentCallbacks callbacks = fragment.articleFragmentTouchListener.get();
                    if (callbacks != null) {
                        // This runs right after the load is started; WebView loading is
                        // asynchronous, so the page may not be rendered yet.
                        callbacks.onCurrentArticleWasLoaded(articleGuid);
                    }
                }
            }
        });
    }
}
