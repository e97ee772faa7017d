/*
 * Manages downloadable media for the app: it loads a cached item list and filter from shared
 * preferences, reconciles them with the system DownloadManager, then fetches remote catalogs and
 * merges them with the cached items. Downloads go through DownloadManager; a background
 * HandlerThread polls progress once per second and writes the cache and filter, while completion
 * broadcasts trigger a task that finalises or discards each download. Three collections hold the
 * cached items (a list plus lookup maps by uuid and by download id) and are kept in step by
 * addItem and removeItem. Most public calls need a finished catalog load, because the maps stay
 * null until CatalogLoadTask publishes them.
 */
package se.ralnoro.android.boardingpass2;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.dm.DmCatalogModel;
import se.ralnoro.android.models.dm.DmFilterModel;
import se.ralnoro.android.models.dm.DmItemModel;
import se.ralnoro.android.net.requests.DigitalMediaCatalogTask;
import se.ralnoro.android.net.requests.DownloadConfirmTask;

public class DmController {

	private interface CatalogLoadCallback {
		void onLoaded();
	}

	/**
	 * Delay in milliseconds between progress polls while any callback is registered.
	 */
	private final long pollInterval = 1000;
	/**
	 * Catalogs stay fresh for 5 * 60 * 1000 = 300000 ms (five minutes) after a successful load.
	 */
	private final long catalogCacheDuration = 5 * 60 * 1000;
	private final String logTag = "DmController";

	/**
	 * Created and initialised on the first getInstance call; every later call returns the same
	 * object.
	 */
	private static DmController instance;

	/**
	 * Cached items known to the controller, including downloading and downloaded ones; null until
	 * the first CatalogLoadTask has finished.
	 */
	private ArrayList<DmItemModel> items;
	private DmFilterModel filter;

	private List<DmCatalogModel> catalogs;
	/**
	 * Time of the last successful remote catalog load; 0 forces the next refreshCatalogs to
	 * reload, since the current time is always at least 0 + 300000.
	 */
	private long lastCatalogUpdate;

	/**
	 * Lookup maps over the same items as the list; they are replaced together in
	 * CatalogLoadTask.onPostExecute and then updated only by addItem and removeItem.
	 */
	private HashMap<String, DmItemModel> itemsByUuid;
	private HashMap<Long, DmItemModel> itemsByDownloadId;
	/**
	 * Progress and result listeners keyed by item; the progress poller stops rescheduling itself
	 * once this map is empty.
	 */
	private HashMap<DmItemModel, DownloadCallback> callbacks;

	private Context context = SASApplication.getAppContext();
	private DownloadManager downloadManager;

	private HandlerThread backgroundThread;
	private Handler backgroundHandler;
	/**
	 * Callbacks to listeners go through this handler so they run on the main thread, while file
	 * and preference work uses backgroundHandler.
	 */
	private Handler mainHandler;

	/**
	 * Set when a load starts and cleared only by the remote catalog listener, so a second refresh
	 * cannot start while one is in flight.
	 */
	private boolean loadingCatalogs = false;

	public interface DownloadCallback {
		void onResult(boolean successs);
		void onComplete();
		void onProgress(int pct);
	}

	public static DmController getInstance() {
		if (instance == null) {
			instance = new DmController();
			instance.initialize();
		}
		return instance;
	}

