/*
 * Hosts the page reader: it picks a PDF or tile content manager from the loaded document, drives
 * the page pager, and slides a top menu, a thumbnails bar, an article button and an article bottom
 * menu in and out with constraint-based transitions. Taps on a page go to a single-thread executor
 * for link detection. The result comes back through didFinish on the UI thread, which then
 * navigates, reports a link or toggles the menus. Article mode is entered through openArticle and
 * left through the article fragment. The flags articleModeActive, menusVisible, topBarShown,
 * thumbsBarShown and bottomMenuShown decide which pieces each animation moves. Document changes
 * arrive through the Observer update method and refresh the bookmark and article buttons.
 */
package com.tornemex.adr;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tornemex.adr.core.ADRArticleDocument;
import com.tornemex.adr.core.ADRContentManager;
import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPdfDocument;
import com.tornemex.adr.core.ADRPdfLink;
import com.tornemex.adr.core.ADRRichDocument;
import com.tornemex.adr.core.ADRTileDocument;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.event.BookmarkEvent;
import com.tornemex.adr.core.event.FullPositionChangedEvent;
import com.tornemex.adr.core.pdf.DetectPageLinkCallable;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.utils.APRLogger;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.utils.WeakObserver;
import com.tornemex.adr.view.article.ADRArticleModeFragment;
import com.tornemex.adr.view.page.ArticlesBottomMenu;
import com.tornemex.adr.view.page.PageEventListener;
import com.tornemex.adr.view.page.PageThumbsBarFragment;
import com.tornemex.adr.view.page.PageTopMenu;
import com.tornemex.adr.view.page.PageViewPager;
import com.tornemex.adr.view.tableOfContent.ADRTocMainFragment;
import com.tornemex.adr.view.widget.TextImageButton;
import com.radaee.pdf.Global;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the single listener for the pager, table of contents, thumbnails bar, top menu, article
 * mode fragment, article bottom menu and link detection, so all of their callbacks meet the shared
 * menu and article-mode state kept here.
 */
