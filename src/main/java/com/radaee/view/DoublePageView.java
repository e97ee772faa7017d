/*
 * Shows a PDF one spread at a time, where a spread is one page or two neighbouring pages of the
 * same orientation, and turns spreads with a page-curl animation. layoutPages sizes two off-screen
 * DIBs to the view, marks pairs in pairedPages and centres each page or pair in the view: stacked
 * in portrait, side by side in landscape. A press in onTouchEvent starts a flip (status 1), and
 * release picks a direction and sets status 4. animateStep then moves the curl point each tick
 * until the flip ends and, for a completed flip, moves currentPage on. onDraw renders the current
 * spread, plus the next spread while flipping, and reports each shown page to the listener.
 */
package com.radaee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.radaee.pdf.DIB;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;

/**
 * 双页视图。
 * 在竖屏时，以上下两页方式平铺。
 * 在横屏时，以左右两页方式平铺。
 */
public class DoublePageView extends PageViewBase
{
    /**
     * Index of the first page of the spread on screen. layoutPages, gotoPage and the flip steps
     * keep it on the first page of a pair, which pageAt, onDraw and the touch checks rely on when
     * they read currentPage+1.
     */
    private int			 currentPage = 0;
	// true for both pages of a pair shown together
	private boolean[]		pairedPages;

	/**
	 * While a flip runs, bmp1 holds the current spread and bmp2 the following one; layoutPages
	 * sizes both to the whole view.
	 */
	private DIB			bmp1 = null, bmp2 = null;
	private int			drag_side = 0;

	/**
	 * Change of holdY per unit of holdX during the settle animation, set on release so the curl
	 * point glides toward a top or bottom edge.
	 */
	private float		fling_v = 0;
	/**
	 * Distance the curl point moves along x on each animateStep tick.
	 */
	private float		step_x=0;
	/**
	 * Set on each release: 1 lets the curl fall back to the right edge, -1 carries the flip
	 * through to the left.
	 */
	private int			flip_dir = 0;

	public DoublePageView(Context context)
	{
		super(context);
	}

	@Override
	public void setDocument(Document doc, int page, int zoom512, DisplayParams params)
    {
    	super.setDocument(doc, page, zoom512, params);
    	// pairedPages is rebuilt by layoutPages, which allocates it only when pages is null.
    	currentPage = 0;
    	pairedPages = null;
    	// The new DIBs are given their size by layoutPages before any drawing.
    	bmp1 = new DIB();
    	bmp2 = new DIB();
    }
    
	@Override
    public void close()
	{
    	super.close();
    	// Each DIB gets Free() only while it is non-null, and is then nulled, so a second close does
    	// not reach them again.
    	if( bmp1 != null )
    		bmp1.Free();
    	if( bmp2 != null )
    		bmp2.Free();
    	bmp1 = null;
    	bmp2 = null;
    	currentPage = 0;
    	pairedPages = null;
	}

