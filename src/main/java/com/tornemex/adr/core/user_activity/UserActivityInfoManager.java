/*
 * Keeps one document's reading activity in memory as a UserActivity and persists it as JSON in
 * usage.json in the document's folder. setup must run first: it shuts down a previous
 * ExecutorService, stores the new executor and loads or creates mUserActivity, and until then the
 * getters and tasks fail with NullPointerException. Most mutators wrap their change and a save in
 * a Runnable on that executor, and saveIfEnabled writes only while saving is enabled and a storage
 * file is set. importOldUserActivityData converts the older preferences.apr and bookmarks.apr
 * files into the new file.
 */
package com.tornemex.adr.core.user_activity;

import android.text.TextUtils;

import com.tornemex.adr.utils.APRLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module responsible to save the use data of the pdf selected for future check
 */
public class UserActivityInfoManager implements Serializable {
	/**
	 * User activity data of the current document
	 */
	protected UserActivity mUserActivity;

	/**
	 * Null when saving is disabled or after cleanup, which turns every save into a no-op.
	 */
	private File storageFile;
	private boolean enabled = true;
	/**
	 * transient, so after deserialization it is null and the asynchronous mutators do nothing
	 * until setup supplies one.
	 */
	private transient Executor executor;

	public UserActivityInfoManager()
	{
		this.executor = null;
	}
	/**
	 * This implementation make sure than all paths uses the file separator at the end. This is necessary because
	 * the path received may include the pdf file name
	 * @param documentPath the path of the document selected
	 * @return a string with the path added the file separator
	 */
	private String withTrailingSeparator(String documentPath)
	{
		// "/docs/a/file.pdf" becomes "/docs/a/", and "/docs/a" becomes "/docs/a/". A .pdf name
		// with no separator gives lastIndex -1 and an empty string, which then becomes just the
		// separator.
		if(documentPath.endsWith(".pdf") || documentPath.endsWith(".xml"))
		{
			//If the document path is path to the pdf, so the last part of the path is removed
			int lastIndex = documentPath.lastIndexOf(File.separator);
			documentPath = documentPath.substring(0, lastIndex+1);
		}

		if(!documentPath.endsWith(File.separator))
		{
			documentPath += File.separator;
		}

		return documentPath;
	}

	static void saveIfEnabled(UserActivityInfoManager manager)
	{
		// Called from the worker tasks; the null check also stops writing after cleanup.
		if(manager.enabled && manager.storageFile != null)
		{
			manager.writeUserActivity(manager.mUserActivity);
		}
	}

	/**
	 * Writes the user activity as JSON to the storage file
	 * @param userActivity the user activity to write
	 * @return true if we could write the file, false otherwise
	 */
	private synchronized boolean writeUserActivity(UserActivity userActivity) {

		boolean ok = true;
		// FileWriter truncates the file, so each call replaces the whole JSON. A null storageFile
		// throws here, which is why callers check it first. Any exception while writing makes the
		// result false.
		synchronized (storageFile)
		{
			String content = userActivity.toJsonString();
			try {
				Writer writer = new FileWriter(storageFile);
				try {
					writer.write(content);
					writer.flush();
				} finally {
					writer.close();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				ok = false;
			}
			return ok;
		}
	}

	/**
	 * Try to load the user preferences from the file.
	 * @return object with the user activity for this document
	 */
	private synchronized UserActivity readUserActivity() {

		// A disabled manager never reads the disk and starts from an empty activity.
		if(!enabled) {
			return new UserActivity();
		}

		final String TAG = "UserActivityInfoManager";
		if(storageFile != null && storageFile.exists())
		{
			StringBuilder content = new StringBuilder();

			//Load the content of the file in a String

			BufferedReader reader = null;
			try {
				// Lines are joined again with '\n'. If reading fails partway, the partial text is
				// still parsed, and fromJson falls back to defaults for invalid JSON.
				reader = new BufferedReader(new FileReader(storageFile));
				String line;
				while((line = reader.readLine()) != null)
				{
					content.append(line);
					content.append('\n');
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The catch also absorbs the NullPointerException when the FileReader could not be
				// opened and reader is still null.
				try {
					reader.close();
				} catch (Exception e) {}
			}

			return UserActivity.fromJson(content.toString());
		}
		else
		{
			APRLogger.e(TAG, "The file to manage the user preferences can't be loaded. Please verify if you has the READ/WRITE permission assigned");
		}

		return new UserActivity();
	}

	/**
	 * Method used to get the user acivity or throws a exception case it has problem
	 * @return user activity object set
	 * @throws Exception throws a exception in case there's not user activity object set
	 */
	UserActivity getUserActivityOrThrow() throws Exception {

		// Lets package callers get a checked exception instead of a NullPointerException when
		// setup has not run.
		if(this.mUserActivity == null) {
			throw new Exception("The default user activity info is missing");
		}

		return this.mUserActivity;
	}

	public void addArticleRead(final String articleId)
	{
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// A duplicate id is not added again, but the last article is set and a save is
				// queued every time.
				if(!mUserActivity.getReadArticles().contains(articleId))
				{
					mUserActivity.getReadArticles().add(articleId);
				}
				mUserActivity.setLastArticle(articleId);
				UserActivityInfoManager.saveIfEnabled(UserActivityInfoManager.this);
			}
		};

		// Without an executor the task is dropped, so neither the change in memory nor the save
		// happens; a rejected execution is ignored the same way.
		if(this.executor != null) {
			try {
				this.executor.execute(task);
			} catch (Exception e) { /* Ignored */ }
		}
	}

