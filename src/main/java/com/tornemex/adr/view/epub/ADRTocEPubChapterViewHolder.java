/*
 * Fills one chapter row. The constructor styles the title once from the design parameters and
 * keeps the context weakly. setItem stores the chapter and listener, shows the title or a
 * placeholder string, and installs a click handler that reports the chapter.
 */
package com.tornemex.adr.view.epub;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.utils.Customizer;
import com.adaptivefolioreader.model.Chapter;

import java.lang.ref.WeakReference;

public class ADRTocEPubChapterViewHolder extends RecyclerView.ViewHolder  {

    public static final int defaultViewType = 0;
    private final TextView titleView;
    private final View rootView;
    private Chapter chapter;
    /**
     * Weak so a holder does not keep the context alive; the placeholder lookup is skipped once the
     * context is collected.
     */
    private WeakReference<Context> contextRef;

    protected ADRTocEPubChapterAdapter.OnItemClickListener mListener;

    // region Constructor

    ADRTocEPubChapterViewHolder(View view, Context context) {
        super(view);
        this.rootView = view;
        titleView = view.findViewById(R.id.title_textview);
        ADRDesignParameter dp = ADRManager.Singleton.get().getDesignParameter();
        titleView.setTextColor(Customizer.getEpubTocCellTitleTextColor(dp));
        titleView.setTypeface(Customizer.getBlackFont(dp));
        contextRef = new WeakReference<>(context);
    }

    // endregion

    // region Public

    public void setItem(Chapter item, ADRTocEPubChapterAdapter.OnItemClickListener listener) {
        this.chapter = item;
        this.mListener = listener;
        // Stays null when the chapter is null, so the handler a recycled view may still carry is
        // removed at the end.
        View.OnClickListener onClickListener = null;

        if (this.chapter != null) {
            String title = chapter.getChapterTitle();
            // A title that is empty or only whitespace is replaced by the empty-chapter string.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
                titleView.setText(chapter.getChapterTitle());
            } else  {
                // If the context is gone, the title keeps whatever text the view already had.
                if (contextRef.get() != null) {
                    titleView.setText(contextRef.get().getString(R.string.empty_chapter_title));
                }
            }
            onClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    mListener.onItemClick(chapter);
                }
            };
        }
        // Set on every bind, replacing the handler from the row this view showed before.
        this.rootView.setOnClickListener(onClickListener);
    }

    // endregion


}
