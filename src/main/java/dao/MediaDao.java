/*
 * Reads and writes the medias of the stored items. save updates a stored media in place (a
 * replace would delete it first, and with it its files' and visuals' rows).
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

import entities.Media;

@Dao
public abstract class MediaDao {
    @Query("SELECT * FROM apx_media WHERE itemId = :itemId")
    public abstract List<Media> getItemMedias(String itemId);

    @Query("SELECT * FROM apx_media WHERE itemId = :itemId AND category = :mediaCategory")
    public abstract List<Media> getItemMediasByCategory(String itemId, String mediaCategory);

    @Query("SELECT * FROM apx_media WHERE uuid = :mediaId")
    public abstract Media getById(String mediaId);

    @Update
    protected abstract int update(Media media);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract void insert(Media media);

    @Transaction
    public void save(Media media) {
        if (update(media) == 0) {
            insert(media);
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Media> medias);
}
