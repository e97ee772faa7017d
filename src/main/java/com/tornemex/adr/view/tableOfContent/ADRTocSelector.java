/*
 * Builds a three-tab header (left, center, right) inside a ConstraintLayout and tracks which tab
 * is selected. init inflates the layout, styles each tab from the shared design parameter and
 * wires one click listener per tab. configureToCSelectorFor then decides which tabs are shown and
 * where the two guidelines split them, and turns the content type into a starting selection. Every
 * selection change goes through setCurrentSelection, which calls refreshSelection to recolour the
 * tabs and notify the listener. The listener has to be set after construction, and set again after
 * a detach, because detaching clears it.
 */
package com.tornemex.adr.view.tableOfContent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.utils.Customizer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ADRTocSelector extends ConstraintLayout {

    /**
     * Marks int parameters that must be one of the three constants below; with SOURCE retention
     * this is checked by lint only and does not exist at runtime.
     */
    @IntDef({ ADR_TOC_TYPE_TOC, ADR_TOC_TYPE_BOOKMARK, ADR_TOC_TYPE_OUTLINES })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADRToCType {}

    /**
     * Each content type maps to one selection in configureToCSelectorFor: TOC to LEFT, BOOKMARK to
     * RIGHT and OUTLINES to CENTER.
     */
    public static final int ADR_TOC_TYPE_TOC = 1;

    public static final int ADR_TOC_TYPE_BOOKMARK = 2;

    public static final int ADR_TOC_TYPE_OUTLINES = 4;

    /**
     * Receives one callback for each refreshSelection call made while a listener is set, naming
     * the tab that was just highlighted.
     */
    public interface ADRTocSelectorListener
    {
        void onTocSelectorTocSelection();
        void onTocSelectorBookmarksSelection();
        void onTocSelectorOutlineSelection();
    }

    /**
     * LEFT is the articles container, CENTER the toc container and RIGHT the bookmarks container;
     * refreshSelection styles NONE the same way as LEFT.
     */
    enum TocSelection {
        NONE,
        LEFT,
        CENTER,
        RIGHT
    }

    private ADRTocSelectorListener listener;

    /**
     * Starts at NONE so that the first setCurrentSelection with LEFT, CENTER or RIGHT is never
     * skipped by its equality check.
     */
    private TocSelection selection = TocSelection.NONE;

    /**
     * Read by refreshSelection; any value other than TOC or OUTLINES takes the bookmark-only
     * styling path.
     */
    private int tocType = ADR_TOC_TYPE_TOC;

    /**
     * Where these two guidelines sit decides the column widths; only configureToCSelectorFor moves
     * them.
     */
    private Guideline leftGuideline;
    private Guideline rightGuideline;

    /**
     * Clickable tab backgrounds: each gets its own click listener in init and its background
     * colour from refreshSelection.
     */
    private ConstraintLayout articlesContainer;
    private ConstraintLayout bookmarksContainer;
    private ConstraintLayout tocContainer;

    private TextView articlesTextView;
    private TextView tocTextView;
    private TextView bookmarksTextView;

    /**
     * All three constructors end in init, so the child views exist before any public method can be
     * called.
     */
    public ADRTocSelector(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ADRTocSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ADRTocSelector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Restyles the tabs for the current tocType and selection, then reports the highlighted tab to
     * the listener if one is set. For example, right after init the type is TOC and the selection
     * is NONE, so the last branch paints the articles tab active; it would call
     * onTocSelectorTocSelection, but no listener exists yet at that point.
     */
    private void refreshSelection() {
        final ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        switch (tocType) {
            // Bookmark and unknown types ignore the selection: only the bookmarks tab is
            // relabelled and restyled, with its own background and the default text colour, and
            // the listener is always told that bookmarks were chosen.
            case ADRTocSelector.ADR_TOC_TYPE_BOOKMARK:
            default:
            {
                bookmarksContainer.setBackgroundColor(Customizer.getTocMyBookmarksBackgroundColor(designParameter));
                bookmarksTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
                bookmarksTextView.setText(R.string.adaptive_adr_toc_bookmarks);
                bookmarksTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(Customizer.getTocShowBookmarksDrawable(designParameter, getContext()), null, null, null);
                bookmarksTextView.setTypeface(Customizer.getDefaultFont(designParameter));
                if(this.listener != null)
                    this.listener.onTocSelectorBookmarksSelection();
                return;
            }

            case ADRTocSelector.ADR_TOC_TYPE_TOC:
            case ADRTocSelector.ADR_TOC_TYPE_OUTLINES:
            {

                // Only the selected tab gets the active background and the highlighted text colour.
                if(this.selection == TocSelection.RIGHT)
                {
                    // RIGHT: the bookmarks tab becomes active and the other two get the inactive
                    // background and default text colour.
                    articlesContainer.setBackgroundColor(Customizer.getTocInactiveHeaderBackgroundColor(designParameter));
                    tocContainer.setBackgroundColor(Customizer.getTocInactiveHeaderBackgroundColor(designParameter));
                    bookmarksContainer.setBackgroundColor(Customizer.getTocActiveHeaderBackgroundColor(designParameter));
                    bookmarksTextView.setTextColor(Customizer.getHighlightedTextColor(designParameter));
                    articlesTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
                    tocTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
                    if(this.listener != null)
                        this.listener.onTocSelectorBookmarksSelection();
                    return;
                }
                else if(this.selection == TocSelection.CENTER)
                {
                    // CENTER reports the outline callback, matching the OUTLINES type that
                    // configureToCSelectorFor turns into CENTER.
                    bookmarksContainer.setBackgroundColor(Customizer.getTocInactiveHeaderBackgroundColor(designParameter));
                    articlesContainer.setBackgroundColor(Customizer.getTocInactiveHeaderBackgroundColor(designParameter));
                    tocContainer.setBackgroundColor(Customizer.getTocActiveHeaderBackgroundColor(designParameter));
                    tocTextView.setTextColor(Customizer.getHighlightedTextColor(designParameter));
                    articlesTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
                    bookmarksTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
                    if(this.listener != null)
                        this.listener.onTocSelectorOutlineSelection();
                    return;
                }
                else
                {
                    // LEFT and NONE both end up here, so an unset selection shows the articles tab
                    // as active and reports a TOC selection.
                    bookmarksContainer.setBackgroundColor(Customizer.getTocInactiveHeaderBackgroundColor(designParameter));
                    tocContainer.setBackgroundColor(Customizer.getTocInactiveHeaderBackgroundColor(designParameter));
                    articlesContainer.setBackgroundColor(Customizer.getTocActiveHeaderBackgroundColor(designParameter));
                    articlesTextView.setTextColor(Customizer.getHighlightedTextColor(designParameter));
                    bookmarksTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
                    tocTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
                    if(this.listener != null)
                        this.listener.onTocSelectorTocSelection();
                    return;
                }
            }
        }
    }

    /** PUBLIC **/

    public void configureToCSelectorFor(@ADRToCType int contentType, int tabsType)
    {
        // The content type is stored first because the setCurrentSelection call at the end reads
        // it through refreshSelection. If the derived selection equals the current one,
        // setCurrentSelection returns early and the tabs are not restyled for the new type.
        this.tocType = contentType;
        // Configuring the columns used by the each of the views
        switch(tabsType)
        {
            // tabsType 2 hides the left and center tabs and puts both guidelines at 0, leaving
            // only the bookmarks tab. A tabsType that matches no case leaves the guidelines and
            // visibility as they were.
            case 2:
            {
                leftGuideline.setGuidelinePercent(0f);
                rightGuideline.setGuidelinePercent(0f);
                articlesContainer.setVisibility(GONE);
                tocContainer.setVisibility(GONE);
                bookmarksContainer.setVisibility(VISIBLE);
                break;
            }

            // 6 hides the left tab, keeps center and right visible and puts the guidelines at 0
            // and 0.5 of the layout.
            case 6:
            {
                leftGuideline.setGuidelinePercent(0f);
                rightGuideline.setGuidelinePercent(0.5f);
                articlesContainer.setVisibility(GONE);
                tocContainer.setVisibility(VISIBLE);
                bookmarksContainer.setVisibility(VISIBLE);
                break;
            }

            // 7 shows all three tabs, with the guidelines at 0.3 and 0.6 of the layout.
            case 7:
            {
                leftGuideline.setGuidelinePercent(0.3f);
                rightGuideline.setGuidelinePercent(0.6f);
                articlesContainer.setVisibility(VISIBLE);
                tocContainer.setVisibility(VISIBLE);
                bookmarksContainer.setVisibility(VISIBLE);
                break;
            }

            // 3 hides the center tab and puts both guidelines at 0.5, leaving the left and right
            // tabs visible.
            case 3:
            {
                leftGuideline.setGuidelinePercent(0.5f);
                rightGuideline.setGuidelinePercent(0.5f);
                articlesContainer.setVisibility(VISIBLE);
                tocContainer.setVisibility(GONE);
                bookmarksContainer.setVisibility(VISIBLE);
                break;
            }
        }
        // A content type outside the three constants yields NONE.
        final TocSelection selection;
        switch (tocType)
        {
            case ADRTocSelector.ADR_TOC_TYPE_BOOKMARK :
                selection = TocSelection.RIGHT;
                break;
            case ADRTocSelector.ADR_TOC_TYPE_TOC:
                selection = TocSelection.LEFT;
                break;
            case ADRTocSelector.ADR_TOC_TYPE_OUTLINES:
                selection = TocSelection.CENTER;
                break;
            default:
                selection = TocSelection.NONE;
        }
        this.setCurrentSelection(selection);
    }

    /**
     * Inflates the layout with this view as its attached parent, looks up the three containers,
     * their labels and the two guidelines, styles the labels from the design parameter and
     * installs the tab click listeners. It ends with refreshSelection, so the starting state (TOC
     * type, NONE selection) shows the articles tab as active.
     */
    public void init(Context context)
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.adative_adr_toc_selector_fragment, this, true);
        articlesContainer = root.findViewById(R.id.adr_toc_selector_left);
        bookmarksContainer = root.findViewById(R.id.adr_toc_selector_right);
        tocContainer = root.findViewById(R.id.adr_toc_selector_center);
        leftGuideline = root.findViewById(R.id.adr_toc_main_guideline_left);
        rightGuideline = root.findViewById(R.id.adr_toc_main_guideline_right);

        final ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        articlesTextView = root.findViewById(R.id.adr_toc_selector_left_textview);
        articlesTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
        articlesTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(Customizer.getPdfArticleSmallDrawable(designParameter, getContext()), null, null, null);
        tocTextView = root.findViewById(R.id.adr_toc_selector_center_textview);
        tocTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
        tocTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(Customizer.getGlobalTocLargeDrawable(designParameter, getContext()), null, null, null);
        bookmarksTextView = root.findViewById(R.id.adr_toc_selector_right_textview);
        bookmarksTextView.setTextColor(Customizer.getDefaultTextColor(designParameter));
        bookmarksTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(Customizer.getTocShowBookmarksDrawable(designParameter, getContext()), null, null, null);

        // Each listener only calls setCurrentSelection with its own tab, so tapping the tab that
        // is already selected does nothing.
        articlesContainer.setOnClickListener(new LeftClickListener(this));
        tocContainer.setOnClickListener(new CenterClickListener(this));
        bookmarksContainer.setOnClickListener(new RightClickListener(this));

        articlesTextView.setText(R.string.adaptive_adr_toc_articles);
        tocTextView.setText(R.string.adaptive_adr_toc);
        bookmarksTextView.setText(R.string.adaptive_adr_toc_bookmarks);
        articlesTextView.setTypeface(Customizer.getDefaultFont(designParameter));
        tocTextView.setTypeface(Customizer.getDefaultFont(designParameter));
        bookmarksTextView.setTypeface(Customizer.getDefaultFont(designParameter));

        refreshSelection();
    }

    /**
     * Because the listener is dropped on detach, a reattached selector reports nothing until
     * setListener is called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.listener = null;
    }

    /**
     * A selection equal to the current one is ignored, so a repeat causes neither restyling nor a
     * listener callback.
     */
    public void setCurrentSelection(TocSelection pSelection)
    {
        if(pSelection == this.selection)
            return;

        this.selection = pSelection;
        this.refreshSelection();
    }

    /**
     * Setting the listener triggers no callback; the first one arrives with the next selection
     * change.
     */
    public void setListener(ADRTocSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the left tab label that init sets; refreshSelection never rewrites this label.
     */
    public void setPreferredTitle(String pArticleListTitle)
    {
        if(articlesTextView != null)
            articlesTextView.setText(pArticleListTitle);
    }
}
