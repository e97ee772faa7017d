/*
 * Shows the ePub table of content as a single-column list and opens it near the chapter being
 * read. onCreateView styles the list, takes the chapter list and the current chapter from the ePub
 * manager, shares that list with ADRTocEPubChapterAdapter and registers the fragment as its click
 * listener. A tap goes to the container through the weak listener set by setListener, which must
 * be called before any tap. Vertical scrolling is forwarded to scrollObservable.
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
import com.adaptivefolioreader.model.Chapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;

public class ADRTocEPubChapterFragment extends ADRAbstractFragment implements ADRTocEPubChapterAdapter.OnItemClickListener {

    /***
     * Interface for the embedding container of the fragment able to receive callback action.
     */
    public interface ADRTocEPubChapterFragmentListener {

        /***
         * Called when user clicks on a chapter of the list.
         *
         * @param chapter the ePub chapter.
         */
        void onTocContentShouldPresentChapter(Chapter chapter);
    }

    //region Iv

    RecyclerView recyclerView;

    private List<Chapter> chapters;
    /**
     * Held weakly so the fragment does not keep its container alive; taps are dropped once the
     * referent is collected.
     */
    private WeakReference<ADRTocEPubChapterFragmentListener> listener = null;

    // scroll observable
    final ADRTocEPubChapterFragment.ChapterScrollObservable scrollObservable = new ADRTocEPubChapterFragment.ChapterScrollObservable();


    //endregion

    //region Fragment life cycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adaptive_adr_toc_article_fragment, container, false);
        ADRDesignParameter dp = ADRManager.Singleton.get().getDesignParameter();

        View view_ = root.findViewById(R.id.toc_article_root);
        view_.setBackgroundColor(Customizer.getTocBackgroundColor(dp));

        recyclerView = root.findViewById(R.id.toc_article_recycler_view);
        recyclerView.setHasFixedSize(true);
        // A one-column GridLayoutManager behaves like a vertical list, and its orientation sets
        // the divider direction.
        LinearLayoutManager dlm = new GridLayoutManager(this.getContext(), 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), dlm.getOrientation());
        GradientDrawable divider = new GradientDrawable();
        divider.setShape(GradientDrawable.RECTANGLE);
        divider.setColor(Customizer.getTocArticleSeparatorColorInt(ADRManager.Singleton.get().getDesignParameter()));
        // The divider is 1 px wide and as thick as the separator dimension, which
        // DividerItemDecoration reads as the drawable's intrinsic height.
        divider.setSize(1, this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_toc_article_separator_width));
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(dlm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the vertical delta is forwarded.
                scrollObservable.notifyScrolled(dy);
            }
        });

        ADRManager.Singleton.get().getSetupParameter().showArticleToc();
        ADRManager.Singleton.get().getSetupParameter().showArticleAdvertisements();
        // This one list is both displayed and searched for the current chapter.
        this.chapters = ADREPubManager.Singleton.get().getTableOfContent();
        Chapter currentChapter = ADREPubManager.Singleton.get().getCurrentChapter();
        // Falls back to the first entry when no chapter is current or the current chapter is not
        // in the list, provided the list has an entry.
        if ((currentChapter == null || !chapters.contains(currentChapter)) && !chapters.isEmpty()) {
            currentChapter = ADREPubManager.Singleton.get().getTableOfContent().get(0); //consider first page
        }

        // i is -1 only when the fallback entry, taken from a separate getTableOfContent call, is
        // not found in chapters.
        int i = chapters.indexOf(currentChapter);
        // scroll only when the chapter is part of the table of content
        boolean scrollToPosition = i != -1;
        ADRTocEPubChapterAdapter adapter = new ADRTocEPubChapterAdapter(chapters, getContext());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        if (scrollToPosition) {
            // Example: index 2 scrolls to 0, so the list opens at its top; index 7 scrolls to 7.
            // Any index up to 3 shows the top.
            if (i <= 3) {
                i = 0;
            }
            recyclerView.scrollToPosition(i);
        }
        return root;
    }

    @Override
    public void onItemClick(Chapter chapter) {
        // Checks the weak reference so a collected container is skipped without error.
        if (listener.get() != null) {
            listener.get().onTocContentShouldPresentChapter(chapter);
        }
    }
    //endregion

    //region Public

    /**
     * set the chapter fragment listener
     *
     * @param listener the listener
     */
    public void setListener(WeakReference<ADRTocEPubChapterFragmentListener> listener) {
        // Replaces any earlier listener; onItemClick dereferences this field.
        this.listener = listener;
    }

    /***
     * Notifies its observers whenever the chapter list is scrolled
     */
    class ChapterScrollObservable extends Observable {

        public void notifyScrolled(float acceleration) {
            // setChanged is needed because Observable.notifyObservers does nothing unless the
            // changed flag is set; observers receive null.
            setChanged();
            notifyObservers();
        }

    }
    //endregion
}
