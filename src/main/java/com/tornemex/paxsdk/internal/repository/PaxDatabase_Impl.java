/*
 * Defines the SQLite schema behind PaxDatabase and hands out the DAO objects that read and write
 * it. createOpenHelper wires a RoomOpenHelper delegate that creates or drops the thirteen apx_
 * tables, turns on foreign keys and change tracking on every open, and compares the live schema
 * with the expected one before the database is used. The foreign keys form delete chains from
 * catalogs to items, and from items to media and then to components, visuals and language joins,
 * so removing a parent row clears the rows that depend on it. clearAllTables empties every table
 * in one transaction. Each DAO accessor builds its implementation once per database instance and
 * returns the same object from then on.
 */
package com.tornemex.paxsdk.internal.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.ComponentDao_Impl;
import dao.EventInteractDao;
import dao.EventInteractDao_Impl;
import dao.ItemDao;
import dao.ItemDao_Impl;
import dao.MediaAudioLanguageDao;
import dao.MediaAudioLanguageDao_Impl;
import dao.ItemGroupDao2;
import dao.ItemGroupDao_Impl;
import dao.MediaDao;
import dao.MediaDao_Impl;
import dao.LanguageDao;
import dao.LanguageDao_Impl;
import dao.CatalogDao;
import dao.EventSessionDao;
import dao.EventSessionDao_Impl;
import dao.CatalogDao2;
import dao.CatalogDao_Impl;
import dao.DownloadInfoDao_Impl;
import dao.MediaSubtitleLanguageDao_Impl;

