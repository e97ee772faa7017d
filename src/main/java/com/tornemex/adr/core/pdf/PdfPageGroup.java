/*
 * Holds a run of consecutive pages, first to last inclusive, taken from the page multiton, and
 * forwards bitmap-loaded events to the page at a given document index. pageAt returns null outside
 * the range or after cleanup, so callers can look up a page without checking bounds.
 */
package com.tornemex.adr.core.pdf;

import android.annotation.SuppressLint;

import java.io.Serializable;

public class PdfPageGroup implements Serializable
{
	/**
	 * *** Variable Declarations ***
	 */
	private PdfPage[] pages;

	public final int mFirstPageIndex;
	private final int lastPageIndex;

	/**
	 * *** Constructors ***
	 */
	public PdfPageGroup(int first, int last)
	{
		super();
		mFirstPageIndex = first;
		lastPageIndex = last;
		// The range is inclusive, so (1, 2) holds two pages and (0, 0) holds one.
		pages = new PdfPage[last - first + 1];
		for (int i = 0; i < pages.length; i++)
		{
			pages[i] = PdfPage.Multiton.get(first + i);
		}
	}

	/**
	 * Returns page at given index
	 * @param index
	 * @return ADRPage
	 */
	PdfPage pageAt(int index)
	{
		try
		{
			// The index is a document page index, not a position in the group: in group [3-4],
			// pageAt(4) reads pages[1]. After cleanup, pages is null and the resulting
			// NullPointerException gives null.
			return index >= mFirstPageIndex && index <= lastPageIndex ? pages[index - mFirstPageIndex] : null;
		}
		catch (NullPointerException e)
		{
			return null;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
	}

	/**
	 * Cleanup all the pages of the group. This is automatically done on the document close.
	 */
	public void cleanup()
	{
		if (pages != null)
		{
			for (PdfPage page : pages)
			{
				page.cleanup();
			}
			// With the array set to null, a second cleanup, including the one from finalize, does
			// nothing.
			pages = null;
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		cleanup();
	}

	/**
	 * Returns the number of pages in the group.
	 */
	public int getGroupSize()
	{
		return pages.length;
	}

	/**
	 * Returns pages contained in this group
	 */
	public PdfPage[] getPages()
	{
		return pages;
	}

	/**
	 * Launches the standard bitmap event of the page at the given index
	 * @param index page index
	 */
	@SuppressLint("unused")
	public void setStandardLoadedEvent(int index)
	{
		final PdfPage pageItem = pageAt(index);
		if (pageItem != null)
		{
			pageItem.launchEventForStandardPage();
		}
	}

	/**
	 * Launches the thumb bitmap event of the page at the given index
	 * @param index page index
	 */
	@SuppressLint("unused")
	public void setThumbLoadedEvent(int index)
	{
		final PdfPage pageItem = pageAt(index);
		if (pageItem != null)
		{
			pageItem.launchEventForThumbPage();
		}
	}

	/**
	 * Launches the zoomed bitmap event of the page at the given index
	 * @param index page index
	 */
	@SuppressLint("unused")
	public void setZoomLoadedEvent(Integer index)
	{
		final PdfPage pageItem = pageAt(index);
		if (pageItem != null)
		{
			pageItem.launchEventForZoomPage();
		}
	}
}
