/*
 * Reads and writes the visuals of items and medias. The SDK's callers pass a visual category (such
 * as cover) where these methods say language, so that is what they filter on.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entities.VisualItemMedia;

@Dao
public interface VisualDao {
    @Query("SELECT * FROM apx_visual WHERE itemId = :itemId AND category = :category")
    List<VisualItemMedia> getByItem(String itemId, String category);

    @Query("SELECT * FROM apx_visual WHERE itemId = :itemId ORDER BY visualOrder")
    List<VisualItemMedia> getItemVisuals(String itemId);

    @Query("SELECT * FROM apx_visual WHERE itemId = :itemId AND category = :language ORDER BY visualOrder")
    List<VisualItemMedia> getItemVisualsByLanguage(String itemId, String language);

    /** The distinct visual categories of an item. */
    @Query("SELECT DISTINCT category FROM apx_visual WHERE itemId = :itemId")
    List<String> getItemVisualIds(String itemId);

    @Query("SELECT * FROM apx_visual WHERE mediaId = :mediaId ORDER BY visualOrder")
    List<VisualItemMedia> getMediaVisuals(String mediaId);

    @Query("SELECT * FROM apx_visual WHERE mediaId = :mediaId AND category = :language ORDER BY visualOrder")
    List<VisualItemMedia> getMediaVisualsByLanguage(String mediaId, String language);

    /** The distinct visual categories of a media. */
    @Query("SELECT DISTINCT category FROM apx_visual WHERE mediaId = :mediaId")
    List<String> getMediaVisualIds(String mediaId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<VisualItemMedia> visuals);
}
