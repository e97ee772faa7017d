/*
 * Reads and writes the fetched catalogs.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import entities.Catalog;

@Dao
public interface CatalogDao {
    /**
     * SQLite yields 1 or 0, which Room reads as true or false.
     */
    @Query("SELECT COUNT(*) > 0 FROM apx_catalog WHERE catalogId = :catalogId")
    boolean exists(String catalogId);

    /**
     * Default ABORT strategy: inserting a catalogId already stored throws.
     */
    @Insert
    void insert(Catalog catalog);

    @Update
    void update(Catalog catalog);
}