	/**
	 * Registers one receiver for download completion, network state changes and the local login
	 * broadcast; the receiver tells the cases apart by the intent action.
	 */
	private void initialize() {
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		backgroundThread = new HandlerThread("dm_background", Process.THREAD_PRIORITY_BACKGROUND);
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
		callbacks = new HashMap<>();

		context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		context.registerReceiver(downloadReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

		LocalBroadcastManager.getInstance(context).registerReceiver(downloadReceiver, new IntentFilter("EVENT_ON_USER_LOGIN_STATE_CHANGED"));
	}

	/**
	 * Forces reloading of catalogs on next call to {@linkplain #refreshCatalogs()}
	 */
	public void invalidateCatalogs() {
		lastCatalogUpdate = 0;
	}

	/**
	 * reloads catalogs unless a load is running or the cached catalogs have not expired
	 * @return true if no reload was started, else false (EVENT_ON_NEW_CATALOGS_READY to receive catalogs)
	 */
	public boolean refreshCatalogs() {
		// Example: with catalogs loaded at time 1000000 and no load running, a call at 1200000
		// returns true without work, and a call at 1300000 or later starts a reload.
		if (!loadingCatalogs && (catalogs == null || System.currentTimeMillis() >= lastCatalogUpdate + catalogCacheDuration)) {
			loadingCatalogs = true;
			// The load has two stages: CatalogLoadTask first restores the local cache and
			// reconciles it with DownloadManager, and only its callback starts the remote catalog
			// request.
			new CatalogLoadTask(new CatalogLoadCallback() {
				@Override
				public void onLoaded() {
					AppLogger.logDebug(logTag, "Cache loaded, no items: " + items.size());
					NotificationHelper.scheduleNotification(context, 4);

					// Listeners can show downloaded items as soon as the local cache is ready,
					// before the remote catalogs arrive.
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_DOWNLOADED_CATALOG_READY"));

					final String language = SharedPreferenceHelper.getInstance().getCurrency();
					final BoardingPass bp = BoardingPassController.getInstance().getNextPassWithin(TimeUnit.HOURS.toMillis(4));
					final Pair<Long, Long> bookingWindow = BookingController.getInstance().getTravelWindow();

					DigitalMediaCatalogTask catalogTask = new DigitalMediaCatalogTask(context,
							language,
							bookingWindow,
							bp,
							new DigitalMediaCatalogTask.DigitalMediaCatalogListener() {
								@Override
								public void onError(boolean connectionFailure, String errorMessage) {
									loadingCatalogs = false;
									Intent errorBroadcast = new Intent("EVENT_ON_NEW_CATALOGS_FAILED");
									errorBroadcast.putExtra("message", errorMessage);
									errorBroadcast.putExtra("connectionFailure", connectionFailure);
									LocalBroadcastManager.getInstance(context).sendBroadcast(errorBroadcast);
								}

								@Override
								public void onCatalog(List<DmCatalogModel> catalogs) {
									loadingCatalogs = false;
									lastCatalogUpdate = System.currentTimeMillis();
									// A new filter is built on every load so that categories and
									// languages that no longer appear drop out, while the earlier
									// enabled flags are carried over from the previous filter.
									DmFilterModel tempFilter = new DmFilterModel();

									if (catalogs != null) {
										for (DmCatalogModel dmCatalogModel : catalogs) {

											// Catalogs outside the filter are skipped here but
											// still end up in the stored list with their
											// unfiltered items.
											if (!dmCatalogModel.isInFilter())
												continue;

											Boolean enabled = filter.getFilterForCategory(dmCatalogModel.getId());
											tempFilter.addCategoryFilter(dmCatalogModel.getId(), enabled, dmCatalogModel.getTitle());

											ArrayList<DmItemModel> filteredItems = new ArrayList<DmItemModel>();

											if (dmCatalogModel.getItems() != null) {
												for (final DmItemModel item : dmCatalogModel.getItems()) {
													if ("pdf".equals(item.getFileType())) {
														// Reusing the cached instance by uuid keeps its
														// download state and local paths instead of the
														// fresh, state-less copy from the server.
														if (itemsByUuid.containsKey(item.getUuid())) {
															filteredItems.add(itemsByUuid.get(item.getUuid()));
														} else {
															filteredItems.add(item);
														}
														// Only non-promoted pdf items add a language filter;
														// promoted ones instead have their cover fetched and
														// are saved as the promoted item once the cover is
														// on disk.
														if (!item.isPromoted()) {
															Boolean langEnabled = filter.getFilterForLanguage(item.getLanguage());
															tempFilter.addLanguageFilter(item.getLanguage(), langEnabled, item.getDisplayLanguage());
														} else {
															fetchCover(item, new CoverCallback() {
																@Override
																public void onSuccess() {
																	SharedPreferenceHelper.getInstance().setPromotedDmItem(item);
																}
																@Override
																public void onFailure() { }
															});
														}
													} else if ("readly".equalsIgnoreCase(item.getItemType())) {
														filteredItems.add(item);
													} else if ("GameItem".equalsIgnoreCase(item.getItemType())) {
														if (itemsByUuid.containsKey(item.getUuid())) {
															filteredItems.add(itemsByUuid.get(item.getUuid()));
														} else {
															filteredItems.add(item);
														}
													}
												}
											}

											// keep only pdf, readly and game items
											dmCatalogModel.setItems(filteredItems);
										}
									}

									// The filter and catalogs are swapped only after the whole
									// list has been processed, then the filter is persisted in the
									// background.
									filter = tempFilter;
									DmController.this.catalogs = catalogs;
									saveFilter();

									LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_NEW_CATALOGS_READY"));
								}
							});
					catalogTask.load();
				}
			}).execute();
			return false;
		}
		return true;
	}

	public DmFilterModel getFilter() {
		return filter;
	}

	/**
	 * Wraps all items in the DOWNLOADED state in a single catalog so callers can show downloads
	 * with the same catalog list structure; returns null before the first load.
	 */
	public List<DmCatalogModel> getDownloadedCatalogs() {
		DmCatalogModel downloads;
		List<DmCatalogModel> list = new ArrayList<>();
		ArrayList<DmItemModel> downloadedItems;

		if (items == null)
			return null;

		downloadedItems = new ArrayList<DmItemModel>();
		downloads = new DmCatalogModel();

		for (DmItemModel item : items) {
			if (item.getState() == DmItemModel.DmItemModelState.DOWNLOADED)
				downloadedItems.add(item);
		}

		downloads.setItems(downloadedItems);
		list.add(downloads);

		return list;
	}

	public List<DmCatalogModel> getCatalogs() {
		return catalogs;
	}

	/**
	 * Returns the first promoted item across loaded catalogs; the preference cache is used only
	 * while catalogs are null, so loaded catalogs with no promoted item give null.
	 */
	public DmItemModel getPromotedItem() {
		if (catalogs != null) {
			for (DmCatalogModel catalog : catalogs) {
				if (catalog.getItems() != null) {
					for (DmItemModel item : catalog.getItems()) {
						if (item.isPromoted())
							return item;
					}
				}
			}
		} else {
			// Try cache
			return SharedPreferenceHelper.getInstance().getPromotedDmItem();
		}

		return null;
	}

	/**
	 * Validates the item before anything is queued, so on the false result paths no state, map or
	 * file is changed.
	 */
	public void startDownload(final DmItemModel item, final DownloadCallback callback) {
		if (!isDownloadManagerEnabled()) {
			// Download manager is disabled on device.
			if (callback != null)
				callback.onResult(true);
			return;
		}

		if (item == null || TextUtils.isEmpty(item.getFileUrl()) || TextUtils.isEmpty(item.getUuid())) {
			if (callback != null)
				callback.onResult(false);
			return;
		}

		Uri uri = Uri.parse(item.getFileUrl());
		String scheme = uri.getScheme();

		// only download http and https urls
		if (!"http".equals(scheme) && !"https".equals(scheme)) {
			if (callback != null)
				callback.onResult(false);
			return;
		}

		Request request = new Request(uri);
		request.setVisibleInDownloadsUi(false);
		request.setTitle(item.getTitle());
		// Without mounted external storage no destination is set and DownloadManager picks its own
		// location; the actual path is read back later from the local URI.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			request.setDestinationInExternalFilesDir(context, null, item.getUuid());

		item.setState(DmItemModel.DmItemModelState.DOWNLOADING);
		item.setDownloadProgress(0);
		// The download id must be set before addItem, because addItem indexes the item by this id
		// and completion broadcasts are matched through that map.
		item.setDownloadManagerId(downloadManager.enqueue(request));
		// addItem needs the lookup maps, which exist only after a catalog load has finished.
		addItem(item);

		// Progress polling starts only when there is a listener; without one the item is still
		// tracked and finalised by the completion broadcast.
		if (callback != null) {
			callback.onProgress(0);
			callbacks.put(item, callback);
			backgroundHandler.post(progressPoller);
		}

		downloadCover(item);
	}

	public void downloadCover(final DmItemModel item) {
		fetchCover(item, null);
	}

	/**
	 * Picasso loads the cover on its own threads; the bitmap is then written to <files
	 * dir>/<uuid>.jpg on the background thread, preferring external app storage and falling back
	 * to internal storage when it is not mounted or unavailable.
	 */
	public void fetchCover(final DmItemModel item, final CoverCallback callback) {
		Picasso.with(context).load(item.getCoverUrl()).into(new Target() {
			@Override
			public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
				backgroundHandler.post(new Runnable() {
					@Override
					public void run() {
						String path;
						if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
							File filePath = context.getExternalFilesDir(null);
							if (filePath == null) {
								path = context.getFilesDir().getAbsolutePath();
							} else {
								path = filePath.getAbsolutePath();
							}
						} else {
							path = context.getFilesDir().getAbsolutePath();
						}
						String filePath = path + "/" + item.getUuid() + ".jpg";

						File file = new File(filePath);
						try {
							file.createNewFile();
							FileOutputStream ostream = new FileOutputStream(file);
							// JPEG quality 100 keeps the cover at full quality.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
							ostream.close();
						} catch (Exception e) {
							e.printStackTrace();
							// On a write error neither the thumbnail path is set nor either
							// callback method is called.
							return;
						}

						item.setLocalThumbnailPath(filePath);
						if (callback != null)
							callback.onSuccess();
					}
				});
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				if (callback != null)
					callback.onFailure();
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) { /* NOP */ }
		});
	}

	private interface CoverCallback {
		void onSuccess();
		void onFailure();
	}

	/**
	 * State and bookkeeping change at once on the calling thread; only the file deletion runs in
	 * the background.
	 */
	public void deleteItemFiles(final DmItemModel item) {
		item.setState(DmItemModel.DmItemModelState.NORMAL);
		item.setDownloadStatSent(false);

		removeItem(item);

		// The item object is captured, so the paths read here are the ones on the item when the
		// runnable runs.
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(item.getLocalFilePath()))
					new File(item.getLocalFilePath()).delete();

				// The directory's top-level entries are deleted first because File.delete removes
				// only empty directories.
				if (!TextUtils.isEmpty(item.getLocalGameDir())) {
					File gameDir = new File(item.getLocalGameDir());
					if (gameDir.isDirectory()) {
						String[] children = gameDir.list();
						if (children != null) {
							for (int i = 0; i < children.length; i++) {
								new File(gameDir, children[i]).delete();
							}
						}
					}

					gameDir.delete();
				}
			}
		});
	}

	/**
	 * Cancels download and removes file.
	 */
	public void cancelDownload(final DmItemModel item) {
		// The callback is dropped first so the poller and completion task no longer report
		// progress for this item.
		callbacks.remove(item);
		item.setState(DmItemModel.DmItemModelState.NORMAL);
		downloadManager.remove(item.getDownloadManagerId());
		if (!TextUtils.isEmpty(item.getLocalFilePath()))
			new File(item.getLocalFilePath()).delete();
		removeItem(item);
	}

	/**
	 * Builds fresh lookup maps and lists in its own fields off the main thread, then publishes
	 * them all at once in onPostExecute, so the controller never sees a half-built cache.
	 */
	private class CatalogLoadTask extends AsyncTask<Void, Void, Void> {

		private HashMap<String, DmItemModel> itemsByUuid;
		private HashMap<Long, DmItemModel> itemsByDownloadId;
		private ArrayList<DmItemModel> items;
		private DmFilterModel filter;
		private CatalogLoadCallback callback;

		public CatalogLoadTask(CatalogLoadCallback callback) {
			itemsByUuid = new HashMap<>();
			itemsByDownloadId = new HashMap<>();
			this.callback = callback;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			items = SharedPreferenceHelper.getInstance().getDmItemCache();
			filter = SharedPreferenceHelper.getInstance().getDmFilter();

			Iterator<DmItemModel> iterator = items.iterator();
			while (iterator.hasNext()) {
				DmItemModel item = iterator.next();

				// A downloaded item whose file has vanished is dropped together with its
				// DownloadManager entry and thumbnail; a size mismatch alone is only logged.
				if (item.getState() == DmItemModel.DmItemModelState.DOWNLOADED &&
						!TextUtils.isEmpty(item.getLocalFilePath())) {

					File localFile = new File(item.getLocalFilePath());

					if (localFile.length() != item.getFileSize())
						AppLogger.logDebug(logTag, "Pdf file size missmatch: " + localFile.length() + " != " + item.getFileSize());

					if (!localFile.exists()) {
						downloadManager.remove(item.getDownloadManagerId());
						if (!TextUtils.isEmpty(item.getLocalThumbnailPath()))
							new File(item.getLocalThumbnailPath()).delete();
						iterator.remove();
						continue;
					}
				}

				// Add items to lookup-dictionaries
				itemsByUuid.put(item.getUuid(), item);
				itemsByDownloadId.put(item.getDownloadManagerId(), item);
			}

			// The status values are bit flags, so OR-ing them matches downloads in any of these
			// states.
			Query query = new Query().setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);
			Cursor c = downloadManager.query(query);

			if (c == null)
				return null;

			if (c.moveToFirst()) {
				do {
					long downloadId;
					int status;
					String localUri;

					try {
						downloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
						status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
						localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					} catch (Exception e) {
						// Inside a do-while, continue jumps to moveToNext, so an unreadable row is
						// skipped rather than ending the loop.
						continue;
					}

					AppLogger.logDebug(logTag, "DownloadManager item, id: " + downloadId + " status: " + status + " uri: " + localUri);

					DmItemModel item = itemsByDownloadId.get(downloadId);

					// Downloads the cache does not know about are removed from DownloadManager
					// along with their partial or finished file.
					if (item == null) {
						downloadManager.remove(downloadId);
						if (!TextUtils.isEmpty(localUri)) {
							try {
								new File(getFilePath(Uri.parse(localUri))).delete();
							} catch (CursorIndexOutOfBoundsException e) {
								continue;
							}
						}
					} else {
						switch (status) {
							case DownloadManager.STATUS_SUCCESSFUL:
								item.setState(DmItemModel.DmItemModelState.DOWNLOADED);
								item.setLocalFilePath(getFilePath(Uri.parse(localUri)));
								if (!item.isDownloadStatSent())
									sendDownloadStats(item, false);
								break;

							// A failure, or any status not listed, drops the item entirely,
							// including its thumbnail and both map entries.
							case DownloadManager.STATUS_FAILED:
							default:

								// No recovery, we're just removing the partially downloaded file

								downloadManager.remove(downloadId);
								if (!TextUtils.isEmpty(localUri))
									new File(getFilePath(Uri.parse(localUri))).delete();
								if (!TextUtils.isEmpty(item.getLocalThumbnailPath()))
									new File(item.getLocalThumbnailPath()).delete();

								items.remove(item);
								itemsByDownloadId.remove(item.getDownloadManagerId());
								itemsByUuid.remove(item.getUuid());

								break;

							case DownloadManager.STATUS_PAUSED:
							case DownloadManager.STATUS_PENDING:
							case DownloadManager.STATUS_RUNNING:
								// Downloads still in progress are marked DOWNLOADING so the UI can
								// reattach through trackDownload.
								item.setState(DmItemModel.DmItemModelState.DOWNLOADING);
								break;
						}
					}
				} while (c.moveToNext());
			}

			c.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void x) {
			DmController.this.items = items;
			DmController.this.filter = filter;
			DmController.this.itemsByDownloadId = itemsByDownloadId;
			DmController.this.itemsByUuid = itemsByUuid;

			// The reconciled cache is written back before the callback starts the remote catalog
			// request.
			saveItems();
			callback.onLoaded();
		}
	}

	/**
	 * Reads the final status of one download off the main thread, then updates state, files and
	 * listeners on the main thread in onPostExecute.
	 */
	private class DownloadCompleteTask extends AsyncTask<Void, Void, Void> {

		private DmItemModel item;
		private int status;
		private int reason;
		private String localUri;

		public DownloadCompleteTask(DmItemModel item) {
			this.item = item;
		}

		@Override
		protected Void doInBackground(Void... voids) {

			Query query = new Query().setFilterById(item.getDownloadManagerId());
			Cursor c = downloadManager.query(query);

			// If the download no longer exists the fields keep their defaults; status 0 matches no
			// DownloadManager status, so the item takes the failure path.
			if (c.moveToFirst()) {
				try {
					status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
					localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				} catch (Exception e) {
				}
			}

			c.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			AppLogger.logDebug(logTag, "OnDownloadComplete, id: " + item.getDownloadManagerId() + " status: " + status + " reason: " + reason);

			DownloadCallback callback = callbacks.get(item);

			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				item.setState(DmItemModel.DmItemModelState.DOWNLOADED);
				item.setLocalFilePath(getFilePath(Uri.parse(localUri)));
				item.setDownloadProgress(100);
				addItem(item);
				// sendDownloadStats with cache true calls addItem, so the stats flag is persisted
				// too.
				if (!item.isDownloadStatSent())
					sendDownloadStats(item, true);
				if (callback != null)
					callback.onComplete();
			} else {
				downloadManager.remove(item.getDownloadManagerId());
				if (!TextUtils.isEmpty(localUri))
					new File(getFilePath(Uri.parse(localUri))).delete();
				item.setState(DmItemModel.DmItemModelState.NORMAL);
				removeItem(item);
				if (callback != null)
					callback.onResult(false);
			}

			// Removed on both paths so the poller stops once no other downloads are tracked.
			callbacks.remove(item);

			// Sent for success and failure alike; listeners check the item state for the outcome.
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_ON_DOWNLOAD_COMPLETE").putExtra("uuid", item.getUuid()));
			NotificationHelper.scheduleNotification(context, 4);
		}
	}

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// A missing id extra defaults to 0, which is looked up like any other id.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				AppLogger.logDebug(logTag, "OnDownloadComplete, id: " + downloadId);

				// Completion events that arrive before the first catalog load are ignored, because
				// no item can be matched yet.
				if (DmController.this.itemsByDownloadId == null)
					return;

				DmItemModel item = DmController.this.itemsByDownloadId.get(downloadId);

				if (item == null)
					return;

				new DownloadCompleteTask(item).execute();

			} else if ("EVENT_ON_USER_LOGIN_STATE_CHANGED".equals(action)) {

				// Catalogs are cleared as well as invalidated so the next refresh reloads even
				// within the cache window, and getPromotedItem falls back to the preference cache
				// meanwhile.
				DmController.this.catalogs = null;
				DmController.this.invalidateCatalogs();

			} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				invalidateCatalogs();
			}
		}
	};

	/**
	 * Runs on the background thread; each run queries running downloads and reschedules itself,
	 * and it stops by returning early once no callbacks remain.
	 */
	private Runnable progressPoller = new Runnable() {
		@Override
		public void run() {

			if (callbacks.isEmpty())
				return;

			Query query = new Query().setFilterByStatus(DownloadManager.STATUS_RUNNING);
			Cursor c = downloadManager.query(query);

			if (c != null) {
				if (c.moveToFirst()) {
					do {
						try {
							final long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));

							long downloaded = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
							long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
							int progress = 0;

							// Percentage is rounded; for example 512 of 2048 bytes gives
							// Math.round(100 * 0.25) = 25, and an unknown total reported as zero
							// or less leaves it at 0.
							if (downloaded > 0 && total > 0)
								progress = Math.round(100 * (downloaded * 1f / total));

							final int reported = progress;

							// Map lookups, the progress update and callbacks always run on the
							// main thread.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									final DmItemModel item = DmController.this.itemsByDownloadId.get(id);
									final DownloadCallback callback = callbacks.get(item);

									if (item == null || callback == null)
										return;

									item.setDownloadProgress(reported);
									callback.onProgress(item.getDownloadProgress());
								}
							});
						} catch (Exception e) {
						}
					} while (c.moveToNext());
				}

				c.close();
			}

			// Removing pending runs before posting keeps at most one scheduled poll, even when
			// trackDownload posted it again.
			backgroundHandler.removeCallbacks(this);
			backgroundHandler.postDelayed(this, pollInterval);
		}
	};

	/**
	 * Marks statistics as sent straight after starting the backend request and analytics events,
	 * whether or not the request succeeds, so a later load does not resend them.
	 */
	private void sendDownloadStats(final DmItemModel item, boolean cache) {
		AppLogger.logDebug(logTag, "Sending DM download statistics for: " + item.getTitle());

		// Send confirmed download to backend
		new DownloadConfirmTask(item, new DownloadConfirmTask.DownloadListener() {
			@Override
			public void onError() {
				AppLogger.logDebug(logTag, "Failed to send DM download statistics for: " + item.getTitle());
			}

			@Override
			public void onSuccess() { }
		}).load();

		String name = item.getTitle() + " (" + item.getItemType() + ")";
		AppLogger.logDebug(logTag, "GA action: " + name);

		// The analytics label is "<title> (<item type>)"; lounge-only items are counted a second
		// time under a separate category.
		AnalyticsWrapper.getInstance().sendEvent("Digital Media Downloads", name, item.getUuid(), 0);

		if (item.isOnlyLoungeAccess())
			AnalyticsWrapper.getInstance().sendEvent("Digital Media Downloads (Lounge)", name, item.getUuid(), 0);

		item.setDownloadStatSent(true);

		if (cache)
			addItem(item);
	}

	/**
	 * Reattaches a listener to a download already in progress, for example after a screen is
	 * recreated; remove then post restarts polling at once without a duplicate runnable.
	 */
	public void trackDownload(DmItemModel item, DownloadCallback callback) {
		callbacks.put(item, callback);
		backgroundHandler.removeCallbacks(progressPoller);
		backgroundHandler.post(progressPoller);
	}

	/**
	 * Emptying the map also stops the progress poller on its next run.
	 */
	public void clearCallbacks() {
		callbacks.clear();
	}

	private String getFilePath(final Uri localUri) {
		String path = null;

		if ("content".equals(localUri.getScheme())) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(localUri, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			path = cursor.getString(columnIndex);
			cursor.close();
		} else if ("file".equals(localUri.getScheme())){
			path = new File(localUri.getPath()).getAbsolutePath();
		}

		return path;
	}

	/**
	 * Items with a uuid already present are not added again, but the list is saved in every case
	 * so changes to existing items are persisted.
	 */
	private void addItem(DmItemModel item) {

		if (!itemsByUuid.containsKey(item.getUuid())) {
			this.items.add(item);
			itemsByUuid.put(item.getUuid(), item);
			itemsByDownloadId.put(item.getDownloadManagerId(), item);
		}

		saveItems();
	}

	/**
	 * Besides the maps and list, removes the DownloadManager entry and the thumbnail; the
	 * downloaded file itself is left to the caller.
	 */
	private void removeItem(DmItemModel item) {

		if (itemsByUuid.containsKey(item.getUuid())) {
			itemsByUuid.remove(item.getUuid());
			itemsByDownloadId.remove(item.getDownloadManagerId());

			// removes partial downloads from the downloadmanager
			try {
				downloadManager.remove(item.getDownloadManagerId());
			} catch (Exception e) { }

			items.remove(item);

			if (!TextUtils.isEmpty(item.getLocalThumbnailPath())) {
				new File(item.getLocalThumbnailPath()).delete();
				item.setLocalThumbnailPath(null);
			}

			NotificationHelper.scheduleNotification(context, 4);
		}

		saveItems();
	}

	/**
	 * Writes run on the single background thread, so saves happen one after another in the order
	 * they were posted.
	 */
	private void saveItems() {
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				SharedPreferenceHelper.getInstance().setDmItemCache(items);
			}
		});
	}

	public void saveFilter() {
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				SharedPreferenceHelper.getInstance().setDmFilter(filter);
			}
		});
	}

	/**
	 * Returns -1 before the first catalog load; otherwise sums the declared sizes of downloaded
	 * items, for example 10 MB plus 5 MB gives 15 MB.
	 */
	public long getDownloadedSize() {
		long sum = 0;

		if (items == null) return -1;

		for (DmItemModel item : items) {
				if (DmItemModel.DmItemModelState.DOWNLOADED.equals(item.getState())) {
					sum += item.getFileSize();
				}
		}

		return sum;
	}

	/**
	 * Checks whether the platform download provider package has been disabled; above API level 18
	 * the disabled-until-used state also counts as disabled.
	 */
	private boolean isDownloadManagerEnabled() {
		if (android.os.Build.VERSION.SDK_INT > 18) {
			switch (context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")) {
				case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
				case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
				case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
					return false;
				default:
					return true;
			}
		} else {
			switch (context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")) {
				case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
				case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
					return false;
				default:
					return true;
			}
		}
	}
}
