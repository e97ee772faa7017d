/*
 * Loads a paged document from a JSON description of image tiles and serves its pages, thumbnails
 * and two-page spreads. loadPages reads the JSON at getDocumentPath and builds one ADRTilePage per
 * page in an index-keyed map. It then reports the page count to the page manager, and the getters
 * read that map. Thumbnails share a size-bounded cache guarded by its own monitor, and cleanup
 * purges the tile executor and empties that cache.
 */
package com.tornemex.adr.core;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.tornemex.adr.core.pdf.PdfRenderer;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.core.tile.TileBitmapExecutor;
import com.tornemex.adr.utils.APRLogger;
import com.tornemex.adr.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page document described by a JSON file (data.json), whose pages are made of tiles.
 */
public class ADRTileDocument extends ADRPageDocument {
	/* Instance Members */

	private LinkedHashMap<Integer, ADRTilePage> pages;

	/**
	 * Cache {@link Bitmap} for original thumbnail. This is useful to improve the performance of the page-thumbnails visualization.
	 */
	private transient LruCache<Integer, Bitmap> thumbCache = new LruCache<Integer, Bitmap>(4 * 1024 * 1024) {

		// Measures entries in bytes, so the 4 MB limit given to the constructor is a byte budget
		// rather than an entry count.
		@Override
		protected int sizeOf(Integer key, Bitmap bitmap) {
			return bitmap.getByteCount();
		};
	};

	/**
	 * Executor loading tile bitmaps in parallel
	 */
	private transient TileBitmapExecutor tileBitmapExecutor;

	/* Constructor */

	ADRTileDocument(String title, String guid, boolean isRightToLeft, String folderPath, String encryptionKey) {
		super(title, guid, isRightToLeft, folderPath, encryptionKey, false);
		tileBitmapExecutor = new TileBitmapExecutor();
		this.pages = new LinkedHashMap<Integer, ADRTilePage>();
	}

	/* Methods */

