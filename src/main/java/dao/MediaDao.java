/*
 * Reads and writes the medias of the stored items.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entities.Media;

@Dao
public interface MediaDao {
    @Query("SELECT * FROM apx_media WHERE itemId = :itemId")
    List<Media> getItemMedias(String itemId);

    @Query("SELECT * FROM apx_media WHERE itemId = :itemId AND category = :mediaCategory")
    List<Media> getItemMediasByCategory(String itemId, String mediaCategory);

    @Query("SELECT * FROM apx_media WHERE uuid = :mediaId")
    Media getById(String mediaId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Media media);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Media> medias);
}