public class ADRPageActivity extends ADRAbstractActivity implements PageEventListener, Observer,
        ADRTocMainFragment.ADRTocMainFragmentListener, PageThumbsBarFragment.ThumbBarFragmentListener,
        ADRDocumentManager.OnReadingModeChangeListener, PageTopMenu.Listener, ADRArticleModeFragment.Listener,
        ArticlesBottomMenu.Listener, DetectPageLinkCallable.Callback {

    /**
     * Starting value of orientation before any configuration is read; 0 is the same value as
     * Configuration.ORIENTATION_UNDEFINED.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Static, so it is shared by every instance of this activity. onPause clears all of its
     * pending callbacks, including the delayed menu work posted by onResume.
     */
    private static final Handler menuHandler = new Handler(Looper.getMainLooper());
    /**
     * Also static; it carries the delayed pager initialisation from onResume and is emptied in
     * onPause, so a pending pager init does not run after the activity has paused.
     */
    private static final Handler initHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so it outlives one instance, but onCreate sets it back to true. onResume uses it to
     * add the top menu only on the first resume after each creation, when menus are not shown at
     * launch.
     */
    private static boolean firstResume = true;

    private ViewGroup thumbsBarHolder;

    private PageTopMenu topMenu;
    private TextImageButton articleButton;
    private ArticlesBottomMenu articlesBottomMenu;

    private PageViewPager pager;

    /**
     * Single-thread executor created in onCreate after the content check and shut down in
     * onDestroy; link detection tasks run on it one at a time.
     */
    private ExecutorService executor;
    /**
     * Most recent link detection task; didFinish drops any result whose task is no longer this
     * one, so only the latest tap can act.
     */
    private DetectPageLinkCallable pageLinkTask;

    /**
     * Both flags are read in onResume from the setup parameters and passed to articlesForPage,
     * controlling whether table-of-contents and advertisement entries count when listing articles
     * for the displayed pages.
     */
    private boolean showArticleAdvertisements = false;
    private boolean showArticleToc = false;
    /**
     * True from openArticle until onArticleModeShouldDismiss; it decides which menus animateMenus
     * and animateLayout move and what the back button does.
     */
    private boolean articleModeActive = false;
    /**
     * Last known orientation, set in onCreate and onConfigurationChanged and read by
     * getResourceUsingLastKnownConfiguration.
     */
    private int orientation = INITIAL_VALUE;

    private ConstraintLayout rootLayout;
    private PageThumbsBarFragment thumbsBarFragment;

    /**
     * Copied from the setup parameters in onCreate; when false, every tap only toggles the menus.
     */
    private boolean linkDetectionEnabled = false;
    /**
     * menusVisible is set true by animateLayout and false by animateMenus; the three flags below
     * record which of the top bar, thumbnails bar and article bottom menu are currently placed on
     * screen.
     */
    private boolean menusVisible = false;
    private boolean topBarShown = false;
    private boolean thumbsBarShown = false;
    private boolean bottomMenuShown = false;


    /**
     * Builds an explicit intent that targets this activity, with no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ADRPageActivity.class);
    }

    /**
     * Runs on the executor thread. A result is ignored when a newer tap has replaced the task,
     * when the task was canceled, or when there is no content manager. The reaction is posted to
     * the UI thread: no link toggles the menus, a URI link is reported both as a content click and
     * as an external link, and an internal link jumps to its page. Every exception is swallowed,
     * so a failed detection never ends the reader.
     */
    @Override
    public void didFinish(final DetectPageLinkCallable task, final ADRPdfLink linkInfo, final int pageIndex) {
        try {
            if (pageLinkTask != task || task.isCanceled()) {
                return;
            }
            if (mADRDocumentManager == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (linkInfo == null) {
                        // No link lies under the tap, so the tap acts like a plain tap and toggles
                        // the menus.
                        displaysOrHidesMenus();
                    } else if (linkInfo.getGotoURI() != null) {
                        // pageIndex is zero-based, so the tapped page is reported one-based; for
                        // example, index 2 is reported as page 3.
                        ADRManager.Singleton.get().onHandleContentClick(linkInfo.getGotoURI(), pageIndex + 1);
                        ADRManager.Singleton.get().onHandleExternalLink(linkInfo.getGotoURI());
                    } else if (linkInfo.getGoToPage() != -1) {
                        ((ADRDocumentManager) mADRDocumentManager).setCurrentPage(linkInfo.getGoToPage(), true);
                        // The target page is also zero-based: a goto page of 4 becomes the URI
                        // page:5, and Locale.ENGLISH keeps the digits ASCII whatever the device
                        // locale.
                        String adaptiveUri = "page:" + String.format(Locale.ENGLISH, "%d", linkInfo.getGoToPage() + 1);
                        Uri contentUri = Uri.parse(adaptiveUri);
                        ADRManager.Singleton.get().onHandleContentClick(contentUri, pageIndex + 1);
                    } else {
                        APRLogger.w("ADRPageActivity", "Link was detected but have any GoTo info. Please see if you have a right license for that.");
                    }
                }
            });
            // The posted runnable uses only the captured final linkInfo and pageIndex, so clearing
            // the task here does not change what it does.
            task.clear();
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Toggles the menus: when menusVisible is true, animateMenus(false) hides them at once;
     * otherwise showMenus slides them in.
     */
    public void displaysOrHidesMenus() {
        if (menusVisible) {
            animateMenus(false);
        } else {
            showMenus();
        }
    }

    /**
     * Returns the shared content manager cast to ADRDocumentManager. When it is null, an error
     * toast is shown on every call, so a caller that calls this several times in a row can show
     * the toast more than once.
     */
    public ADRDocumentManager getDocumentManager() {
        ADRContentManager manager = mADRDocumentManager;
        if (manager == null) {
            notifyRenderError(-1);
            return null;
        }
        return (ADRDocumentManager) manager;
    }

    /**
     * Chooses the content manager for the document class. A rich document is first resolved to the
     * class of its page document, so it ends up on the PDF or tile branch. The tile manager is set
     * up with the setup's full page zoom, but only if it is not set up yet and a tile document
     * exists. Any other class logs a warning and returns null.
     */
    @Override
    protected ADRContentManager getInitializedContentManager(Class<? extends ADRDocument> type) {
        ADRContentManager result = null;

        if (type == ADRRichDocument.class) {
            type = ((ADRRichDocument) ADRManager.Singleton.get().getDocument()).getPageDocument().getClass();
        }

        if (type == ADRPdfDocument.class) {
            result = PdfManager.Singleton.get();
        } else if (type == ADRTileDocument.class) {
            ADRTileManager tileManager = ADRTileManager.Singleton.get();
            result = tileManager;

            if (!tileManager.isSetup() && ADRManager.getTileDocument() != null) {
                tileManager.setup(ADRManager.getTileDocument(), ADRManager.Singleton.get().getSetupParameter().isFullPageZoom());
            }
        } else {
            APRLogger.w("ADRPageActivity", "The current document doesn't match with the current activity");
        }

        return result;
    }


    /**
     * Builds resources for the stored orientation alone: a fresh Configuration with only
     * orientation filled is applied over the base context, so orientation-qualified values resolve
     * for the orientation last recorded in the orientation field.
     */
    public Resources getResourceUsingLastKnownConfiguration() {
        Configuration configuration = new Configuration();
        configuration.orientation = orientation;
        return getBaseContext().createConfigurationContext(configuration).getResources();
    }

    /**
     * Reads the height from the layout params rather than the measured height, so it already
     * includes the notch space added by the insets listener; it is 0 when no top menu exists.
     */
    public int getTopbarHeight() {
        return topMenu == null ? 0 : ((ConstraintLayout.LayoutParams) topMenu.getLayoutParams()).height;
    }

    /**
     * Does nothing when no article document is loaded; a guid with no matching article shows a
     * short toast instead of opening article mode.
     */
    public void goToArticle(String guid) {
        ADRArticleDocument articleDocument = ADRManager.getArticleDocument();

        if (articleDocument != null) {
            ADRArticle foundArticle = articleDocument.articleForGuid(guid);

            if (foundArticle != null) {
                openArticle(foundArticle);
            } else {
                Toast.makeText(this, "Could not open article", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks the reading mode for the given resources and hands it to the manager. Mode 0 is used
     * when the resources turn off the book display setting or ask for large PDFs. Otherwise the
     * thumbnails bar's current selection wins; without that bar, the stored preference gives 2
     * when book mode is active and 1 otherwise. Does nothing when no manager exists.
     */
    protected void handleDeviceOrientation(Resources resources) {
        if (getDocumentManager() != null) {
            int mode;
            ADRDocumentManager manager = getDocumentManager();

            // The setup parameter holds a boolean resource id, so the value can differ between
            // configuration qualifiers such as portrait and landscape.
            boolean isInsetDummy = resources.getBoolean(ADRManager.Singleton.get().getSetupParameter().getUseBookDisplayMode());
            boolean shouldLoadLargePdf = resources.getBoolean(R.bool.adaptive_adr_default_use_large_pdf);

            if (!isInsetDummy || shouldLoadLargePdf) {
                mode = 0;
            } else {
                if (thumbsBarFragment != null) {
                    mode = thumbsBarFragment.getCurrentPageModeSelection();
                } else {
                    mode = ADRPreferencesManager.Singleton.get().isBookModeActive() ? 2 : 1;
                }
            }

            manager.setReadingMode(mode);
        }
    }


    /**
     * Shows a short missing-content toast unless the activity is finishing; a RuntimeException
     * from the toast is logged instead of being thrown.
     */
    @Override
    public void notifyRenderError(int pageIndex) {
        String errorText = this.getString(R.string.missing_required_content);
        if (!isFinishing()) {
            try {
                Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
            } catch (RuntimeException e) {
                Log.e("ADRPageActivity", e.getMessage());
            }
        }
    }


    /**
     * Called when article mode ends. If the article fragment is present, a transaction is
     * committed for it, the menus are hidden and the top menu returns to display type 0; otherwise
     * only a warning is logged. In both cases articleModeActive is cleared and every displayed
     * page is reported as displayed again. This mirrors openArticle, which reports those pages
     * closed when article mode starts.
     */
    @Override
    public void onArticleModeShouldDismiss() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ADRArticleModeFragment articleFragment = (ADRArticleModeFragment) fragmentManager.findFragmentByTag("adr_articles");
        if (articleFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(articleFragment);
            transaction.setTransition(0);
            transaction.commit();

            animateMenus(false);

            if (topMenu != null) {
                topMenu.setDisplayType(PageTopMenu.PAGE, getDocumentManager());
            }
        } else {
            APRLogger.w("ADRPageActivity", "Article mode is not displayed at the moment");
        }

        articleModeActive = false;

        try {
            ADRDocumentManager manager = getDocumentManager();
            if (manager != null) {
                List<Integer> openedPages = manager.getIndexListOfDisplayedPages();
                for (Integer index : openedPages) {
                    ADRManager.Singleton.get().onPageDisplayed(index);
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void onArticleModeShouldDisplayMenus() {
        showMenus();
    }

    /**
     * Hides only the article bottom menu, and only while it is shown. bottomMenuShown is cleared
     * first, so a second call before the animation ends does nothing. Unless immersive mode is 2,
     * the navigation bar is hidden with sticky immersive flags; the system UI is updated only when
     * some flag is set.
     */
    @Override
    public void onArticleModeShouldHideMenus() {
        if (articlesBottomMenu != null && bottomMenuShown) {
            bottomMenuShown = false;
            TransitionSet set = new TransitionSet();
            set.setDuration(250).setInterpolator(new LinearInterpolator());

            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();

            ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();

            if (designParameter.getImmersiveMode() != 2) {
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }

            if (uiOptions != 0) {
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);

            // This ChangeBounds targets only the bottom menu, so the layout change below animates
            // that view alone over the set's 250 ms with a linear interpolator.
            Transition toInvisible = new ChangeBounds();
            toInvisible.addTarget(articlesBottomMenu);
            set.addTransition(toInvisible);

            constraintSet.clear(articlesBottomMenu.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(articlesBottomMenu.getId(), ConstraintSet.TOP, R.id.adr_pdf_root, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(rootLayout);

            TransitionManager.beginDelayedTransition(rootLayout, set);
        }
    }

    /**
     * Same toggle as displaysOrHidesMenus, triggered from the article fragment.
     */
    @Override
    public void onArticleModeShouldToggleMenus() {
        if (menusVisible) {
            animateMenus(false);
        } else {
            showMenus();
        }
    }

    /**
     * Shows the article in the bottom menu when that menu exists and always reports the article's
     * guid as displayed; article is dereferenced unconditionally, so it must not be null.
     */
    @Override
    public void onArticleModeShouldUpdateBottomMenu(ADRArticle article) {
        if (articlesBottomMenu != null) {
            articlesBottomMenu.manageCurrentArticle(article);
        }
        ADRManager.Singleton.get().onContentDisplayed(article.getGuid());
    }

    @Override
    public void onArticlesBottomMenuShouldExitArticleMode() {
        closeArticleMode();
    }

    /**
     * Opens the table of contents and passes this activity as its listener through a weak
     * reference.
     */
    @Override
    public void onArticlesBottomMenuShouldShowToc() {
        ADRTocMainFragment.showToc(this, new WeakReference<>(this), getDocumentManager());
    }

    /**
     * In article mode with tocFragment null, back closes article mode. Otherwise, including when
     * the table of contents is open over article mode, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        ADRTocMainFragment tocFragment = (ADRTocMainFragment) manager.findFragmentByTag("ADRTocMainFragment");

        if (articleModeActive && tocFragment == null) {
            this.closeArticleMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lets the parent handle the close request, then finishes this activity.
     */
    @Override
    public void onCloseAsked() {
        super.onCloseAsked();
        this.finish();
    }

    /**
     * Called when the configuration changes.
     *
     * @param newConfig the new configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // orientation is stored before anything else, so getResourceUsingLastKnownConfiguration,
        // which runs when the reading mode changes, already sees the new value.
        orientation = newConfig.orientation;

        // Resources are built from newConfig itself, so the book-mode and large-PDF booleans are
        // read for the new configuration before super runs.
        Context context = this.getBaseContext().createConfigurationContext(newConfig);
        Resources res = context.getResources();
        handleDeviceOrientation(res);

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the reader, and the content check comes first: with no content the activity finishes
     * before the executor or any view exists, which is why onDestroy checks for a null executor.
     * It then registers for reading mode changes and document events and applies window flags from
     * the setup. Next it inflates the layout, installs a notch-aware insets listener on non-tablet
     * devices, adds the thumbnails bar fragment, and optionally shows the top menu at launch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ADRManager.Singleton.get().hasContent()) {
            Log.w("ADRPageActivity", "Trying to open reader with no content. Reader would be closed");
            this.finish();
            return;
        }

        executor = Executors.newSingleThreadExecutor();

        orientation = this.getResources().getConfiguration().orientation;
        // The listener is registered before handleDeviceOrientation runs. pager is still null at
        // that point, so if the manager reports the new mode right away, onReadingModeDidChange
        // does nothing.
        if (getDocumentManager() != null) {
            getDocumentManager().setReadingModeListener(this);
        }

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;

        getWindow().setStatusBarColor(Customizer.getTopMenuBackgroundColor(ADRManager.Singleton.get().getDesignParameter()));

        // The activity is wrapped in a WeakObserver before being added; update receives the
        // manager's events through it.
        if (getDocumentManager() != null && getDocumentManager().getObservableInstance() != null) {
            WeakObserver weakObserver = new WeakObserver(this, getDocumentManager().getObservableInstance());
            ArrayList<Observer> observers = new ArrayList<>();
            observers.add(weakObserver);

            getDocumentManager().addObservers(observers);
        }

        // Display cutout modes exist from API 28 (P); on older devices the window keeps its
        // default cutout handling.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            WindowLayoutHelper.applyLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        handleDeviceOrientation(this.getResources());

        currentPopupInteractionId = 154;

        ADRSetupParameter setupParameter = ADRManager.Singleton.get().getSetupParameter();

        linkDetectionEnabled = setupParameter.isDetectDocumentLinksAllowed();

        // Deactivate screenLock
        if (setupParameter.getKeepScreenOn()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Disable screenshots
        if (setupParameter.isDisableScreenshots()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        this.setContentView(R.layout.adaptive_adr_pdf_activity);

        ADRDesignParameter designParameter = setupParameter.getDesignParameter();

        rootLayout = findViewById(R.id.adr_pdf_root);

        getWindow().getDecorView().setBackgroundColor(Customizer.getPdfScreenBackgroundColor(designParameter));
        rootLayout.setBackgroundColor(Customizer.getPdfScreenBackgroundColor(designParameter));

        rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The insets listener is installed only where the adaptive_adr_is_tablet resource is
        // false; tablets keep the top bar height set in addTopMenu.
        if (!getResources().getBoolean(R.bool.adaptive_adr_is_tablet)) {
            final int immersiveMode = designParameter.getImmersiveMode();
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                    DisplayCutoutCompat displayCutout = windowInsets.getDisplayCutout();

                    // The top bar grows only when there is a cutout and a top menu and immersive
                    // mode is not 2. The value taken from the cutout is halved, and in immersive
                    // mode 1 half the top bar padding is added. For example, 80 px with 24 px of
                    // padding gives 40 + 12 = 52 px of extra height and notch space.
                    if (displayCutout != null && topMenu != null && immersiveMode != 2) {
                        int top = displayCutout.getSafeInsetTop();
                        top = top / 2;

                        if (immersiveMode == 1) {
                            top += getResources().getDimensionPixelSize(R.dimen.adaptive_top_bar_padding_top) / 2;
                        }

                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topMenu.getLayoutParams();
                        lp.height = getResources().getDimensionPixelSize(R.dimen.adaptive_adr_app_bar_height) + top;
                        topMenu.setLayoutParams(lp);
                        topMenu.setNotchSpace(top);
                        topMenu.invalidate();

                        // Table-of-contents or article fragments that are visible are told about
                        // the new top bar height, so their own top spacing matches it.
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        ADRTocMainFragment tocFragment = (ADRTocMainFragment) fragmentManager.findFragmentByTag("ADRTocMainFragment");
                        if (tocFragment != null && tocFragment.isVisible()) {
                            tocFragment.configureVirtualTopBarHeight(getTopbarHeight(), tocFragment.getView());
                        }

                        ADRArticleModeFragment articleModeFragment = (ADRArticleModeFragment) fragmentManager.findFragmentByTag("adr_articles");
                        if (articleModeFragment != null && articleModeFragment.isVisible()) {
                            articleModeFragment.configureTopBarSpace();
                        }
                    }

                    return windowInsets.consumeDisplayCutout();
                }
            });
        }

        this.thumbsBarHolder = findViewById(R.id.thumbs_bar_placeholder);
        this.pager = findViewById(R.id.apr_pager);

        // A new thumbnails bar fragment is created on every onCreate and kept in
        // thumbsBarFragment. The field was still null when handleDeviceOrientation ran earlier in
        // this method, so that first call used the stored preference.
        thumbsBarFragment = new PageThumbsBarFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.thumbs_bar_placeholder, thumbsBarFragment);
        transaction.commit();

        // Reset on each creation so that the next onResume can add the top menu when menus are not
        // shown at launch.
        firstResume = true;

        // When menus are shown at launch, the top menu is added and slid in immediately; onResume
        // then posts the hide 1500 ms later.
        if (designParameter.shouldShowMenuWhenLaunch()) {
            this.addTopMenu();
            this.animateLayout(false, false);
        }
    }

    /**
     * Releases document resources and notifies ADRManager only when the activity is really
     * finishing. The executor and any pending link task are stopped in every case, and
     * pageLinkTask is cleared, so a result that still arrives fails the task check in didFinish.
     */
    @Override
    protected void onDestroy() {
        if (this.isFinishing()) {
            if (this.getDocumentManager() != null) {
                this.getDocumentManager().cleanUp();
            }

            topMenu = null;
            articlesBottomMenu = null;
            articleButton = null;

            Global.RemoveTmp();
            System.gc();

            ADRManager.Singleton.get().onContentActivityDestroyed(this);
        }

        // The executor is not created when the activity closes early in onCreate
        if (executor != null) {
            executor.shutdownNow();
        }
        if (pageLinkTask != null) {
            pageLinkTask.cancel();
        }
        pageLinkTask = null;
        executor = null;

        super.onDestroy();
    }

    /**
     * Chooses the message by case: no articles in the whole document, none on the pressed page, or
     * a press outside every article zone.
     */
    @Override
    public void onLongPressNoZoneFound(final boolean pageHasArticle) {
        Toast.makeText(ADRPageActivity.this, !ADRManager.Singleton.get().hasArticle() ? R.string.adaptive_adr_zoning_no_article : (!pageHasArticle ? R.string.adaptive_adr_zoning_no_article_in_page : R.string.adaptive_adr_zoning_out_of_zone), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both handlers are static, so this drops every pending menu or pager-init callback, including
     * any posted by another instance.
     */
    @Override
    protected void onPause() {
        super.onPause();
        menuHandler.removeCallbacksAndMessages(null);
        initHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reconfigures the pager for the new mode and refreshes the bookmark buttons. It also lets the
     * thumbnails bar update its mode switch with resources for the stored orientation. Skipped
     * while pager is still null, as it is during onCreate.
     */
    @Override
    public void onReadingModeDidChange(int newMode) {
        if (this.pager != null) {
            this.pager.handleCurrentPageMode(getSupportFragmentManager());

            updateBookmarkButton();
            thumbsBarFragment.updateSwitchVisibility(getResourceUsingLastKnownConfiguration());
        }
    }

    /**
     * Reapplies the immersive flags and the reading mode, then schedules menu work and pager
     * initialisation. For documents with articles, it builds the article bottom menu and article
     * button once and refreshes the button.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        if (designParameter.getImmersiveMode() == 1) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        handleDeviceOrientation(this.getResources());

        // With menus shown at launch, the menus are hidden 1500 ms after every resume; otherwise
        // the top menu is added 100 ms after the first resume only. Earlier menu callbacks are
        // removed first, so only one is ever pending.
        if (designParameter.shouldShowMenuWhenLaunch()) {
            menuHandler.removeCallbacksAndMessages(null);
            final ADRPageActivity activity = this;
            menuHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runDelayedMenuShow(activity);
                }
            }, 1500);
        } else if (firstResume) {
            menuHandler.removeCallbacksAndMessages(null);
            menuHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstResume = false;
                    addTopMenu();
                }
            }, 100);
        }

        // Pager init is delayed by 40 ms and rerun on every resume. The manager is looked up when
        // the runnable runs, and onPause removes the runnable if the activity pauses first.
        initHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDocumentManager() != null) {
                    ADRPageActivity.this.pager.init(getDocumentManager(), getSupportFragmentManager());
                }
            }
        }, 40);

        // Everything after this point concerns articles, so documents without articles return
        // here.
        if (!ADRManager.Singleton.get().hasArticle()) {
            return;
        }

        showArticleAdvertisements = ADRManager.Singleton.get().getSetupParameter().showArticleAdvertisements();
        showArticleToc = ADRManager.Singleton.get().getSetupParameter().showArticleToc();


        // Built only once per instance. The placeholder view from the layout is swapped for the
        // real menu at the same child index, keeping its stacking order. A width of 0 lets the
        // left and right constraints set the width.
        if (articlesBottomMenu == null) {
            View existingBottomMenu = rootLayout.findViewById(R.id.article_bottom_menu_holder);
            int existingBottomMenuInd = rootLayout.indexOfChild(existingBottomMenu);
            rootLayout.removeView(existingBottomMenu);

            articlesBottomMenu = new ArticlesBottomMenu(getBaseContext());
            articlesBottomMenu.setId(View.generateViewId());

            // 4 dp converted to pixels with the display density, for example 8 px at density 2.0.
            float depth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            articlesBottomMenu.setElevation(depth);
            articlesBottomMenu.setVisibility(View.VISIBLE);

            rootLayout.addView(articlesBottomMenu, existingBottomMenuInd);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) articlesBottomMenu
                    .getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(R.dimen.adaptive_adr_article_bottom_menu_height_with_pdf);
            lp.width = 0;
            articlesBottomMenu.setLayoutParams(lp);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.connect(articlesBottomMenu.getId(), ConstraintSet.TOP, rootLayout.getId(), ConstraintSet.BOTTOM,
                    0);
            constraintSet.connect(articlesBottomMenu.getId(), ConstraintSet.LEFT, rootLayout.getId(),
                    ConstraintSet.LEFT, 0);
            constraintSet.connect(articlesBottomMenu.getId(), ConstraintSet.RIGHT, rootLayout.getId(),
                    ConstraintSet.RIGHT, 0);
            // satisfy the constraint
            constraintSet.applyTo(rootLayout);

            if (articlesBottomMenu != null) {
                articlesBottomMenu.setListener(this);
            }
        }

        // Same placeholder swap for the article button, with 1 dp elevation and wrap-content size;
        // its click listener opens the first article on the displayed pages.
        if (articleButton == null) {
            View existingButton = rootLayout.findViewById(R.id.article_button_holder);
            int existingButtonIndex = rootLayout.indexOfChild(existingButton);
            rootLayout.removeView(existingButton);

            articleButton = new TextImageButton(this);
            articleButton.setId(View.generateViewId());

            int padding = getResources().getDimensionPixelSize(R.dimen.adaptive_adr_pdf_activity_article_button_padding);
            articleButton.setPadding(padding, padding, padding, padding);

            float depth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            articleButton.setElevation(depth);

            articleButton.setTypeface(Customizer.getMediumFont(designParameter));

            rootLayout.addView(articleButton, existingButtonIndex);
            int margin = getResources().getDimensionPixelOffset(R.dimen.adaptive_adr_article_cta_margin);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) articleButton
                    .getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.horizontalBias = 0f;
            int leftRightMargin = getResources().getDimensionPixelOffset(R.dimen.adaptive_adr_article_cta_margin);
            lp.bottomMargin = margin;
            lp.rightMargin = leftRightMargin;
            lp.topMargin = margin;
            lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.adaptive_adr_article_cta_start_margin);
            articleButton.setLayoutParams(lp);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.connect(articleButton.getId(), ConstraintSet.BOTTOM, rootLayout.getId(), ConstraintSet.BOTTOM, margin);
            constraintSet.connect(articleButton.getId(), ConstraintSet.LEFT, rootLayout.getId(),
                    ConstraintSet.LEFT, 0);
            constraintSet.applyTo(rootLayout);

            articleButton.setOnClickListener(new ArticleButtonClickListener());
        }


        // Runs on every resume, so the button matches the pages displayed now.
        updateArticleButton();
    }

    /**
     * In display type 1, a request to show the top bar also slides the menus in when they are
     * hidden. The bookmark buttons follow the request, and when the top bar should not show they
     * are refreshed from the document.
     */
    @Override
    public void onShouldUpdateTopBar(boolean shouldDisplay, int displayType) {
        if (shouldDisplay && displayType == 1 && !menusVisible) {
            showMenus();
        }

        if (topMenu != null) {
            topMenu.updateBookmarksButtonsWhenShowTocView(shouldDisplay, displayType);
        }

        if (!shouldDisplay) {
            updateBookmarkButton();
        }
    }

    /**
     * Taps outside any page (index -1), or with link detection off, just toggle the menus.
     * Otherwise the previous unfinished task is canceled and a new one runs on the executor; its
     * result comes back in didFinish, which toggles the menus when no link is found. Any exception
     * here, such as the executor refusing work after shutdown, is ignored.
     */
    @Override
    public void onSingleTap(float x, float y, int pageIndex) {
        if (pageIndex == -1 || !linkDetectionEnabled) {
            displaysOrHidesMenus();
        } else {
            try {
                if (pageLinkTask != null && !pageLinkTask.isCanceled()) {
                    pageLinkTask.cancel();
                }
                pageLinkTask = new DetectPageLinkCallable(getDocumentManager(), x, y, pageIndex, this);
                executor.execute(pageLinkTask);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Shows the table of contents from the thumbnails bar, in the same way as from the article
     * bottom menu.
     */
    @Override
    public void onThumbBarFragmentShouldDisplayToc() {
        ADRTocMainFragment.showToc(this, new WeakReference<>(this), getDocumentManager());
    }

    /**
     * Closing the table of contents goes through onBackPressed, so while the table-of-contents
     * fragment is still present, back takes the default path.
     */
    @Override
    public void onTocShouldClosed() {
        this.onBackPressed();
    }

    /**
     * Any fragment in adr_toc_container goes through a committed transaction first; then
     * openArticle updates or creates article mode.
     */
    @Override
    public void onTocShouldPresentArticle(ADRArticle article) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.adr_toc_container);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

        openArticle(article);
    }

    /**
     * Article mode is asked to close before the jump. closeArticleMode does not clear
     * articleModeActive itself; the flag is cleared in onArticleModeShouldDismiss, so the second
     * argument to setCurrentPage depends on whether that callback has already run.
     */
    @Override
    public void onTocShouldPresentPage(int pageNumber) {
        if (articleModeActive) {
            closeArticleMode();
        }

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.adr_toc_container);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

        getDocumentManager().setCurrentPage(pageNumber, !articleModeActive);
    }

    /**
     * The exit button behaves like back, so in article mode it leaves article mode instead of the
     * reader.
     */
    @Override
    public void onTopMenuExitPressed() {
        this.onBackPressed();
    }

    /**
     * The left bookmark button maps to side 1 in left-to-right documents and to side 2 in
     * right-to-left ones; toggleBookmarks turns that into a displayed page. The buttons are
     * refreshed even when toggling threw.
     */
    @Override
    public void onTopMenuLeftBookmarkPressed() {
        try {
            boolean rightToLeft = ADRManager.Singleton.get().isRightToLeft();
            if (getDocumentManager() != null) {
                toggleBookmarks(getDocumentManager().getIndexListOfDisplayedPages(), rightToLeft ? 2 : 1);
            }
        } catch (Exception e) {
            // Do nothing
        }

        updateBookmarkButton();
    }

    /**
     * In reading mode 2 with two or more displayed pages, the right button picks side 2, or side 1
     * for right-to-left; otherwise side 0 toggles the first displayed page. For example, displayed
     * pages [4, 5] in a left-to-right document toggle page 5, while a single displayed page
     * toggles that page.
     */
    @Override
    public void onTopMenuRightBookmarkPressed() {
        try {
            boolean rightToLeft = ADRManager.Singleton.get().isRightToLeft();
            int side = rightToLeft ? 1 : 2;
            if (getDocumentManager() != null) {
                List<Integer> pagesOnDisplay = getDocumentManager().getIndexListOfDisplayedPages();
                toggleBookmarks(pagesOnDisplay, getDocumentManager().getReadingMode() == 2 && pagesOnDisplay.size() != 1 ? side : 0);
            }
        } catch (Exception e) {
            // Do nothing
        }

        updateBookmarkButton();
    }

    /**
     * TRIM_MEMORY_MODERATE and above, including COMPLETE, trim the render cache with true, and
     * TRIM_MEMORY_BACKGROUND up to MODERATE uses false. Lower levels, such as the running-low
     * levels or UI hidden, leave the cache alone.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (level >= TRIM_MEMORY_MODERATE) {
            getDocumentManager().trimRenderedCache(true);
        } else if (level >= TRIM_MEMORY_BACKGROUND) {
            getDocumentManager().trimRenderedCache(false);
        }

    }

    /**
     * Returning from zoom brings the menus back, while a zoom change hides them at once.
     */
    @Override
    public void onZoomBack() {
        showMenus();
    }

    @Override
    public void onZoomChanged() {
        animateMenus(false);
    }

    /**
     * Only events from an ADRDocumentManager count. A full position change refreshes the article
     * button and then the bookmark buttons. A BookmarkEvent refreshes only the bookmark buttons,
     * and any other event is ignored.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof ADRDocumentManager) {

            if (arg instanceof FullPositionChangedEvent) {
                updateArticleButton();
            } else if (!(arg instanceof BookmarkEvent)) {
                return;
            }

            updateBookmarkButton();
        }
    }

    /**
     * Does nothing until addTopMenu has created the top menu.
     */
    protected void updateBookmarkButton() {
        if (topMenu != null) {
            topMenu.updateBookmarkButtons(getDocumentManager());
        }
    }

    /**
     * Swaps the layout's top bar view for a new PageTopMenu at that view's child index. The menu
     * gets 3 dp elevation, the base app bar height and a width of 0, so the left and right
     * constraints set its width. The notch listener may later raise that height, and the new menu
     * starts in display type 0 when a manager exists.
     */
    private void addTopMenu() {
        // Remove an eventual top bar
        View oldTopBar = rootLayout.findViewById(R.id.apr_appbar_holder);
        int oldTopBarIndex = rootLayout.indexOfChild(oldTopBar);
        rootLayout.removeView(oldTopBar);

        topMenu = new PageTopMenu(this);
        topMenu.setId(View.generateViewId());

        float depth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        topMenu.setElevation(depth);
        topMenu.setVisibility(View.VISIBLE);

        rootLayout.addView(topMenu, oldTopBarIndex);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topMenu
                .getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.adaptive_adr_app_bar_height);
        lp.width = 0;
        topMenu.setLayoutParams(lp);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.connect(topMenu.getId(), ConstraintSet.BOTTOM, rootLayout.getId(), ConstraintSet.TOP,
                0);
        constraintSet.connect(topMenu.getId(), ConstraintSet.LEFT, rootLayout.getId(),
                ConstraintSet.LEFT, 0);
        constraintSet.connect(topMenu.getId(), ConstraintSet.RIGHT, rootLayout.getId(),
                ConstraintSet.RIGHT, 0);
        // satisfy the constraint
        constraintSet.applyTo(rootLayout);

        if (topMenu != null) {
            topMenu.setListener(this);
        }

        if (getDocumentManager() != null) {
            topMenu.setDisplayType(PageTopMenu.PAGE, getDocumentManager());
        }
    }

    /**
     * Inside article mode, the existing fragment just switches to the new article. Otherwise the
     * flag is set and the top menu switches to display type 1. A new article fragment carrying the
     * article and manager is created when none has the tag adr_articles, the menus slide in, and
     * the displayed pages are reported closed; onArticleModeShouldDismiss reports them displayed
     * again.
     */
    private void openArticle(ADRArticle article) {
        FragmentManager manager = getSupportFragmentManager();

        if (articleModeActive) {
            ADRArticleModeFragment articleModeFragment = (ADRArticleModeFragment) manager.findFragmentByTag("adr_articles");
            if (articleModeFragment != null) {
                articleModeFragment.setCurrentArticle(article);
                articleModeFragment.setDocumentManager(getDocumentManager());
                articleModeFragment.showArticle(article);
            }
        } else {
            // Set before showMenus, so animateLayout brings in the article bottom menu instead of
            // the thumbnails bar.
            articleModeActive = true;

            if (topMenu != null) {
                topMenu.setDisplayType(PageTopMenu.ARTICLE, getDocumentManager());
            }

            ADRArticleModeFragment articleModeFragment = (ADRArticleModeFragment) manager.findFragmentByTag("adr_articles");

            if (articleModeFragment == null) {
                FragmentTransaction transaction = manager.beginTransaction();

                articleModeFragment = new ADRArticleModeFragment();
                articleModeFragment.setCurrentArticle(article);
                articleModeFragment.setDocumentManager(getDocumentManager());

                transaction.add(R.id.adr_article_mode_fragment, articleModeFragment, "adr_articles");
                transaction.setTransition(0);
                transaction.setReorderingAllowed(true);
                transaction.commit();

            } else {
                APRLogger.w("ADRPageActivity", "Article mode is already displayed");
            }

            this.showMenus();

            try {
                ADRDocumentManager documentManager = this.getDocumentManager();
                if (documentManager != null) {
                    List<Integer> currentPageIndexes = documentManager.getIndexListOfDisplayedPages();
                    for (Integer page : currentPageIndexes) {
                        ADRManager.Singleton.get().onPageClosed(page);
                    }
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * sideType 0 or 1 toggles the first index and sideType 2 the second; other values toggle
     * nothing. With a single displayed page and sideType 2, nothing is toggled because index 1
     * does not exist.
     */
    private void toggleBookmarks(List<Integer> indexes, int sideType) {
        for (int i = 0; i < indexes.size(); i++) {
            if (((sideType == 0 || sideType == 1) && i == 0) || (sideType == 2 && i == 1)) {
                if (getDocumentManager() != null) {
                    getDocumentManager().toggleBookmark(indexes.get(i));
                }
            }
        }
    }

    /**
     * Hides the menus. The top bar moves only outside article mode, and the bottom menu moves when
     * it is shown. The thumbnails bar moves outside article mode or when the top bar is not shown,
     * since its expression reduces to !articleModeActive || !topBarShown. With transition true,
     * the animation starts after 1000 ms. Afterwards menusVisible is false, and each shown flag is
     * cleared only for the parts that moved.
     */
    private void animateMenus(boolean transition) {
        final boolean transitionTopBar = !articleModeActive;
        final boolean transitionThumbsBar = (!articleModeActive || !topBarShown || transitionTopBar);
        final boolean transitionBottomMenu = bottomMenuShown;

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setDuration(250).setInterpolator(new LinearInterpolator());
        if (transition) {
            transitionSet.setStartDelay(1000);
        }

        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();

        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();

        // Immersive mode 2 leaves the system UI alone. Otherwise the status bar is hidden when the
        // top bar moves or in mode 1, and the navigation bar is hidden when the thumbnails bar or
        // bottom menu moves; the flags are OR-ed onto the current ones.
        if (designParameter.getImmersiveMode() != 2) {
            if (transitionTopBar || designParameter.getImmersiveMode() == 1) {
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (transitionThumbsBar || transitionBottomMenu) {
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }

        if (uiOptions != 0) {
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }

        // The article button moves only when articles exist and the thumbnails bar moves.
        if (ADRManager.Singleton.get().hasArticle() && transitionThumbsBar && this.articleButton != null) {
            // The button's duration scales with the distance it travels relative to the bar. A 200
            // px bar, a 48 px button and margins of 16 px give 200 − 80 = 120 and 120 / 200 × 250
            // = 150 ms. A bar not yet laid out (height 0) keeps 250 ms, which also avoids dividing
            // by zero.
            float translation = this.thumbsBarHolder.getHeight() - (articleButton.getHeight() + getResources().getDimension(R.dimen.adaptive_adr_article_cta_margin) + getResources().getDimension(R.dimen.adaptive_adr_article_cta_margin));
            long duration = 250;
            if (this.thumbsBarHolder.getHeight() > 0) {
                duration = (long) (Math.abs(translation) / this.thumbsBarHolder.getHeight() * 250);
            }
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.clear(articleButton.getId(), ConstraintSet.TOP);
            constraintSet.connect(articleButton.getId(), ConstraintSet.BOTTOM, R.id.adr_pdf_root, ConstraintSet.BOTTOM, this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_cta_start_margin));

            Transition transitionBottomMargin = new ChangeBounds();
            transitionBottomMargin.addTarget(articleButton);
            transitionBottomMargin.setDuration(duration);

            transitionSet.addTransition(transitionBottomMargin);
            constraintSet.applyTo(rootLayout);

        }

        if (transitionTopBar && this.topMenu != null) {
            Transition transitionBottomMargin = new ChangeBounds();
            transitionBottomMargin.addTarget(topMenu);
            // Once the top bar has moved, the thumbnails bar scrolls to the current page, unless
            // article mode is active by then.
            transitionBottomMargin.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // Do nothing
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    if (!articleModeActive) {
                        thumbsBarFragment.scrollToCurrentPage();
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // Do nothing
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // Do nothing
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    // Do nothing
                }
            });
            transitionSet.addTransition(transitionBottomMargin);
        }

        // One ConstraintSet collects the changes for the thumbnails bar, bottom menu and top bar,
        // so they share a single delayed transition.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);

        if (transitionThumbsBar) {
            Transition toThumbsBarInvisible = new ChangeBounds();
            toThumbsBarInvisible.addTarget(thumbsBarHolder);
            transitionSet.addTransition(toThumbsBarInvisible);
            constraintSet.clear(R.id.thumbs_bar_placeholder, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.thumbs_bar_placeholder, ConstraintSet.TOP, R.id.adr_pdf_root, ConstraintSet.BOTTOM, 0);
        }

        if (transitionBottomMenu && articlesBottomMenu != null) {
            Transition toBottomMenuInvisible = new ChangeBounds();
            toBottomMenuInvisible.addTarget(articlesBottomMenu);
            transitionSet.addTransition(toBottomMenuInvisible);
            constraintSet.clear(articlesBottomMenu.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(articlesBottomMenu.getId(), ConstraintSet.TOP, R.id.adr_pdf_root, ConstraintSet.BOTTOM, 0);
        }

        if (transitionTopBar && topMenu != null) {
            constraintSet.clear(topMenu.getId(), ConstraintSet.TOP);
            constraintSet.connect(topMenu.getId(), ConstraintSet.BOTTOM, R.id.adr_pdf_root, ConstraintSet.TOP);
        }

        // satisfy the constraint
        constraintSet.applyTo(rootLayout);
        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);

        menusVisible = false;
        topBarShown = topBarShown && !transitionTopBar;
        thumbsBarShown = thumbsBarShown && !transitionThumbsBar;
        bottomMenuShown = bottomMenuShown && !transitionBottomMenu;
    }

    /**
     * Shows the menus. Outside article mode the thumbnails bar and article button come in; in
     * article mode the bottom menu comes in instead, and the top bar comes in whenever it exists.
     * With transition true the start waits 1000 ms. With menuAfter true, the menus are hidden
     * again when the transition ends, after another 1000 ms delay. Afterwards menusVisible and
     * topBarShown are true, and the other flags follow the mode.
     */
    private void animateLayout(boolean transition, boolean menuAfter) {
        final boolean transitionThumbsBar = !articleModeActive;
        final boolean displayBottomMenu = articleModeActive;


        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setDuration(250).setInterpolator(new LinearInterpolator());
        if (transition) {
            transitionSet.setStartDelay(1000);
        }


        if (transitionThumbsBar && ADRManager.Singleton.get().hasArticle() && articleButton != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);

            constraintSet.clear(articleButton.getId(), ConstraintSet.TOP);
            // The button is tied to the thumbnails bar's top, offset by the article margin plus
            // half the table-of-contents button margin in whole pixels; for example, 16 + 13 / 2 =
            // 22 px.
            constraintSet.connect(articleButton.getId(), ConstraintSet.TOP, R.id.thumbs_bar_placeholder, ConstraintSet.TOP, this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_cta_margin) + this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_app_bar_button_toc_margin) / 2);


            float translation = thumbsBarHolder.getHeight() - (articleButton.getHeight() + getResources().getDimension(R.dimen.adaptive_adr_article_cta_margin) + getResources().getDimension(R.dimen.adaptive_adr_article_cta_margin));
            long duration = 250;
            if (this.thumbsBarHolder.getHeight() > 0) {
                duration = (long) (Math.abs(translation) / this.thumbsBarHolder.getHeight() * 250);
            }

            Transition transitionBottomMargin = new ChangeBounds();
            transitionBottomMargin.addTarget(articleButton);
            transitionBottomMargin.setDuration(duration);

            transitionSet.addTransition(transitionBottomMargin);

            constraintSet.applyTo(rootLayout);
        }

        ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();
        // Unless immersive mode is 2, the system bars are made transparent and their backgrounds
        // are drawn by the window. Mode 1 also hides the status bar with immersive behaviour, and
        // mode 0 also clears FLAG_FULLSCREEN.
        if (designParameter.getImmersiveMode() != 2) {
            int uiOptions = designParameter.getImmersiveMode() == 1 ?
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);

            if (designParameter.getImmersiveMode() == 0) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        if (topMenu != null) {
            Transition toTopBarVisible = new ChangeBounds();
            toTopBarVisible.addTarget(topMenu);
            // The listener is attached to the whole set, not only to the top bar transition, so it
            // fires once the full show animation ends. It then requests a new layout for whichever
            // bottom piece is in use and redraws the thumbnails bar.
            transitionSet.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // Do nothing
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    if (menuAfter) {
                        animateMenus(true);
                    }
                    if (!articleModeActive) {
                        thumbsBarHolder.requestLayout();
                    } else if (articlesBottomMenu != null) {
                        articlesBottomMenu.requestLayout();
                    }
                    thumbsBarHolder.invalidate();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // Do nothing
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // Do nothing
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    // Do nothing
                }
            });

            transitionSet.addTransition(toTopBarVisible);
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);

        if (transitionThumbsBar) {
            Transition toThumbsBarVisible = new ChangeBounds();
            toThumbsBarVisible.addTarget(thumbsBarHolder);
            transitionSet.addTransition(toThumbsBarVisible);
            constraintSet.clear(R.id.thumbs_bar_placeholder, ConstraintSet.TOP);
            constraintSet.connect(R.id.thumbs_bar_placeholder, ConstraintSet.BOTTOM, R.id.adr_pdf_root, ConstraintSet.BOTTOM, 0);
        }

        if (displayBottomMenu && articlesBottomMenu != null) {
            Transition toBottomMenuVisible = new ChangeBounds();
            toBottomMenuVisible.addTarget(articlesBottomMenu);
            transitionSet.addTransition(toBottomMenuVisible);
            constraintSet.clear(articlesBottomMenu.getId(), ConstraintSet.TOP);
            constraintSet.connect(articlesBottomMenu.getId(), ConstraintSet.BOTTOM, R.id.adr_pdf_root, ConstraintSet.BOTTOM, 0);
        }

        if (topMenu != null) {
            constraintSet.clear(topMenu.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(topMenu.getId(), ConstraintSet.TOP, R.id.adr_pdf_root, ConstraintSet.TOP);
        }

        // satisfy the constraint
        constraintSet.applyTo(rootLayout);
        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);

        menusVisible = true;
        topBarShown = true;
        bottomMenuShown = displayBottomMenu;
        thumbsBarShown = transitionThumbsBar;
    }

    /**
     * Static helper run from the delayed menu runnable in onResume; it hides the menus at once
     * through animateMenus(false).
     */
    private static void runDelayedMenuShow(ADRPageActivity activity) {
        activity.animateMenus(false);
    }

    /**
     * Slides the menus in at once, with no start delay and no hide afterwards.
     */
    private void showMenus() {
        this.animateLayout(false, false);
    }

    /**
     * Does nothing when there are no articles or before onResume creates the button. The button is
     * hidden when the displayed pages carry no article, and styled and shown otherwise.
     */
    private void updateArticleButton() {
        if (ADRManager.Singleton.get().hasArticle() && articleButton != null) {
            ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();

            List<ADRArticle> articles = getArticlesOnDisplayedPages();

            if (articles.size() == 0) {
                articleButton.setVisibility(View.GONE);
            } else {
                articleButton.setBackground(Customizer.getPdfScreenArticleCtaBackground(getApplicationContext(), designParameter));
                articleButton.setImageResource(R.drawable.adaptive_adr_article_icon);
                articleButton.setImageDrawable(Customizer.getPdfArticleSmallDrawable(designParameter, this));
                articleButton.setText(R.string.adaptive_adr_article_mode_button_text);
                articleButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only asks the article fragment to close; articleModeActive and the menus are left as they
     * are here and are reset in onArticleModeShouldDismiss.
     */
    private void closeArticleMode() {
        FragmentManager manager = getSupportFragmentManager();
        ADRArticleModeFragment articleModeFragment = (ADRArticleModeFragment) manager.findFragmentByTag("adr_articles");
        if (articleModeFragment != null) {
            articleModeFragment.close();
        } else {
            APRLogger.w("ADRPageActivity", "Article mode is not displayed at the moment");
        }
    }

    /**
     * Collects articles for every displayed page in page order, without duplicates. Page indexes
     * are zero-based while articlesForPage takes page numbers, so displayed pages [2, 3] query
     * pages 3 and 4, and an article on both appears once. Returns an empty list when there is no
     * manager or no article document.
     */
    private ArrayList<ADRArticle> getArticlesOnDisplayedPages() {
        ArrayList<ADRArticle> result = new ArrayList<>();
        ADRDocumentManager documentManager = getDocumentManager();
        if (documentManager == null) {
            return result;
        }
        List<Integer> indexOfCurrentPage = documentManager.getIndexListOfDisplayedPages();
        if (ADRManager.getArticleDocument() != null) {
            for (int page : indexOfCurrentPage) {
                List<ADRArticle> pageArticles = ADRManager.getArticleDocument().articlesForPage(page + 1, showArticleToc, showArticleAdvertisements);

                for (ADRArticle pageArticle : pageArticles) {
                    if (!result.contains(pageArticle)) {
                        result.add(pageArticle);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Opens the first article found on the displayed pages; with none, the click does nothing.
     */
    class ArticleButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ArrayList<ADRArticle> articles = getArticlesOnDisplayedPages();

            if (!articles.isEmpty()) {
                goToArticle(articles.get(0).getGuid());
            }
        }
    }
}
