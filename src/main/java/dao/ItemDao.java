/*
 * Reads and writes the stored catalog items; getItemsByQuery runs a criteria's WHERE clause.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import entities.CatalogItem;

/**
 * An abstract class rather than an interface, so getItemsByQuery can have a body around the raw
 * query.
 */
@Dao
public abstract class ItemDao {
    /**
     * Items of every catalog, ordered by their index within the catalog.
     */
    @Query("SELECT * FROM apx_item ORDER BY catalogIndex")
    public abstract List<CatalogItem> getItems();

    @Query("SELECT * FROM apx_item")
    public abstract List<CatalogItem> getAllItems();

    /**
     * Same lookup as getItem, returned as a list, which is empty when nothing matches.
     */
    @Query("SELECT * FROM apx_item WHERE uuid = :itemId")
    public abstract List<CatalogItem> getItemsById(String itemId);

    /**
     * Returns null when no item has that uuid.
     */
    @Query("SELECT * FROM apx_item WHERE uuid = :itemId")
    public abstract CatalogItem getItem(String itemId);

    @Query("SELECT * FROM apx_item WHERE catalogId = :catalogId ORDER BY catalogIndex")
    public abstract List<CatalogItem> getByCatalog(String catalogId);

    /**
     * Counts downloaded medias (downloadedAt > 0) of the item in that category, read from
     * apx_media; for example, two main medias with one downloaded give 1.
     */
    @Query("SELECT COUNT(*) FROM apx_media WHERE itemId = :itemId AND category = :category AND downloadedAt > 0")
    public abstract int countItemInCategory(String itemId, String category);

    /**
     * Room runs this SQL unchecked and maps the result columns to CatalogItem fields by name.
     */
    @RawQuery(observedEntities = CatalogItem.class)
    protected abstract List<CatalogItem> getItemsByRawQuery(SupportSQLiteQuery query);

    /** The items matching a criteria's WHERE clause (see APXCriteria.createQuery). */
    public List<CatalogItem> getItemsByQuery(String criteriaQuery) {
        // The criteria text is inserted as-is and must be a non-empty boolean expression; for
        // example, "catalogId = 'c1'" gives "SELECT * FROM apx_item WHERE catalogId = 'c1' ORDER
        // BY catalogIndex".
        return getItemsByRawQuery(new SimpleSQLiteQuery("SELECT * FROM apx_item WHERE " + criteriaQuery + " ORDER BY catalogIndex"));
    }

    /**
     * REPLACE deletes an existing row before inserting, so the cascading foreign keys also delete
     * that item's medias, download infos and group memberships.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(CatalogItem item);

    /**
     * Updates the row in place by uuid, which leaves the child rows alone.
     */
    @Update
    public abstract void update(CatalogItem item);

    /**
     * Cascades to the item's medias, download infos and group memberships.
     */
    @Delete
    public abstract void delete(CatalogItem item);

    /**
     * Deletes nothing for an unknown uuid; otherwise it cascades like delete.
     */
    @Query("DELETE FROM apx_item WHERE uuid = :itemId")
    public abstract void deleteById(String itemId);
}