	/**
	 * Load pages data from a JSON string
	 * 
	 * @param json
	 *            JSON string storing the pages data
	 */
	void loadPagesFromJson(String json) throws Exception {
		try {
			JSONObject jsonData = new JSONObject(json);
			// Versioned format: the zoom infos are shared by all pages
			if (jsonData.has("version")) {
				// In the versioned format, pages are numbered 0 to page_count - 1 and every page
				// reads its zoom levels from the same zoom_infos array.
				int nbPages = jsonData.getInt("page_count");
				String fileExtension = jsonData.getString("format");
				JSONArray zoomInfos = jsonData.getJSONArray("zoom_infos");
				for (int pageIndex = 0; pageIndex < nbPages; pageIndex++) {
					ADRTilePage page = new ADRTilePage(pageIndex, isPageBookmarked(pageIndex));
					page.loadZoomLevelsFromZoomInfos(zoomInfos, fileExtension, getFolderPath());
					// Avoid null pages
					if (page.getZoomLevelsSize() > 0) {
						this.pages.put(page.getPageIndex(), page);
					} else {
						APRLogger.i("ADRTileDocument", "Avoid page with empty zoom levels, pageIndex " + pageIndex);
					}
				}
			} else {
				JSONArray zoomInfos = jsonData.getJSONArray("zoom_infos");
				// In the legacy format, zoom_infos entries are indexed by their zoom string so
				// each page can refer to them by name.
				Hashtable<String, JSONObject> lookUpTable = new Hashtable<String, JSONObject>(zoomInfos.length());
				for (int i = 0; i < zoomInfos.length(); i++) {
					final JSONObject zoomInfo = zoomInfos.getJSONObject(i);
					lookUpTable.put(zoomInfo.getString("zoom"), zoomInfo);
				}
	
				JSONObject pages = jsonData.getJSONObject("pages");
				Iterator<String> pageNumbers = pages.keys();
				while (pageNumbers.hasNext()) {
					String aPageNumber = pageNumbers.next();
					// Keys of the pages object are 1-based, so key "1" becomes page index 0.
					int pageIndex = Integer.parseInt(aPageNumber) - 1;
					ADRTilePage page = new ADRTilePage(pageIndex, isPageBookmarked(pageIndex));
					page.loadZoomLevelsFromJSON(pages.getJSONObject(aPageNumber), lookUpTable, getFolderPath());
					// Avoid null pages
					if (page.getZoomLevelsSize() > 0) {
						this.pages.put(page.getPageIndex(), page);
					} else {
						APRLogger.i("ADRTileDocument", "Avoid page with empty zoom levels, pageIndex " + aPageNumber);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after logging so that loadPages can map a JSONException and other failures
			// to different errors.
			throw e;
		}
	}

	/**
	 * Cache a bitmap for a given page
	 * 
	 * @param bitmap
	 *            : the source bitmap
	 * @param page
	 *            : the related page
	 */
	public void cacheThumbForPage(Bitmap bitmap, ADRTilePage page) {
		synchronized (thumbCache) {
			if (page == null || bitmap == null) {
				return;
			}
			Integer key = page.getPageIndex();
			// Only the first bitmap stored for a page is kept; later ones for the same index are
			// ignored until that entry is evicted.
			if (thumbCache.get(key) == null) {
				thumbCache.put(key, bitmap);
				thumbCache.trimToSize(4 * 1024 * 1024);
			}
		}
	}

	@Override
	public void cleanup() {
		if (tileBitmapExecutor != null) {
			tileBitmapExecutor.purge();
		}
		if (thumbCache != null) {
			thumbCache.evictAll();
		}
		super.cleanup();
	}

	public int getBookGroupIndexForPageIndex(int pageIndex) {
		// Page 0 forms group 0 alone, then pages pair up: with a group size of 2, pages 1 and 2
		// give group 1, and pages 3 and 4 give group 2.
		return (pageIndex + 1) / getGeneralGroupSize();
	}

	public int getBookGroupSizeForPageIndex(int pageIndex) {
		// The first page is alone, and so is the last page when the page count is even. With 10
		// pages, page 9 gives group (9 + 1) / 2 = 5, which holds only itself.
		return pageIndex == 0 || (pageIndex == getTotalOfPages() - 1 && getTotalOfPages() % getGeneralGroupSize() == 0) ? 1 : getGeneralGroupSize();
	}

	/**
	 * @return an ArrayList containing all bookmarked pages. When no page is bookmarked, then the ArrayList is empty
	 */
	public List<ADRPage> getBookmarkedPages() {
		ArrayList<ADRPage> bookmarkedPages = new ArrayList<ADRPage>();
		ArrayList<ADRTilePage> pagesList = new ArrayList<ADRTilePage>(pages.values());
		Collections.sort(pagesList); // the list is sorted by page index
		for (ADRTilePage page : pagesList) {
			if (page.isBookmarked()) {
				bookmarkedPages.add((ADRPage) page);
			}
		}
		return bookmarkedPages;
	}

	/**
	 * Returns the default zoom level.
	 * 
	 * @return 0
	 */
	public int getDefaultZoomLevel() {
		return 0;
	}

	@Override
	public String getDocumentPath() {
		// Reads the inherited field directly. A path naming a JSON file is returned unchanged;
		// otherwise data.json is appended to the folder path with its trailing separator.
		if (folderPath.endsWith(".json") || folderPath.endsWith(".json.")) {
			return folderPath;
		} else {
			return getFolderPath() + "data.json";
		}
	}

	/**
	 * Strips a trailing JSON file name and returns the folder path with a trailing separator.
	 */
	@Override
	public String getFolderPath() {
		String folderPath = super.getFolderPath();
		if (folderPath.endsWith(".json") || folderPath.endsWith(".json.")) {
			File folder = new File(folderPath);
			folderPath = folder.getParent();
		}
		if (!folderPath.endsWith(File.separator)) {
			// The normalised path is returned only; the inherited field keeps the stored path,
			// so a JSON file name in it is still seen by getDocumentPath.
			folderPath = folderPath + File.separator;
		}
		return folderPath;
	}

	/**
	 * Returns the maximum size for a group of pages displayed together.
	 * 
	 * @return if it is a booklet-like document (for example), then this value should be equals to 2.
	 */
	public int getGeneralGroupSize() {
		return 2;
	}

	public ADRTilePage getPageAt(int pageIndex) {
		// Out-of-range indices are clamped to the first or last position by map size. On an empty
		// map this looks up -1 and returns null.
		if (pageIndex < 0 || pageIndex >= pages.size()) {
			// Clamp to the valid range
			pageIndex = pageIndex < 0 ? 0 : pages.size() - 1;
		}
		return pages.get(pageIndex);
	}

	public int getPageIndexFromBookIndex(int bookIndex) {
		// Reverses getBookGroupIndexForPageIndex: group 0 maps to page 0, group 1 to page 1, group
		// 2 to page 3.
		return Math.max(bookIndex * getGeneralGroupSize() - 1, 0);
	}

	public List<ADRTilePage> getPagesRange(int from, int range) {
		// Bounds are checked against the page count, e.g. from 8 with range 2 on 10 pages is
		// allowed and returns positions 8 and 9.
		if (from < 0 || from + range > pages.size()) {
			throw new IndexOutOfBoundsException("The given page index is out of bounds");
		}

		ArrayList<ADRTilePage> pageList = new ArrayList<ADRTilePage>(pages.values());
		Collections.sort(pageList);
		// The result is a view of a fresh sorted copy, so changing it does not touch the page map.
		return pageList.subList(from, from + range);
	}

	public Bitmap getThumbForPage(ADRTilePage page) {
		synchronized (thumbCache) {
			if (page == null) {
				return null;
			}
			Integer key = page.getPageIndex();
			return thumbCache.get(key);
		}
	}

	public TileBitmapExecutor getTileBitmapExecutor() {
		return tileBitmapExecutor;
	}

	public int getTotalOfPages() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public void init() {
		// Do nothing
	}

	/**
	 * Method to load the pages and initialize the page manager.
	 * 
	 * @return an {@link PdfRenderer.OpenError} if something wrong happens, or null if everything goes right.
	 */
	public PdfRenderer.OpenError loadPages() {
		String path = getDocumentPath();
		try {
			String data = PathUtil.jSonFromFileAtAbsolutePath(path, getEncryptionKey());
			loadPagesFromJson(data);
			// A file that parses but yields no usable page is reported as an IO issue, the same as
			// a JSON error.
			if ((pages != null ? pages.size() : 0) == 0) {
				return PdfRenderer.OpenError.IO_ISSUE;
			}
			userActivityManager.setTotalOfPage(getTotalOfPages());
		} catch (JSONException e) {
			return PdfRenderer.OpenError.IO_ISSUE;
		} catch (Exception e) {
			return PdfRenderer.OpenError.INTERNAL_ISSUE;
		}
		return null;
	}
}
