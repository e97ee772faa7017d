/*
 * Shows the EPUB table of contents as a slide-in panel with a selector for chapter and bookmark
 * tabs, and swaps the matching list fragment into the content panel. showToc adds it to the
 * activity's TOC container along with the listener and the shared ADREPubManager. onCreateView
 * then styles the panel and configures the selector from the manager. Selector, chapter and
 * bookmark callbacks either route through showTocPanel or, for a chosen item, close the TOC and
 * hand the item to the weakly held client listener. A guideline percentage and the selector
 * margins are recomputed from device type and orientation at creation and on every configuration
 * change.
 */
package com.tornemex.adr.view.epub;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.epub.ADREPubManager;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.ADRAbstractFragment;
import com.tornemex.adr.view.tableOfContent.ADRTocNoBookmarksFragment;
import com.tornemex.adr.view.tableOfContent.ADRTocSelector;
import com.adaptivefolioreader.model.Chapter;
import com.adaptivefolioreader.model.ExternalBookmark;

import java.lang.ref.WeakReference;
import java.util.List;

public class ADRTocEPubMainFragment extends ADRAbstractFragment
        implements ADRTocSelector.ADRTocSelectorListener,
        ADRTocEPubChapterFragment.ADRTocEPubChapterFragmentListener,
        ADRTocEPubBookmarkFragment.BookmarkFragmentListener {

    /* **************************************** */
    // Region : Fields
    /* **************************************** */

    public interface ADRTocEPubFragmentListener {
        // The TOC should be close
        public void onTocShouldClosed();

        // The TOC SHOULD SHOW A CHAPTER (the client of the library should show that chapter to the user)
        public void onTocShouldPresentChapter(Chapter chapter);

        // SHOULD PRESENT A BOOKMARK (the client of the library should show that bookmark to the user)
        public void onTocShouldPresentBookmark(ExternalBookmark bookmark);

        // CALL WHEN THE TOP BAR SHOULD BE UPDATED (NOT ON TABLET)
        public void onShouldUpdateTopBar(Boolean shouldUpdate, int orientation);
    }

    /**
     * Held weakly so this fragment does not keep the client alive. It must be non-null before the
     * view is created, because updateForConfiguration and onDestroyView read it directly; showToc
     * sets it before the fragment is committed.
     */
    private WeakReference<ADRTocEPubFragmentListener> listener = null;
    /**
     * Source of the table of contents and the bookmarks; showToc fills it from
     * ADREPubManager.Singleton, and onCreateView and showTocPanel query it to decide which tab and
     * which content fragment to show.
     */
    private ADREPubManager manager = null;
    // The tocSelector
    private ADRTocSelector tocSelector;
    // The guideline
    private Guideline guideline;

    /* **************************************** */
    // Region : Life Cycle
    /* **************************************** */

    // Set the default constructor
    public ADRTocEPubMainFragment() {
        super();
    }

    /* **************************************** */
    // Region : ADRAbstractFragment
    /* **************************************** */


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Skipped while the fragment is detached. The derived context carries the new
        // configuration, so updateForConfiguration reads is_tablet and the orientation as they
        // will be after the change, not as they are now.
        if (this.getContext() != null) {
            Context currentContext = this.getContext();
            Context newContext = currentContext.createConfigurationContext(newConfig);
            updateForConfiguration(newContext.getResources());
        }
        super.onConfigurationChanged(newConfig);


    }

    /* **************************************** */
    // Region : BookmarkFragmentListener
    /* **************************************** */

    @Override
    public void onTocEPubShouldPresentBookmark(ExternalBookmark bookmark) {
        // Closes the TOC before asking the client to present the bookmark; if the listener's
        // referent has been collected, neither happens.
        if (this.listener.get() != null) {
            this.notifyTocClosed();
            this.listener.get().onTocShouldPresentBookmark(bookmark);
        }
    }

    @Override
    public void onTocEPubShouldPresentNoBookmarks() {
        this.showTocPanel(2);
    }

    /* **************************************** */
    // Region : ADRTocEPubChapterFragmentListener
    /* **************************************** */

    @Override
    public void onTocContentShouldPresentChapter(Chapter chapter) {
        // Same order as for bookmarks: close first, then present the chapter, and only while the
        // referent is alive.
        if (this.listener.get() != null) {
            this.notifyTocClosed();
            this.listener.get().onTocShouldPresentChapter(chapter);
        }
    }

    /* **************************************** */
    // Region : ADRTocEPubMainFragment
    /* **************************************** */

    // To create the instance
    public static ADRTocEPubMainFragment newInstance() {
        ADRTocEPubMainFragment fragment = new ADRTocEPubMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // Set the listener
    public void setListener(WeakReference<ADRTocEPubFragmentListener> listener) {
        this.listener = listener;
    }

    // To set the manager
    public void setManager(ADREPubManager manager) {
        this.manager = manager;
    }

    // To notify that the TOC should closed
    private void notifyTocClosed() {
        // Returns quietly both when no reference was ever set and when its referent has been
        // collected.
        if (this.listener == null || this.listener.get() == null) return;
        this.listener.get().onTocShouldClosed();
    }

    /**
     * showToc uses this as the fragment tag and the back stack name to find a TOC that is already
     * shown.
     */
    public static String LOG_TAG = ADRTocEPubMainFragment.class.getSimpleName();

    // Show the content panel for the given tab (2 = bookmarks, otherwise chapters)
    private void showTocPanel(int tag) {
        // Fragments in the content panel are handled through the hosting activity's fragment
        // manager, not this fragment's child manager, so every lookup and swap goes through
        // getActivity(); onDestroy uses the same manager.
        androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        if (fragmentManager == null) return;

        Fragment contentFragment = fragmentManager.findFragmentById(R.id.adr_toc_main_content_panel);
        ADRAbstractFragment fragment;


        // Only tag 2 means bookmarks. Every other value, including 1 from the TOC selection and 4
        // from the outline selection, takes the chapter branch.
        if (tag == 2) {
            List<ExternalBookmark> listOfBookmarks = this.manager.getListOfBookmarks();
            if (this.manager == null || listOfBookmarks.isEmpty()) {
                // We remove the current content fragment
                if (contentFragment != null) {
                    // Returns when the no-bookmarks fragment is already in the panel, so repeated
                    // bookmark selections on an empty list leave it in place instead of swapping
                    // in a new copy.
                    if (contentFragment instanceof ADRTocNoBookmarksFragment) return;
                    getActivity().getSupportFragmentManager().beginTransaction().remove(contentFragment).commit();
                }

                // We create the no bookmarks
                fragment = new ADRTocNoBookmarksFragment();
            } else {
                // We remove the current content fragment
                if (contentFragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(contentFragment).commit();
                }
                // We create the bookmark fragment
                ADRTocEPubBookmarkFragment bookmarksFragment = ADRTocEPubBookmarkFragment.newInstance(listOfBookmarks);
                // Passes this fragment as a weak listener, so chosen bookmarks come back through
                // onTocEPubShouldPresentBookmark and a no-bookmarks signal comes back through
                // onTocEPubShouldPresentNoBookmarks.
                WeakReference<ADRTocEPubBookmarkFragment.BookmarkFragmentListener> bookmarkListener = new WeakReference<ADRTocEPubBookmarkFragment.BookmarkFragmentListener>(this);
                bookmarksFragment.setListener(bookmarkListener);
                fragment = bookmarksFragment;

            }
        } else {

            // Without a table of contents the chapter branch returns before touching the panel, so
            // whatever content fragment is showing stays.
            if (!this.manager.hasTableOfContent()) return;

            if (contentFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(contentFragment).commit();
            }

            ADRTocEPubChapterFragment contentsFragment = new ADRTocEPubChapterFragment();

            // Create a weak reference on the listener
            // Set this object to the listener
            WeakReference<ADRTocEPubChapterFragment.ADRTocEPubChapterFragmentListener> contentListener = new WeakReference<ADRTocEPubChapterFragment.ADRTocEPubChapterFragmentListener>(this);
            contentsFragment.setListener(contentListener);
            fragment = contentsFragment;


        }

        // We show the current panel
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.adr_toc_main_content_panel, fragment).commit();


    }

    /* **************************************** */
    // Region : ADRTocSelectorListener
    /* **************************************** */

    // Set the chapter fragment
    @Override
    public void onTocSelectorTocSelection() {
        this.showTocPanel(1);
    }


    // SET THE BOOKMARK FRAGMENT
    @Override
    public void onTocSelectorBookmarksSelection() {
        this.showTocPanel(2);
    }


    @Override
    public void onTocSelectorOutlineSelection() {
        this.showTocPanel(4);
    }


    // Show the toc within the activity
    public static void showToc(FragmentActivity activity, WeakReference<ADRTocEPubFragmentListener> listener) {

        // Does nothing when the activity's layout has no TOC container. The container is made
        // visible on every call, even when the TOC fragment already exists.
        FragmentContainerView tocContainer = activity.findViewById(R.id.adr_toc_container);
        if (tocContainer != null) {
            tocContainer.setVisibility(View.VISIBLE);
            // popBackStackImmediate returns true when it popped back to an entry named LOG_TAG. A
            // new fragment is created only when nothing was popped and no fragment with that tag
            // is present, so repeated calls do not stack duplicate TOCs.
            if (!activity.getSupportFragmentManager().popBackStackImmediate(LOG_TAG, 0) && activity.getSupportFragmentManager().findFragmentByTag(LOG_TAG) == null) {
                // Begin the fragment transaction
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();


                // Create the new instance
                ADRTocEPubMainFragment tocMainFragment = newInstance();
                // Set the listener into the new Fragment
                tocMainFragment.setListener(listener);
                tocMainFragment.setManager(ADREPubManager.Singleton.get());

                // Set the animation enter and exit
                fragmentTransaction.setCustomAnimations(R.anim.adr_toc_show, R.anim.adr_toc_hide, R.anim.adr_toc_show, R.anim.adr_toc_hide);
                // Put the TOC fragment into the container
                fragmentTransaction.replace(R.id.adr_toc_container, tocMainFragment, LOG_TAG);
                // Add the fragment to the back stack
                fragmentTransaction.addToBackStack(LOG_TAG);

                // Commit
                fragmentTransaction.commit();
            }

        }
    }


    /**
     * Inflates the layout and caches the guideline and selector that updateForConfiguration uses
     * later. It styles the panels from the design parameters, then configures the selector
     * according to whether the manager has a table of contents.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the layout
        final View tocMainView = inflater.inflate(R.layout.adaptive_toc_main_fragment, container, false);
        ViewGroup backgroundPanel = tocMainView.findViewById(R.id.adr_toc_main_background_panel);
        ViewGroup tocPanel = tocMainView.findViewById(R.id.adr_toc_main_toc_pannel);
        this.guideline = tocMainView.findViewById(R.id.adr_toc_main_guideline);
        this.tocSelector = tocMainView.findViewById(R.id.adr_toc_main_selector);

        // getView() is still null while onCreateView runs, so the updateForConfiguration call at
        // the end skips the margins (updateTocMargins returns on a null view); this call on the
        // freshly inflated view is what sets them at creation.
        updateTocMargins(getResources(), tocMainView);


        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();

        // Set the background color
        tocPanel.setBackgroundColor(Customizer.getTocBackgroundColor(designParameter));
        // Set the back ground
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Horizontal fade from transparent on the left to the TOC background color on the right,
        // so the background area blends into the panel's color.
        gradientDrawable.setColors(new int[]{Color.TRANSPARENT, Customizer.getTocBackgroundColor(designParameter)});
        backgroundPanel.setBackground(gradientDrawable);

        backgroundPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTocClosed();
            }
        });
        // An empty listener makes the panel clickable, so taps inside it are consumed there and do
        // not reach the background panel's closing listener.
        tocPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // If the manager is null we should notify close
        if (this.manager == null) {
            this.notifyTocClosed();
            return tocMainView;
        }

        // Set the selector listener
        this.tocSelector.setListener(this);

        // Configure the Selector
        if (this.manager.hasTableOfContent()) {
            this.tocSelector.setPreferredTitle(getString(R.string.adaptive_adr_toc_chapter));
            this.tocSelector.configureToCSelectorFor(ADRTocSelector.ADR_TOC_TYPE_TOC, 3);
        } else {
            this.tocSelector.configureToCSelectorFor(ADRTocSelector.ADR_TOC_TYPE_BOOKMARK, 2);
        }

        // Update the layout for the current configuration
        this.updateForConfiguration(getResources());


        return tocMainView;
    }

    /* **************************************** */
    // Region : Auto Rotation Management
    /* **************************************** */
    private void updateForConfiguration(Resources resources) {
        // Get the orientation
        boolean isTablet = resources.getBoolean(R.bool.adaptive_adr_is_tablet);
        int orientation = resources.getConfiguration().orientation;

        // Phones tell the client to update its top bar with the current orientation on every call,
        // both at creation and on each configuration change.
        if (!isTablet && this.listener.get() != null) {
            this.listener.get().onShouldUpdateTopBar(true, orientation);
        }

        float percent;
        // Guideline percent per case: tablet portrait 0.2, tablet landscape 0.58, phone portrait
        // 0. Phone landscape starts at 0 and is replaced from the screen size when an activity is
        // available.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            percent = isTablet ? 0.2f : 0;
        } else { // LANDSCAPE
            percent = isTablet ? 0.58f : 0;

            if (!isTablet) {
                WindowManager wm;
                if (getActivity() != null) {
                    wm = getActivity().getWindowManager();
                } else {
                    wm = null;
                }

                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int currentHeight = size.y;
                    int currentWidth = size.x;
                    // Check the new height new width of the screen
                    int maxValue = Math.max(currentWidth, currentHeight);
                    int minValue = Math.min(currentWidth, currentHeight);
                    // Ratio of the short screen side to the long one. For example, 2340 by 1080
                    // pixels gives 1080 / 2340 ≈ 0.46, so the guideline is set at 1 - 0.46 ≈ 0.54.
                    // Taking max and min gives the same result whichever side the display reports
                    // as width.
                    double tocWidth = (double) minValue / (double) maxValue;
                    percent = (float) (1 - tocWidth);
                }
            }

        }
        // Finally update the main guideline
        this.guideline.setGuidelinePercent(percent);

        // Only phones recompute the margins here; tablets keep the margins set in onCreateView.
        if (!isTablet) {
            updateTocMargins(resources, this.getView());
        }

    }

    // Update the top margins of the selector and the app bar visibility
    private void updateTocMargins(Resources resources, View tocView) {
        if (tocView == null) return;
        ConstraintLayout tocMainSelector = (ConstraintLayout) tocView.findViewById(R.id.adr_toc_main_selector);
        ConstraintLayout toc_apr_appbar = (ConstraintLayout) tocView.findViewById(R.id.toc_apr_appbar);
        Activity currentActivity = this.getActivity();
        if (tocMainSelector == null || toc_apr_appbar == null || currentActivity == null) return;

        int toPadding = 0;
        int ui_options = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // The status bar height is added only when the decor view is not in fullscreen. It is read
        // from the platform dimen named status_bar_height, and an identifier of 0 means there is
        // no such resource, so nothing is added.
        if ((ui_options & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            int heightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (heightId > 0) {
                toPadding += getResources().getDimensionPixelSize(heightId);
            }
        }

        // Get the layout param
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tocMainSelector.getLayoutParams();
        int dimension = (int) getResources().getDimension(R.dimen.adaptive_adr_toc_margins);
        // The top margin is the TOC margin plus the status bar height; for example, 16 px + 63 px
        // = 79 px on a tablet or in phone landscape. Tablets always hide the app bar and keep this
        // value.
        int tocMainSeletorPadding = dimension + toPadding;

        if (resources.getBoolean(R.bool.adaptive_adr_is_tablet)) {
            toc_apr_appbar.setVisibility(View.GONE);
        } else {
            int orientation = resources.getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In phone portrait the top margin drops to 0 and the app bar is shown instead. In
                // phone landscape the app bar is hidden and the margin keeps the status bar
                // offset.
                tocMainSeletorPadding = 0;
            }

            ConstraintLayout toc_v = tocView.findViewById(R.id.toc_apr_appbar);
            if (toc_v != null) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    toc_v.setVisibility(View.GONE);
                } else {
                    toc_v.setVisibility(View.VISIBLE);
                    toc_v.setBackgroundColor(Color.TRANSPARENT);
                    ViewGroup backgroundView = (ViewGroup) tocView.findViewById(R.id.adr_toc_main_background_panel);
                    if (backgroundView != null) {
                        // The visible app bar forwards taps to the background panel, so tapping it
                        // closes the TOC just as tapping outside does.
                        toc_v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                backgroundView.performClick();
                            }
                        });
                    }
                }
            }
        }

        // Left and right margins are the plain TOC margin, the top is the computed value and the
        // bottom is always 0; the params are set back so the layout picks them up.
        params.setMargins(dimension, tocMainSeletorPadding, dimension, 0);
        tocMainSelector.setLayoutParams(params);
    }

    /* **************************************** */
    // Region : Life Cycle
    /* **************************************** */
    @Override
    public void onDestroy() {
        // Runs only while still attached to an activity. The content panel's fragment is looked up
        // in the activity's manager, where showTocPanel placed it.
        if (this.getActivity() != null) {
            androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            if (fragmentManager == null) return;

            Fragment contentFragment = fragmentManager.findFragmentById(R.id.adr_toc_main_content_panel);

            if (contentFragment != null) {
                fragmentManager.beginTransaction().remove(contentFragment).commitAllowingStateLoss();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Phones tell the client the top bar no longer needs the TOC update, passing orientation
        // 0, to pair with the true calls from updateForConfiguration.
        boolean isTablet = getResources().getBoolean(R.bool.adaptive_adr_is_tablet);
        if (!isTablet && this.listener.get() != null) {
            this.listener.get().onShouldUpdateTopBar(false, 0);
        }
        super.onDestroyView();


    }
}