    @Override
    protected void layoutPages()
    {
		// Layout waits until a document is set and both view sides exceed minSize, so the DIBs and
		// slots are not sized for a collapsed view.
		if (document == null)
			return;
		if (viewWidth <= minSize)
			return;
		if (viewHeight <= minSize)
			return;
		layoutWidth = viewWidth;
		layoutHeight = viewHeight;
		// Both buffers match the view, so drawToDib at (0,0) uses the same coordinates as the page
		// layouts.
		bmp1.CreateOrResize(viewWidth, viewHeight);
		bmp2.CreateOrResize(viewWidth, viewHeight);
		// pairedPages is allocated only together with pages, so both have one entry per index
		// below document.GetPageCount().
		if (pages == null) {
			pages = new PageSlot[document.GetPageCount()];
			pairedPages = new boolean[document.GetPageCount()];

		}

		// Portrait pairs two landscape neighbours and stacks them vertically. Landscape pairs two
		// portrait neighbours side by side. A page whose neighbour differs in orientation stands
		// alone.
		if (viewHeight > viewWidth) { // 纵向
			for (int n = 0; n < document.GetPageCount(); ++n) {
				if (pages[n] == null)
					pages[n] = new PageSlot(document, n);
				float w1 = document.GetPageWidth(n);
				float h1 = document.GetPageHeight(n);
				// Cleared on every pass so a page paired under the other orientation loses its
				// flag; the second page of a pair is flagged below and skipped by n++.
				pairedPages[n] = false;
                //双页对齐
				float w2 = 0, h2 = 0;
                if (w1 > h1 && n < document.GetPageCount() - 1) {
                    w2 = document.GetPageWidth(n + 1);
                    h2 = document.GetPageHeight(n + 1);
                    if (w2 > h2)
                        pairedPages[n] = true;
                }
                float view_scale = viewWidth / w1;
				float view_scale2 = viewHeight / h1;
				if (view_scale > view_scale2)
					view_scale = view_scale2;
				if (pairedPages[n]) {
					// If the view was on the second page of a new pair, currentPage moves back to
					// the pair's first page.
					if (currentPage == n + 1) currentPage = n;
					// The fit scale is further capped by viewWidth over each side of the second
					// page. Example: a 600x1000 view with two 800x600 pages gives fit 0.75 and
					// caps 0.75 and 1.0, so the scale is 0.75, px = 0 and py = (1000 -
					// 1200*0.75)/2 = 50.
					float view_scale_w = viewWidth / w2;
					float view_scale_h = viewWidth / h2;
					if (view_scale > view_scale_w)
						view_scale = view_scale_w;
					if (view_scale > view_scale_h)
						view_scale = view_scale_h;
					int px = (int) ((viewWidth - w1 * view_scale) / 2);
					int py = (int) ((viewHeight - (h1 + h2) * view_scale) / 2);
					pages[n].layout(px, py, view_scale);



					py = py + pages[n].getHeight();
					// Skips the second page so the loop resumes after the pair.
					n++;
					if (pages[n] == null)
						pages[n] = new PageSlot(document, n);
					px = (int) ((viewWidth - w2 * view_scale) / 2);
					pairedPages[n] = true;
					pages[n].layout(px, py, view_scale);

				} else {
					int px = (int) ((viewWidth - w1 * view_scale) / 2);
					int py = (int) ((viewHeight - h1 * view_scale) / 2);
					pages[n].layout(px, py, view_scale);
				}

			}
		} else { // 横向
			for (int n = 0; n < document.GetPageCount(); ++n) {
				if (pages[n] == null)
					pages[n] = new PageSlot(document, n);
				float w1 = document.GetPageWidth(n);
				float h1 = document.GetPageHeight(n);
				pairedPages[n] = false;

				float w2 = 0, h2 = 0;
				if (h1 > w1 && n < document.GetPageCount() - 1) {
					w2 = document.GetPageWidth(n + 1);
					h2 = document.GetPageHeight(n + 1);
					if (h2 > w2)
						pairedPages[n] = true;
				}
				float view_scale = viewWidth / w1;
				float view_scale2 = viewHeight / h1;
				if (view_scale > view_scale2)
					view_scale = view_scale2;
				if (pairedPages[n]) {
					if (currentPage == n + 1) currentPage = n;
					float view_scale_w = viewWidth / w2;
					float view_scale_h = viewWidth / h2;
					if (view_scale > view_scale_w)
						view_scale = view_scale_w;
					if (view_scale > view_scale_h)
						view_scale = view_scale_h;
					// Example: a 1000x600 view with two 300x600 pages gives fit min(3.33, 1) = 1,
					// and caps 3.33 and 1.67 leave it at 1. So px = (1000 - 600)/2 = 200 and py =
					// 0, and the second page starts at the first slot's right edge.
					int px = (int) ((viewWidth - (w1 + w2) * view_scale) / 2);
					int py = (int) ((viewHeight - h1 * view_scale) / 2);
					pages[n].layout(px, py, view_scale);


					px = px + pages[n].getWidth();
					n++;
					if (pages[n] == null)
						pages[n] = new PageSlot(document, n);
					pairedPages[n] = true;
					py = (int) ((viewHeight - h2 * view_scale) / 2);
					pages[n].layout(px, py, view_scale);

				} else {
					int px = (int) ((viewWidth - w1 * view_scale) / 2);
					int py = (int) ((viewHeight - h1 * view_scale) / 2);
					pages[n].layout(px, py, view_scale);
				}
			}
		}
		// For a view width of 1000 this is 125.
		step_x = viewWidth / 8;
		fling_v = 0;
	}