/**
 * Concrete database class. Every DAO accessor passes this instance to its implementation, so all
 * DAOs share one open helper, one invalidation tracker and one transaction state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PaxDatabase_Impl extends PaxDatabase {
  // Cached DAO, null until itemDao() first runs. It is volatile so that a thread reading a
  // non-null value also sees the fully constructed object.
  private volatile ItemDao itemDao;

  // Lazy cache filled by catalogDao(), using the same double-checked lock as the other DAO fields.
  private volatile CatalogDao2 catalogDao;

  // Lazy cache filled by itemGroupDao().
  private volatile dao.ItemGroupDao itemGroupDao;

  // Lazy cache filled by mediaDao().
  private volatile MediaDao mediaDao;

  private volatile LanguageDao languageDao;

  private volatile MediaAudioLanguageDao mediaAudioLanguageDao;

  // Lazy cache filled by itemGroupDao2().
  private volatile ItemGroupDao2 itemGroupDao2;

  private volatile dao.DownloadInfoDao downloadInfoDao;

  private volatile dao.ComponentDao componentDao;

  // Lazy cache filled by eventSessionDao(). No DAO field is ever reset, so each instance lives as
  // long as this database object.
  private volatile EventSessionDao eventSessionDao;

  private volatile dao.EventInteractDao eventInteractDao;

  // Builds the SQLite open helper. The RoomOpenHelper callback defined here decides at open time
  // whether to create, migrate or only validate the file. The helper object itself comes from the
  // factory in the configuration, so the same schema logic runs whichever SQLite implementation
  // that factory supplies.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate carries schema version 4. RoomOpenHelper compares this with the version stored
    // in the file to choose between creating the tables, running migrations or a plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Items point to their catalog through a nullable catalogId. With ON DELETE SET NULL,
        // deleting a catalog keeps its items but clears their catalogId, whereas item groups are
        // deleted along with the catalog. The text uuid is the primary key that media, visuals,
        // download info and the item–group join all reference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_item` (`catalogId` TEXT, `description` TEXT, `revision` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `author` TEXT, `album` TEXT, `trackNumber` TEXT, `edition` TEXT, `tome` TEXT, `episode` TEXT, `destination` TEXT, `country` TEXT, `ratings` TEXT, `synopsis` TEXT, `season` TEXT, `director` TEXT, `isRTL` INTEGER NOT NULL, `actionType` TEXT, `actionValue` TEXT, `uuid` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `hash` TEXT NOT NULL, `catalogIndex` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`catalogId`) REFERENCES `apx_catalog`(`catalogId`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Indexes the foreign key column. This keeps lookups of items by catalog, and the SET NULL
        // pass when a catalog is deleted, from scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_item_catalogId_fk` ON `apx_item` (`catalogId`)");
        // A visual row may belong to an item, a media row, or both, because both key columns are
        // nullable. Deleting either parent removes the row, and ON UPDATE CASCADE copies a changed
        // parent uuid into it. url is the primary key, so the same image url is stored at most
        // once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_visual` (`url` TEXT NOT NULL, `category` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `size` INTEGER NOT NULL, `itemId` TEXT, `mediaId` TEXT, PRIMARY KEY(`url`), FOREIGN KEY(`itemId`) REFERENCES `apx_item`(`uuid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`mediaId`) REFERENCES `apx_media`(`uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_visual_itemId_fk` ON `apx_visual` (`itemId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_visual_mediaId_fk` ON `apx_visual` (`mediaId`)");
        // Catalogs reference a language code with NO ACTION on both update and delete. Once
        // foreign keys are on, deleting or renaming a language that a catalog still uses fails
        // instead of changing the catalog.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_catalog` (`languageId` TEXT, `catalogId` TEXT NOT NULL, `url` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`catalogId`), FOREIGN KEY(`languageId`) REFERENCES `apx_language`(`code`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_catalog_languageId_fk` ON `apx_catalog` (`languageId`)");
        // Item groups are keyed by url and are deleted together with their catalog. Deleting a
        // group then removes its rows in apx_item_itemgroup.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_item_group` (`url` TEXT NOT NULL, `slug` TEXT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `catalogId` TEXT, PRIMARY KEY(`url`), FOREIGN KEY(`catalogId`) REFERENCES `apx_catalog`(`catalogId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_itemgroup_catalogId_fk` ON `apx_item_group` (`catalogId`)");
        // A single-column table of codes. Catalogs and both media language join tables reference
        // code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_language` (`code` TEXT NOT NULL, PRIMARY KEY(`code`))");
        // Media rows require an itemId and cascade on both delete and update of the item. For
        // example, deleting one item removes its media, and that in turn removes the media's
        // components, visuals, and audio and subtitle language rows. height and width are the only
        // nullable integers here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_media` (`downloadedAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `height` INTEGER, `width` INTEGER, `uuid` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `totalSize` INTEGER NOT NULL, `componentUrl` TEXT NOT NULL, `keyUrl` TEXT, `itemId` TEXT NOT NULL, `type` TEXT NOT NULL, `protection` TEXT, `encryptedKey` TEXT, PRIMARY KEY(`uuid`), FOREIGN KEY(`itemId`) REFERENCES `apx_item`(`uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_itemId_fk` ON `apx_media` (`itemId`)");
        // Many-to-many link between items and item groups. The composite key (itemGroupId, itemId)
        // allows each pair only once, and deleting either side removes the link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_item_itemgroup` (`itemId` TEXT NOT NULL, `itemGroupId` TEXT NOT NULL, PRIMARY KEY(`itemGroupId`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `apx_item`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`itemGroupId`) REFERENCES `apx_item_group`(`url`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_itemgroup_itemId_fk` ON `apx_item_itemgroup` (`itemId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_itemgroup_itemgroupId_fk` ON `apx_item_itemgroup` (`itemGroupId`)");
        // Links media to audio language codes, storing each pair once. A pair is removed or
        // rewritten when either the media uuid or the language code is deleted or changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_media_audio_language` (`mediaId` TEXT NOT NULL, `languageId` TEXT NOT NULL, PRIMARY KEY(`mediaId`, `languageId`), FOREIGN KEY(`languageId`) REFERENCES `apx_language`(`code`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`mediaId`) REFERENCES `apx_media`(`uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_join_audio_mediaId_fk` ON `apx_media_audio_language` (`mediaId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_language_join_audio_language_fk` ON `apx_media_audio_language` (`languageId`)");
        // Same shape and cascade rules as the audio table, for subtitle languages, with its own
        // two indexes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_media_subtitle_language` (`mediaId` TEXT NOT NULL, `languageId` TEXT NOT NULL, PRIMARY KEY(`mediaId`, `languageId`), FOREIGN KEY(`languageId`) REFERENCES `apx_language`(`code`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`mediaId`) REFERENCES `apx_media`(`uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_join_subtitle_mediaId_fk` ON `apx_media_subtitle_language` (`mediaId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_language_join_subtitle_languaId_fk` ON `apx_media_subtitle_language` (`languageId`)");
        // downloadInfoId is AUTOINCREMENT, so SQLite never reuses the id of a deleted row. Rows
        // are deleted together with their item.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_download_info` (`downloadInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadState` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `mediaCategory` TEXT NOT NULL, FOREIGN KEY(`itemId`) REFERENCES `apx_item`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_info_itemId_fk` ON `apx_download_info` (`itemId`)");
        // Each component row holds file paths and byte counts for exactly one media row, under an
        // AUTOINCREMENT id. It is deleted together with that media row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_component` (`componentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localPath` TEXT, `tempLocalPath` TEXT, `downloadedSize` INTEGER NOT NULL, `mediaId` TEXT NOT NULL, `downloadPath` TEXT, `extension` TEXT, `size` INTEGER NOT NULL, FOREIGN KEY(`mediaId`) REFERENCES `apx_media`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_component_mediaId_fk` ON `apx_component` (`mediaId`)");
        // Event sessions have no foreign keys. solutions is stored as a non-null BLOB, so its
        // encoding is whatever the code writing this column produces.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_event_session` (`identifier` TEXT NOT NULL, `name` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `solutions` BLOB NOT NULL, PRIMARY KEY(`identifier`))");
        // sessionEventId is plain nullable text with no foreign key. An interaction row can
        // therefore name a session that does not exist in apx_event_session.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apx_event_interact` (`sending` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `name` TEXT NOT NULL, `sessionEventId` TEXT, `createdAt` INTEGER NOT NULL, `params` BLOB NOT NULL, PRIMARY KEY(`identifier`))");
        // Room's bookkeeping table that stores the schema identity hash. It is created after all
        // entity tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single fixed-id row, so running creation again does not
        // fail. The hash written here must equal the first hash passed to RoomOpenHelper below;
        // otherwise the next open treats the file as a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f77b5c26e32ae8732d83dda81e160a4')");
      }

      // Drops every entity table, then notifies each registered callback of the destructive
      // migration. Room calls this when recreating the schema without a migration path, and
      // createAllTables then rebuilds the tables. room_master_table is not dropped; its row is
      // overwritten on recreation.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `apx_item`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_visual`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_catalog`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_item_group`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_language`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_media`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_item_itemgroup`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_media_audio_language`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_media_subtitle_language`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_download_info`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_component`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_event_session`");
        _db.execSQL("DROP TABLE IF EXISTS `apx_event_interact`");
        // mCallbacks comes from the configuration and may be null when no callback was added.
        // Callbacks run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables have been created in a new file. Callbacks therefore see the full
      // schema and can seed rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks get onCreate only for a new file; opens of an existing file go to onOpen
        // below.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration and validation have succeeded.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection on the database object before any callback runs, so work the
        // callbacks do through this database uses this connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the change-tracking state the InvalidationTracker needs, before callbacks can
        // start queries or observers.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, after foreign keys and tracking are both active.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers ahead of migration. The tables declared here include no
        // FTS table, which is why the shadow table map in createInvalidationTracker is empty.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Has no steps after migrations.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the opened file against the expected schema, one table at a time, in the same order
      // as createAllTables. For each table it builds a TableInfo from the column, foreign key and
      // index definitions, reads the live definition with TableInfo.read, and returns a failed
      // result on the first mismatch. Room then stops the open with an error carrying the
      // Expected/Found text. Success is returned only when all thirteen tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity matches the 26 columns of apx_item. Keys are column names, so the order of
        // the puts does not affect the comparison.
        final HashMap<String, TableInfo.Column> _columnsApxItem = new HashMap<String, TableInfo.Column>(26);
        // Column arguments are name, type affinity, NOT NULL flag, position in the primary key (0
        // when not part of it) and default value. catalogId is nullable, which the SET NULL delete
        // rule depends on.
        _columnsApxItem.put("catalogId", new TableInfo.Column("catalogId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("trackNumber", new TableInfo.Column("trackNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("edition", new TableInfo.Column("edition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("tome", new TableInfo.Column("tome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("episode", new TableInfo.Column("episode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("destination", new TableInfo.Column("destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("ratings", new TableInfo.Column("ratings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("synopsis", new TableInfo.Column("synopsis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("season", new TableInfo.Column("season", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("isRTL", new TableInfo.Column("isRTL", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("actionValue", new TableInfo.Column("actionValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks uuid as the only primary key column.
        _columnsApxItem.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("catalogIndex", new TableInfo.Column("catalogIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItem.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxItem = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. This entry therefore reads ON
        // DELETE SET NULL and ON UPDATE NO ACTION, matching the CREATE TABLE text.
        _foreignKeysApxItem.add(new TableInfo.ForeignKey("apx_catalog", "SET NULL", "NO ACTION", Arrays.asList("catalogId"), Arrays.asList("catalogId")));
        final HashSet<TableInfo.Index> _indicesApxItem = new HashSet<TableInfo.Index>(1);
        // The false flag means a non-unique index. The name must match the one created exactly, or
        // validation fails.
        _indicesApxItem.add(new TableInfo.Index("index_item_catalogId_fk", false, Arrays.asList("catalogId")));
        final TableInfo _infoApxItem = new TableInfo("apx_item", _columnsApxItem, _foreignKeysApxItem, _indicesApxItem);
        // Reads what the open file actually holds for apx_item.
        final TableInfo _existingApxItem = TableInfo.read(_db, "apx_item");
        // Any difference in columns, types, nullability, key positions, foreign keys or indexes
        // fails validation here.
        if (!_infoApxItem.equals(_existingApxItem)) {
          // The message names the table and the entity class it should back, and prints both
          // descriptions so the differing part can be found.
          return new RoomOpenHelper.ValidationResult(false, "apx_item(com.tornemex.paxsdk.internal.model.entity.ItemEntity).\n"
                  + " Expected:\n" + _infoApxItem + "\n"
                  + " Found:\n" + _existingApxItem);
        }
        // apx_visual has seven columns, with url as its primary key.
        final HashMap<String, TableInfo.Column> _columnsApxVisual = new HashMap<String, TableInfo.Column>(7);
        _columnsApxVisual.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxVisual.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxVisual.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxVisual.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxVisual.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxVisual.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxVisual.put("mediaId", new TableInfo.Column("mediaId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxVisual = new HashSet<TableInfo.ForeignKey>(2);
        // Both visual foreign keys cascade on delete and on update, matching the two FOREIGN KEY
        // clauses in createAllTables.
        _foreignKeysApxVisual.add(new TableInfo.ForeignKey("apx_item", "CASCADE", "CASCADE", Arrays.asList("itemId"), Arrays.asList("uuid")));
        _foreignKeysApxVisual.add(new TableInfo.ForeignKey("apx_media", "CASCADE", "CASCADE", Arrays.asList("mediaId"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesApxVisual = new HashSet<TableInfo.Index>(2);
        _indicesApxVisual.add(new TableInfo.Index("index_visual_itemId_fk", false, Arrays.asList("itemId")));
        _indicesApxVisual.add(new TableInfo.Index("index_visual_mediaId_fk", false, Arrays.asList("mediaId")));
        final TableInfo _infoApxVisual = new TableInfo("apx_visual", _columnsApxVisual, _foreignKeysApxVisual, _indicesApxVisual);
        final TableInfo _existingApxVisual = TableInfo.read(_db, "apx_visual");
        if (!_infoApxVisual.equals(_existingApxVisual)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_visual(com.tornemex.paxsdk.internal.model.entity.VisualEntity).\n"
                  + " Expected:\n" + _infoApxVisual + "\n"
                  + " Found:\n" + _existingApxVisual);
        }
        // The order of these checks only decides which mismatch is reported first; every table
        // must pass.
        final HashMap<String, TableInfo.Column> _columnsApxCatalog = new HashMap<String, TableInfo.Column>(4);
        _columnsApxCatalog.put("languageId", new TableInfo.Column("languageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxCatalog.put("catalogId", new TableInfo.Column("catalogId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxCatalog.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxCatalog.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxCatalog = new HashSet<TableInfo.ForeignKey>(1);
        // languageId uses NO ACTION for both delete and update.
        _foreignKeysApxCatalog.add(new TableInfo.ForeignKey("apx_language", "NO ACTION", "NO ACTION", Arrays.asList("languageId"), Arrays.asList("code")));
        final HashSet<TableInfo.Index> _indicesApxCatalog = new HashSet<TableInfo.Index>(1);
        _indicesApxCatalog.add(new TableInfo.Index("index_catalog_languageId_fk", false, Arrays.asList("languageId")));
        final TableInfo _infoApxCatalog = new TableInfo("apx_catalog", _columnsApxCatalog, _foreignKeysApxCatalog, _indicesApxCatalog);
        final TableInfo _existingApxCatalog = TableInfo.read(_db, "apx_catalog");
        if (!_infoApxCatalog.equals(_existingApxCatalog)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_catalog(com.tornemex.paxsdk.internal.model.entity.CatalogEntity).\n"
                  + " Expected:\n" + _infoApxCatalog + "\n"
                  + " Found:\n" + _existingApxCatalog);
        }
        // apx_item_group is keyed by url; catalogId is its only nullable column.
        final HashMap<String, TableInfo.Column> _columnsApxItemGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsApxItemGroup.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItemGroup.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItemGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItemGroup.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItemGroup.put("catalogId", new TableInfo.Column("catalogId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxItemGroup = new HashSet<TableInfo.ForeignKey>(1);
        // Deleting the catalog cascades to its groups; updates to the catalog key take no action.
        _foreignKeysApxItemGroup.add(new TableInfo.ForeignKey("apx_catalog", "CASCADE", "NO ACTION", Arrays.asList("catalogId"), Arrays.asList("catalogId")));
        final HashSet<TableInfo.Index> _indicesApxItemGroup = new HashSet<TableInfo.Index>(1);
        _indicesApxItemGroup.add(new TableInfo.Index("index_itemgroup_catalogId_fk", false, Arrays.asList("catalogId")));
        final TableInfo _infoApxItemGroup = new TableInfo("apx_item_group", _columnsApxItemGroup, _foreignKeysApxItemGroup, _indicesApxItemGroup);
        final TableInfo _existingApxItemGroup = TableInfo.read(_db, "apx_item_group");
        if (!_infoApxItemGroup.equals(_existingApxItemGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_item_group(com.tornemex.paxsdk.internal.model.entity.ItemGroupEntity).\n"
                  + " Expected:\n" + _infoApxItemGroup + "\n"
                  + " Found:\n" + _existingApxItemGroup);
        }
        // apx_language has one column and empty foreign key and index sets. The empty sets must
        // still match the live table, so an extra index on it would fail validation.
        final HashMap<String, TableInfo.Column> _columnsApxLanguage = new HashMap<String, TableInfo.Column>(1);
        _columnsApxLanguage.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxLanguage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApxLanguage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApxLanguage = new TableInfo("apx_language", _columnsApxLanguage, _foreignKeysApxLanguage, _indicesApxLanguage);
        final TableInfo _existingApxLanguage = TableInfo.read(_db, "apx_language");
        if (!_infoApxLanguage.equals(_existingApxLanguage)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_language(com.tornemex.paxsdk.internal.model.entity.LanguageEntity).\n"
                  + " Expected:\n" + _infoApxLanguage + "\n"
                  + " Found:\n" + _existingApxLanguage);
        }
        // apx_media holds 15 columns and is keyed by uuid.
        final HashMap<String, TableInfo.Column> _columnsApxMedia = new HashMap<String, TableInfo.Column>(15);
        _columnsApxMedia.put("downloadedAt", new TableInfo.Column("downloadedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // height and width are the only nullable INTEGER columns in apx_media, matching the CREATE
        // TABLE text.
        _columnsApxMedia.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("componentUrl", new TableInfo.Column("componentUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("keyUrl", new TableInfo.Column("keyUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("protection", new TableInfo.Column("protection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMedia.put("encryptedKey", new TableInfo.Column("encryptedKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxMedia = new HashSet<TableInfo.ForeignKey>(1);
        // The item link cascades on both delete and update, as in createAllTables.
        _foreignKeysApxMedia.add(new TableInfo.ForeignKey("apx_item", "CASCADE", "CASCADE", Arrays.asList("itemId"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesApxMedia = new HashSet<TableInfo.Index>(1);
        _indicesApxMedia.add(new TableInfo.Index("index_media_itemId_fk", false, Arrays.asList("itemId")));
        final TableInfo _infoApxMedia = new TableInfo("apx_media", _columnsApxMedia, _foreignKeysApxMedia, _indicesApxMedia);
        final TableInfo _existingApxMedia = TableInfo.read(_db, "apx_media");
        if (!_infoApxMedia.equals(_existingApxMedia)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_media(com.tornemex.paxsdk.internal.model.entity.MediaEntity).\n"
                  + " Expected:\n" + _infoApxMedia + "\n"
                  + " Found:\n" + _existingApxMedia);
        }
        // Expected layout of the item–group join table.
        final HashMap<String, TableInfo.Column> _columnsApxItemItemgroup = new HashMap<String, TableInfo.Column>(2);
        // Key positions follow the PRIMARY KEY clause, not column order. PRIMARY KEY(itemGroupId,
        // itemId) gives itemGroupId position 1 and itemId position 2, so swapping them would fail
        // validation even though both columns exist.
        _columnsApxItemItemgroup.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxItemItemgroup.put("itemGroupId", new TableInfo.Column("itemGroupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxItemItemgroup = new HashSet<TableInfo.ForeignKey>(2);
        // Both join links cascade on delete and take no action on update.
        _foreignKeysApxItemItemgroup.add(new TableInfo.ForeignKey("apx_item", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("uuid")));
        _foreignKeysApxItemItemgroup.add(new TableInfo.ForeignKey("apx_item_group", "CASCADE", "NO ACTION", Arrays.asList("itemGroupId"), Arrays.asList("url")));
        final HashSet<TableInfo.Index> _indicesApxItemItemgroup = new HashSet<TableInfo.Index>(2);
        _indicesApxItemItemgroup.add(new TableInfo.Index("index_itemgroup_itemId_fk", false, Arrays.asList("itemId")));
        _indicesApxItemItemgroup.add(new TableInfo.Index("index_itemgroup_itemgroupId_fk", false, Arrays.asList("itemGroupId")));
        final TableInfo _infoApxItemItemgroup = new TableInfo("apx_item_itemgroup", _columnsApxItemItemgroup, _foreignKeysApxItemItemgroup, _indicesApxItemItemgroup);
        final TableInfo _existingApxItemItemgroup = TableInfo.read(_db, "apx_item_itemgroup");
        if (!_infoApxItemItemgroup.equals(_existingApxItemItemgroup)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_item_itemgroup(com.tornemex.paxsdk.internal.model.entity.ItemGroupItemJoinEntity).\n"
                  + " Expected:\n" + _infoApxItemItemgroup + "\n"
                  + " Found:\n" + _existingApxItemItemgroup);
        }
        // Here PRIMARY KEY(mediaId, languageId) gives mediaId position 1 and languageId position
        // 2, the reverse pattern of the item–group join.
        final HashMap<String, TableInfo.Column> _columnsApxMediaAudioLanguage = new HashMap<String, TableInfo.Column>(2);
        _columnsApxMediaAudioLanguage.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMediaAudioLanguage.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxMediaAudioLanguage = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysApxMediaAudioLanguage.add(new TableInfo.ForeignKey("apx_language", "CASCADE", "CASCADE", Arrays.asList("languageId"), Arrays.asList("code")));
        _foreignKeysApxMediaAudioLanguage.add(new TableInfo.ForeignKey("apx_media", "CASCADE", "CASCADE", Arrays.asList("mediaId"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesApxMediaAudioLanguage = new HashSet<TableInfo.Index>(2);
        _indicesApxMediaAudioLanguage.add(new TableInfo.Index("index_media_join_audio_mediaId_fk", false, Arrays.asList("mediaId")));
        _indicesApxMediaAudioLanguage.add(new TableInfo.Index("index_language_join_audio_language_fk", false, Arrays.asList("languageId")));
        final TableInfo _infoApxMediaAudioLanguage = new TableInfo("apx_media_audio_language", _columnsApxMediaAudioLanguage, _foreignKeysApxMediaAudioLanguage, _indicesApxMediaAudioLanguage);
        final TableInfo _existingApxMediaAudioLanguage = TableInfo.read(_db, "apx_media_audio_language");
        if (!_infoApxMediaAudioLanguage.equals(_existingApxMediaAudioLanguage)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_media_audio_language(com.tornemex.paxsdk.internal.model.entity.MediaLanguageJoinAudioEntity).\n"
                  + " Expected:\n" + _infoApxMediaAudioLanguage + "\n"
                  + " Found:\n" + _existingApxMediaAudioLanguage);
        }
        // Same positions and cascade rules as the audio join. Only the table and index names
        // differ, and those must match the created names exactly as written.
        final HashMap<String, TableInfo.Column> _columnsApxMediaSubtitleLanguage = new HashMap<String, TableInfo.Column>(2);
        _columnsApxMediaSubtitleLanguage.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxMediaSubtitleLanguage.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxMediaSubtitleLanguage = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysApxMediaSubtitleLanguage.add(new TableInfo.ForeignKey("apx_language", "CASCADE", "CASCADE", Arrays.asList("languageId"), Arrays.asList("code")));
        _foreignKeysApxMediaSubtitleLanguage.add(new TableInfo.ForeignKey("apx_media", "CASCADE", "CASCADE", Arrays.asList("mediaId"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesApxMediaSubtitleLanguage = new HashSet<TableInfo.Index>(2);
        _indicesApxMediaSubtitleLanguage.add(new TableInfo.Index("index_media_join_subtitle_mediaId_fk", false, Arrays.asList("mediaId")));
        _indicesApxMediaSubtitleLanguage.add(new TableInfo.Index("index_language_join_subtitle_languaId_fk", false, Arrays.asList("languageId")));
        final TableInfo _infoApxMediaSubtitleLanguage = new TableInfo("apx_media_subtitle_language", _columnsApxMediaSubtitleLanguage, _foreignKeysApxMediaSubtitleLanguage, _indicesApxMediaSubtitleLanguage);
        final TableInfo _existingApxMediaSubtitleLanguage = TableInfo.read(_db, "apx_media_subtitle_language");
        if (!_infoApxMediaSubtitleLanguage.equals(_existingApxMediaSubtitleLanguage)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_media_subtitle_language(com.tornemex.paxsdk.internal.model.entity.MediaLanguageJoinSubtitleEntity).\n"
                  + " Expected:\n" + _infoApxMediaSubtitleLanguage + "\n"
                  + " Found:\n" + _existingApxMediaSubtitleLanguage);
        }
        // apx_download_info has four required columns and one foreign key to apx_item.
        final HashMap<String, TableInfo.Column> _columnsApxDownloadInfo = new HashMap<String, TableInfo.Column>(4);
        // Position 1 marks downloadInfoId as the primary key. The AUTOINCREMENT keyword is not
        // part of what this column description compares.
        _columnsApxDownloadInfo.put("downloadInfoId", new TableInfo.Column("downloadInfoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxDownloadInfo.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxDownloadInfo.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxDownloadInfo.put("mediaCategory", new TableInfo.Column("mediaCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxDownloadInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysApxDownloadInfo.add(new TableInfo.ForeignKey("apx_item", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesApxDownloadInfo = new HashSet<TableInfo.Index>(1);
        _indicesApxDownloadInfo.add(new TableInfo.Index("index_download_info_itemId_fk", false, Arrays.asList("itemId")));
        final TableInfo _infoApxDownloadInfo = new TableInfo("apx_download_info", _columnsApxDownloadInfo, _foreignKeysApxDownloadInfo, _indicesApxDownloadInfo);
        final TableInfo _existingApxDownloadInfo = TableInfo.read(_db, "apx_download_info");
        if (!_infoApxDownloadInfo.equals(_existingApxDownloadInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_download_info(com.tornemex.paxsdk.internal.model.entity.DownloadInfoEntity).\n"
                  + " Expected:\n" + _infoApxDownloadInfo + "\n"
                  + " Found:\n" + _existingApxDownloadInfo);
        }
        // apx_component has eight columns, keyed by componentId, with one cascading link to
        // apx_media.
        final HashMap<String, TableInfo.Column> _columnsApxComponent = new HashMap<String, TableInfo.Column>(8);
        _columnsApxComponent.put("componentId", new TableInfo.Column("componentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxComponent.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxComponent.put("tempLocalPath", new TableInfo.Column("tempLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxComponent.put("downloadedSize", new TableInfo.Column("downloadedSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxComponent.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxComponent.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxComponent.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxComponent.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxComponent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysApxComponent.add(new TableInfo.ForeignKey("apx_media", "CASCADE", "NO ACTION", Arrays.asList("mediaId"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesApxComponent = new HashSet<TableInfo.Index>(1);
        _indicesApxComponent.add(new TableInfo.Index("index_component_mediaId_fk", false, Arrays.asList("mediaId")));
        final TableInfo _infoApxComponent = new TableInfo("apx_component", _columnsApxComponent, _foreignKeysApxComponent, _indicesApxComponent);
        final TableInfo _existingApxComponent = TableInfo.read(_db, "apx_component");
        if (!_infoApxComponent.equals(_existingApxComponent)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_component(com.tornemex.paxsdk.internal.model.entity.ComponentEntity).\n"
                  + " Expected:\n" + _infoApxComponent + "\n"
                  + " Found:\n" + _existingApxComponent);
        }
        // apx_event_session has no foreign keys or indexes to compare, only its four columns.
        final HashMap<String, TableInfo.Column> _columnsApxEventSession = new HashMap<String, TableInfo.Column>(4);
        _columnsApxEventSession.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxEventSession.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxEventSession.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // solutions is compared as a required BLOB column.
        _columnsApxEventSession.put("solutions", new TableInfo.Column("solutions", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxEventSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApxEventSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApxEventSession = new TableInfo("apx_event_session", _columnsApxEventSession, _foreignKeysApxEventSession, _indicesApxEventSession);
        final TableInfo _existingApxEventSession = TableInfo.read(_db, "apx_event_session");
        if (!_infoApxEventSession.equals(_existingApxEventSession)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_event_session(com.tornemex.paxsdk.internal.model.entity.events.SessionEventEntity).\n"
                  + " Expected:\n" + _infoApxEventSession + "\n"
                  + " Found:\n" + _existingApxEventSession);
        }
        // apx_event_interact has six columns, with identifier as its primary key.
        final HashMap<String, TableInfo.Column> _columnsApxEventInteract = new HashMap<String, TableInfo.Column>(6);
        _columnsApxEventInteract.put("sending", new TableInfo.Column("sending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxEventInteract.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxEventInteract.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sessionEventId is nullable and has no declared foreign key, matching the empty set
        // below.
        _columnsApxEventInteract.put("sessionEventId", new TableInfo.Column("sessionEventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxEventInteract.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApxEventInteract.put("params", new TableInfo.Column("params", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApxEventInteract = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApxEventInteract = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApxEventInteract = new TableInfo("apx_event_interact", _columnsApxEventInteract, _foreignKeysApxEventInteract, _indicesApxEventInteract);
        final TableInfo _existingApxEventInteract = TableInfo.read(_db, "apx_event_interact");
        if (!_infoApxEventInteract.equals(_existingApxEventInteract)) {
          return new RoomOpenHelper.ValidationResult(false, "apx_event_interact(com.tornemex.paxsdk.internal.model.entity.events.InteractEventEntity).\n"
                  + " Expected:\n" + _infoApxEventInteract + "\n"
                  + " Found:\n" + _existingApxEventInteract);
        }
        // Reached only when every table matched its expected description.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8f77b5c26e32ae8732d83dda81e160a4", "b20b48246648e329f59429299c6926ff");
    // Passes the context, the database file name from the configuration and the callback above
    // into the helper configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The configured factory creates the helper. The schema callbacks run when it first opens a
    // connection, not at this point.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that watches the listed tables for writes so that observers are told of
  // changes. The shadow table and view maps are empty because the schema declares no FTS tables or
  // views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the schema exactly. A table left out here would never report its
    // changes to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apx_item","apx_visual","apx_catalog","apx_item_group","apx_language","apx_media","apx_item_itemgroup","apx_media_audio_language","apx_media_subtitle_language","apx_download_info","apx_component","apx_event_session","apx_event_interact");
  }

  // Deletes every row from every entity table but keeps the tables, all inside one transaction on
  // the writable connection.
  @Override
  public void clearAllTables() {
    // Room's guard against running this blocking work on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own transaction methods, so the delete batch commits or rolls back as
      // a whole.
      super.beginTransaction();
      // Postpones foreign key constraint checks until commit. The DELETE order below therefore
      // does not have to follow the reference graph; any reference left dangling part-way is
      // checked only at commit, when every table is empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deferral does not delay the ON DELETE actions themselves. Deleting items first also clears
      // their media, visuals, download info and joins, and media deletion then clears components,
      // so some later statements find their table already empty.
      _db.execSQL("DELETE FROM `apx_item`");
      _db.execSQL("DELETE FROM `apx_visual`");
      _db.execSQL("DELETE FROM `apx_catalog`");
      _db.execSQL("DELETE FROM `apx_item_group`");
      _db.execSQL("DELETE FROM `apx_language`");
      _db.execSQL("DELETE FROM `apx_media`");
      _db.execSQL("DELETE FROM `apx_item_itemgroup`");
      _db.execSQL("DELETE FROM `apx_media_audio_language`");
      _db.execSQL("DELETE FROM `apx_media_subtitle_language`");
      _db.execSQL("DELETE FROM `apx_download_info`");
      _db.execSQL("DELETE FROM `apx_component`");
      _db.execSQL("DELETE FROM `apx_event_session`");
      _db.execSQL("DELETE FROM `apx_event_interact`");
      // Marks success only after all thirteen deletes. If any of them throws, endTransaction rolls
      // everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is always closed: committed if marked successful,
      // otherwise rolled back.
      super.endTransaction();
      // Forces a full WAL checkpoint, copying logged pages into the main file. The returned cursor
      // is closed immediately because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller still holds an outer transaction,
      // the step is skipped and the file keeps its size.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is released.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which type converters each DAO needs. Every entry is an empty list, so none of the
  // listed DAO classes requires a converter.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ItemDao.class, Collections.emptyList());
    _typeConvertersMap.put(CatalogDao2.class, Collections.emptyList());
    _typeConvertersMap.put(dao.ItemGroupDao.class, Collections.emptyList());
    _typeConvertersMap.put(MediaDao.class, Collections.emptyList());
    _typeConvertersMap.put(LanguageDao.class, Collections.emptyList());
    _typeConvertersMap.put(CatalogDao.class, Collections.emptyList());
    _typeConvertersMap.put(dao.ItemGroupDao3.class, Collections.emptyList());
    _typeConvertersMap.put(MediaAudioLanguageDao.class, Collections.emptyList());
    _typeConvertersMap.put(ItemGroupDao2.class, Collections.emptyList());
    _typeConvertersMap.put(dao.DownloadInfoDao.class, Collections.emptyList());
    _typeConvertersMap.put(dao.ComponentDao.class, Collections.emptyList());
    _typeConvertersMap.put(EventSessionDao.class, Collections.emptyList());
    _typeConvertersMap.put(dao.EventInteractDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Lazily creates the item DAO once per database and returns the cached instance on later calls.
  @Override
  public ItemDao itemDao() {
    // The fast path reads the volatile field without locking, so after the first call no thread
    // contends for the lock.
    if (itemDao != null) {
      return itemDao;
    } else {
      // On a miss, the lock on this database serialises creation across all the DAO accessors,
      // which share the same monitor.
      synchronized(this) {
        // The second null check handles a race. If two threads both missed the fast path, the one
        // that enters second finds the instance already built and does not create another.
        if(itemDao == null) {
          // The implementation receives this database, so its queries use the shared open helper
          // and tracker.
          itemDao = new ItemDao_Impl(this);
        }
        return itemDao;
      }
    }
  }

  // Same double-checked pattern, returning the instance cached in catalogDao.
  @Override
  public CatalogDao2 catalogDao() {
    if (catalogDao != null) {
      return catalogDao;
    } else {
      synchronized(this) {
        if(catalogDao == null) {
          catalogDao = new CatalogDao_Impl(this);
        }
        return catalogDao;
      }
    }
  }

  // Same double-checked pattern for the item group DAO. Concurrent first calls still build only
  // one instance.
  @Override
  public dao.ItemGroupDao itemGroupDao() {
    if (itemGroupDao != null) {
      return itemGroupDao;
    } else {
      synchronized(this) {
        if(itemGroupDao == null) {
          itemGroupDao = new ItemGroupDao_Impl(this);
        }
        return itemGroupDao;
      }
    }
  }

  // Same pattern. The media DAO is built on first use and then reused.
  @Override
  public MediaDao mediaDao() {
    if (mediaDao != null) {
      return mediaDao;
    } else {
      synchronized(this) {
        if(mediaDao == null) {
          mediaDao = new MediaDao_Impl(this);
        }
        return mediaDao;
      }
    }
  }

  // Same pattern for the language DAO.
  @Override
  public LanguageDao languageDao() {
    if (languageDao != null) {
      return languageDao;
    } else {
      synchronized(this) {
        if(languageDao == null) {
          languageDao = new LanguageDao_Impl(this);
        }
        return languageDao;
      }
    }
  }

  // Same pattern for the audio language DAO.
  @Override
  public MediaAudioLanguageDao mediaAudioLanguageDao() {
    if (mediaAudioLanguageDao != null) {
      return mediaAudioLanguageDao;
    } else {
      synchronized(this) {
        if(mediaAudioLanguageDao == null) {
          mediaAudioLanguageDao = new MediaAudioLanguageDao_Impl(this);
        }
        return mediaAudioLanguageDao;
      }
    }
  }

  // Same pattern. Whatever instance is cached in itemGroupDao2 on the first call is returned on
  // every later call.
  @Override
  public ItemGroupDao2 itemGroupDao2() {
    if (itemGroupDao2 != null) {
      return itemGroupDao2;
    } else {
      synchronized(this) {
        if(itemGroupDao2 == null) {
          itemGroupDao2 = new MediaSubtitleLanguageDao_Impl(this);
        }
        return itemGroupDao2;
      }
    }
  }

  // Same pattern for the download info DAO.
  @Override
  public dao.DownloadInfoDao downloadInfoDao() {
    if (downloadInfoDao != null) {
      return downloadInfoDao;
    } else {
      synchronized(this) {
        if(downloadInfoDao == null) {
          downloadInfoDao = new DownloadInfoDao_Impl(this);
        }
        return downloadInfoDao;
      }
    }
  }

  // Same pattern for the component DAO.
  @Override
  public dao.ComponentDao componentDao() {
    if (componentDao != null) {
      return componentDao;
    } else {
      synchronized(this) {
        if(componentDao == null) {
          componentDao = new ComponentDao_Impl(this);
        }
        return componentDao;
      }
    }
  }

  // Same pattern for the event session DAO.
  @Override
  public EventSessionDao eventSessionDao() {
    if (eventSessionDao != null) {
      return eventSessionDao;
    } else {
      synchronized(this) {
        if(eventSessionDao == null) {
          eventSessionDao = new EventSessionDao_Impl(this);
        }
        return eventSessionDao;
      }
    }
  }

  // Same pattern for the interaction event DAO. Like every accessor here, it never returns null
  // once construction succeeds.
  @Override
  public dao.EventInteractDao eventInteractDao() {
    if (eventInteractDao != null) {
      return eventInteractDao;
    } else {
      synchronized(this) {
        if(eventInteractDao == null) {
          eventInteractDao = new EventInteractDao_Impl(this);
        }
        return eventInteractDao;
      }
    }
  }
}
