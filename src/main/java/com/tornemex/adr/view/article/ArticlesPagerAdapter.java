/*
 * Supplies one ADRArticleFragment per article in the delegate's list, passing the article's guid
 * in the fragment arguments and handing every fragment the same weakly held touch and overscroll
 * listeners. Count and items read the delegate's list on every call, so the list must not shrink
 * while the pager still holds a larger position. In right-to-left mode, positions reported by the
 * superclass are mirrored. Unchanged positions are turned into POSITION_NONE there, which makes
 * the pager drop and recreate those pages.
 */
package com.tornemex.adr.view.article;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.tornemex.adr.core.article.ADRArticle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ArticlesPagerAdapter extends FragmentStatePagerAdapter {
    private Delegate delegate;
    private WeakReference<ADRArticleFragment.ArticleFragmentCallbacks> fragmentTouchListener;
    private WeakReference<OverScrollListener> overscrollListener;

    ArticlesPagerAdapter(FragmentManager fragmentManager,
                         Delegate delegate,
                         ADRArticleFragment.ArticleFragmentCallbacks fragmentTouchListener,
                         OverScrollListener overscrollListener) {
        // behavior 1: only the current fragment is resumed
        super(fragmentManager, 1);
        this.delegate = delegate;
        // Weak references keep the adapter from holding the listeners alive. The same reference
        // objects are shared by every fragment it creates.
        this.fragmentTouchListener = new WeakReference<>(fragmentTouchListener);
        this.overscrollListener = new WeakReference<>(overscrollListener);
    }


    @Override
    public int getCount() {
        return delegate.articlesPagerAdapterArticles().size();
    }

    @Override
    public Fragment getItem(int position) {
        ADRArticleFragment articleFragment = new ADRArticleFragment();
        articleFragment.setArticleFragmentTouchListener(fragmentTouchListener);
        articleFragment.setOverscrollListener(overscrollListener);
        Bundle args = new Bundle();
        // The position comes from the pager and must be below getCount(); a list that shrank in
        // between would throw here.
        args.putString("Article_uuid", this.delegate.articlesPagerAdapterArticles().get(position).getGuid());
        articleFragment.setArguments(args);
        return articleFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        int position = super.getItemPosition(object);

        if (!delegate.articlesPagerAdapterIsRtl()) {
            return position;
        }

        // Both sentinels become POSITION_NONE because mirroring them as indexes would give
        // meaningless positions.
        if (position == PagerAdapter.POSITION_UNCHANGED || position == PagerAdapter.POSITION_NONE) {
            return PagerAdapter.POSITION_NONE;
        }

        // Mirrors the index: with 5 articles, position 1 becomes 5 - 1 - 1 = 3.
        return getCount() - position - 1;
    }


    public interface Delegate {
        ArrayList<ADRArticle> articlesPagerAdapterArticles();

        boolean articlesPagerAdapterIsRtl();
    }
}
