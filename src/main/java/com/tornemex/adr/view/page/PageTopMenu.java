/*
 * Builds the reader's top bar from an inflated layout and styles it with the design parameters
 * held by the ADRManager singleton. setDisplayType switches between a page layout (exit and
 * bookmark buttons) and an article layout (settings button only). It stores the choice in
 * displayType, which updateBookmarkButtons and the TOC toggle read later. updateBookmarkButtons
 * takes the displayed page indexes and their bookmark state from the document manager and paints
 * each bookmark button to match. Exit and bookmark clicks go to the single Listener, while the
 * settings button opens the article option dialog itself.
 */
package com.tornemex.adr.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRSetupParameter;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.article.ADROptionDialog;
import com.tornemex.adr.view.widget.TextImageButton;
import com.tornemex.adr.view.widget.TextImageCenterButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PageTopMenu extends ConstraintLayout {

    /**
     * These are the values accepted by setDisplayType and applyDisplayType; any other value leaves
     * button visibility unchanged.
     */
    public static final int PAGE = 0;
    public static final int ARTICLE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TopMenuTypeDef {}

    /* Internal views */
    private Space notchSpace;
    private TextImageButton exitButton;
    private TextImageButton settingsButton;
    private TextView titleView;
    /**
     * In two-page display each bookmark button reflects one of the displayed pages; otherwise only
     * the right one is shown, and it reflects the first displayed page.
     */
    private TextImageCenterButton leftBookmarkButton;
    private TextImageCenterButton rightBookmarkButton;

    /**
     * Receives exit and bookmark clicks. It must be set before those buttons are clicked, because
     * the notify methods call it without a check.
     */
    private Listener listener;

    /**
     * Holds the last type given to setDisplayType and defaults to PAGE. updateBookmarkButtons does
     * nothing while it is ARTICLE, and hiding the TOC reapplies this type.
     */
    private int displayType = PAGE;

    /**
     * Every constructor builds the child views at once, so the setters below can be used right
     * after construction.
     */
    public PageTopMenu(Context context) {
        super(context);
        initViews(context);
    }

    public PageTopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PageTopMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Sets listener
     * @param listener the listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets the height of the top spacer in pixels. It does nothing when the inflated layout had no
     * space_notch view.
     */
    public void setNotchSpace(int notchSpaceHeight) {
        if(notchSpace == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)notchSpace.getLayoutParams();
        layoutParams.height = notchSpaceHeight;
        // Assigning the params again is what makes the new height take effect in the next layout
        // pass.
        notchSpace.setLayoutParams(layoutParams);
    }

    /**
     * Sets display type of the top menu
     * @param displayType the display type, one of {@link TopMenuTypeDef}
     * @param documentManager the document manager
     */
    public void setDisplayType(@TopMenuTypeDef int displayType, ADRDocumentManager documentManager) {
        this.displayType = displayType;
        // Bookmark state is refreshed only for PAGE; in ARTICLE the bookmark buttons are hidden,
        // and updateBookmarkButtons would return early anyway.
        applyDisplayType(displayType);
        if(displayType == PAGE) {
            updateBookmarkButtons(documentManager);
        }
    }

    /**
     * Applies top menu display type
     * @param displayType the display type, one of {@link TopMenuTypeDef}
     */
    private void applyDisplayType(@TopMenuTypeDef int displayType) {
        // Only visibility is toggled here. The exit drawable is fetched again each time PAGE is
        // applied, and on tablets the exit button also gets a text label.
        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        switch (displayType) {
            case PAGE:
                settingsButton.setVisibility(GONE);
                leftBookmarkButton.setVisibility(VISIBLE);
                rightBookmarkButton.setVisibility(VISIBLE);
                exitButton.setVisibility(VISIBLE);
                exitButton.setImageDrawable(Customizer.getGlobalTopMenuExitDrawable(designParameter, this.getContext()));
                if (getResources().getBoolean(R.bool.adaptive_adr_is_tablet)) {
                    exitButton.setText(R.string.adaptive_adr_close_button_text);
                }
                break;
            case ARTICLE:
                settingsButton.setVisibility(VISIBLE);
                leftBookmarkButton.setVisibility(GONE);
                rightBookmarkButton.setVisibility(GONE);
                exitButton.setVisibility(GONE);
                break;
        }
    }

    /**
     * Updates bookmark buttons content
     * @param documentManager the document manager
     */
    public void updateBookmarkButtons(ADRDocumentManager documentManager) {
        // In ARTICLE mode the bookmark buttons are hidden, so their state is not recomputed.
        if(displayType == ARTICLE) {
            return;
        }
        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        List<Integer> indexList = documentManager.getIndexListOfDisplayedPages();
        int indexListSize = indexList.size();
        // The left label is reset on every call. The right label is set or cleared below,
        // depending on how many pages are displayed.
        leftBookmarkButton.setText(getContext().getString(R.string.adaptive_adr_button_bookmark_page_left_initial));
        // This is the two-button path: reading mode 2 with anything other than exactly one
        // displayed page. An empty list also enters here and falls into the size <= 1 branch
        // below.
        if (documentManager.getReadingMode() == 2 && indexListSize != 1) {
            boolean isRtoL = documentManager.isRtoL();
            // The right button checks the second displayed page in left-to-right order and the
            // first in right-to-left order. Example: with displayed indexes [4, 5], left-to-right
            // gives right = page 5 and left = page 4, while right-to-left gives right = 4 and left
            // = 5.
            if (!isPageBookmarked(documentManager, indexList, !isRtoL ? 2 : 1)) {
                rightBookmarkButton.setSelectedImageDrawable(Customizer.getGlobalTopMenuNoBookmarkDrawableRight(designParameter, this.getContext()));
                rightBookmarkButton.setTextColor(Customizer.getDefaultTextColor(designParameter));
            } else {
                rightBookmarkButton.setSelectedImageDrawable(Customizer.getPdfScreenBookmarkOnRightDrawable(designParameter, this.getContext()));
                rightBookmarkButton.setTextColor(Customizer.getPdfBookmarkOnTextColor(designParameter));
            }
            rightBookmarkButton.setText(getContext().getString(R.string.adaptive_adr_button_bookmark_page_right_initial));
            // Only size 0 reaches this branch, because size 1 never enters this path. The left
            // button is hidden and the right one loses its label.
            if (indexListSize <= 1) {
                leftBookmarkButton.setVisibility(GONE);
                rightBookmarkButton.clearText();
            } else {
                leftBookmarkButton.setVisibility(VISIBLE);
                // This mirrors the right button's choice: the first page in left-to-right order,
                // the second in right-to-left order.
                if (!isPageBookmarked(documentManager, indexList, isRtoL ? 2 : 1)) {
                    leftBookmarkButton.setSelectedImageDrawable(Customizer.getGlobalTopMenuNoBookmarkDrawableLeft(designParameter, this.getContext()));
                    leftBookmarkButton.setTextColor(Customizer.getDefaultTextColor(designParameter));
                } else {
                    leftBookmarkButton.setSelectedImageDrawable(Customizer.getPdfScreenBookmarkOnLeftDrawable(designParameter, this.getContext()));
                    leftBookmarkButton.setTextColor(Customizer.getPdfBookmarkOnTextColor(designParameter));
                }
            }
        } else {
            // This is the single-button path. Only the right button stays, with no label, and it
            // shows the bookmark state of the first displayed page.
            leftBookmarkButton.setVisibility(GONE);
            rightBookmarkButton.clearText();
            if (!isPageBookmarked(documentManager, indexList, 0)) {
                rightBookmarkButton.setSelectedImageDrawable(Customizer.getGlobalTopMenuNoBookmarkDrawable(designParameter, this.getContext()));
                rightBookmarkButton.setTextColor(Customizer.getDefaultTextColor(designParameter));
            } else {
                rightBookmarkButton.setSelectedImageDrawable(Customizer.getPdfScreenBookmarkOnLeftDrawable(designParameter, this.getContext()));
                rightBookmarkButton.setTextColor(Customizer.getPdfBookmarkOnTextColor(designParameter));
            }
        }
    }

    /**
     * Updates bookmark buttons when display/hide TOC view
     * @param showTocView show (true) or hide (false) TOC view
     * @param readingModeFuture next reading mode
     */
    public void updateBookmarksButtonsWhenShowTocView(boolean showTocView, int readingModeFuture) {
        // Showing the TOC forces the page layout whatever displayType is. It then hides the left
        // button, and hides the right one only when the next reading mode is 1. These visibility
        // calls must come after applyDisplayType, which would otherwise make both buttons visible
        // again.
        if(showTocView) {
            applyDisplayType(PAGE);
            rightBookmarkButton.setVisibility(readingModeFuture == 1 ? View.GONE : View.VISIBLE);
            leftBookmarkButton.setVisibility(View.GONE);
        } else {
            // On hide, the right button is made visible first and then the stored type is
            // reapplied. For ARTICLE that hides it again; for PAGE it stays visible.
            rightBookmarkButton.setVisibility(View.VISIBLE);
            applyDisplayType(displayType);
        }
    }

    /**
     * Checks if page located by the given index is bookmarked depending on which button is pressed
     * @param documentManager the PDF manager
     * @param indexList the list of indexes
     * @param buttonType button type: 0 or 1 checks the first displayed page, 2 the second one
     * @return true if page is bookmarked, false otherwise
     */
    private boolean isPageBookmarked(ADRDocumentManager documentManager, List<Integer> indexList, int buttonType) {
        // The loop only reads position 0 (buttonType 0 or 1) or position 1 (buttonType 2). If the
        // list is too short for that position, the result stays false. Example: indexList [7] with
        // buttonType 2 returns false without querying the manager.
        boolean result = false;
        for (int i = 0; i < indexList.size(); i++) {
            if (((buttonType == 0 || buttonType == 1) && i == 0) || (buttonType == 2 && i == 1)) {
                result = documentManager.isBookmarked(indexList.get(i));
            }
        }
        return result;
    }

    /**
     * Called once from every constructor. It inflates the layout into this view, styles each child
     * from the setup and design parameters, and may mirror the button arrangement. It also sizes
     * the title margins before the first draw and wires the click handlers.
     */
    void initViews(Context context) {
        // attachToRoot is true, so the returned view is this layout, and the lookups below search
        // its new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.adaptive_adr_page_top_menu, this, true);
        notchSpace = findViewById(R.id.space_notch);
        ConstraintLayout pageBarTopContainer = findViewById(R.id.cl_page_bar_top_container);
        ADRSetupParameter adrSetupParameter = ADRManager.Singleton.get().getSetupParameter();
        ADRDesignParameter designParameter = adrSetupParameter.getDesignParameter();
        // A non-zero immersive mode removes all padding from the bar container.
        if (designParameter != null && designParameter.getImmersiveMode() != 0) {
            pageBarTopContainer.setPadding(0, 0, 0, 0);
        }
        if (designParameter != null) {
            setBackgroundColor(Customizer.getTopMenuBackgroundColor(designParameter));
        }

        this.exitButton = rootView.findViewById(R.id.adr_page_top_menu_exit_button);
        this.settingsButton = rootView.findViewById(R.id.adr_page_top_menu_settings_button);
        this.titleView = rootView.findViewById(R.id.adr_page_top_menu_title);
        this.leftBookmarkButton = rootView.findViewById(R.id.adr_page_top_menu_bookmark_button_left);
        this.rightBookmarkButton = rootView.findViewById(R.id.adr_page_top_menu_bookmark_button_right);
        View pageStrut = rootView.findViewById(R.id.adr_page_top_menu_strut);

        exitButton.setBackgroundColor(Color.TRANSPARENT);
        this.exitButton.setPadding((int) getResources().getDimension(R.dimen.adaptive_adr_button_drawable_pading));
        this.exitButton.setBackground(Customizer.getButtonBackground(getContext().getApplicationContext()));
        // On tablets the exit button is forced to left-to-right layout, so its text and icon keep
        // one order under any locale. It also gets the default text color.
        if(getResources().getBoolean(R.bool.adaptive_adr_is_tablet)) {
            this.exitButton.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            if(designParameter != null) {
                this.exitButton.setTextColor(Customizer.getDefaultTextColor(designParameter));
            }
        }
        settingsButton.setBackgroundColor(Color.TRANSPARENT);
        settingsButton.setPadding((int) getResources().getDimension(R.dimen.adaptive_adr_button_drawable_pading));
        settingsButton.setImageDrawable(Customizer.getArticleSettingsDrawable(designParameter, this.getContext()));
        settingsButton.setTypeface(Customizer.getDefaultFont(designParameter));
        settingsButton.setBackground(Customizer.getButtonBackground(getContext().getApplicationContext()));
        // On tablets the settings button shows a text label next to its icon.
        if(getResources().getBoolean(R.bool.adaptive_adr_is_tablet)) {
            this.settingsButton.setText(R.string.adaptive_adr_article_option_button_text);
            this.settingsButton.setTextColor(Customizer.getDefaultTextColor(designParameter));
        }
        this.leftBookmarkButton.setBackgroundColor(Color.TRANSPARENT);
        this.rightBookmarkButton.setBackgroundColor(Color.TRANSPARENT);
        this.leftBookmarkButton.setPosition(1);
        this.rightBookmarkButton.setPosition(2);
        this.leftBookmarkButton.setTextColor(Customizer.getDefaultTextColor(designParameter));
        this.rightBookmarkButton.setTextColor(Customizer.getDefaultTextColor(designParameter));
        pageStrut.setBackgroundColor(Customizer.getTopMenuUnderlineColor(designParameter));

        if (adrSetupParameter.getInvertDistributionOfTopMenuElements()) {
            // move the exit button to the right edge and the settings and bookmark buttons to the left edge (1 = left side, 2 = right side)
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(pageBarTopContainer);
            constraintSet.clear(exitButton.getId(), 1);
            constraintSet.connect(exitButton.getId(), 2, pageBarTopContainer.getId(), 2);
            constraintSet.clear(settingsButton.getId(), 2);
            constraintSet.connect(settingsButton.getId(), 1, pageBarTopContainer.getId(), 1);
            constraintSet.clear(rightBookmarkButton.getId(), 2);
            // The right bookmark button is chained to the right edge of the left one, and the left
            // one is anchored to the container's left edge, so both sit together on the left.
            constraintSet.connect(rightBookmarkButton.getId(), 1, leftBookmarkButton.getId(), 2);
            constraintSet.clear(leftBookmarkButton.getId(), 2);
            constraintSet.connect(leftBookmarkButton.getId(), 1, pageBarTopContainer.getId(), 1);
            constraintSet.applyTo(pageBarTopContainer);
            // After the constraint change, the margins move to the new sides. The exit button gets
            // an end margin, the left bookmark button a start margin, and the right bookmark
            // button equal margins on both sides; each requestLayout makes the changed params
            // apply.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) exitButton.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, getResources().getDimensionPixelSize(R.dimen.adaptive_adr_thumb_start_end_padding), params.bottomMargin);
            exitButton.setLayoutParams(params);
            exitButton.requestLayout();
            params = (ConstraintLayout.LayoutParams) leftBookmarkButton.getLayoutParams();
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.adaptive_adr_page_top_bookmark_right_end_padding), params.topMargin, 0, params.bottomMargin);
            leftBookmarkButton.setLayoutParams(params);
            leftBookmarkButton.requestLayout();
            params = (ConstraintLayout.LayoutParams)rightBookmarkButton.getLayoutParams();
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.adaptive_adr_bookmark_right_button_margin_end), params.topMargin, getResources().getDimensionPixelSize(R.dimen.adaptive_adr_bookmark_right_button_margin_end), params.bottomMargin);
            rightBookmarkButton.setLayoutParams(params);
            rightBookmarkButton.requestLayout();
            exitButton.invertPositionOfTextAndImage();
            settingsButton.invertPositionOfTextAndImage();
        }

        this.titleView = rootView.findViewById(R.id.adr_page_top_menu_title);
        this.titleView.setText(com.tornemex.adr.ADRManager.Singleton.get().getReaderTitle());
        if (Build.VERSION.SDK_INT < 23) {
            // setTextAppearance(int) requires API 23
            titleView.setTextAppearance(getContext(), designParameter.getAppbarTextStyle());
        } else {
            titleView.setTextAppearance(designParameter.getAppbarTextStyle());
        }
        titleView.setTextColor(Customizer.getTopMenuTextColor(designParameter));
        // Before the first draw, both title margins are set to the sum of the exit and settings
        // button widths, so the title has equal room on each side wherever the buttons sit. A GONE
        // button measures 0: an exit button of 96 px with settings GONE gives 96 px on both sides.
        // The listener removes itself, so later display-type changes do not recompute the margins,
        // and returning true lets that draw proceed.
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int exitButtonWidth = exitButton.getWidth();
                int settingsButtonWidth = settingsButton.getWidth();
                int padding = exitButtonWidth + settingsButtonWidth;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                params.setMarginStart(padding);
                params.setMarginEnd(padding);
                titleView.setLayoutParams(params);
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        exitButton.setTypeface(Customizer.getDefaultFont(designParameter));
        settingsButton.setTypeface(Customizer.getDefaultFont(designParameter));
        titleView.setTypeface(Customizer.getBoldFont(designParameter));
        leftBookmarkButton.setTypeface(Customizer.getDefaultFont(designParameter));
        rightBookmarkButton.setTypeface(Customizer.getDefaultFont(designParameter));

        // Exit and bookmark clicks are forwarded to the listener; settings clicks open the option
        // dialog here.
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyExitPressed();
            }
        });
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showArticleOptions();
            }
        });
        leftBookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyLeftBookmarkPressed();
            }
        });
        rightBookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyRightBookmarkPressed();
            }
        });

    }

    private void notifyExitPressed() {
        this.listener.onTopMenuExitPressed();
    }

    private void notifyLeftBookmarkPressed() {
        this.listener.onTopMenuLeftBookmarkPressed();
    }

    private void notifyRightBookmarkPressed() {
        this.listener.onTopMenuRightBookmarkPressed();
    }

    /**
     * Opens the article option dialog at the settings button's on-screen position. Nothing happens
     * when the button has no visible area, such as while it is GONE.
     */
    private void showArticleOptions() {
        Rect visibleBounds = new Rect();
        if(settingsButton.getGlobalVisibleRect(visibleBounds)) {
            int x = visibleBounds.left;
            // The dialog is anchored at the button's left edge and at its top edge pushed down by
            // a dimension offset.
            int y = visibleBounds.top + getResources().getDimensionPixelOffset(R.dimen.adaptive_adr_article_dialog_margin_top_offset);
            ADROptionDialog dialog = new ADROptionDialog.Builder(getContext()).create(x, y, 1);
            Window window = dialog.getWindow();
            // show the dialog unfocusable, then copy the activity's system UI visibility to it
            if(window != null ) {
                // The flag stops the new window from taking focus while it takes on the activity's
                // system UI visibility, and it is cleared afterwards so the dialog can receive
                // input. The cast of getContext requires this view to be hosted in an Activity.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            dialog.show();
            if(window != null ) {
                window.getDecorView().setSystemUiVisibility(((Activity) getContext()).getWindow().getDecorView().getSystemUiVisibility());
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            dialog.setSize();
        }
    }

    /**
     * Listener
     */
    public interface Listener {
        void onTopMenuExitPressed();
        void onTopMenuLeftBookmarkPressed();
        void onTopMenuRightBookmarkPressed();
    }



}
