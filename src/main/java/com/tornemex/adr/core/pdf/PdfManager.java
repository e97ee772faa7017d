/*
 * Keeps the reading state of the open PDF (the current page, the current book group and the single
 * or book reading mode) and turns renderer callbacks into events for its observers. setup must run
 * before load, because load uses the document that setup fetches. load then opens the file through
 * the shared renderer, builds a list of one-page groups and a list of book groups over the same
 * page objects, and starts rendering. Navigation methods move the current page, rebuild the page
 * selection, report the new position to observers, and report which pages were closed and
 * displayed. cleanUp releases pages, listeners and observers before another document is loaded.
 */
package com.tornemex.adr.core.pdf;

import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.ADRPdfDocument;
import com.tornemex.adr.core.ADRPdfLink;
import com.tornemex.adr.core.TocLink;
import com.tornemex.adr.core.event.BookmarkEvent;
import com.tornemex.adr.core.event.FullPositionChangedEvent;
import com.tornemex.adr.core.event.ModelChangedEvent;
import com.tornemex.adr.core.event.PageRenderedEvent;
import com.tornemex.adr.core.event.ThumbPositionChangedEvent;
import com.tornemex.adr.core.event.ThumbRenderedEvent;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.utils.APRLogger;
import com.tornemex.adr.utils.PathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PdfManager extends Observable implements ADRDocumentManager, PdfRenderer.Listener
{

	/**
	 * Shared renderer singleton; every bitmap, link, outline and page count query is delegated to
	 * it.
	 */
	private PdfRenderer renderer;

	public static class Singleton extends PdfManager
	{
		private static PdfManager instance;

		/**
		 * Returns the shared instance of 'PdfManager', creating it on first call.
		 */
		public static PdfManager get()
		{
			if (instance == null)
			{
				instance = new PdfManager();
			}
			return instance;
		}
	}

	/**
	 * Listeners told when the reading mode actually changes; null until the first one is added and
	 * set back to null when the last one is removed, so every use checks for null.
	 */
	private ArrayList<ADRDocumentManager.OnReadingModeChangeListener> groupTypeListeners = null;

	/**
	 * *** Variable Declarations ***
	 */
	private int currentPageIndex;
	/**
	 * Index into bookPageGroups of the group holding currentPageIndex, always computed as (page +
	 * 1) / 2, so page 0 gives 0 and pages 1 and 2 both give 1.
	 */
	private int currentBookIndex;

	private ADRPdfDocument pdfDocument;

	private int pageCount;
	/**
	 * Pages currently marked selected, kept so setCurrentThumbIndex can deselect them before
	 * selecting new ones; one entry in single mode, up to two in book mode.
	 */
	private int[] selectedIndices = new int[] { 0 };

	private int startPage;
	/**
	 * Reading mode: 2 means book mode with pages shown two by two, any other value single-page
	 * mode; -1 until setGroupType is called and again after cleanUp.
	 */
	private int groupType = -1;
	private String documentName;
	/**
	 * Reading direction given to load, used by isRtoL only while no document is set.
	 */
	private boolean rightToLeft;

	private boolean fitWidth = false;
	private boolean linksEnabled = false;

	/**
	 * List of page groups to be able to display one by one the pages
	 */
	private final ArrayList<PdfPageGroup> singlePageGroups = new ArrayList<PdfPageGroup>();

	/**
	 * List of page groups to be able to display the pages by 2 by 2
	 */
	private final ArrayList<PdfPageGroup> bookPageGroups = new ArrayList<PdfPageGroup>();
	
	/**
	 * *** Constructors ***
	 */
	private PdfManager()
	{
		renderer = PdfRenderer.Singleton.get();
	}

	/**
	 * Returns the book group containing the page at given index
	 * @param pageIndex
	 * @return the group, or null if no groups are available
	 */
	private PdfPageGroup groupForPage(int pageIndex)
	{
		// Book groups are used for lookup in every mode, because (pageIndex + 1) / 2 maps a page
		// straight to its book group: with groups [0], [1-2], [3-4], page 3 gives 4 / 2 = 2. An
		// index past the last group falls back to group 0, whose pageAt returns null for any page
		// but 0, so out-of-range pages still end as null.
		if (hasGroups())
		{
			int index = (pageIndex + 1) / getGeneralGroupSize();
			if (index >= bookPageGroups.size())
			{
				index = 0;
			}
			return bookPageGroups.get(index);
		}
		return null;
	}

	/**
	 * Creates different list of groups of pages to be able to display more than one page by screen
	 */
	private synchronized void buildGroups()
	{
		bookPageGroups.clear();
		singlePageGroups.clear();

		// pages in pair (i.e. 3-4, 5-6, 7-8,...)
		int pageIndex = 0;
		while (pageIndex < pageCount)
		{
			// The first page stands alone, later pages pair up, and with an even count the last
			// page stands alone too. For 5 pages this builds [0], [1-2], [3-4]; for 4 pages it
			// builds [0], [1-2], [3], because at index 3 the page is the last and 4 % 2 is 0.
			int step = (pageIndex != 0 && !(pageIndex == pageCount - 1 && pageCount % getGeneralGroupSize() == 0)) ? getGeneralGroupSize() : 1;
			bookPageGroups.add(new PdfPageGroup(pageIndex, pageIndex + step - 1));
			pageIndex += step;
		}

		// one group per page
		for (int index = 0; index < pageCount; index++)
		{
			// Page objects come from the PdfPage multiton, so a single group and a book group
			// hold the same instance for a page.
			singlePageGroups.add(new PdfPageGroup(index, index));
		}

		// Runs after both lists are filled, since getPage needs the groups; an out-of-range start
		// page only logs.
		final PdfPage current = getPage(currentPageIndex);

		if (current != null)
		{
			current.setSelected(true);
		}
		else
		{
			Log.d(getClass().getName(), "Could not select current page, because index was out of range");
		}
	}

	private void notifyPagesClosed(List<Integer> indices)
	{
		// Failures from the page-closed listener are only logged, so a navigation call never fails
		// because of it.
		try
		{
			if (!indices.isEmpty())
			{
				for (Integer index : indices)
				{
					// Skips indices outside 0..pageCount-1 and the new current page, which stays
					// on screen after a move.
					if (index >= 0 && index < pageCount && index != currentPageIndex)
					{
						ADRManager.Singleton.get().onPageClosed(index);
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.d(getClass().getName(), "Issue faced into page closed listener", e);
		}
	}

	/**
	 * Returns index of group for given index of page
	 * @param currentPage
	 * @return int representing the index of the group
	 */
	private int groupIndexForPage(int currentPage)
	{
		// Same mapping as groupForPage and setCurrentPage: page 0 gives group 0, pages 1 and 2
		// give 1, pages 3 and 4 give 2.
		return (currentPage + 1) / getGeneralGroupSize();
	}

	/**
	 * Checks if some groups are available or not
	 * @return true if we have some elts otherwise false
	 */
	private synchronized boolean hasGroups()
	{
		// buildGroups fills both lists together, so false means no document is loaded, pageCount
		// is 0, or cleanUp has emptied the single groups.
		return singlePageGroups != null && !singlePageGroups.isEmpty() && (bookPageGroups != null) && !bookPageGroups.isEmpty();
	}

	private void notifyPagesDisplayed()
	{
		try
		{
			// Reads the pages of the group that is current now, so callers must update the page
			// index or mode first.
			List<Integer> indices = getIndexListOfDisplayedPages();
			if (!indices.isEmpty())
			{
				for (Integer index : indices)
				{
					if (index >= 0 && index < pageCount)
					{
						// Each displayed page is recorded as read in the document.
						pdfDocument.addPageRead(index);
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.d(getClass().getName(), "Issue faced into page displayed listener", e);
		}
	}

	public void addGroupTypeListener(OnReadingModeChangeListener listener)
	{
		if (groupTypeListeners == null)
		{
			groupTypeListeners = new ArrayList<ADRDocumentManager.OnReadingModeChangeListener>();
		}

		// Adding the same listener twice keeps one entry, so it is told once per change.
		if (!groupTypeListeners.contains(listener))
		{
			groupTypeListeners.add(listener);
		}
	}

	@Override
	public void addObservers(List<Observer> observers)
	{
		for (Observer item : observers)
		{
			addObserver(item);
		}
	}

	@Override
	public void cleanUp()
	{
		if (groupTypeListeners != null)
		{
			groupTypeListeners.clear();
		}

		// Renderer and zoom caches are released first, then page observers through the single
		// groups; every page sits in exactly one single group, so this reaches each shared page
		// once.
		PdfRenderer.Singleton.get().cleanup();
		PdfZoomUtils.Singleton.get().cleanup();

		for (PdfPageGroup group : singlePageGroups)
		{
			group.cleanup();
		}

		singlePageGroups.clear();
		if (pdfDocument != null)
		{
			pdfDocument.cleanup();
		}
		// With the mode back at -1, the next setGroupType call with a real mode counts as a change
		// and notifies listeners.
		groupType = -1;
		deleteObservers();
		pdfDocument = null;
		// Clearing the page multiton makes the next document create new pages that read their
		// bookmarks from it.
		PdfPage.Multiton.clearCache();
	}

	/**
	 * Clears the threads and its queues
	 */
	public void clearQueue()
	{
		renderer.clearQueue();
	}

	@Override
	public void deleteObservers(List<Observer> observers)
	{
		for (Observer item : observers)
		{
			deleteObserver(item);
		}
	}

	/**
	 * Updates a given page at an index and adds to the queues
	 * @param toPageIndex
	 */
	public void ensureLoading(int toPageIndex)
	{
		renderer.ensureLoading(toPageIndex);
	}

	/**
	 * Loads a given thumbnail page at an index and adds to the queues
	 * @param toPageIndex
	 */
	public void ensureLoadingThumb(int toPageIndex)
	{
		renderer.ensureLoadingThumb(toPageIndex);
	}

	/**
	 * List of page groups using in book mode
	 */
	public List<PdfPageGroup> getBookGroups()
	{
		return bookPageGroups;
	}

	@Override
	public List<ADRPage> getBookmarkedPages()
	{
		List<ADRPage> listPage = new ArrayList<ADRPage>();
		// Walks every index through getPage and keeps, in page order, the pages that report
		// themselves bookmarked.
		for (PdfPage page : getPages())
		{
			if (page.isBookmarked())
			{
				listPage.add(page);
			}
		}
		return listPage;
	}

	@Override
	public int getCurrentBookIndex()
	{
		return currentBookIndex;
	}

	/**
	 * Current page group under display
	 * @return current displayed pages
	 */
	public PdfPageGroup getCurrentConfigurationGroup()
	{
		// In book mode the index is currentBookIndex into the book groups, otherwise
		// currentPageIndex into the single groups. An index outside the list gives null, for
		// example before load has built the groups.
		final int index = getCurrentConfigurationGroupIndex();
		if (index >= 0 && index < getCurrentConfigurationGroups().size())
		{
			return getCurrentConfigurationGroups().get(index);
		}
		return null;
	}

	/**
	 * Current page group index under display
	 * @return index of the current page
	 */
	public int getCurrentConfigurationGroupIndex()
	{
		// In single mode the group index and the page index are the same, because singlePageGroups
		// holds one group per page.
		if (groupType == 2)
		{
			return currentBookIndex;
		}
		else
		{
			return currentPageIndex;
		}
	}

	/**
	 * List of page groups using in current mode
	 */
	public List<PdfPageGroup> getCurrentConfigurationGroups()
	{
		if (groupType == 2)
		{
			return getBookGroups();
		}
		else
		{
			return singlePageGroups;
		}
	}

	@Override
	public int getCurrentPageIndex()
	{
		return currentPageIndex;
	}

	/**
	 * Number of page which could be displayed at the same time
	 * @return 2 in book mode otherwise 1 in single mode
	 */
	public int getDisplayedGroupSize()
	{
		if (groupType == 2)
		{
			return 2;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Group size used in book mode.
	 * @return 2
	 */
	public int getGeneralGroupSize()
	{
		return 2;
	}

	public int getGroupType()
	{
		return groupType;
	}

	@Override
	public int getIndexForCurrentReadingMode()
	{
		return getCurrentConfigurationGroupIndex();
	}

	@Override
	public List<Integer> getIndexListOfDisplayedPages()
	{
		PdfPageGroup currentGroup = getCurrentConfigurationGroup();
		// With no current group, for example before load, an empty list is returned so callers can
		// loop without a null check.
		if (currentGroup == null)
		{
			return new java.util.ArrayList<Integer>(0);
		}

		PdfPage[] pages = currentGroup.getPages();
		List<Integer> res = new java.util.ArrayList<Integer>(pages.length);
		for (PdfPage page : pages)
		{
			res.add(page.getPageIndex());
		}
		return res;
	}

	/**
	 * Returns link found for a given point on a page
	 * @param x
	 * @param y
	 * @param index page's index
	 * @return the link, or null if none or links are disabled
	 */
	@Override
	public ADRPdfLink getLinkFromTouchInPage(float x, float y, int index)
	{
		// A negative page index or a disabled link option returns null without asking the
		// renderer.
		return (index >= 0 && linksEnabled) ? renderer.getPdfLinkForPage(x, y, index) : null;
	}

	@Override
	public Observable getObservableInstance()
	{
		return this;
	}

	/**
	 * Returns the outline of the document
	 * @return list of outline links
	 */
	@Override
	public List<TocLink> getOutlines()
	{
		return renderer.getDocumentOutlines();
	}

	/**
	 * Returns page at given index
	 * @param pageIndex
	 * @return ADRPage
	 */
	@Override
	public PdfPage getPage(int pageIndex)
	{
		// Goes through the book group that holds the page, so this works whichever mode is active.
		final PdfPageGroup group = groupForPage(pageIndex);
		if (group != null)
		{
			return group.pageAt(pageIndex);
		}
		return null;
	}

	@Override
	public int getPageCount()
	{
		return pageCount;
	}

	public List<PdfPage> getPages()
	{
		ArrayList<PdfPage> pages = new ArrayList<PdfPage>();
		for (int i = 0; i < pageCount; i++)
		{
			// Each entry comes from getPage, so an index that resolves to no group is added as
			// null.
			pages.add(getPage(i));
		}
		return pages;
	}

	@Override
	public int getReadingMode()
	{
		return groupType;
	}

	public ThumbDisplayType getThumbDisplayTypeForThumbAtIndex(int index)
	{
		// Only book mode splits thumbnails into halves; page 0 is always SINGLE because it forms a
		// group of its own.
		if (groupType == 2 && index != 0)
		{
			int effectivePageCount = pageCount;
			if (pageCount % getGeneralGroupSize() == 0)
			{
				effectivePageCount--;
			}

			// With an even page count the last page is alone in its group, matching buildGroups:
			// for 4 pages, index 3 is SINGLE.
			if (pageCount % getGeneralGroupSize() == 0 && index == effectivePageCount)
			{
				return ThumbDisplayType.SINGLE;
			}
			else
			{
				// Odd pages open a pair and even pages close it, so for 5 pages index 1 is LEFT
				// and index 2 is RIGHT in left-to-right order; right-to-left reading swaps the two
				// sides.
				if (index % getGeneralGroupSize() == 0)
				{
					return ADRManager.Singleton.get().isRightToLeft() ? ThumbDisplayType.LEFT : ThumbDisplayType.RIGHT;
				}
				else
				{
					return ADRManager.Singleton.get().isRightToLeft() ? ThumbDisplayType.RIGHT : ThumbDisplayType.LEFT;
				}
			}
		}
		else
		{
			return ThumbDisplayType.SINGLE;
		}
	}
	
	public int getThumbnailBaseWidth()
	{
		return renderer.getBaseWidth();
	}
	
	public void handleDimension(float ratio, float rotation, DisplayMetrics metrics) throws ADRMissedPDFDocumentException
	{
		PdfRenderer.Singleton.get().handleDimension(ratio, rotation, metrics, startPage);
		// After the renderer is resized around startPage, the selection is reapplied and thumb
		// observers are told the current position.
		setCurrentThumbIndex(currentPageIndex, true);
	}

	@Override
	public boolean hasDocumentOutline()
	{
		return (!renderer.getDocumentOutlines().isEmpty());
	}

	@Override
	public boolean isBookmarked(int pageIndex)
	{
		final PdfPage page = getPage(pageIndex);
		if (page != null)
		{
			return page.isBookmarked();
		}
		Log.e(getClass().getSimpleName(), "Missing current page for index: " + pageIndex);
		return false;
	}

	@Override
	public boolean isRtoL()
	{
		if (pdfDocument != null)
		{
			return pdfDocument.isRightToLeft();
		}
		
		return rightToLeft;
	}

	public synchronized PdfRenderer.OpenError load(PdfContentLocation contentLocation, String password, int page, boolean preferLastRead, ContextWrapper contextWrapper, String tokenKey, boolean isRToL)
	{
		// A failed license check only logs a warning; loading continues.
		if (!renderer.checkLicense(contextWrapper, tokenKey))
		{
			APRLogger
						.w(ADRManager.class.getName(),
									"Given license is not valid for your application, reader switch in demo mode.\nFor more information about licensing, please, contact sales@vendor.example for license information");
		}

		// Registers this manager so the renderer's page, zoom and preview callbacks reach
		// onPageLoaded, onPageZoomed and onPreviewLoaded.
		renderer.addListener(this);
		
		rightToLeft = isRToL;

		String mruFilePath = PathUtil.removeLastPathComponentAndAddsOther(contentLocation.getContentPath(), documentName);
		// pdfDocument is set by setup, so setup must run before load.
		pdfDocument.init();

		startPage = page;
		// When preferred, the last read page replaces the requested one; a negative result from
		// either source falls back to page 0.
		if (preferLastRead)
		{
			startPage = pdfDocument.getLastReadPage();
		}

		// By default page is 0
		if (startPage < 0)
		{
			startPage = 0;
		}

		PdfRenderer.OpenError error;
		try
		{
			error = renderer.prepareDocument(contentLocation, mruFilePath, password, startPage, fitWidth);
		}
		catch (ADRMissedPDFDocumentException e)
		{
			// A missing document escapes as ADRInitialisationException rather than as an
			// OpenError, because this catch sits outside the try that maps errors below.
			throw new ADRInitialisationException(e.getLocalizedMessage());
		}

		// Any open error from the renderer is returned before pageCount, the groups or the current
		// page are touched.
		if (error != null)
		{
			return error;
		}

		pageCount = renderer.getPageCount();
		pdfDocument.setTotalOfPages(pageCount);

		// A start page at or above the page count is pulled back to the last page.
		if (startPage >= pageCount)
		{
			startPage = pageCount - 1;
		}

		selectedIndices = new int[] { 0 };

		// The current page and book index are set before buildGroups, so it can select the
		// starting page.
		currentPageIndex = startPage;
		currentBookIndex = groupIndexForPage(currentPageIndex);

		try
		{
			buildGroups();
			if (!hasGroups())
			{
				throw new ADRInitialisationException("The pages couldn't be loaded");
			}

			renderer.startRendering();
		}
		catch (ADRInitialisationException e)
		{
			// Any ADRInitialisationException from building groups or starting the renderer becomes
			// INTERNAL_ISSUE. On success, error is still null from prepareDocument, so a null
			// result means the document opened.
			error = PdfRenderer.OpenError.INTERNAL_ISSUE;
		}
		return error;
	}

	@Override
	public void onPageLoaded(int pageIndex)
	{
		// The event is sent only when the renderer holds a standard bitmap for the page; the
		// page's own observers hear it through its group before the manager's observers do.
		if (renderer.getStandard(pageIndex) != null)
		{
			final PdfPageGroup group = groupForPage(pageIndex);
			if (group != null)
			{
				group.setStandardLoadedEvent(pageIndex);
			}
			setChanged();
			notifyObservers(new PageRenderedEvent());
		}
	}

	@Override
	public void onPageZoomed(Integer pageIndex)
	{
		if (renderer.getZoom(pageIndex) != null)
		{
			final PdfPageGroup group = groupForPage(pageIndex);
			if (group != null)
			{
				group.setZoomLoadedEvent(pageIndex);
			}
			setChanged();
			notifyObservers(new PageRenderedEvent());
		}
	}

	@Override
	public void onPreviewLoaded(int pageIndex)
	{
		final PdfPageGroup group = groupForPage(pageIndex);
		if (group != null)
		{
			if (renderer.getThumb(pageIndex) != null)
			{
				group.setThumbLoadedEvent(pageIndex);
			}
		}
		// Unlike the page and zoom callbacks, ThumbRenderedEvent reaches observers even when no
		// thumb bitmap is available; only the per-page event depends on it.
		setChanged();
		notifyObservers(new ThumbRenderedEvent());
	}

	public void removeGroupTypeListener(OnReadingModeChangeListener listener)
	{
		if (groupTypeListeners == null)
		{
			return; // Nothing to delete
		}

		groupTypeListeners.remove(listener);

		// An empty list is dropped so addGroupTypeListener recreates it, which keeps the null
		// checks elsewhere valid.
		if (groupTypeListeners.size() == 0)
		{
			groupTypeListeners = null;
		}
	}

	/**
	 * Displays the group at the given index in the current reading mode, starting at its first page.
	 * @param index
	 * @see #setCurrentPage(int, boolean)
	 */
	public void setCurrentOrientationGroupIndex(int index)
	{
		// Asking for the group already shown does nothing, and an index outside the current mode's
		// list is ignored, so showNextPages and showPreviousPages stop quietly at either end. For
		// 5 pages, book group 2 starts at page 3, so moving there makes page 3 current.
		if (index != getCurrentConfigurationGroupIndex())
		{
			final List<PdfPageGroup> groups = getCurrentConfigurationGroups();
			if (index >= 0 && index < groups.size())
			{
				setCurrentPage(groups.get(index).mFirstPageIndex, true);
			}
		}
	}

	@Override
	public void setCurrentPage(int pageIndex, boolean notifyClosed)
	{
		// The renderer is moved to the new page before any state here changes.
		PdfRenderer.Singleton.get().setCurrentPage(pageIndex, false);

		// Captured before the index changes, so it lists the pages that were on screen and may now
		// be closed.
		List<Integer> closedPages = getIndexListOfDisplayedPages();

		currentPageIndex = pageIndex;
		// Same as groupIndexForPage: moving to page 4 sets the book index to 2.
		currentBookIndex = (pageIndex + 1) / getGeneralGroupSize();

		final PdfPage page = getPage(pageIndex);
		if (page != null)
		{
			// The selection changes only when the page exists in the groups.
			setCurrentThumbIndex(pageIndex, true);
		}

		setChanged();
		notifyObservers(new FullPositionChangedEvent(pageIndex));

		// Closed pages are reported before the new ones are marked read.
		if (notifyClosed)
		{
			notifyPagesClosed(closedPages);
			notifyPagesDisplayed();
		}
	}

	public void setCurrentPageGroup(int groupIndex)
	{
		if (groupIndex >= 0 && groupIndex < singlePageGroups.size())
		{
			setCurrentPage(singlePageGroups.get(groupIndex).mFirstPageIndex, true);
		}
	}

	public void setCurrentThumbIndex(int pageIndex, boolean notifySelection)
	{
		// The selection is rebuilt from scratch: old selected pages are cleared first and the new
		// set is selected after, so a page in both sets ends selected.
		final PdfPageGroup newGroup = groupForPage(pageIndex);

		final PdfPage[] displayedPages;
		if (newGroup != null)
		{
			displayedPages = newGroup.getPages();
		}
		else
		{
			displayedPages = new PdfPage[0];
		}

		for (int k = 0; k < selectedIndices.length; k++)
		{
			final PdfPage oldSelectedPage = getPage(selectedIndices[k]);
			if (oldSelectedPage != null)
			{
				oldSelectedPage.setSelected(false);
			}
		}
		// Build the new selection and select those pages

		if (groupType != 2)
		{
			// Single mode selects only the page itself; book mode selects every page of its book
			// group, so page 2 of 5 selects pages 1 and 2.
			selectedIndices = new int[] { pageIndex };
		}
		else
		{
			selectedIndices = new int[displayedPages.length];
			for (int k = 0; k < selectedIndices.length; k++)
			{
				selectedIndices[k] = displayedPages[k].getPageIndex();
			}
		}

		for (int k = 0; k < selectedIndices.length; k++)
		{
			final PdfPage selectedPage = getPage(selectedIndices[k]);
			if (selectedPage != null)
			{
				selectedPage.setSelected(true);
			}
		}
		if (notifySelection)
		{
			setChanged();
			// The position sent is always the book group index (pageIndex + 1) / 2, whatever the
			// mode.
			notifyObservers(new ThumbPositionChangedEvent((pageIndex + 1) / getGeneralGroupSize()));
		}
	}
	
	public synchronized void setGroupType(int groupType)
	{
		// Compared before assigning; the displayed pages are captured under the old mode, so the
		// closed list names what was on screen before the switch.
		final boolean hasChanged = groupType != this.groupType;

		List<Integer> closedPages = new ArrayList<Integer>(0);
		if (hasChanged)
		{
			closedPages = getIndexListOfDisplayedPages();
		}

		this.groupType = groupType;
		// Book mode is stored in preferences on every call, and ModelChangedEvent is sent even
		// when the mode is unchanged; only the listeners and page notifications depend on a real
		// change.
		ADRPreferencesManager.Singleton.get().enableBookMode(this.groupType == 2);

		setChanged();
		notifyObservers(new ModelChangedEvent(currentBookIndex));

		if (hasChanged)
		{
			// Notify changes
			if (groupTypeListeners != null && !groupTypeListeners.isEmpty())
			{
				for (OnReadingModeChangeListener listener : groupTypeListeners)
				{
					listener.onReadingModeDidChange(groupType);
				}
			}
		}

		if (hasChanged)
		{
			notifyPagesClosed(closedPages);
			notifyPagesDisplayed();
		}
	}
	
	@Override
	public void setIndexForCurrentReadingMode(int index)
	{
		setCurrentOrientationGroupIndex(index);
	}

	public void setOnThumbLoadingListener(OnThumbLoading listener)
	{
		renderer.setOnThumbLoadingListener(listener);
	}
	
	@Override
	public void setReadingMode(int readingMode)
	{
		setGroupType(readingMode);
	}
	

	@Override
	public void setReadingModeListener(OnReadingModeChangeListener listener)
	{
		addGroupTypeListener(listener);	
	}
	
	public void setup(int bitmapWidth, int bitmapHeight, int zoomWidth, boolean useThumbs, boolean isSpreadWidth, int bitmapRatio, boolean antialias, String cachePath, boolean useLastRead,
				int bitmapQuality, boolean fitWidth, boolean enableLinks, int threadPriority)
	{
		// cachePath becomes documentName, which load combines with the content path through
		// PathUtil to build the path given to prepareDocument.
		this.documentName = cachePath;
		this.fitWidth = fitWidth;
		this.linksEnabled = enableLinks;

		// Fetches the document that load, page creation and bookmarks rely on; without one, setup
		// throws and the renderer is not configured.
		pdfDocument = ADRManager.getPdfDocument();
		if (pdfDocument == null)
		{
			throw new ADRInitialisationException("The current document is null or missing, we can't continue");
		}

		pdfDocument.setup(useLastRead);

		renderer.setup(bitmapWidth, bitmapHeight, zoomWidth, useThumbs, isSpreadWidth, bitmapRatio, antialias, bitmapQuality, threadPriority);
	}
	
	@Override
	public void showNextPages()
	{
		// In single mode this steps one page; in book mode it steps one book group, so from group
		// [1-2] it goes to page 3.
		setCurrentOrientationGroupIndex(getCurrentConfigurationGroupIndex() + 1);
	}

	@Override
	public void showPreviousPages()
	{
		setCurrentOrientationGroupIndex(getCurrentConfigurationGroupIndex() - 1);
	}

	@Override
	public void toggleBookmark(int pageIndex)
	{
		PdfPage page = getPage(pageIndex);

		if (page == null)
		{
			Log.e(getClass().getSimpleName(), "Missing current page for index: " + pageIndex);
			return;
		}

		// The page records its new state in the document and notifies its own observers first;
		// then the manager's observers receive BookmarkEvent.
		page.toggleBookmarks();
		setChanged();
		notifyObservers(new BookmarkEvent(pageIndex));

		pdfDocument.setPageBookmarked(pageIndex, page.isBookmarked());
	}

	@Override
	public void trimRenderedCache(boolean soft)
	{
		renderer.trimCaches(soft);
	}

	/**
	 * Renders image for pages depending of the type of zoom
	 * @param zoomRequestInfos
	 */
	public void zoomPages(PdfRenderer.ZoomRequestInfo... zoomRequestInfos)
	{
		PdfRenderer.Singleton.get().zoomPages(zoomRequestInfos);
	}

	public interface OnThumbLoading
	{
		/**
		 * Method which will give the correct width to use to load cache page
		 */
		void getBaseWidth(int width);
	}

	/***
	 * List of possible display of thumb according to position type
	 */
	public enum ThumbDisplayType
	{
		SINGLE, LEFT, RIGHT
	}

}