	public void addPageRead(final int page)
	{
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Saves only when the page is newly read or differs from the last page, so
				// revisiting the current page writes nothing.
				boolean changed = false;
				if(!mUserActivity.getReadPages().contains(page))
				{
					changed = true;
					mUserActivity.getReadPages().add(page);
				}

				if(mUserActivity.getLastPage() != page)
				{
					changed = true;
					mUserActivity.setLastPage(page);
				}
				if(changed)
				{
					UserActivityInfoManager.saveIfEnabled(UserActivityInfoManager.this);
				}
			}
		};

		if(this.executor != null) {
			try {
				this.executor.execute(task);
			} catch (Exception ignore) {
				// No worries
			}
		}
	}

	void requestSave() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				UserActivityInfoManager.saveIfEnabled(UserActivityInfoManager.this);
			}
		};

		if(this.executor != null) {
			try {
				this.executor.execute(task);
			} catch (Exception ignore) {
				// No worries
			}
		}
	}

	public void cleanup() {
		// Drops the executor without shutting it down and turns saving back on. An empty activity
		// is kept so that tasks still queued only change memory and never reach a file.
		mUserActivity = new UserActivity();
		storageFile = null;
		enabled = true;
		executor = null;
	}

	public String getLastArticleRead()
	{
		return mUserActivity.getLastArticle();
	}

	public int getLastPageRead()
	{
		return mUserActivity.getLastPage();
	}

	public List<Integer> getPageBookmarks() {
		return mUserActivity.getPageBookmarks();
	}

	/**
	 * Method used to manage the data from other version of APR library
	 * @param oldPreferencesDataPath path of the directory that contains the old data of the document
	 * @param articleBookmarksPath path of the directory that contains the previous articles selected by user
	 * @return if the import was concluded successfully or not
	 */
	public boolean importOldUserActivityData(String oldPreferencesDataPath, String articleBookmarksPath) {

		if(!this.enabled) {
			return false;
		}

		oldPreferencesDataPath = withTrailingSeparator(oldPreferencesDataPath);
		// Arrange paths
		final File preferences = new File(oldPreferencesDataPath, "preferences.apr");
		final File bookmarks = new File(oldPreferencesDataPath, "bookmarks.apr");

		UserActivity userActivity = new UserActivity();

		boolean ok = true;

		// The article bookmark file is deleted whenever it exists, whether or not the import below
		// runs.
		if(articleBookmarksPath != null) {
			// Also clean the phantom file for article bookmarks
			articleBookmarksPath = withTrailingSeparator(articleBookmarksPath);
			File articleBookmarks = new File(articleBookmarksPath, "article_bookmarks.adr");
			if(articleBookmarks.exists()) {
				try { articleBookmarks.delete(); } catch (Exception ignore) {}
			}
		}

		boolean loaded = false;

		// Both old files must exist; otherwise nothing is written, though either file is still
		// deleted below.
		if(preferences.exists() && bookmarks.exists()) { // Only if both files exists

			// Load stored preferences
			StringBuilder content = new StringBuilder();
			try {
				BufferedReader reader = new BufferedReader(new FileReader(preferences));
				try {
					String line;

					while ((line = reader.readLine()) != null) {
						content.append(line);
					}
				} finally {
					reader.close();
				}
				loaded = true;
			} catch (IOException e) {}

			JSONObject previous = null;

			int value = 0;
			if(loaded && !content.toString().isEmpty()) {
				try {
					previous = new JSONObject(content.toString());
					// last_position is copied unchanged into lastPage, which toJsonString later
					// writes plus one; missing or unreadable preferences give page 0.
					value = previous.optInt("last_position", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			userActivity.setLastPage(value);

			// Read bookmark on old preferences
			StringBuilder data = new StringBuilder();
			final List<Integer> persisted = new ArrayList<>();
			JSONObject bookmarksJSONObject = null;

			loaded = false;
			try {
				BufferedReader reader = new BufferedReader(new FileReader(bookmarks));
				try {
					String line;

					while ((line = reader.readLine()) != null) {
						data.append(line);
					}
				} finally {
					reader.close();
				}
				loaded = true;
			} catch (IOException e) {}

			// Bookmark pages are added unchanged; a JSON error keeps the pages that were read
			// before it.
			if(!data.toString().equals("") && loaded) {

				JSONArray bookmarkList = null;
				try {
					bookmarksJSONObject = new JSONObject(data.toString());
					bookmarkList = bookmarksJSONObject.getJSONArray("bookmarks");

					for (int j = 0; j < bookmarkList.length(); j++) {

						int page = bookmarkList.getInt(j);
						persisted.add(page);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			userActivity.getPageBookmarks().addAll(persisted);

			// Set whatever the reads returned, so the new file is always written when both old
			// files existed.
			loaded = true;
		}
		else
		{
			loaded = false;
		}

		// Load all values on the new file...
		if(loaded) {
			// Once the file is written, the imported activity also becomes the one in memory.
			ok = writeUserActivity(userActivity);
			if(ok) {
				mUserActivity = userActivity;
			}
		}

		//Remove the old files of bookmarks
		if(ok && bookmarks.exists())
		{
			try
			{
				// File.delete reports failure by returning false rather than throwing, so ok
				// mostly reflects the write result.
				bookmarks.delete();
			}
			catch(Exception e)
			{
				ok = false;
			}
		}

		if(ok && preferences.exists())
		{
			try
			{
				preferences.delete();
			}
			catch(Exception e)
			{
				ok = false;
			}
		}

		return ok;
	}

	public boolean isPageBookmarked(int page) {
		return	mUserActivity.getPageBookmarks().contains(page);
	}

	public String loadLastPositionForEPub() {
		return mUserActivity.getLastEpubPosition();
	}

	/**
	 * Method used to save the last position in the epub format
	 *
	 * @param cfi last position read
	 */
	public synchronized void saveLastReadPosition(String cfi) {
		// Unlike the other mutators, this runs on the caller's thread and writes at once; a null
		// or empty cfi changes nothing.
		if (TextUtils.isEmpty(cfi)) {
			return;
		}

		mUserActivity.setLastEpubPosition(cfi);
		if (enabled && storageFile != null) {
			writeUserActivity(mUserActivity);
		}
	}

	public void setItemClosed() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Uses the time when the task runs, not when setItemClosed was called.
				mUserActivity.setCloseTimestamp(System.currentTimeMillis());
				UserActivityInfoManager.saveIfEnabled(UserActivityInfoManager.this);
			}
		};

		if(this.executor != null) {
			try {
				this.executor.execute(task);
			} catch (Exception ignore) {
				// No worries
			}
		}
	}

	public void setItemOpened(final String type)  {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				mUserActivity.setDocumentType(type);
				mUserActivity.setOpenTimestamp(System.currentTimeMillis());
				UserActivityInfoManager.saveIfEnabled(UserActivityInfoManager.this);
			}
		};

		if(this.executor != null) {
			try {
				this.executor.execute(task);
			} catch (Exception ignore) {
				// No worries
			}
		}
	}

	public void setPageBookmarked(final int page, final boolean bookmarked) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if(bookmarked)
				{
					//Add the page in the list of bookmarks
					if(!mUserActivity.getPageBookmarks().contains(page))
					{
						mUserActivity.getPageBookmarks().add(page);
					}
				}
				else
				{
					//Remove the page in the list of bookmarks
					if(mUserActivity.getPageBookmarks().contains(page))
					{
						try {
							// remove is called with an index from indexOf, because remove(page)
							// with an int would remove by position. With bookmarks [5, 2],
							// unbookmarking 2 removes index 1, while remove(2) would throw.
							int index = mUserActivity.getPageBookmarks().indexOf(page);
							if(index >= 0 && index < mUserActivity.getPageBookmarks().size())
							{
								mUserActivity.getPageBookmarks().remove(index);
							}

						}
						catch(Exception e) { /* Ignored */ }
					}
				}
				UserActivityInfoManager.saveIfEnabled(UserActivityInfoManager.this);
			}
		};

		if(this.executor != null) {
			try {
				this.executor.execute(task);
			} catch (Exception ignore) {
				// No worries
			}
		}
	}

	public void setTotalOfArticle(int totalOfArticles) {
		// The count is set on the caller's thread, and only the save is queued.
		this.mUserActivity.setArticleCount(totalOfArticles);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				UserActivityInfoManager.saveIfEnabled(UserActivityInfoManager.this);
			}
		};

		if(this.executor != null) {
			try {
				this.executor.execute(task);
			} catch (Exception e) { /* Ignored */ }
		}
	}

	public void setTotalOfPage(int totalOfPage) {
		// Changes memory only; the count reaches the file with the next save.
		mUserActivity.setPageCount(totalOfPage);
	}

	public void setup(String filesPath, boolean enabled, Executor executor) {
		this.mUserActivity = null;
		this.storageFile = null;
		this.enabled = enabled;

		// Shuts down the previous executor only if it is an ExecutorService, before it is
		// replaced.
		if(this.executor instanceof ExecutorService) {
			((ExecutorService)this.executor).shutdown();
		}

		this.executor = executor;

		if(!this.enabled) {
			this.mUserActivity = new UserActivity();
			return;
		}

		try {

			filesPath = this.withTrailingSeparator(filesPath);
			this.storageFile = new File(filesPath + "usage.json");
			// A missing file gives a fresh activity, and any failure while building the path or
			// reading falls back to an empty one as well.
			this.mUserActivity = !this.storageFile.exists() ? new UserActivity() : this.readUserActivity();
		} catch (Exception e) {
			this.mUserActivity = new UserActivity();
			e.printStackTrace();
		}
	}
}
