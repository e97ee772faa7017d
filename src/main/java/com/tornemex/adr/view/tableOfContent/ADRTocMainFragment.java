/*
 * Hosts the slide-in table-of-content overlay and swaps its content panel between article,
 * bookmark, no-bookmark and outline sub-fragments. showToc adds it to the activity's container
 * with a back-stack entry, after the caller has injected a weak listener and the document manager.
 * The sub-fragments call back through the listener interfaces implemented here; page or article
 * choices dismiss the overlay and are forwarded to the host listener. The selector's choices are
 * routed to showPanel. updateLayout runs on view creation and on configuration changes: it moves a
 * guideline that splits the faded background from the panel, resizes margins, and on phones asks
 * the host to show or hide its top bar for the current orientation.
 */
package com.tornemex.adr.view.tableOfContent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRPageActivity;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.ADRAbstractFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ADRTocMainFragment extends ADRAbstractFragment implements
        ADRTocSelector.ADRTocSelectorListener,
        ADRTocArticleFragment.ADRTocArticleFragmentListener,
        ADRTocPdfFragment.ADRTocPdfFragmentListener,
        ADRTocOutlineFragment.ADRTocOutlineFragmentListener {

    public static final String LOG_TAG = "ADRTocMainFragment";
    /**
     * Tab control whose selections arrive through the ADRTocSelectorListener methods below.
     */
    private ADRTocSelector selector;

    /**
     * Vertical guideline whose percent position, set in updateLayout, splits the screen between
     * the tappable background and the table of content panel.
     */
    private Guideline guideline;

    /**
     * Set only through setADRDocumentManager; onViewCreated treats a missing one as a document
     * without an outline.
     */
    private ADRDocumentManager documentManager = null;

    /**
     * Held weakly so the overlay does not keep its host alive; several callers read get() without
     * a null check and rely on setListener having been called.
     */
    private WeakReference<ADRTocMainFragmentListener> listener = null;

    // ----------------------------------------------------------------------------------------
    // ------------------------------------ INITIALIZATION ------------------------------------
    // ----------------------------------------------------------------------------------------

    public interface ADRTocMainFragmentListener {
        void onTocShouldClosed();

        /**
         * Called after the overlay has asked to close itself.
         */
        void onTocShouldPresentArticle(ADRArticle article);

        void onTocShouldPresentPage(int pageIndex);

        /**
         * The orientation argument is a Configuration orientation value; onDestroyView sends false
         * with 0.
         */
        void onShouldUpdateTopBar(boolean show, int orientation);
    }

    /**
     * The arguments bundle is empty; the document manager and listener are not stored in it and
     * must be set through the setters.
     */
    public static ADRTocMainFragment newInstance() {
        final ADRTocMainFragment fragment = new ADRTocMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when the activity has no TOC container view. Otherwise it makes the container
     * visible and reuses an existing back-stack entry or fragment before creating a new one.
     */
    public static void showToc(final FragmentActivity activity, final WeakReference<ADRTocMainFragmentListener> listener, final ADRDocumentManager documentManager) {
        final FragmentContainerView tocContainer = activity.findViewById(R.id.adr_toc_container);

        if (null != tocContainer) {
            tocContainer.setVisibility(View.VISIBLE);

            final FragmentManager fm = activity.getSupportFragmentManager();

            // If a back-stack entry with this name exists, popping to it (flag 0 keeps that entry)
            // brings the overlay back without creating a new fragment.
            if (!fm.popBackStackImmediate("ADRTocMainFragment", 0)) {
                //Already visible
                if (null != fm.findFragmentByTag("ADRTocMainFragment")) {
                    return;
                }

                final FragmentTransaction ft = fm.beginTransaction();
                final ADRTocMainFragment fragment = ADRTocMainFragment.newInstance();
                fragment.setListener(listener);
                fragment.setADRDocumentManager(documentManager);
                // The same enter and exit animations are used for the pop direction, so going back
                // slides the overlay out the same way it came in.
                ft.setCustomAnimations(R.anim.adr_toc_show, R.anim.adr_toc_hide, R.anim.adr_toc_show, R.anim.adr_toc_hide);
                ft.setReorderingAllowed(true);
                // Added to the back stack with a null name, so the system back action removes the
                // overlay.
                ft.addToBackStack(null);
                // Tagged so a later showToc can find it and return early instead of stacking a
                // second overlay.
                ft.replace(R.id.adr_toc_container, fragment, "ADRTocMainFragment");
                ft.commit();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // ------------------------------------ FRAGMENT METHODS ------------------------------------
    // ----------------------------------------------------------------------------------------

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Resources from a context built with the new configuration give the new orientation and
        // qualifiers before the framework finishes its own handling in super.
        Context variationContext = getContext();

        if (null != variationContext) {
            variationContext = variationContext.createConfigurationContext(newConfig);
            updateLayout(variationContext.getResources());
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View mainView = inflater.inflate(R.layout.adaptive_toc_main_fragment, container, false);
        final ViewGroup backgroundPannel = mainView.findViewById(R.id.adr_toc_main_background_panel);
        final ViewGroup tocPannel = mainView.findViewById(R.id.adr_toc_main_toc_pannel);

        guideline = mainView.findViewById(R.id.adr_toc_main_guideline);
        selector = mainView.findViewById(R.id.adr_toc_main_selector);

        // Margins are applied right after inflation, passing the new view explicitly because
        // getView() is still null at this point.
        updateMargins(getResources(), mainView);

        final ADRDesignParameter parameter = ADRManager.Singleton.get().getDesignParameter();
        tocPannel.setBackgroundColor(Customizer.getTocBackgroundColor(parameter));

        // The gradient goes from transparent on the left to the panel colour on the right, so the
        // content behind fades into the panel.
        final int[] colors = {Color.TRANSPARENT, Customizer.getTocBackgroundColor(parameter)};
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(colors);
        backgroundPannel.setBackground(gradientDrawable);
        // Tapping the faded area outside the panel closes the overlay.
        backgroundPannel.setOnClickListener(view -> dismiss());
        // Empty handler so taps on the panel are consumed and do not reach the background's
        // dismiss handler.
        tocPannel.setOnClickListener(view -> {/*Consume event*/});

        return mainView;
    }

    @Override
    public void onDestroy() {
        // The content sub-fragment is removed explicitly; commitAllowingStateLoss is used because
        // this runs after state may already have been saved.
        final FragmentManager fragmentManager = getChildFragmentManager();
        final Fragment subFragment = fragmentManager.findFragmentById(R.id.adr_toc_main_content_panel);

        if (subFragment != null) {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(subFragment);
            ft.commitAllowingStateLoss();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Phones only: on teardown the host is told to hide its top bar, when a host listener is
        // set (a fragment restored by the framework has none).
        if (false == getResources().getBoolean(R.bool.adaptive_adr_is_tablet) && null != listener && listener.get() != null) {
            listener.get().onShouldUpdateTopBar(false, 0);
        }
        super.onDestroyView();
    }

    @Override
    public void onTocArticleShouldPresentArticle(ADRArticle article) {
        // Dismissal is requested before the article is forwarded, so the host closes the overlay
        // and then navigates.
        if (null != listener && null != listener.get()) {
            dismiss();
            listener.get().onTocShouldPresentArticle(article);
        }
    }

    @Override
    public void onTocOutlineShouldPresentPage(int pageIndex) {
        // Outline entries navigate exactly like bookmarked pages.
        onTocPdfShouldPresentPage(pageIndex);
    }

    @Override
    public void onTocPdfShouldPresentNoBookmarks() {
        // Re-runs the bookmark panel, which will find no bookmarks and show the empty-state
        // fragment.
        showPanel(2);
    }

    @Override
    public void onTocPdfShouldPresentPage(int pageIndex) {
        if (null != listener && null != listener.get()) {
            dismiss();
            listener.get().onTocShouldPresentPage(pageIndex);
        }
    }

    // -----------------------------------------------------------------------------------------------------------
    // ------------------------------------ ADRTocSelectorListener EVENTS ------------------------------------
    // -----------------------------------------------------------------------------------------------------------

    @Override
    public void onTocSelectorTocSelection() {
        // Selector panel codes shared with showPanel: 1 articles, 2 bookmarks, 4 outline.
        showPanel(1);
    }

    @Override
    public void onTocSelectorOutlineSelection() {
        showPanel(4);
    }

    @Override
    public void onTocSelectorBookmarksSelection() {
        showPanel(2);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selector.setListener(this);

        // Chooses the initial selector state: articles take priority over the outline, and with
        // neither only bookmarks are offered, giving the pair (2, 2). The inner else cannot be
        // reached under the outer condition but mirrors that bookmark-only case.
        if (ADRManager.Singleton.get().hasArticle() || (documentManager != null && documentManager.hasDocumentOutline())) {
            final int mainPanel;
            final int subPanel;

            if (ADRManager.Singleton.get().hasArticle()) {
                mainPanel = ADRTocSelector.ADR_TOC_TYPE_TOC;
                subPanel = 3;
            } else if (documentManager.hasDocumentOutline()) {
                mainPanel = ADRTocSelector.ADR_TOC_TYPE_OUTLINES;
                subPanel = 6;
            } else {
                mainPanel = ADRTocSelector.ADR_TOC_TYPE_BOOKMARK;
                subPanel = 2;
            }
            // The second value of each pair (3 for articles, 6 for outline) is passed to the
            // selector as given.
            selector.configureToCSelectorFor(mainPanel, subPanel);
        } else {
            selector.configureToCSelectorFor(ADRTocSelector.ADR_TOC_TYPE_BOOKMARK, 2);
        }

        // Applies orientation-dependent layout once the view exists, since the guideline and
        // getView() are needed.
        updateLayout(getResources());
    }

    public void setADRDocumentManager(ADRDocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    public void setListener(WeakReference<ADRTocMainFragmentListener> listener) {
        this.listener = listener;
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // ------------------------------------ METHODS ------------------------------------
    // ---------------------------------------------------------------------------------------------------------------------

    private void dismiss() {
        // With a live host listener the host closes the overlay; otherwise the activity's back
        // action pops the overlay's back-stack entry.
        if (null != listener && listener.get() != null) {
            listener.get().onTocShouldClosed();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    // panel 2: bookmarks, 4: outline, otherwise articles
    private void showPanel(int panel) {
        // Content lives in the child fragment manager, so swapping panels never touches the
        // activity's back stack.
        final FragmentManager fragmentManager = getChildFragmentManager();
        final Fragment contentFragment = fragmentManager.findFragmentById(R.id.adr_toc_main_content_panel);
        final ADRAbstractFragment newFragment;

        if (panel == 2) {
            // Without a document manager the bookmark list is empty, so the no-bookmark screen is
            // shown.
            final List<ADRPage> bookmarks = documentManager != null ? documentManager.getBookmarkedPages() : new ArrayList<>();
            final int nbBookmarks = bookmarks.size();

            if (documentManager != null && nbBookmarks > 0) {
                // The old content is removed in a separate transaction before the replace below
                // adds the new one.
                if (null != contentFragment) {
                    final FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(contentFragment);
                    ft.commit();
                }

                final ADRTocPdfFragment subFragment = ADRTocPdfFragment.newInstance(bookmarks);
                newFragment = subFragment;
                subFragment.setListener(new WeakReference<>(this));
                subFragment.setADRDocumentManager(documentManager);
            } else {
                if ((null != contentFragment)) {
                    // Returning here avoids recreating the empty-state screen when it is already
                    // shown, for example when the bookmark fragment reports it has none.
                    if (contentFragment instanceof ADRTocNoBookmarksFragment) {
                        //Already displayed
                        return;
                    }
                    final FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(contentFragment);
                    ft.commit();
                }
                newFragment = new ADRTocNoBookmarksFragment();
            }
        } else if (panel == 4 && documentManager.hasDocumentOutline()) {
            if (null != contentFragment) {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(contentFragment);
                ft.commit();
            }

            final ADRTocOutlineFragment subFragment = ADRTocOutlineFragment.newInstance(documentManager.getOutlines());
            newFragment = subFragment;
            subFragment.setListener(new WeakReference<>(this));
            subFragment.setADRDocumentManager(documentManager);
        } else {
            // Without an article document the current content stays as it is and nothing is
            // replaced.
            if (ADRManager.getArticleDocument() == null) {
                return; // No Article, nothing is done.
            }

            if (contentFragment != null) {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(contentFragment);
                ft.commit();
            }

            final ADRTocArticleFragment subFragment = new ADRTocArticleFragment();
            newFragment = subFragment;
            subFragment.setADRDocumentManager(documentManager);
            subFragment.setListener(new WeakReference<>(this));
        }

        // replace current panel with a new one
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // Reordering lets the fragment manager optimise this replace together with the removals
        // committed just before.
        ft.setReorderingAllowed(true);
        ft.replace(R.id.adr_toc_main_content_panel, newFragment);
        ft.commit();
    }

    @SuppressLint("SwitchIntDef")
    private void updateLayout(final Resources resource) {
        // The tablet flag is a resource boolean, so the given Resources decide the layout,
        // including those built for a new configuration.
        final boolean isTablet = resource.getBoolean(R.bool.adaptive_adr_is_tablet);
        final int orientation = resource.getConfiguration().orientation;

        if (!isTablet && null != listener && listener.get() != null) {
            // On phones the host is told to show its top bar for the current orientation each time
            // the layout is recalculated.
            this.listener.get().onShouldUpdateTopBar(true, orientation);
        }

        final float guidLineValue;
        switch (orientation) {
            // In portrait, tablets leave 20% of the width as tappable background, phones leave
            // none.
            case Configuration.ORIENTATION_PORTRAIT:
                guidLineValue = isTablet ? 0.2f : 0;
                break;
            default:
                if (isTablet) {
                    // Tablets in landscape give 58% of the width to the faded background.
                    guidLineValue = 0.58f;
                } else {
                    final Display display;
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        display = requireContext().getDisplay();
                    } else {
                        display = requireActivity().getWindowManager().getDefaultDisplay();
                    }
                    if (display != null) {
                        final Point size = new Point();
                        display.getSize(size);
                        // Phones in landscape leave one minus the aspect ratio. For a 2340x1080
                        // display, 1 - 1080/2340 ≈ 0.54, so the panel takes about the right 46%,
                        // roughly a portrait-width column.
                        guidLineValue = (float) (1.0 - ((double) Math.min(size.x, size.y) / Math.max(size.x, size.y)));
                    } else {
                        // Without a display the panel covers the full width.
                        guidLineValue = 0;
                    }
                }
                break;
        }
        guideline.setGuidelinePercent(guidLineValue);

        if (!isTablet) {
            // Tablet margins are set only in onCreateView, while phone margins depend on
            // orientation and are recomputed here.
            updateMargins(resource, getView());
        }
    }

    /**
     * No-op before the view exists or once the fragment is detached from its activity.
     */
    private void updateMargins(final Resources resource, final View mainView) {
        if (mainView == null) {
            return;
        }
        ViewGroup selectorGroup = mainView.findViewById(R.id.adr_toc_main_selector);

        final Activity activity = getActivity();
        if (selectorGroup != null && activity != null) {
            // Reads the legacy system-UI flags of the activity window to know if the status bar is
            // shown.
            int visibilityFlag = activity.getWindow().getDecorView().getSystemUiVisibility();
            int tocTopMargin = 0;

            // add the status bar height when the status bar is shown
            if ((visibilityFlag & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // Looks up the platform's status bar height dimension; an identifier of 0 means it
                // was not found and no height is added.
                int notchHeight = resource.getIdentifier("status_bar_height", "dimen", "android");
                if (notchHeight > 0) {
                    tocTopMargin += resource.getDimensionPixelSize(notchHeight);
                }
            }

            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) selectorGroup.getLayoutParams();
            final int tocDefaultMargin = (int) getResources().getDimension(R.dimen.adaptive_adr_toc_margins);

            // Top offset = status bar height (0 in fullscreen) + default TOC margin, used
            // everywhere except phone portrait.
            final int selectorTop = tocTopMargin + tocDefaultMargin;
            if (resource.getBoolean(R.bool.adaptive_adr_is_tablet)) {
                // on a tablet, there is no topbar, but keep the toc margins.
                final ConstraintLayout toc_appbar = mainView.findViewById(R.id.toc_apr_appbar);
                if (toc_appbar != null) {
                    toc_appbar.setVisibility(View.GONE);
                }
                // Bottom margin is always 0; side margins use the default TOC margin.
                params.setMargins(tocDefaultMargin, selectorTop, tocDefaultMargin, /*Bottom*/0);
            } else {
                // on a phone, the top margin is cleared in portrait orientation.
                final int orientation = resource.getConfiguration().orientation;
                switch (orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:

                        // In phone portrait the virtual top bar takes the activity's own top bar
                        // height, so the selector starts below it with no extra top margin.
                        if (activity instanceof ADRPageActivity) {
                            final ADRPageActivity articleActivity = (ADRPageActivity) activity;
                            configureVirtualTopBarHeight(articleActivity.getTopbarHeight(), mainView);
                        }
                        params.setMargins(tocDefaultMargin, /*Top*/0, tocDefaultMargin, /*Bottom*/0);
                        break;
                    default:
                        params.setMargins(tocDefaultMargin, selectorTop, tocDefaultMargin, /*Bottom*/0);
                        break;
                }

                final ConstraintLayout toc_appbar = mainView.findViewById(R.id.toc_apr_appbar);
                if (toc_appbar != null) {
                    // Phone landscape hides the virtual top bar; portrait shows it transparent
                    // over the host's real top bar.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // no topbar in landscape.
                        toc_appbar.setVisibility(View.GONE);
                    } else {
                        //show topbar
                        toc_appbar.setVisibility(View.VISIBLE);
                        toc_appbar.setBackgroundColor(Color.TRANSPARENT);
                        final ViewGroup backgroundPannel = mainView.findViewById(R.id.adr_toc_main_background_panel);

                        if (backgroundPannel != null) {
                            // Clicks on the transparent top bar are given to a delegate that
                            // receives this fragment and the background panel.
                            toc_appbar.setOnClickListener(new ContainerClickDelegate(this, backgroundPannel));
                        }
                    }
                }
            }
            // Layout params are written back so the new margins take effect.
            selectorGroup.setLayoutParams(params);
        }
    }

    /**
     * Sets the virtual top bar to the given pixel height; no-op if the view or the bar is missing.
     */
    public void configureVirtualTopBarHeight(final int startAppBarHeight, final View mainView) {
        if (mainView == null) {
            return;
        }

        final ConstraintLayout toc_appbar = mainView.findViewById(R.id.toc_apr_appbar);
        if (toc_appbar == null) {
            return;
        }

        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) toc_appbar.getLayoutParams();
        params.height = startAppBarHeight;
        toc_appbar.setLayoutParams(params);
        // Forces a redraw after the new height is applied.
        toc_appbar.invalidate();
    }
}
