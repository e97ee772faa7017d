/*
 * Lays out one row of a PDF page list: a horizontal container holding a left and a right
 * PdfPageView that shows either one page or a spread from a PdfPageGroup. setGroup stores the
 * group and offset that onMeasure later reads, so it must run before any measure outside the
 * single-page path. onMeasure sizes the row from the first page's aspect ratio. The inflated
 * layout must provide the left_page, right_page and pdf_page_layout children looked up by id.
 */
package com.tornemex.adr.view.page.pdf;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPage;
import com.tornemex.adr.core.pdf.PdfPageGroup;
import com.tornemex.adr.core.pdf.PdfRenderer;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.page.PageSinglePageViewListener;

import java.util.ArrayList;

public class PdfPageViewGroup extends LinearLayout {

    /**
     * When true, onMeasure splits the full width as a single column instead of using the grid
     * length.
     */
    private boolean adaptHeight = false;
    private boolean singlePage = false;
    private ArrayList<PdfPageView> pageViews;
    private PdfPageGroup pageGroup;
    /**
     * Combined with the grid length resource to decide how many columns share the row width.
     */
    private int pageOffset;

    public PdfPageViewGroup(Context context) {
        super(context);
        initView();
    }

    public PdfPageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    public PdfPageViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        ADRManager.Singleton.get().getDesignParameter();
        setOrientation(LinearLayout.HORIZONTAL);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setElevation(2);
        }
        // Filled lazily by setGroup from the inflated children, in reading order.
        pageViews = new ArrayList<PdfPageView>();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PdfPageViewGroupCanvas);
        boolean thumb = a.getBoolean(R.styleable.PdfPageViewGroupCanvas_is_thumb, true);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int reader = this.getResources().getInteger(R.integer.adaptive_adr_pdf_reader_grid_length);
        // Columns left in the current grid row: with a grid length of 2, an offset of 0 gives 2
        // and an offset of 1 gives 1.
        int gridLength = reader - pageOffset % reader;
        int childMargin = (int) (2 * getResources().getDimension(R.dimen.adaptive_adr_toc_pdf_margin));

        // Single-page rows that do not adapt their height keep the standard LinearLayout
        // measurement.
        if (!adaptHeight && singlePage) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else {
            if (adaptHeight) gridLength = 1;
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int width = parentWidth - (childMargin * gridLength);
            // Integer division happens before the float conversion; for example a parent width of
            // 1000, a margin pair of 10 and 2 columns give width 980 and 490 per column, which is
            // then divided by the general group size.
            float rectWidth = (float) (width / gridLength) / PdfManager.Singleton.get().getGeneralGroupSize();
            // Row height is the column width times the first page's ratio, plus room for the page
            // number text.
            int height = (int) ((int) (rectWidth * PdfRenderer.Singleton.get().getPageRatio(pageGroup.mFirstPageIndex)) + getResources().getDimension(R.dimen.adaptive_adr_page_number_text_height));
            findViewById(R.id.pdf_page_layout).measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height,
                            MeasureSpec.EXACTLY));
            // The reported height adds twice the margin dimension on top of the exact height.
            setMeasuredDimension(parentWidth, height + (int) (2 * getResources().getDimension(R.dimen.adaptive_adr_toc_pdf_margin)));
        }
    }

    public void setAdaptHeight(boolean adaptHeight) {
        this.adaptHeight = adaptHeight;
    }

    public void setGroup(PdfPageGroup pageGroup, PageSinglePageViewListener listener, boolean singlePage, int pageOffset, int reflowMode) {
        this.singlePage = singlePage;
        int i = 0;
        // Page views are collected only once; index 0 is the first slot in reading order, which is
        // the right page for right-to-left documents.
        if (pageViews.isEmpty()) {
            if (PdfManager.Singleton.get().isRtoL()) {
                pageViews.add((PdfPageView) findViewById(R.id.right_page));
                pageViews.add((PdfPageView) findViewById(R.id.left_page));
            } else {
                pageViews.add((PdfPageView) findViewById(R.id.left_page));
                pageViews.add((PdfPageView) findViewById(R.id.right_page));
            }
        }
        this.pageGroup = pageGroup;
        this.pageOffset = pageOffset;
        if (pageGroup != null) {
            PdfPageView pageView;
            for (PdfPage page : pageGroup.getPages()) {
                // In spread mode the page with index 0 goes into the second slot, while the first
                // slot is bound to the same page but made INVISIBLE so it keeps its space and the
                // cover sits on the second side.
                if (this.singlePage || page.getPageIndex() != 0) {
                    pageView = pageViews.get(i);
                } else {
                    pageView = pageViews.get(i + 1);
                    pageViews.get(i).setVisibility(View.INVISIBLE);
                    pageViews.get(i).bindPage(page, reflowMode);
                }
                pageView.setTextColor(Customizer.getDefaultTextColor(ADRManager.Singleton.get().getDesignParameter()));
                pageView.setVisibility(View.VISIBLE);
                pageView.bindPage(page, reflowMode);
                pageView.setSinglePageListener(listener);
                i++;
            }
        }
        // Slots beyond the page count are hidden with GONE from the end backwards, stopping early
        // at a view whose pageNumber is 1.
        if (this.pageGroup != null && pageViews.size() > this.pageGroup.getPages().length) {
            for (int j = pageViews.size() - 1;
                 j > this.pageGroup.getPages().length - 1 && pageViews.get(j).pageNumber != 1;
                 j--) pageViews.get(j).setVisibility(View.GONE);
        }

    }

    public void setThumb(boolean thumb) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PdfPageView) {
                // Nothing to apply to page views
            }
        }
    }
}
