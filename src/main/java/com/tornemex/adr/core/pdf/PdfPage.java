/*
 * Represents one page of the loaded document by its index and holds its bookmark and selection
 * state, while its bitmaps are fetched on demand from the shared renderer. Instances come from the
 * static Multiton map, so each index has one object, shared by every page group that contains it,
 * until the manager's cleanUp clears the map. State changes and loaded bitmaps reach the page's
 * observers as typed events, and bookmark changes are also written to the current document.
 */
package com.tornemex.adr.core.pdf;

import android.graphics.Bitmap;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ZoomedBitmap;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.ADRPageDocument;
import com.tornemex.adr.core.ADRPdfDocument;
import com.tornemex.adr.core.event.BookmarkEvent;
import com.tornemex.adr.core.event.SelectionEvent;
import com.tornemex.adr.core.event.StandardEvent;
import com.tornemex.adr.core.event.ThumbEvent;
import com.tornemex.adr.core.event.ZoomEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Observable;

/**
 * This class represents a single page of a PDF document. It can contain page thumb and page bitmap.
 */
public class PdfPage extends Observable implements Serializable, ADRPage
{
	private boolean bookmarked = false;
	private boolean selected;

	private final int pageIndex;

	/**
	 * Multition class for page represented by an number between 0 and total page - 1.
	 */
	public static class Multiton extends PdfPage
	{

		/**
		 * Instances list to maintain one instance per page index.
		 */
		private static final HashMap<Integer, PdfPage> instances = new HashMap<Integer, PdfPage>();

		protected Multiton()
		{
			super(0);
		}

		static void clearCache()
		{
			// Drops every cached page, so the next get builds pages that read their bookmark state
			// from the current document.
			instances.clear();
		}

		/**
		 * Creates the page on the first request for an index and returns the stored instance
		 * afterwards; indices are not range-checked, so any integer yields a page.
		 */
		public static PdfPage get(int pageIndex)
		{

			if (!instances.containsKey(pageIndex))
			{
				PdfPage instance = new PdfPage(pageIndex);
				instances.put(pageIndex, instance);
			}

			return instances.get(pageIndex);

		}

	}

	private PdfPage(int pageIndex)
	{
		super();

		this.pageIndex = pageIndex;

		// Building a page needs a loaded document; without one it throws
		// ADRInitialisationException.
		ADRPageDocument document = ADRManager.getPdfDocument();
		if (document == null)
		{
			throw new ADRInitialisationException("Internal initialisation error");
		}

		if (document.isPageBookmarked(pageIndex))
		{
			// A bookmark saved in the document is restored here; setAsBookmarked also writes it
			// back and sends an event, which reaches no one because a new page has no observers.
			setAsBookmarked();
		}
	}

	/**
	 * Cleanup this page by removing all its observers. This is automatically done on document close.
	 */
	public void cleanup()
	{
		deleteObservers();
	}

	@Override
	public int getPageIndex()
	{
		return pageIndex;
	}

	@Override
	public int getPageNumber()
	{
		// Page numbers are 1-based: index 0 is page 1.
		return getPageIndex() + 1;
	}

	/**
	 * Returns the standard bitmap of this page
	 * @return the bitmap, or null if unavailable
	 */
	public Bitmap getStandard()
	{
		Bitmap res = null;
		try
		{
			// Any exception from the renderer is swallowed and gives null, so callers treat a
			// missing bitmap and a failed lookup alike.
			res = PdfRenderer.Singleton.get().getStandard(pageIndex);
		}
		catch (Exception e)
		{
			// Ignored: null is returned
		}
		return res;
	}

	/**
	 * Returns the thumbnail bitmap of this page
	 */
	@Override
	public Bitmap getThumb()
	{
		Bitmap res = null;
		try
		{
			res = PdfRenderer.Singleton.get().getThumb(pageIndex);
		}
		catch (Exception e)
		{
			// Ignored: null is returned
		}
		return res;
	}

	/**
	 * Returns the zoomed bitmap of this page
	 * @return zoom object containing the required coordinate for intial bitmap
	 */
	public ZoomedBitmap getZoom()
	{
		ZoomedBitmap res = null;
		try
		{
			res = PdfRenderer.Singleton.get().getZoom(pageIndex);
		}
		catch (Exception e)
		{
			// Ignored: null is returned
		}
		return res;
	}

	/**
	 * Returns true if page is marked as Bookmarked
	 */
	public boolean isBookmarked()
	{
		return bookmarked;
	}

	/**
	 * Returns true if page is selected
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Launches the associated view for bitmap of standard page.
	 */
	public void launchEventForStandardPage()
	{
		setChanged();
		notifyObservers(new StandardEvent());
	}

	/**
	 * Launches the associated view for bitmap of thumb page.
	 */
	public void launchEventForThumbPage()
	{
		setChanged();
		notifyObservers(new ThumbEvent());
	}

	/**
	 * Launches the associated view for bitmap of zoomed page.
	 */
	public void launchEventForZoomPage()
	{
		setChanged();
		notifyObservers(new ZoomEvent());
	}

	/**
	 * Sets the page as bookmarked and stores the state in the current document.
	 */
	public void setAsBookmarked()
	{
		bookmarked = true;

		setChanged();
		// Observers are notified before the document is checked, so when no document exists the
		// exception comes after the event has gone out and the flag is already set.
		notifyObservers(new BookmarkEvent(getPageIndex()));

		ADRPdfDocument document = ADRManager.getPdfDocument();
		if(document == null)
		{
			throw new ADRInitialisationException("Internal initialisation error");
		}

		document.setPageBookmarked(pageIndex, isBookmarked());
	}

	/**
	 * Sets the page as not bookmarked and stores the state in the current document.
	 */
	public void setAsNotBookmarked()
	{
		bookmarked = false;

		setChanged();
		notifyObservers(new BookmarkEvent(getPageIndex()));

		ADRPdfDocument document = ADRManager.getPdfDocument();
		if(document == null)
		{
			throw new ADRInitialisationException("Internal initialisation error");
		}

		document.setPageBookmarked(pageIndex, isBookmarked());
	}

	/**
	 * Sets the selection state of the page and notifies observers.
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;

		setChanged();
		notifyObservers(new SelectionEvent());
	}

	/**
	 * Sets the page to be bookmarked if it's not or to be unbookmarked if it is already
	 */
	public void toggleBookmarks()
	{
		if (bookmarked)
		{
			setAsNotBookmarked();
		}
		else
		{
			setAsBookmarked();
		}
	}

}
