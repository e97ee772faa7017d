/*
 * Reads and writes the downloads under way.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import entities.DownloadInfo;

@Dao
public interface DownloadInfoDao {
    /**
     * A list, because nothing makes the (itemId, mediaCategory) pair unique, so several rows can
     * match.
     */
    @Query("SELECT * FROM apx_download_info WHERE itemId = :itemId AND mediaCategory = :mediaCategory")
    List<DownloadInfo> getByItem(String itemId, String mediaCategory);

    /**
     * Every category's downloads for the item.
     */
    @Query("SELECT * FROM apx_download_info WHERE itemId = :itemId")
    List<DownloadInfo> getByItemId(String itemId);

    @Query("SELECT * FROM apx_download_info")
    List<DownloadInfo> getAll();

    /**
     * An id of 0 makes a new row and returns its generated downloadInfoId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(DownloadInfo info);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadInfo info);

    /**
     * Matches by downloadInfoId and does nothing when no such row exists.
     */
    @Update
    void update(DownloadInfo info);

    /**
     * Deleting the item removes these rows too, through the cascading foreign key.
     */
    @Delete
    void delete(DownloadInfo info);
}
