/*
 * Empty-state screen for the bookmark panel, shown when there are no bookmarked pages. All styling
 * comes from the current design parameter through Customizer: one background colour, a bookmark
 * icon, and the same text colour and font for each of its four text lines. It holds no state and
 * calls back to no one.
 */
package com.tornemex.adr.view.tableOfContent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.ADRAbstractFragment;

public class ADRTocNoBookmarksFragment extends  ADRAbstractFragment {
    // ---------------------------------------------------------------------------------------
    // ------------------------------------ FRAGMENT METHODS ------------------------------------
    // ----------------------------------------------------------------------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View mainView = inflater.inflate(R.layout.adaptive_adr_no_bookmarks_fragment, container, false);

        // Design values are read once from the manager singleton, so a change made after inflation
        // is not reflected until the fragment is recreated.
        final ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        final int backgroundColor = Customizer.getNoBookmarkBackgroundColor(designParameter);

        // Painting the root view covers the whole content panel, hiding whatever sits behind it.
        mainView.setBackgroundColor(backgroundColor);

        // Line two is split into a left and a right text view with the bookmark icon between them
        // in the layout.
        final TextView line_one_textView = mainView.findViewById(R.id.adr_no_bookmarks_line_one);
        final TextView line_two_left_textView = mainView.findViewById(R.id.adr_no_bookmarks_line_two_left);
        final TextView line_two_right_textView = mainView.findViewById(R.id.adr_no_bookmarks_line_two_right);
        final TextView line_three_textView = mainView.findViewById(R.id.adr_no_bookmarks_line_three);

        final ImageView noBookmarkImageView = mainView.findViewById(R.id.adr_no_bookmarks_bookmark_icon);

        // The icon drawable needs the fragment's context; getContext() is non-null here because
        // the view is being created.
        final Drawable no_bookmarks_icon = Customizer.getGlobalTopMenuNoBookmarkDrawableLeft(designParameter, getContext());

        noBookmarkImageView.setImageDrawable(no_bookmarks_icon);

        //Colors
        line_one_textView.setTextColor(Customizer.getDefaultTextColor(designParameter));
        line_two_left_textView.setTextColor(Customizer.getDefaultTextColor(designParameter));
        line_two_right_textView.setTextColor(Customizer.getDefaultTextColor(designParameter));
        line_three_textView.setTextColor(Customizer.getDefaultTextColor(designParameter));

        //Fonts
        line_one_textView.setTypeface(Customizer.getDefaultFont(designParameter));
        line_two_left_textView.setTypeface(Customizer.getDefaultFont(designParameter));
        line_two_right_textView.setTypeface(Customizer.getDefaultFont(designParameter));
        line_three_textView.setTypeface(Customizer.getDefaultFont(designParameter));

        return mainView;
    }
}
