/*
 * Drives the reader's bottom bar: a horizontal thumbnail strip, an optional page seek bar, a
 * single/double page mode switch with two tap icons, and a button that asks the host to show the
 * table of contents or bookmarks. The document manager and a weak listener come from the host
 * ADRPageActivity in onAttach. onCreateView binds the views, and onViewCreated styles them from
 * the design parameter and wires them to the manager. When page seeking is enabled, the fragment
 * observes the manager, moves the seek bar on position events and unregisters in onDestroyView.
 * The seek bar uses a fixed 0..1000 scale that pageToProgress and progressToPage convert to and
 * from page indexes.
 */
package com.tornemex.adr.view.page;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRPageActivity;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.event.FullPositionChangedEvent;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.ADRAbstractFragment;
import com.tornemex.adr.view.widget.ADRSwitch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PageThumbsBarFragment extends ADRAbstractFragment implements Observer {

    /**
     * Implemented by the host and called when the TOC button is tapped, provided the weakly held
     * listener is still reachable.
     */
    public interface ThumbBarFragmentListener {
        public void onThumbBarFragmentShouldDisplayToc();
    }


    private PageThumbsBarRecyclerView thumbsBar;
    private ADRSwitch modeSwitch;
    private ImageView singlePageIcon;
    private ImageView doublePageIcon;
    private Button tocButton;


    /**
     * A weak reference, so the fragment does not keep the host reachable; set in onAttach and
     * cleared in onDetach.
     */
    private WeakReference<ThumbBarFragmentListener> listener;
    /**
     * Supplied by the host activity in onAttach or through setADRDocumentManager; most view setup
     * below assumes it is non-null.
     */
    ADRDocumentManager documentManager;
    boolean isInitialized = false;

    private SeekBar pageSeekBar = null;
    private ConstraintLayout thumbBarLayout = null;
    /**
     * Separate Observable for outside observers added through addObserver, distinct from the
     * document manager's own observer list.
     */
    private final FragmentObservable observable = new FragmentObservable();

    public void addObserver(Observer observer) {
        this.observable.addObserver(observer);
    }

    /**
     * Translates the switch into a reading mode: 1 when the switch exists and is off, otherwise 2,
     * including before the view is created. The switch listener passes the same 1/2 mapping to
     * setReadingMode.
     */
    public int getCurrentPageModeSelection() {
        if (this.modeSwitch != null && !this.modeSwitch.getIsOn()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an ADRPageActivity host supplies the document manager and listener; any other
        // context leaves both unset.
        if (context instanceof ADRPageActivity) {

            ADRPageActivity activity = (ADRPageActivity) context;
            this.documentManager = activity.getDocumentManager();

            this.setListener(new WeakReference<>(activity));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adaptive_adr_pdf_thumb_bar, container, false);
        Context context = this.requireContext();

        // Without a document manager nothing can be bound, so the host is told of a render error
        // with code -1 and the bare inflated layout is returned.
        if (this.documentManager == null) {
            if (context instanceof ADRPageActivity) {
                ((ADRPageActivity) context).notifyRenderError(-1);
            }
            return root;
        }

        this.thumbsBar = root.findViewById(R.id.thumbs_bar);
        this.modeSwitch = root.findViewById(R.id.page_mode_switch);

        this.singlePageIcon = root.findViewById(R.id.single_page_icon);
        // Tapping the single page icon turns the switch off; the switch listener installed in
        // onViewCreated maps off to reading mode 1.
        this.singlePageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeSwitch.setIsOn(false, true);
            }
        });

        this.doublePageIcon = root.findViewById(R.id.double_page_icon);
        // Tapping the double page icon turns the switch on, which the switch listener maps to
        // reading mode 2.
        this.doublePageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeSwitch.setIsOn(true, true);
            }
        });

        this.tocButton = root.findViewById(R.id.apr_appbar_summary_button);
        this.tocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.get() != null) {
                    listener.get().onThumbBarFragmentShouldDisplayToc();
                }
            }
        });

        if (this.pageSeekBar == null) {
            this.pageSeekBar = root.findViewById(R.id.page_seek);
        }

        if (this.thumbBarLayout == null) {
            this.thumbBarLayout = root.findViewById(R.id.thumbBarLayout);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from the document manager's observers, undoing the registration
        // made in onViewCreated when page seeking is enabled.
        ArrayList<Observer> observerArrayList = new ArrayList<Observer>();
        observerArrayList.add(this);

        if (this.documentManager != null) {
            this.documentManager.deleteObservers(observerArrayList);
        }

        this.pageSeekBar = null;
        this.thumbBarLayout = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = this.requireContext();

        if (this.documentManager == null) {
            if (context instanceof ADRPageActivity) {
                ((ADRPageActivity) context).notifyRenderError(-1);
            }
            return;
        }

        // The strip itself is forced left to right; right-to-left order comes from its layout
        // manager's reverse flag, set from the document.
        this.thumbsBar.setupWithDocument(this.documentManager);
        this.thumbsBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        ADRDesignParameter dp = ADRManager.Singleton.get().getDesignParameter();
        this.modeSwitch.setThumbColor(Color.WHITE);
        this.modeSwitch.setLineColor(Customizer.getThirdColor(dp));

        // Switch on means double page (reading mode 2) and off means single page (1), the same
        // mapping getCurrentPageModeSelection reads back.
        this.modeSwitch.setListener(new ADRSwitch.ADRSwitchListener() {
            @Override
            public void onValueChanged(boolean value) {
                documentManager.setReadingMode(value ? 2 : 1);
            }
        });

        Drawable drawable = Customizer.getPdfSinglePageModeDrawable(dp, context);
        this.singlePageIcon.setImageDrawable(drawable);

        drawable = Customizer.getPdfDoublePageModeDrawable(dp, context);
        this.doublePageIcon.setImageDrawable(drawable);

        // The switch and icons are shown only on a tablet in landscape with book display mode; see
        // updateSwitchVisibility.
        updateSwitchVisibility(this.getResources());

        // With articles or a document outline the button opens the table of contents; otherwise it
        // uses the bookmarks icon and title. The text is set only on tablets, so other devices
        // keep the layout's text.
        if (ADRManager.Singleton.get().hasArticle() || this.documentManager.hasDocumentOutline()) {
            drawable = Customizer.getGlobalTocLargeDrawable(dp, this.getContext());
            if (this.getResources().getBoolean(R.bool.adaptive_adr_is_tablet)) {
                this.tocButton.setText(R.string.adaptive_adr_toc);
            }
        } else {
            drawable = Customizer.getGlobalMyBookmarksLargeDrawable(dp, this.getContext());
            if (this.getResources().getBoolean(R.bool.adaptive_adr_is_tablet)) {
                this.tocButton.setText(R.string.adaptive_adr_toc_title_bookmarks);
            }
        }

        // Places the icon on the end side of the button, which follows the layout direction.
        this.tocButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        this.tocButton.setBackground(Customizer.getButtonBackground(context));
        this.tocButton.setTextColor(Customizer.getDefaultTextColor(dp));
        this.tocButton.setCompoundDrawablePadding((int) this.getResources().getDimension(R.dimen.adaptive_adr_button_drawable_pading));
        this.tocButton.setTypeface(Customizer.getDefaultFont(dp));

        View fragmentView = this.getView();
        if (fragmentView != null) {
            GradientDrawable gradientDrawable;
            // The end color is listed twice, so in the default top-to-bottom linear gradient the
            // start color blends into the end color by the midpoint and the lower half is the end
            // color alone.
            int[] drawableColors = {Customizer.getBottomMenuBackgroundStartColor(dp), Customizer.getBottomMenuBackgroundEndColor(dp), Customizer.getBottomMenuBackgroundEndColor(dp)};
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setColors(drawableColors);
            fragmentView.setBackground(gradientDrawable);
        }

        this.tocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.get() != null) {
                    listener.get().onThumbBarFragmentShouldDisplayToc();
                }
            }
        });

        this.tocButton.setTypeface(Customizer.getDefaultFont(dp));

        // The seek bar follows the reader's direction, so in right-to-left mode the first page
        // sits at its right edge.
        if (ADRManager.Singleton.get().isRightToLeft()) {
            this.pageSeekBar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            this.pageSeekBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Page seeking is optional: when it is enabled the seek bar is styled and bound; otherwise
        // it is hidden and the TOC button is re-anchored.
        if (ADRManager.Singleton.get().getDesignParameter().isUsePageSeek()) {
            this.pageSeekBar.setOnSeekBarChangeListener(new ThumbsSeekBarListener(this));
            ArrayList<Observer> observerArrayList = new ArrayList<Observer>();
            observerArrayList.add(this);
            // Registers for FullPositionChangedEvent so update() can move the seek bar as the page
            // changes; onDestroyView removes it again.
            this.documentManager.addObservers(observerArrayList);

            Drawable thumb;

            if(this.getContext() != null) {
                thumb = Customizer.getPdfSeekbarThumbDrawable(ADRManager.Singleton.get().getDesignParameter(), this.getContext());
                this.pageSeekBar.setThumb(thumb);
            }

            // Bounds of the current progress drawable, saved so they can be reapplied to the
            // replacement layer built below.
            Rect originalProgressDrawableBound = this.pageSeekBar.getProgressDrawable().getBounds();
            // Fixed 0..1000 scale regardless of page count; pageToProgress and progressToPage
            // convert between it and page indexes.
            this.pageSeekBar.setMax(1000);

            int radius;

            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setStroke(this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_seekbar_progress_margin), Color.parseColor("#00000000"));
            radius = this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_cta_corner);
            backgroundDrawable.setCornerRadius(radius);
            backgroundDrawable.setColor(Customizer.getPdfScreenSeekbarMaxColor(ADRManager.Singleton.get().getDesignParameter()));

            GradientDrawable progressDrawable = new GradientDrawable();
            progressDrawable.setShape(GradientDrawable.RECTANGLE);
            progressDrawable.setStroke(this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_seekbar_progress_margin), Color.parseColor("#00000000"));
            progressDrawable.setCornerRadius(this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_cta_corner));
            progressDrawable.setColor(Customizer.getPdfScreenSeekbarMinColor(ADRManager.Singleton.get().getDesignParameter()));

            ClipDrawable progressBarClipDrawable;
            // The fill is clipped from the start side in left-to-right mode and from the end side
            // in right-to-left mode, so it grows from the side where the first page is.
            if(!ADRManager.Singleton.get().isRightToLeft()) {
                progressBarClipDrawable = new ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
            } else {
                progressBarClipDrawable = new ClipDrawable(progressDrawable, Gravity.END, ClipDrawable.HORIZONTAL);
            }

            Drawable[] progressLayer = new Drawable[]{backgroundDrawable, progressBarClipDrawable};

            LayerDrawable layerDrawable = new LayerDrawable(progressLayer);
            // The standard background and progress ids let the SeekBar find the layer whose level
            // it changes as progress moves.
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);
            layerDrawable.setDrawableByLayerId(android.R.id.progress, progressBarClipDrawable);
            this.pageSeekBar.setProgressDrawable(layerDrawable);

            // Reapplies the saved bounds to the new layered drawable.
            this.pageSeekBar.getProgressDrawable().setBounds(originalProgressDrawableBound);
            // Initial position from the current page; for example, page index 5 of 11 pages gives
            // 500.
            this.pageSeekBar.setProgress(pageToProgress(this.documentManager.getCurrentPageIndex()));
        } else {
            this.pageSeekBar.setVisibility(View.GONE);

            // With the seek bar gone, the TOC button's bottom is tied to the top of the thumbs bar
            // with the TOC margin instead of to its layout-defined anchor.
            final ConstraintSet set = new ConstraintSet();
            set.clone(this.thumbBarLayout);
            set.connect(
                R.id.apr_appbar_summary_button,
                ConstraintSet.BOTTOM,
                R.id.thumbs_bar,
                ConstraintSet.TOP,
                this.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_app_bar_button_toc_margin)
            );

            set.applyTo(this.thumbBarLayout);
        }
    }

    // Maps a page index onto the seek bar's 0..1000 range
    private int pageToProgress(int index) {
        // Example with 11 pages: index 5 gives 5 / 10 * 1000 = 500 and index 10 gives 1000. The
        // division is done in double, so the fraction is kept until the final truncation.
        return (int) ((double) index / (this.documentManager.getPageCount() -1) * 1000D);
    }

    // Maps a seek bar progress (0..1000) back onto a page index
    static int progressToPage(PageThumbsBarFragment fragment, int progress) {
        // Inverse of pageToProgress with truncation. With 11 pages, progress 500 gives 0.5 * 10 =
        // 5 and progress 999 gives 9.99, truncated to 9, so only 1000 reaches the last page. It is
        // static so the seek bar listener can call it with the fragment.
        return (int) ((progress / 1000D) * (fragment.documentManager.getPageCount() -1));
    }

    public void scrollToCurrentPage() {
        if (this.thumbsBar != null) {
            // The book index is the strip's item position, as in setupWithDocument; a negative
            // value means no position and is ignored.
            int pageIndex = this.documentManager.getCurrentBookIndex();

            if (pageIndex >= 0) {
                // Passing false jumps straight to the page instead of smooth scrolling.
                this.thumbsBar.updatePosition(pageIndex, false);
            }
        }
    }

    public void setADRDocumentManager(ADRDocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    public void setListener(WeakReference<ThumbBarFragmentListener> listener) {
        this.listener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only full position changes from the document manager move the seek bar; other sources
        // and events are ignored.
        if ((o instanceof ADRDocumentManager) && (arg instanceof FullPositionChangedEvent)) {
            FullPositionChangedEvent event = (FullPositionChangedEvent) arg;

            this.pageSeekBar.setProgress(this.pageToProgress(event.pageIndex));
        }
    }

    public void updateSwitchVisibility(Resources resources) {
        int pageMode = this.documentManager.getReadingMode();

        // getUseBookDisplayMode yields a boolean resource id, so this setting is read from
        // resources for the current configuration, alongside the tablet flag.
        boolean needSwitch = resources.getBoolean(R.bool.adaptive_adr_is_tablet) && resources.getBoolean(ADRManager.Singleton.get().getSetupParameter().getUseBookDisplayMode());

        // Before being shown, the switch is synced to the current mode: reading mode 2 turns it on
        // and anything else turns it off.
        if (needSwitch && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.modeSwitch.setIsOn(pageMode == 2, false);
            this.modeSwitch.setVisibility(View.VISIBLE);
            this.doublePageIcon.setVisibility(View.VISIBLE);
            this.singlePageIcon.setVisibility(View.VISIBLE);
        } else {
            this.modeSwitch.setVisibility(View.GONE);
            this.doublePageIcon.setVisibility(View.GONE);
            this.singlePageIcon.setVisibility(View.GONE);
        }
    }

    class FragmentObservable extends Observable {
    }
}
