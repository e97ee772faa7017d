/*
 * The SDK's local store (Room): catalogs, items, medias, their files, visuals and groups, the
 * downloads under way and the usage statistics. Room's compiler generates its implementation.
 * One instance a process.
 */
package com.tornemex.paxsdk.internal.repository;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.SkipQueryVerification;

import dao.CatalogDao;
import dao.ComponentDao;
import dao.DownloadInfoDao;
import dao.InteractEventDao;
import dao.ItemDao;
import dao.ItemGroupDao;
import dao.LanguageDao;
import dao.MediaDao;
import dao.RelatedItemGroupDao;
import dao.SessionEventDao;
import dao.VisualDao;
import entities.Catalog;
import entities.CatalogItem;
import entities.Component;
import entities.DownloadInfo;
import entities.ItemGroup;
import entities.Language;
import entities.Media;
import entities.RelatedItemGroup;
import entities.VisualItemMedia;
import events.InteractEvent;
import events.SessionEvent;

/**
 * Room's compiler does not check the DAO SQL against these tables, so a wrong table or column name
 * fails only when that query runs. The builder below sets no migration, so changing an entity
 * without a new version and migration makes the store fail to open.
 */
@SkipQueryVerification
@Database(entities = {Catalog.class, CatalogItem.class, Media.class, VisualItemMedia.class, ItemGroup.class,
        RelatedItemGroup.class, Language.class, DownloadInfo.class, Component.class, SessionEvent.class,
        InteractEvent.class}, version = 1, exportSchema = false)
public abstract class PaxDatabase extends RoomDatabase {
    // File name in the app's database directory; changing it makes the SDK start on a new, empty
    // file.
    private static final String NAME = "apx_database.db";
    // Volatile, so a thread that sees a non-null instance also sees it fully built.
    private static volatile PaxDatabase instance;

    // Double-checked locking: the first call builds and opens the store, and every later call
    // returns that same instance whatever context it passes.
    public static PaxDatabase getInstance(Context context) {
        // Lock-free fast path once the store exists.
        if (instance == null) {
            synchronized (PaxDatabase.class) {
                // Checked again under the lock, since another thread may have built the store
                // while this one waited.
                if (instance == null) {
                    // The application context keeps the process-wide store from holding on to an
                    // activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), PaxDatabase.class, NAME).build();
                    // Opens it now, so that a store that can't be opened shows at setup.
                    instance.getOpenHelper().getWritableDatabase();
                }
            }
        }
        // Never null here: either it was built above, or another thread built it first.
        return instance;
    }

    // Each DAO accessor is implemented by Room's generated subclass.
    public abstract ItemDao itemDao();

    public abstract CatalogDao catalogDao();

    public abstract ItemGroupDao itemGroupDao();

    public abstract MediaDao mediaDao();

    public abstract LanguageDao languageDao();

    public abstract VisualDao visualDao();

    public abstract RelatedItemGroupDao relatedItemGroupDao();

    public abstract DownloadInfoDao downloadInfoDao();

    public abstract ComponentDao componentDao();

    public abstract SessionEventDao sessionEventDao();

    public abstract InteractEventDao interactEventDao();
}
