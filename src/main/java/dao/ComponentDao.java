/*
 * Reads and writes the files of the medias.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entities.Component;

@Dao
public interface ComponentDao {
    /**
     * All files of one media, in no set order.
     */
    @Query("SELECT * FROM apx_component WHERE mediaId = :mediaId")
    List<Component> getByMedia(String mediaId);

    /**
     * REPLACE with id 0 lets SQLite assign a new componentId; an existing id overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Component component);

    /**
     * Returns the row id, which is the assigned componentId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(Component component);

    /**
     * Matches the row by componentId only.
     */
    @Delete
    void delete(Component component);
}
