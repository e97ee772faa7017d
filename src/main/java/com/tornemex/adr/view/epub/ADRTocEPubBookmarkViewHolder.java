/*
 * Fills one bookmark row. The constructor finds the title, abstract, progress and delete views,
 * styles them once from the design parameters, and wires click handlers that read the holder's
 * current bookmark and listener fields. bind replaces those fields each time the holder is reused,
 * shows or hides the progress text, and renders the content summary as HTML. Tapping the front
 * panel opens the bookmark, and tapping the delete icon sends the holder's adapter position and
 * the bookmark to the listener.
 */
package com.tornemex.adr.view.epub;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.utils.Customizer;
import com.adaptivefolioreader.model.ExternalBookmark;

public class ADRTocEPubBookmarkViewHolder extends RecyclerView.ViewHolder {

    public static final int defaultViewType = 0;

    private final TextView titleView;
    private final TextView abstractView;

    private TextView progressView;
    private ImageView deleteButton;

    /**
     * Set in bind rather than the constructor because a recycled holder is rebound to other rows
     * while its click handlers stay the same.
     */
    private ExternalBookmark bookmark;
    private ADRTocEPubBookmarkAdapter.OnBookmarkClickListener listener;

    ADRTocEPubBookmarkViewHolder(View itemView, Context context) {
        super(itemView);


        View frontPanel = itemView.findViewById(R.id.front_panel);
        titleView = itemView.findViewById(R.id.page_textview);
        abstractView = itemView.findViewById(R.id.txtBookmarkAbstract);
        progressView = itemView.findViewById(R.id.txtLectureProgress);
        deleteButton = itemView.findViewById(R.id.delete_bookmark_imageView);

        ADRDesignParameter dp = ADRManager.Singleton.get().getDesignParameter();

        titleView.setTextColor(Customizer.getEpubTocCellTitleTextColor(dp));
        titleView.setTypeface(Customizer.getBlackFont(dp));

        abstractView.setTextColor(Customizer.getEpubTocCellAbstractTextColor(dp));
        abstractView.setTypeface(Customizer.getDefaultFont(dp));

        deleteButton.setImageDrawable(Customizer.getDeleteBookmarkDrawable(dp, context));

        progressView.setTextColor(Customizer.getReadingProgressBookmarkColorInt(dp));

        frontPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that arrives before the first bind.
                if (bookmark != null && listener != null) {
                    listener.onBookmarkClick(bookmark);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition gives the row's position in the adapter at the moment of the
                // tap.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onBookmarkDeleteListener(position, bookmark);
                }
            }
        });

    }

    void bind(ExternalBookmark bookmark, ADRTocEPubBookmarkAdapter.OnBookmarkClickListener listener) {
        this.bookmark = bookmark;
        this.listener = listener;
        if (this.bookmark != null) {
            titleView.setText(this.bookmark.getTitle());
            String contentSummary = this.bookmark.getContentSummary();
            if (this.bookmark.getProgress().equals("")) {
                // INVISIBLE keeps the space of the progress text, so rows line up whether or not a
                // progress value exists.
                progressView.setVisibility(View.INVISIBLE);
            } else {
                progressView.setVisibility(View.VISIBLE);
                progressView.setText(this.bookmark.getProgress());
            }
            if (!TextUtils.isEmpty(contentSummary)) {
                // As a regex this matches a literal backslash followed by n, and below by r: the
                // two-character escape sequences, not real line breaks.
                contentSummary = contentSummary.replaceAll("\\\\n", "");
                contentSummary = contentSummary.replaceAll("\\\\r", "");
                // The fromHtml overload that takes flags exists from API 24; older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    abstractView.setText(Html.fromHtml(contentSummary, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    abstractView.setText(Html.fromHtml(contentSummary));
                }
            } else {
                // Clears any text left from the row this holder showed before.
                abstractView.setText("");
            }
        }
    }
}