    @Override
    protected int pageAt(int x, int y)
    {
    	// Returns -1 before layout. Otherwise a pair is split at the second page's top edge
    	// (portrait) or left edge (landscape); an unpaired spread returns currentPage for any
    	// point.
    	if( document == null ) return -1;
    	if( pairedPages == null ) return -1;
      	if( viewWidth <= 0 || viewHeight <= 0 ) return -1;
      	if (pairedPages[currentPage]) {
			if (viewHeight > viewWidth) { // 纵向
				if (y >= pages[currentPage+1].getTop())
					return currentPage+1;
				else
					return currentPage;
			} else {
				if (x >= pages[currentPage+1].getLeft())
					return currentPage+1;
				else
					return currentPage;
			}

		} else return currentPage;
	}
    
    @Override
    protected boolean onTouchEvent(MotionEvent event) 
    {
        if( getViewMode() == 3 ) return true;

        switch(event.getActionMasked()) 
        {
    	    case MotionEvent.ACTION_DOWN:
             	if( status == 0 )
            	{
        		    holdX = event.getX();
        		    holdY = event.getY();
        		    // drag_side: 1 for a press in the lower half, 2 for the upper half, 0 when no
        		    // flip can start. onDraw passes it to Global.DrawCurl, with the sign flipped when
        		    // Global.dark_mode is set.
        		    if( holdY > viewHeight/2 )
        			    drag_side = 1;
        	        else
            			drag_side = 2;
        		    // A right-half press starts a forward flip only if a later spread exists: a
        		    // pair needs index currentPage+2, a single page currentPage+1.
        		    if( holdX > viewWidth/2 )
        	        {
        		        if (pairedPages[currentPage] && currentPage < pages.length - 2) {
							status = 1;
						} else if (!pairedPages[currentPage] && currentPage < pages.length-1) {
							status = 1;
						} else
        			        drag_side = 0;
        	        }
        		    else
        	        {
        		        // A left-half press moves currentPage back to the previous spread at once.
        		        // bmp1 then holds that spread and bmp2 the one left behind. Releasing on
        		        // the right settles on bmp1; releasing on the left completes the curl and
        		        // moves forward again.
        		        if( currentPage > 0 )
        	            {
							if (pairedPages[currentPage-1])
								currentPage-=2;
							else
                        		currentPage--;
        		            status = 1;
        		            if (listener != null) listener.onPageChanged(currentPage);
        	            }
        		        else
        			        drag_side = 0;
        	        }
        		    if( listener != null )
        		    	listener.onRedraw(false);
            	}
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	if( status == 1 )
            	{
            		holdX = event.getX();
            		holdY = event.getY();
            		// fling_v is the slope from the release point to the right corner on the drag
            		// side. Example: release at (800, 1200) in a 1000x1600 view with drag_side 1
            		// gives 400/200 = 2, so holdY reaches 1600 as holdX reaches 1000.
            		if( holdX > viewWidth/2 )
            		{
            			if( drag_side == 1 )
            				fling_v = (viewHeight-holdY)/(viewWidth-holdX);
            			else
            				fling_v = (-holdY)/(viewWidth-holdX);
            			flip_dir = 1;
            		}
            		else
            		{
            			if( drag_side == 1 )
            			{
            				// The slope brings holdY to the drag side's edge in three steps of
            				// step_x and is clamped so it never heads away from it. Example: holdY
            				// 1200, height 1600 and step_x 125 give 400/375.
            				fling_v = (viewHeight-holdY)/(step_x*3);
            				if( fling_v < 0 ) fling_v = 0;
            			}
            			else
            			{
            				fling_v = (0-holdY)/(step_x*3);
            				if( fling_v > 0 ) fling_v = 0;
            			}
            			flip_dir = -1;
            		}
                	status = 4;
        		    if( listener != null )
        		    	listener.onRedraw(false);
            	}
                break;
            case MotionEvent.ACTION_MOVE:
	            if (status == 1) {
	                holdX = event.getX();
	                holdY = event.getY();

	                if (listener != null)
	                    listener.onRedraw(false);
	            }
                break;
        }
        return true;
    }

    @Override
    protected void animateStep(Object timer)
    {
    	// While dragging, each tick only requests a redraw so onDraw repaints at the latest holdX
    	// and holdY.
    	if( status == 1 )
    	{
            if( listener != null ) listener.onRedraw(false);
            return;
    	}
    	else if( status == 4)
    	{
        	if( flip_dir != 0 )
        	{
                if( flip_dir < 0 )
                {
                	// A forward flip completes once the curl point is half a view width past the
                	// left edge. From holdX 400 with step_x 125 that takes eight steps;
                	// currentPage then skips the whole spread.
                	if( holdX <= -viewWidth/2 )
                	{
                		status = 0;
						if (pairedPages[currentPage])
							currentPage+=2;
						else
						currentPage++;
						if( listener != null )
							listener.onPageChanged(currentPage);
                	}
                	else
                	{
                    	holdX -= step_x;
                    	holdY += fling_v * step_x;
                    	// holdY is held within [0, viewHeight] so the curl point stays inside the
                    	// view vertically.
                    	if( holdY < 0.0001 )
                    		holdY = 0;
                    	if( holdY > viewHeight - 0.0001 )
                    		holdY = viewHeight;
                	}
                }
                else
                {
            		holdX += step_x;
                	holdY += fling_v * step_x;
            		// A rightward settle ends at the right edge without changing currentPage.
            		if( holdX >= viewWidth )
            			status = 0;
                }
                if( listener != null ) listener.onRedraw(false);
                return;
        	}
    	}
    	// Outside a flip, redraws keep being requested until the shown page, and its partner when
    	// paired, report rendered.
    	if( !pages[currentPage].isRendered() )
        {
            if( listener != null ) listener.onRedraw(false);
            return;
        }


		if (pairedPages[currentPage]&&currentPage<pages.length-1) {
			if( !pages[currentPage+1].isRendered() )
			{
				if( listener != null ) listener.onRedraw(false);
				return;
			}
		}
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if( pages == null ) return;
        int min_page = -1;
        int max_page = -1;
        int[]annotCanvas = null;
        int[]annotDIB = null;
        // Pages before currentPage have rendering cancelled. The current spread goes into bmp1 and
        // the next into bmp2, and Global.DrawCurl composes them into bitmap at the curl point.
        if (status == 1 || status == 4) {//预览视图，用于过渡的动画
            int page_no;
            for (page_no = 0; page_no < currentPage; page_no++)
                renderer.cancel(pages[page_no]);
            min_page = page_no;
            bmp1.DrawRect(backgroundColor, 0, 0, viewWidth, viewHeight, 1);
            bmp2.DrawRect(backgroundColor, 0, 0, viewWidth, viewHeight, 1);
            renderer.render(pages[page_no]);
            pages[page_no].drawToDib(bmp1, 0, 0);
            // annotCanvas and annotDIB come from the first drawn page that returns both non-null,
            // and reach onDrawAnnot after the bitmap is shown.
            annotCanvas = pages[page_no].getAnnotCanvas(0, 0);
            annotDIB = pages[page_no].getAnnotDib(0, 0);
            // finder's highlight is drawn only onto the shown page whose number it holds.
            if (finder.getPageNo() == page_no)
                finder.drawToDib(bmp1, pages[page_no], 0, 0);
            page_no++;
            if (pairedPages[page_no - 1]&&page_no<pages.length) {
                renderer.render(pages[page_no]);
                pages[page_no].drawToDib(bmp1, 0, 0);
                if (annotCanvas == null || annotDIB == null) {
                    annotCanvas = pages[page_no].getAnnotCanvas(0, 0);
                    annotDIB = pages[page_no].getAnnotDib(0, 0);
                }
                if (finder.getPageNo() == page_no)
                    finder.drawToDib(bmp1, pages[page_no], 0, 0);
                page_no++;
            }
            if (page_no < pages.length) {
                renderer.render(pages[page_no]);
                pages[page_no].drawToDib(bmp2, 0, 0);
                if (annotCanvas == null || annotDIB == null) {
                    annotCanvas = pages[page_no].getAnnotCanvas(0, 0);
                    annotDIB = pages[page_no].getAnnotDib(0, 0);
                }
                if (finder.getPageNo() == page_no)
                    finder.drawToDib(bmp2, pages[page_no], 0, 0);
                page_no++;
                if (pairedPages[page_no - 1]&&page_no<pages.length) {
                    renderer.render(pages[page_no]);
                    pages[page_no].drawToDib(bmp2, 0, 0);
                    if (annotCanvas == null || annotDIB == null) {
                        annotCanvas = pages[page_no].getAnnotCanvas(0, 0);
                        annotDIB = pages[page_no].getAnnotDib(0, 0);
                    }
                    if (finder.getPageNo() == page_no)
                        finder.drawToDib(bmp2, pages[page_no], 0, 0);
                    page_no++;

                }
                if (Global.dark_mode)
                    Global.DrawCurl(bitmap, bmp1, bmp2, (int) holdX, (int) holdY, -drag_side);
                else
                    Global.DrawCurl(bitmap, bmp1, bmp2, (int) holdX, (int) holdY, drag_side);
            }
            else {
                // With no next spread there is nothing to curl over, so bmp1 is copied to bitmap
                // as is, inverted in dark mode.
                drawBmp.Create(bitmap);
                bmp1.DrawToBmp(drawBmp, 0, 0);
                if (Global.dark_mode) {
                    drawBmp.Invert();
                }
                drawBmp.Free(bitmap);
            }
            // Rendering is cancelled for pages from max_page on, so only this frame's pages keep
            // rendering.
            max_page = page_no;
            for (int n = page_no; n < pages.length; ++n)
                renderer.cancel(pages[n]);
        }
        else {

            for (int n = 0; n < currentPage; n++)
                renderer.cancel(pages[n]);
            min_page = currentPage;
            // The static spread is drawn straight into bitmap through drawBmp after clearing it to
            // the background.
            bitmap.eraseColor(backgroundColor);
            drawBmp.Create(bitmap);
            renderer.render(pages[min_page]);
            pages[min_page].drawToBmp(drawBmp, 0, 0);
            annotCanvas = pages[min_page].getAnnotCanvas(0, 0);
            annotDIB = pages[min_page].getAnnotDib(0, 0);
            if (finder.getPageNo() == min_page)
                finder.drawToBmp(drawBmp, pages[min_page], 0, 0);
            int n = min_page + 1;
            // When currentPage starts a pair, index n exists, since layoutPages pairs a page only
            // when it is below the last index.
            if (this.pairedPages[n-1]){
                renderer.render(pages[n]);
                pages[n].drawToBmp(drawBmp, 0, 0);
                if (annotCanvas == null || annotDIB == null) {
                    annotCanvas = pages[n].getAnnotCanvas(0, 0);
                    annotDIB = pages[n].getAnnotDib(0, 0);
                }
                if (finder.getPageNo() == n)
                    finder.drawToBmp(drawBmp, pages[n], 0, 0);
                ++n;

            }
            if (Global.dark_mode) {
                drawBmp.Invert();
            }
            drawBmp.Free(bitmap);
            max_page = n;
            for (; n < pages.length; ++n) renderer.cancel(pages[n]);
        }
        		canvas.drawBitmap(bitmap, 0, 0, null);

        // onPageDisplayed runs for each page index in [min_page, max_page), the pages drawn this
        // frame.
        if( listener != null && min_page >= 0 ) {
			if (max_page < 0) max_page = pages.length;
			for (int n = min_page; n < max_page; n++)
				listener.onPageDisplayed(canvas, pages[n]);
			if (annotCanvas != null && annotDIB != null)
				listener.onDrawAnnot(canvas, annotCanvas, annotDIB);
		}
	}

    @Override
    public void onGoto(PageTarget target, int x, int y)
    {
        if( target == null ) return;
        // Only the page number is used; x and y are ignored.
        gotoPage(target.pageNo);
    }

	@Override
	public void gotoPage(int pageno)
	{
		if(pages == null) return;
		// Out-of-range numbers are ignored. The walk goes spread by spread from 0, so the second
		// page of a pair maps to its first. Example: with pairs (0,1) and (3,4) and page 2 alone,
		// gotoPage(4) visits 0, 2 and 3, then stops at 3.
		if( pageno >= 0 && pageno < pages.length)
        {
			int page_cur = 0;
			while(page_cur < pageno)
			{
				if (pairedPages[page_cur]) {
					if (page_cur == pageno-1)
						break;
					else
						page_cur+=2;
				} else
				page_cur++;
			}
			currentPage = page_cur;
			if(listener != null)
        	{
				listener.onRedraw(false);
				listener.onPageChanged(currentPage);
			}
        }
	}
	
    @Override
    protected void restorePage()
    {
		if( pages == null ) return;
		// Returns to finder's page, aligned to its spread by gotoPage.
		gotoPage(finder.getPageNo());
	}
}
